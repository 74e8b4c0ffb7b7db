/*
 * Writes the bitmap as a full-quality JPEG named after the current time in milliseconds, turns
 * that file into a content URI through the app's FileProvider authority, and opens a chooser that
 * carries a one-off read grant. share does all of this on the calling thread and writes the file
 * before the chooser starts. It logs and returns quietly when the folder can't be made or no app
 * can take the image.
 */
package com.solrelor.user.sharereceipt

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream

/**
 * Shares a screenshot through the system share sheet. The image is saved as a JPEG in the same
 * "images" folder as ShareReceiptModule's captures and handed over through the app's FileProvider.
 */
object ScreenShotHelper {

    fun share(context: Context, bitmap: Bitmap) {
        val imagesDir = File(context.getExternalFilesDir(null), "images")
        // exists() is checked first because mkdirs() returns false for a folder that is already
        // there, and that case must not count as a failure.
        if (!imagesDir.exists() && !imagesDir.mkdirs()) {
            Log.e("ScreenShotHelper", "Can't create directory to save the image")
            return
        }
        val imageFile = File(imagesDir, System.currentTimeMillis().toString() + ".jpg")
        FileOutputStream(imageFile).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        }
        // getUriForFile throws IllegalArgumentException when the authority, or a path covering
        // this folder, isn't configured for the provider.
        val uri = FileProvider.getUriForFile(context, "com.solrelor.user.fileprovider", imageFile)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, "Share Screenshot")
        // Started from the application context, so it needs a task of its own.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            Log.e("ScreenShotHelper", "No app to share the screenshot with")
        }
    }
}
