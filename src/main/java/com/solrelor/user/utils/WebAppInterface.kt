/*
 * Exposes methods to JavaScript in a WebView that end the hosting screen with a result: a payment
 * request returns RESULT_OK with extras, and an unload returns RESULT_CANCELED. Both act only when
 * mContext is an AppCompatActivity.
 */
package com.solrelor.user.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity

class WebAppInterface// Instantiate the interface and set the context
    (private val mContext: Context, private var categorySetu: String) : AppCompatActivity() {


    // The extras carry the order fields plus from="setu" and the category given at construction.
    @JavascriptInterface
    fun initiatePayment(
        orderId: String?, currency: String?, amount: String?, callback: String?, remarks: String?,
    ) {


        val intent = Intent()


        val b = Bundle()

        b.putString("orderId", orderId)
        b.putString("from", "setu")
        b.putString("amount", amount)
        b.putString("category", categorySetu)
        b.putString("callback", callback)
        b.putString("remarks", remarks)

        intent.putExtras(b)

        if (mContext is AppCompatActivity) {
            mContext.setResult(RESULT_OK, intent)
        }


        if (mContext is AppCompatActivity) {
            mContext.finish()
        }
    }


    // Returns an empty intent, so no extras reach the caller.
    @JavascriptInterface
    fun unload() {
        val intent = Intent()

        if (mContext is AppCompatActivity) {
            mContext.setResult(Activity.RESULT_CANCELED, intent)
        }

        if (mContext is AppCompatActivity) {
            mContext.finish()
        }
    }

}
