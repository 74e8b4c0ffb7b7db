// Stand-in for the Paynimo checkout SDK's PaymentModesActivity: a billing service that collects no
// money, so it answers that the checkout is unpaid (an error result) unless a test's own call sets
// the next answer.
package com.paynimo.android.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.paynimo.android.payment.model.Checkout;

public class PaymentModesActivity extends Activity {

    private static final int RESULT_ERROR = -2;

    private static Integer nextResultCode;
    private static String nextStatusCode;

    /** Only tests call this: the next checkout answers resultCode, and when that is RESULT_OK, the transaction's statusCode. */
    public static synchronized void setNextAnswer(int resultCode, String statusCode) {
        nextResultCode = resultCode;
        nextStatusCode = statusCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Checkout checkout = (Checkout) getIntent().getSerializableExtra("checkoutData");
        Intent data = new Intent();
        int resultCode;
        synchronized (PaymentModesActivity.class) {
            resultCode = nextResultCode == null ? RESULT_ERROR : nextResultCode;
            if (resultCode == RESULT_OK && checkout != null) {
                checkout.setPaymentTransactionStatus(nextStatusCode);
                data.putExtra("checkoutData", checkout);
                data.putExtra("txnId", checkout.getTransactionIdentifier());
            }
            nextResultCode = null;
            nextStatusCode = null;
        }
        if (resultCode == RESULT_ERROR) {
            data.putExtra("error_code", "UNPAID");
            data.putExtra("error_description", "The transaction was not paid");
        }
        setResult(resultCode, data);
        finish();
    }
}
