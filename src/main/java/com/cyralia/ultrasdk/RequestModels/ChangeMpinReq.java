/*
 * Holds the old and new MPin strings together with the account details they apply to, as public
 * fields behind pass-through getters and setters. No setter checks or changes its value.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.cyralia.ultrasdk.Models.Accounts;

public class ChangeMpinReq {
    /**
     * Every field starts null and stays null until set. oldMPin and newMPin are separate fields,
     * and nothing here compares them or requires them to differ.
     */
    public String seqNo, payerBankName, selectedVa, accountType, accountProvider, oldMPin, newMPin;
    public Accounts selectedAccount;

    public String getAccountProvider() {
        return accountProvider;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getNewMPin() {
        return newMPin;
    }

    public String getOldMPin() {
        return oldMPin;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public Accounts getSelectedAccount() {
        return selectedAccount;
    }

    public String getSelectedVa() {
        return selectedVa;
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

    public void setNewMPin(String newMPin) {
        this.newMPin = newMPin;
    }

    public void setOldMPin(String oldMPin) {
        this.oldMPin = oldMPin;
    }

    public void setSelectedAccount(Accounts selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public void setSelectedVa(String selectedVa) {
        this.selectedVa = selectedVa;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
