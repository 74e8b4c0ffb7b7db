/*
 * SMSInvoker calls these on the main thread, from its receivers or its handler; a delivery timeout
 * arrives through smsSendingSuccess, not through the failure method.
 */
package com.cyralia.ultrasdk.SimUtils;

import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;

/**
 * Told by SMSInvoker how the binding SMS fares.
 */
public interface SendSMSListener {

    void sendSMSFailureCallback(ErrorCodes error);

    /**
     * reqCode is SMS_SENT_SUCCESS, SMS_DELIVERY_SUCCESS or SMS_DELIVERY_TIMEOUT; message says it
     * in words.
     */
    void smsSendingSuccess(String message, RequestCodes reqCode);
}
