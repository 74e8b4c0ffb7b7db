/*
 * Adapts a View.OnClickListener, assigned to onSafeClick, into a (View) -> Unit function.
 */
package com.solrelor.user.utils

import android.view.View

private class SafeClickListenerLambda: (View) -> Unit {
    lateinit var onSafeClick: View.OnClickListener

    override fun invoke(view: View) {
        onSafeClick.onClick(view)
    }
}
