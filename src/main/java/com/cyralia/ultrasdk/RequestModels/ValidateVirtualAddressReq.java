/*
 * A plain holder whose fields are public and also have getters and setters, so callers can write
 * them either way; nothing here checks, trims or defaults what is stored, and unset fields stay
 * null.
 */
package com.cyralia.ultrasdk.RequestModels;

/**
 * The address to validate, with an optional sequence number and payee name, stored as given.
 */
public class ValidateVirtualAddressReq {

    public String virtualAddress, seqNo, payeeName;

    public String getPayeeName() {
        return payeeName;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getVirtualAddress() {
        return virtualAddress;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }

    /**
     * Quotes each field, and a null field prints as null inside the quotes, e.g. seqNo='null'.
     */
    @Override
    public String toString() {
        return "ValidateVirtualAddressReq{" +
                "virtualAddress='" + virtualAddress + '\'' +
                ", seqNo='" + seqNo + '\'' +
                ", payeeName='" + payeeName + '\'' +
                '}';
    }
}
