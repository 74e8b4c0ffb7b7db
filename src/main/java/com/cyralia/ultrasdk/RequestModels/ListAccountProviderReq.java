/*
 * Carries a single seqNo string, with a getter and setter that pass it through unchanged.
 */
package com.cyralia.ultrasdk.RequestModels;

public class ListAccountProviderReq {

    public String seqNo;

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
