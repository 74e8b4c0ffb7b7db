/*
 * Holds one gateway server for the whole test JVM, plus helpers the push tests share. The Start
 * plugin reads server before each test's application is set up, so the lazy start, which also sets
 * gateway.url, happens before any app code reads it. Later reads return the same server.
 */
package com.solrelor.user

import android.content.SharedPreferences
import android.os.Looper
import com.solrelor.user.utils.PreferencesHelper
import loopback.GatewayServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The gateway stand-in, started once per test JVM (APIClient reads gateway.url once), and what the
 * push tests wait on and read.
 */
object Gateway {
    /** Starts the gateway before each test's app (META-INF/services), so APIClient is made for it. */
    class Start : TestEnvironmentLifecyclePlugin {
        override fun onSetupApplicationState() {
            server
        }
    }

    /**
     * The lazy block runs start and setProperty once, with the default synchronized lazy mode.
     */
    val server: GatewayServer by lazy {
        GatewayServer.start().also { System.setProperty("gateway.url", it.url()) }
    }

    /** The preferences PreferencesHelper writes to (it keeps the first test app's across tests). */
    fun preferences(): SharedPreferences =
        PreferencesHelper::class.java.getDeclaredField("mSharedPreferences")
            .apply { isAccessible = true }.get(null) as SharedPreferences

    /** Runs the main looper until the condition holds, failing after 10 s. */
    fun waitUntil(condition: () -> Boolean) {
        // The loop stops at the deadline without throwing. The assert then evaluates the condition
        // once more, so a condition met right at the end still passes.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }
}
