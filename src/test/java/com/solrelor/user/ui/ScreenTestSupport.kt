package com.solrelor.user.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import loopback.GatewayServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.io.File

/** What the screens' tests share: one gateway stand-in per JVM, waiting on the main looper, screenshots. */
object ScreenTestSupport {

    /** Started once and kept: APIClient reads gateway.url once. */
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

    /** Draws the window's decor view into target/screenshots/<name>.png, to look at once. */
    fun screenshot(decorView: View, name: String) {
        val bitmap = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
        decorView.draw(Canvas(bitmap))
        val directory = File(System.getProperty("screenshotDir", "target/screenshots")).apply { mkdirs() }
        File(directory, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
