package com.solrelor.user.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.LiveData

/**
 * LiveData that emits true while the soft keyboard is judged visible and false otherwise.
 */
class KeyboardEventListener(activity: Activity, minKeyboardHeight: Int = 0) :
    LiveData<Boolean>() {

    private val contentView: View = activity.findViewById(android.R.id.content)

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)

        val locationOfViewOnScreenY = IntArray(2)
        contentView.getLocationOnScreen(locationOfViewOnScreenY)

        // The keyboard counts as shown when it covers more than 15% of the root view
        val keyboardHeight = contentView.rootView.height - rect.height() - locationOfViewOnScreenY[1]
        // Example: root 2000 px, visible frame 1100 px, content top at 60 px gives 840 px, which
        // is above 300 px, so the keyboard counts as shown.
        if (keyboardHeight > (contentView.rootView.height * 0.15)) {
            setDistinctValue(true)
        } else {
            setDistinctValue(false)
        }

    }

    override fun onActive() {
        super.onActive()
        observersUpdated()
    }

    override fun onInactive() {
        super.onInactive()
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * The layout listener is attached while any observer is active and removed once none is
     * (onInactive), so layout passes do no work unobserved.
     */
    fun observersUpdated() {
        if (hasObservers()) {
            contentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        } else {
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    /**
     * Emits only on change, so observers are not renotified on every layout pass.
     */
    fun setDistinctValue(newValue: Boolean) {
        if (value != newValue) {
            value = newValue
        }
    }
}
