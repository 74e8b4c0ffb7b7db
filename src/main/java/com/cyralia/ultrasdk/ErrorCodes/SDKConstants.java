/*
 * Enum of fixed string tokens for credential types and flow names, each read through
 * getSDKConstant(). Most values equal the constant name, but CREATE_VPA_FLOW yields "CREATE_VPA"
 * and RESET_MPIN_FLOW yields "RESET_MPIN", so name() and getSDKConstant() differ for those two.
 */
package com.cyralia.ultrasdk.ErrorCodes;

public enum SDKConstants {

    SENDING_SMS_CANCELLED("SENDING_SMS_CANCELLED"),
    PIN("PIN"),
    MPIN("MPIN"),
    ATMPIN("ATMPIN"),
    OTP("OTP"),
    NMPIN("NMPIN"),
    CHANGE_MPIN_FLOW("CHANGE_MPIN_FLOW"),
    CREATE_VPA_FLOW("CREATE_VPA"),
    RESET_MPIN_FLOW("RESET_MPIN"),
    CHECK_BALANCE_FLOW("CHECK_BALANCE_FLOW"),
    MANAGE_MANDATE_FLOW("MANAGE_MANDATE_FLOW"),
    PAY_TO_SELF("PAY_TO_SELF"),
    PAYMENTS_FLOW("PAYMENTS_FLOW"),
    MANAGE_INTERNATIONAL_TRANSACTION_FLOW("MANAGE_INTERNATIONAL_TRANSACTION_FLOW");

    public final String sdkConstant;

    SDKConstants(String sdkConstant) {
        this.sdkConstant = sdkConstant;
    }

    public final String getSDKConstant() {
        return this.sdkConstant;
    }
}
