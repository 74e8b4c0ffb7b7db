/*
 * Wraps a click handler so that clicks within defaultInterval milliseconds (2000 by default) of
 * the last accepted click are dropped, timed by SystemClock.elapsedRealtime.
 */
package com.solrelor.user.utils

import android.os.SystemClock
import android.view.View

class SafeClickListener(var defaultInterval: Int = 2000, private val onSafeClick: (View) -> Unit) : View.OnClickListener {

    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
