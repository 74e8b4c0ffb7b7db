/*
 * Kotlin helpers for UI and connectivity: hiding the soft keyboard, checking for a connected
 * network, a text watcher with a single callback, and attaching a SafeClickListener built from a
 * lambda.
 */
package com.solrelor.user.utils

import android.content.Context
import android.net.ConnectivityManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.solrelor.user.MainApplication

//extended function to hide keyboard
fun AppCompatActivity.hideKeyboard() {
    val view = this.currentFocus
    val imm =
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // With no focused view there is no window token to pass, so the keyboard is left as it is.
    if (view != null) {
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun isNetworkAvailable(): Boolean {
    val connectivityManager =
        MainApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    // A null activeNetworkInfo, when no network is active, gives false.
    return activeNetworkInfo?.isConnected ?: false
}


fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        // Only the after-change event reaches the callback, with the whole current text; the other
        // two TextWatcher methods are left empty.
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}
