/*
 * Plain mutable holder filled by the flows and read by the CL builders, each of which takes only
 * the fields it needs; no field is checked here.
 */
package com.cyralia.ultrasdk.NpciUtils;

/**
 * What the flows hand to the credential capture: the flow's control flag (see
 * SDKManager.calculateControlFlag) and the transaction shown on the PIN pad.
 */
public class CredentialParams {

    /**
     * CredentialBuilder acts on 1 and 4; any other value gets just the MPIN entry.
     */
    public int controlFlag;
    /**
     * 1 blanks the payee before the info blocks are built.
     */
    public int credentialMode;
    public String requestId;
    public String account;
    public String remarks;
    public String amount;
    public String bankName;
    public String payerName;
    public String payerVa;
    public String payeeVa;
    public String payeeName;
    /**
     * Shown as the payee address when set; otherwise payeeVa is shown.
     */
    public String payeeAddress;
}
