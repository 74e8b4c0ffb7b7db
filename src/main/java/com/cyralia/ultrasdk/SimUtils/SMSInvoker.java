/*
 * Each sendSms call makes a new random token, registers one receiver for the sent report and one
 * for the delivery report, and gives the SmsManager of the chosen subscription two pending intents
 * that fire those receivers. The sent receiver starts the delivery timeout only after a successful
 * send, and the delivered receiver cancels it. finish unregisters whichever receivers are still
 * held, and every path that ends a send calls it before telling the listener. The receivers and
 * the timeout runnable share the listener, the handler and the abort flag.
 */
package com.cyralia.ultrasdk.SimUtils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.util.Cache;

import java.util.UUID;

/**
 * Sends the binding SMS "smsKey text" from the SIM chosen for binding, and tells the listener when
 * it is sent, when it is delivered, or when no delivery report came in time. Nothing is told once
 * binding is aborted.
 */
public class SMSInvoker {

    /**
     * The intents carry setPackage, and from Android 13 the receivers are registered as not
     * exported, so these actions reach only this app's receivers.
     */
    public static final String SMS_SENT_ACTION = "com.cyralia.ultrasdk.SMS_SENT";
    public static final String SMS_DELIVERED_ACTION = "com.cyralia.ultrasdk.SMS_DELIVERED";
    /**
     * How long the delivery report is awaited after the SMS is sent.
     */
    public static final long DELIVERY_TIMEOUT_MILLIS = 30000;

    /**
     * Must be set before sendSms; every outcome of a send is reported to it.
     */
    public SendSMSListener sendSMSListener;
    /**
     * Runs the delivery timeout on the main thread; removeCallbacks on this handler is what
     * cancels it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The receivers and the timeout read this flag, and sendSms never resets it, so once it is
     * set, later sends stay silent until the caller clears it.
     */
    public boolean isDeviceBindingAborted = false;
    public String reqSmsText;
    public BroadcastReceiver sentReceiver, deliveredReceiver;

    /**
     * Runs when no delivery report came within DELIVERY_TIMEOUT_MILLIS of a successful send. It
     * unregisters the receivers first, so a late report is no longer received, and then reports
     * the timeout through the success callback with its own code.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            finish();
            if (!isDeviceBindingAborted) {
                sendSMSListener.smsSendingSuccess("SMS delivery report not received", RequestCodes.SMS_DELIVERY_TIMEOUT);
            }
        }
    };

    public String getReqSmsText() {
        return reqSmsText;
    }

    @SuppressWarnings("deprecation")
    public void sendSms(String smsTo, String smsKey) {
        // A new token on every call, e.g. 32 hex characters such as 3f2a9c0d…, so getReqSmsText
        // always returns the token of the latest SMS.
        reqSmsText = UUID.randomUUID().toString().replace("-", "");
        Context context = Cache.context.getApplicationContext();
        // Drops any receivers left from an earlier send, so they can't report on this one and
        // aren't registered a second time.
        finish();
        sentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (isDeviceBindingAborted) {
                    return;
                }
                // The timeout starts only here, after the radio accepted the SMS, so a failed send
                // never leads to a timeout report.
                if (getResultCode() == Activity.RESULT_OK) {
                    handler.postDelayed(runnable, DELIVERY_TIMEOUT_MILLIS);
                    sendSMSListener.smsSendingSuccess("SMS sent", RequestCodes.SMS_SENT_SUCCESS);
                } else {
                    // A failed send brings no delivery report, so both receivers are dropped now.
                    finish();
                    sendSMSListener.sendSMSFailureCallback(sendError(getResultCode()));
                }
            }
        };
        deliveredReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Cancels the timeout before anything else, even when binding was aborted, so a
                // report that arrives in time leads to exactly one callback.
                handler.removeCallbacks(runnable);
                finish();
                if (isDeviceBindingAborted) {
                    return;
                }
                if (getResultCode() == Activity.RESULT_OK) {
                    sendSMSListener.smsSendingSuccess("SMS delivered", RequestCodes.SMS_DELIVERY_SUCCESS);
                } else {
                    sendSMSListener.sendSMSFailureCallback(ErrorCodes.UA124);
                }
            }
        };
        register(context, sentReceiver, SMS_SENT_ACTION);
        register(context, deliveredReceiver, SMS_DELIVERED_ACTION);
        // FLAG_IMMUTABLE meets the Android 12 rule that a pending intent must state its
        // mutability. Request code 0 with the same action gives the same pending intent on every
        // send, and FLAG_UPDATE_CURRENT updates it, so reports are tracked for one SMS at a time.
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent sent = PendingIntent.getBroadcast(context, 0, new Intent(SMS_SENT_ACTION).setPackage(context.getPackageName()), flags);
        PendingIntent delivered = PendingIntent.getBroadcast(context, 0, new Intent(SMS_DELIVERED_ACTION).setPackage(context.getPackageName()), flags);
        try {
            // Cache.simSelectedId must be a decimal subscription id; a null or non-numeric value
            // throws NumberFormatException, which the catch below turns into UA123.
            SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(Integer.parseInt(Cache.simSelectedId));
            // The body is the key, a space and the token, e.g. "KEY 3f2a9c0d…". No service-centre
            // address is passed, so the default one is used.
            smsManager.sendTextMessage(smsTo, null, smsKey + " " + reqSmsText, sent, delivered);
        } catch (RuntimeException e) {
            finish();
            sendSMSListener.sendSMSFailureCallback(ErrorCodes.UA123);
        }
    }

    /**
     * Context.RECEIVER_NOT_EXPORTED exists only from Android 13 (TIRAMISU); older versions use the
     * two-argument form.
     */
    public final void register(Context context, BroadcastReceiver receiver, String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(action));
        }
    }

    /**
     * Unregisters the receivers of the last SMS.
     */
    public final void finish() {
        // Each field is set to null after it is unregistered, so calling finish again, or before
        // any send, unregisters nothing; unregistering a receiver twice would throw
        // IllegalArgumentException.
        Context context = Cache.context.getApplicationContext();
        if (sentReceiver != null) {
            context.unregisterReceiver(sentReceiver);
            sentReceiver = null;
        }
        if (deliveredReceiver != null) {
            context.unregisterReceiver(deliveredReceiver);
            deliveredReceiver = null;
        }
    }

    /**
     * Maps the result code of the sent report to an SDK error. Any code not listed falls to UA123,
     * the same code used when sendTextMessage throws.
     */
    public static ErrorCodes sendError(int resultCode) {
        switch (resultCode) {
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                return ErrorCodes.UA119;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                return ErrorCodes.UA120;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                return ErrorCodes.UA121;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                return ErrorCodes.UA122;
            default:
                return ErrorCodes.UA123;
        }
    }
}
