/*
 * Holds the account details, a selected Accounts object, a showStatus string, the virtualAddress
 * and the mPin, as public fields with pass-through accessors. None of the accessors validates or
 * alters a value.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.cyralia.ultrasdk.Models.Accounts;

public class CheckBalanceReq {

    /**
     * All values are kept as Strings, showStatus included. No setter parses, trims or rejects null
     * or empty input.
     */
    public String seqNo,accountProvider,accountType,payerBankName,showStatus,virtualAddress,mPin;
    public Accounts selectedAccount;

    public String getAccountProvider() {
        return accountProvider;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public Accounts getSelectedAccount() {
        return selectedAccount;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getVirtualAddress() {
        return virtualAddress;
    }

    /**
     * The accessor names getmPin and setmPin keep the lower-case m of the field mPin.
     */
    public String getmPin() {
        return mPin;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }

    public void setSelectedAccount(Accounts selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }

    public void setmPin(String mPin) {
        this.mPin = mPin;
    }
}
