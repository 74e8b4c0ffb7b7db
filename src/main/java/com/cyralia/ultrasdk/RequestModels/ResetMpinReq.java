/*
 * Carries the inputs for one request as public fields: twelve strings plus the chosen Accounts
 * object. Accessors cover only some fields. otp, mpin and atmpin have neither getter nor setter,
 * and defaultDebit, defaultCredit and payerBankName have getters only. Callers must set those six
 * by assigning the public fields directly. toString prints all thirteen fields.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.cyralia.ultrasdk.Models.Accounts;

/**
 * No constructor is declared, so every field starts null.
 */
public class ResetMpinReq {
    public String defaultDebit;
    public String defaultCredit;
    /**
     * This is the only non-string field. setSelectedAccount assigns the reference it is given, so
     * later changes to that Accounts object are visible through this field.
     */
    public Accounts selectedAccount;
    public String accountProvider;
    public String payerVa;
    public String otp;
    public String mpin;
    public String atmpin;
    public String cardDigits;
    public String expiryDate;
    public String seqNo;
    public String payerBankName;
    public String accountType;

    public String getAccountProvider() {
        return accountProvider;
    }

    public String getAccountType() {
        return accountType;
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

    public String getPayerBankName() {
        return payerBankName;
    }

    public String getPayerVa() {
        return payerVa;
    }

    public Accounts getSelectedAccount() {
        return selectedAccount;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCardDigits(String cardDigits) {
        this.cardDigits = cardDigits;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setSelectedAccount(Accounts selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }


    /**
     * selectedAccount is concatenated without quotes, so its text comes from Accounts.toString, or
     * reads null when unset. Every string field is single-quoted.
     */
    @Override
    public String toString() {
        return "ResetMpinReq{" +
                "defaultDebit='" + defaultDebit + '\'' +
                ", defaultCredit='" + defaultCredit + '\'' +
                ", selectedAccount=" + selectedAccount +
                ", accountProvider='" + accountProvider + '\'' +
                ", payerVa='" + payerVa + '\'' +
                ", otp='" + otp + '\'' +
                ", mpin='" + mpin + '\'' +
                ", atmpin='" + atmpin + '\'' +
                ", cardDigits='" + cardDigits + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", seqNo='" + seqNo + '\'' +
                ", payerBankName='" + payerBankName + '\'' +
                ", accountType='" + accountType + '\'' +
                '}';
    }
}
