/*
 * Holds the strings and the selected Accounts object that describe an account to add, as public
 * fields with plain getters and setters. Nothing is checked or transformed: each setter stores its
 * argument as given, null included, and each getter returns the stored value, or null if it was
 * never set. Because the fields are public, callers can also assign them directly instead of going
 * through the accessors.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.cyralia.ultrasdk.Models.Accounts;

public class AddAccountReq {
    
    public String accountProvider, payerVa, payerBankName, defaultDebit, defaultCredit, accountType,cardDigits,expiryDate;
    /**
     * The setter stores the caller's Accounts object itself, so later changes made through that
     * object also show through getSelectedAccount.
     */
    public Accounts selectedAccount;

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

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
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



    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }


    public void setSelectedAccount(Accounts selectedAccount) {
        this.selectedAccount = selectedAccount;
    }
}
