/*
 * Non-cancelable progress dialog whose layout is inflated once at construction and set as content
 * when the dialog is first created.
 */
package com.solrelor.user.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.widget.AppCompatTextView
import com.solrelor.user.R

class LoadingDialog constructor(context: Context) : AppCompatDialog(context) {




    val view: View

    init {
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.dialog_progress, null)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view)
        setCancelable(false)
    }

    /**
     * The text view exists only after onCreate has set the content; before that the lookup is null
     * and the message is dropped.
     */
    fun setMessage(msg: String) {
        if (findViewById<AppCompatTextView>(R.id.txtMessage) != null) {
            val textView = findViewById<AppCompatTextView>(R.id.txtMessage)
            textView!!.text = msg
        }
    }

}
