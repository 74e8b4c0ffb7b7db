/*
 * Holds seqNo and va as public strings, with getters and setters that store and return them
 * unchanged.
 */
package com.cyralia.ultrasdk.RequestModels;

public class CheckAvailabilityReq {
   public String seqNo, va;

    public String getSeqNo() {
        return seqNo;
    }

    public String getVa() {
        return va;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setVa(String va) {
        this.va = va;
    }
}
