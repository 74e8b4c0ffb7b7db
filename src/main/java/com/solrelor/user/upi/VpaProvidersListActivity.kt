/*
 * Shows the VPA providers layout and, when started with a "list" extra, logs that extra's string
 * value at error level.
 */
package com.solrelor.user.upi

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.solrelor.user.R

class VpaProvidersListActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpa_providers_list)

        if (intent.hasExtra("list")) {
            Log.e("DATA FROM LIST ", intent.getStringExtra("list").toString())
        }
    }
}
