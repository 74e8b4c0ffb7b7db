/*
 * Groups six strings that describe an account choice and its default flags, each with a getter and
 * setter that pass the value through unchanged.
 */
package com.cyralia.ultrasdk.RequestModels;

public class ChangePrimaryAccountReq {
    /**
     * The accessors follow the field names exactly, including defualtcredit, so callers must use
     * getDefualtcredit and setDefualtcredit.
     */
    public String seqNo,va,accountNumber,ifsc,defaultDebit,defualtcredit;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getDefaultDebit() {
        return defaultDebit;
    }

    public String getDefualtcredit() {
        return defualtcredit;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getVa() {
        return va;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setDefaultDebit(String defaultDebit) {
        this.defaultDebit = defaultDebit;
    }

    public void setDefualtcredit(String defualtcredit) {
        this.defualtcredit = defualtcredit;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setVa(String va) {
        this.va = va;
    }
}
