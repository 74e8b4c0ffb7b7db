package com.solrelor.user.ui

import android.os.Looper
import android.view.View
import loopback.GatewayServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** What the screens' tests share: one gateway stand-in per JVM, waiting on the main looper. */
object ScreenTestSupport {

    /**
     * Started once and kept: APIClient reads gateway.url once per Robolectric sandbox, and a test
     * that boots the app before it is set leaves APIClient at the production host. So the tests
     * using it run in a sandbox of their own (`@Config(instrumentedPackages = ["loopback"])` gives
     * them another sandbox key) and point the app here before anything boots.
     */
    val gateway: GatewayServer by lazy {
        GatewayServer.start().also { System.setProperty("gateway.url", it.url()) }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    /** A user's tap, which only a shown and enabled view takes. */
    fun tap(view: View) {
        assertTrue(view.isShown && view.isEnabled)
        view.performClick()
    }
}
