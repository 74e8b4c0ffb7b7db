/*
 * Holds the string values for one account-details request in ten public fields, with no validation
 * or defaults. Every field has a setter and every field but accountNumber has a getter.
 * accountNumber can therefore be read back only through its public field.
 */
package com.cyralia.ultrasdk.RequestModels;

/**
 * No constructor or toString override is declared. Fields start null, and printing an instance
 * gives Object.toString's class name and hash code rather than the field values.
 */
public class StoreAccountDetailsReq {
    public String accRefNumber;
    public String accountNumber;
    public String accountProvider;
    public String accountType;
    public String defaultCredit;
    public String defaultDebit;
    public String ifsc;
    public String name;
    public String seqNo;
    public String va;

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getDefaultCredit() {
        return defaultCredit;
    }

    public String getDefaultDebit() {
        return defaultDebit;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getName() {
        return name;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getVa() {
        return va;
    }

    public void setAccRefNumber(String accRefNumber) {
        this.accRefNumber = accRefNumber;
    }

    /**
     * The value is stored as given, so passing null clears the field. Nothing here links it to
     * accRefNumber.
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

    public void setDefaultCredit(String defaultCredit) {
        this.defaultCredit = defaultCredit;
    }

    public void setDefaultDebit(String defaultDebit) {
        this.defaultDebit = defaultDebit;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setVa(String va) {
        this.va = va;
    }

}
