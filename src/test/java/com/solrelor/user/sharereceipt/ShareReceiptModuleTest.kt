/*
 * Shares receipts through the app's React instance and checks what another app would receive. Each
 * share starts a chooser from the application. The chooser wraps a SEND or VIEW intent whose
 * content URI is read back through the content resolver and matched against the file on disk.
 * Screenshots and on-screen receipts go to images under the external files directory, and PDFs go
 * to the public Downloads directory.
 */
package com.solrelor.user.sharereceipt

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.util.Base64
import com.solrelor.user.MainActivity
import com.solrelor.user.MainApplication
import java.io.ByteArrayOutputStream
import java.io.File
import org.json.JSONArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class ShareReceiptModuleTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    init {
        // Public directories lie on the external storage, as on a phone.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // Sets up a MainActivity before every test, so the module has a current activity to draw
        // and share from.
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun call(method: String, vararg arguments: Any) =
        app.reactNativeHost.reactInstanceManager.callNativeMethod("ShareReceiptModule", method, JSONArray(arguments).toString())

    /** The intent inside the chooser started last. */
    private fun chosen(): Intent {
        // The chooser is taken from the application's started activities, and taking it removes it
        // from the queue.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    /** The name and size another app reads at the shared URI. */
    private fun read(uri: Uri) = app.contentResolver.query(uri, null, null, null, null)!!.use {
        // With a null projection the provider answers its default columns, display name then size,
        // in a single row.
        it.moveToFirst()
        it.getString(0) to it.getLong(1)
    }

    /** The image shared last, as saved. */
    private fun sharedImage(): File {
        val send = chosen()
        assertEquals(Intent.ACTION_SEND to "image/*", send.action to send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.solrelor.user.fileprovider", uri.authority)
        // Images are saved under images/ in the app's external files directory, named as the
        // provider reports.
        val saved = File(app.getExternalFilesDir(null), "images/" + read(uri).first)
        // The provider's size must equal the file's length, so a reader gets the whole image.
        assertEquals(saved.length(), read(uri).second)
        return saved
    }

    @Test
    fun sharesAScreenshotAsAnImageOtherAppsCanRead() {
        val png = ByteArrayOutputStream()
        // A 4×4 bitmap gives a known width to check after the base64 round trip.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        // Base64.DEFAULT wraps its output in lines, so the module has to decode wrapped input.
        call("sharePaymentStatusScreenshot", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT))
        assertEquals(4, BitmapFactory.decodeFile(sharedImage().path).width)
    }

    @Test
    fun sharesTheReceiptOnTheScreen() {
        call("shareReceipt")
        assertNotNull(BitmapFactory.decodeFile(sharedImage().path))
        // With no activity on screen (the app in the background) there is nothing to share.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        call("shareReceipt")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun savesTheBase64PdfInDownloadsAndOpensIt() {
        val pdf = "%PDF-1.4 receipt".toByteArray()
        // The base64 part follows a data-URL prefix. NO_WRAP keeps it on one line.
        call("getBase64Pdf", "data:application/pdf;base64," + Base64.encodeToString(pdf, Base64.NO_WRAP), "receipt-1.pdf")
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "receipt-1.pdf")
        assertArrayEquals(pdf, saved.readBytes())
        val view = chosen()
        assertEquals(Intent.ACTION_VIEW to "application/pdf", view.action to view.type)
        // PDFs are served under a different provider authority from shared images.
        assertEquals("com.solrelor.user.provider", view.data!!.authority)
        assertEquals("receipt-1.pdf" to pdf.size.toLong(), read(view.data!!))

        call("openDownloadedPDF", "receipt-1.pdf")
        // Reopening by file name yields the same content URI as the first view.
        assertEquals(view.data, chosen().data)
    }
}
