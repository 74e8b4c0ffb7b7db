/*
 * Holds the values for one request as fifteen public string fields, with no validation or
 * defaults. Each field has a getter and a setter except nMpin, which has only setnMpin. Callers
 * may use the accessors or assign the public fields directly, since both touch the same storage.
 * toString writes every field into a single line.
 */
package com.cyralia.ultrasdk.RequestModels;

/**
 * No constructor is declared, so the implicit no-argument one leaves all fifteen fields null until
 * a setter or direct assignment fills them.
 */
public class RegisterMobileNumberReq {
    public String defaultDebit;
    public String defaultCredit;
    public String accountType;
    public String accountProvider;
    public String otp;
    public String accountNumber;
    public String mpin;
    public String atmpin;
    /**
     * This field has a setter but no getter, so it can be read back only through the public field
     * itself or in the toString output.
     */
    public String nMpin;
    public String cardDigits;
    public String expiryDate;
    public String va;
    public String ifsc;
    public String mmid;
    public String name;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAtmpin() {
        return atmpin;
    }

    public String getCardDigits() {
        return cardDigits;
    }

    public String getDefaultCredit() {
        return defaultCredit;
    }

    public String getDefaultDebit() {
        return defaultDebit;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getMmid() {
        return mmid;
    }

    public String getMpin() {
        return mpin;
    }

    public String getName() {
        return name;
    }

    public String getOtp() {
        return otp;
    }

    public String getVa() {
        return va;
    }

    /**
     * Each setter stores its argument unchanged, so null, blank or badly formatted strings pass
     * straight through to whatever later reads the object.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAtmpin(String atmpin) {
        this.atmpin = atmpin;
    }

    public void setCardDigits(String cardDigits) {
        this.cardDigits = cardDigits;
    }

    public void setDefaultCredit(String defaultCredit) {
        this.defaultCredit = defaultCredit;
    }

    public void setDefaultDebit(String defaultDebit) {
        this.defaultDebit = defaultDebit;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setMmid(String mmid) {
        this.mmid = mmid;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setVa(String va) {
        this.va = va;
    }

    public void setnMpin(String nMpin) {
        this.nMpin = nMpin;
    }

    /**
     * Every field is wrapped in single quotes, and an unset field prints as 'null' because string
     * concatenation turns a null reference into the text null. For example, an object with only va
     * set to x yields RegisterMobileNumberReq{defaultDebit='null', defaultCredit='null', …,
     * va='x', ifsc='null', mmid='null', name='null'}. The mpin, atmpin and nMpin values appear in
     * the text exactly as stored.
     */
    @Override
    public String toString() {
        return "RegisterMobileNumberReq{" +
                "defaultDebit='" + defaultDebit + '\'' +
                ", defaultCredit='" + defaultCredit + '\'' +
                ", accountType='" + accountType + '\'' +
                ", accountProvider='" + accountProvider + '\'' +
                ", otp='" + otp + '\'' +
                ", accountNumber='" + accountNumber + '\'' +
                ", mpin='" + mpin + '\'' +
                ", atmpin='" + atmpin + '\'' +
                ", nMpin='" + nMpin + '\'' +
                ", cardDigits='" + cardDigits + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", va='" + va + '\'' +
                ", ifsc='" + ifsc + '\'' +
                ", mmid='" + mmid + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
