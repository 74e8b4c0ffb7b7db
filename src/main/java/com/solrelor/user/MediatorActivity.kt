/*
 * An activity whose only behavior is inflating the activity_mediator layout on creation.
 */
package com.solrelor.user

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class MediatorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mediator)
    }
}
