/*
 * Fails the test unless the view is both shown and enabled, then clicks it the way a user's tap
 * would.
 */
package com.solrelor.user.ui

import android.view.View
import org.junit.Assert.assertTrue

/** What the screens' tests share besides the gateway (com.solrelor.user.Gateway). */
object ScreenTestSupport {

    /** A user's tap, which only a shown and enabled view takes. */
    fun tap(view: View) {
        assertTrue(view.isShown && view.isEnabled)
        view.performClick()
    }
}
