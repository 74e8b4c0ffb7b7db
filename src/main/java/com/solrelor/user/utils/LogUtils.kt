/*
 * Gates Android logging behind isDebug, which is false, so every call writes nothing; when
 * enabled, all output, including logD, goes out at error level under a tag starting with "Demo
 * APP".
 */
package com.solrelor.user.utils

import android.util.Log

class LogUtils {

    companion object {

        val isDebug = false

        fun logD(TAG: String, message: String?) {
            if (isDebug && message != null) {
                Log.e("Demo APP : $TAG", message)
            }
        }

        fun logE(message: String?) {
            if (isDebug && message != null) {
                Log.e("Demo APP", message)
            }
        }

        fun logE(TAG: String, message: String?) {
            if (isDebug && message != null) {
                Log.e("Demo APP : $TAG", message)
            }
        }

        fun logE(TAG: String?, message: Exception?) {
            if (isDebug) {
                Log.e("Demo APP", TAG, message)
            }
        }

    }
}
