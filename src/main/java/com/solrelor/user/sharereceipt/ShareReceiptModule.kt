/*
 * Exposes React Native methods that share screenshots and open PDFs through Android chooser
 * dialogs. A screenshot either arrives as base64 for a helper, or is taken from the current
 * activity's content view, saved as a JPEG by saveBitmap and sent by shareImage as a FileProvider
 * URI. PDF data runs from getBase64Pdf through generatePDFFromBase64 and the String overload of
 * getFilePath, which confines names to Downloads, to openDownloadedPDF. None of these methods
 * reports a result back to JavaScript.
 */
package com.solrelor.user.sharereceipt

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider

import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.microsoft.appcenter.utils.HandlerUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ShareReceiptModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), ActivityEventListener {
    override fun getName(): String {
        return "ShareReceiptModule"
    }

    var promise: Promise? = null


    @ReactMethod
    fun sharePaymentStatusScreenshot(base64Image:String?) {
        try {
            // A malformed string makes decode throw IllegalArgumentException; like any other
            // failure here it is only printed, so the caller learns nothing.
            val decodedString = android.util.Base64.decode(base64Image, android.util.Base64.DEFAULT)
            val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            ScreenShotHelper.share(reactContext, decodedByte)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun shareReceipt() {
        val view = reactContext.currentActivity?.window?.decorView?.findViewById<View?>(
            android.R.id.content
        )
        // Enabling the cache lets the drawingCache read below build a bitmap of the view's current
        // contents.
        view?.setDrawingCacheEnabled(true)
        // Captures the current activity's content view; without a current activity, a cached
        // bitmap or a saved file, nothing is shared.
        val file = saveBitmap(view?.drawingCache ?: return) ?: return
        shareImage(file)
    }

    fun saveBitmap(image: Bitmap): File? {
        val imagesDir = File(getFilePath(reactContext, 1), "images")
        if (!imagesDir.exists() && !imagesDir.mkdirs()) {
            Log.e("BindingContextFactor", "Can't create directory to save the image")
            return null
        }
        // Files are named by the current epoch milliseconds, for example 1700000000123.jpg, so
        // saves made at different moments get distinct names.
        val path = imagesDir.path + File.separator + System.currentTimeMillis() + ".jpg"
        val imageFile = File(path)
        try {
            imageFile.createNewFile()
            // use closes the stream even when compress throws; quality 50 trades image detail for
            // a smaller file.
            FileOutputStream(imageFile).use { out ->
                image.compress(Bitmap.CompressFormat.JPEG, 50, out)
                out.flush()
            }
            HandlerUtils.runOnUiThread {
            }
        } catch (e: IOException) {
            e.printStackTrace()
            HandlerUtils.runOnUiThread {
                Log.e("", "There was an issue saving the image: $e")
            }
            return null
        }
        // A directory that cannot be created or a failed write yields null.
        return imageFile
    }

    private fun getFilePath(context: Context, type: Int): File? {
        return context.getExternalFilesDir(null)
    }

    private fun shareImage(file: File) {
        // The authority and the images directory must match a FileProvider configured for the app,
        // or getUriForFile throws IllegalArgumentException.
        val uri =
            FileProvider.getUriForFile(reactContext, "com.solrelor.user.fileprovider", file)
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_SUBJECT, "")
        intent.putExtra(Intent.EXTRA_TEXT, "")
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        try {
            // reactContext is not an Activity, so the chooser needs FLAG_ACTIVITY_NEW_TASK to be
            // started from it.
            reactContext.startActivity(
                Intent.createChooser(
                    intent,
                    "Share Screenshot"
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(reactContext.currentActivity, "No App Available", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Required by ActivityEventListener; this module does nothing with new intents or activity
     * results.
     */
    override fun onNewIntent(intent: Intent?) {

    }

    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
    }


    @ReactMethod
    fun getBase64Pdf(data:String , pdfFileName: String) {
        // Strips a data-URL prefix so only base64 remains, e.g. "data:application/pdf;base64,ABCD"
        // becomes "ABCD"; input without the prefix passes through unchanged.
        generatePDFFromBase64(data.replace("data:application/pdf;base64,",""),pdfFileName)
    }
    @ReactMethod
    fun generatePDFFromBase64(base64:String , fileName: String) {
        try {
            val decode = android.util.Base64.decode(base64, android.util.Base64.DEFAULT)
            // getFilePath throws IOException for a name that escapes Downloads, which the catch
            // below handles, so nothing is written or opened.
            FileOutputStream(getFilePath(fileName)).use { fileOutputStream ->
                fileOutputStream.write(decode)
                fileOutputStream.flush()
            }
            openDownloadedPDF(fileName)
        }catch (e : IOException){
            e.printStackTrace()
            Log.e("TAG", "Faild to generate pdf from base64: " + e.localizedMessage)
        }
    }
    @ReactMethod
    private fun openDownloadedPDF(pdfFileName: String) {
        val downloadedFile = File(getFilePath(pdfFileName))
        if (downloadedFile.exists()) {
            val path: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.e("Replace value", " IF------- ")
                path = FileProvider.getUriForFile(reactContext,
                    "com.solrelor.user.provider", downloadedFile)


            } else {
                Log.e("Replace value", " Else----- ")
                path = Uri.fromFile(downloadedFile)

            }
            Log.e("Replace value", "file--exists")
            val pdfOpenIntent = Intent(Intent.ACTION_VIEW)
            pdfOpenIntent.setDataAndType(path, "application/pdf")
            // The read grant lets the chosen viewer open the content URI; NO_HISTORY keeps the
            // viewer out of the back stack once the user leaves it.
            pdfOpenIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NO_HISTORY
            val intent = Intent.createChooser(pdfOpenIntent, "Open with")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                reactContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e("TAG", "Failed to open PDF  " + e.localizedMessage)
            }
        }
    }

    fun getFilePath(filename: String): String {
        val pdfDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
        val pdfDir = File(pdfDirPath)
        if (!pdfDir.exists()) {
            pdfDir.mkdirs()
        }
        val target = File(pdfDir, filename).canonicalPath
        // The canonical path must lie strictly inside Downloads: "receipt.pdf" passes, while
        // "../receipt.pdf" resolves to the parent folder and is rejected.
        if (!target.startsWith(pdfDir.canonicalPath + File.separator)) {
            throw IOException("Invalid file name: $filename")
        }
        return pdfDir.absolutePath + "/" + filename
    }
}
