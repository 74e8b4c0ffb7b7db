/*
 * Holds seven public strings about the payer and the account to list, each with a getter that
 * returns it unchanged.
 */
package com.cyralia.ultrasdk.RequestModels;

public class ListAccounsReq {
  /**
   * seqNo and accountProvider can be set through setters; the other fields are public, so they are
   * assigned directly.
   */
  public String seqNo,payerName,accountNumber,accountProvider,ifsc,linkType,aadharrConsent;

    public String getAadharrConsent() {
        return aadharrConsent;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
