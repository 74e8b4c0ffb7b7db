/*
 * Gives screens shared setup around a view binding and a ViewModel. onCreate inflates the
 * subclass's binding and sets it as content. It then gets the ViewModel class named by
 * getViewModel, hooks a loading dialog to that ViewModel's visibility and message LiveData, and
 * only then calls onBindingUi. The base context is wrapped by LocaleHelper with English before the
 * activity is created.
 */
package com.solrelor.user.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.solrelor.user.R
import com.solrelor.user.network.LocaleHelper
import com.solrelor.user.ui.eligibility.NoInternetActivity

abstract class BaseActivity<T : ViewBinding, V : BaseViewModel> : AppCompatActivity(), UICallbacks<V> {
    lateinit var mBinding: T
    lateinit var mViewModel: V


    /**
     * Portrait is locked on every SDK except API 26 (O); the lint suppression covers that locked
     * orientation.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = Build.VERSION.SDK_INT;
        window.statusBarColor=ContextCompat.getColor(this,R.color.white)

        // Order matters: the ViewModel must exist before createDialog observes it, and onBindingUi
        // comes last so subclasses can use both fields.
        mBinding = getViewBinding()
        setContentView(mBinding.getRoot())
        mViewModel = ViewModelProvider.create(this).get(getViewModel().kotlin)
        if (sdk != Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        createDialog()


        onBindingUi()
    }
    fun setToolbar(title: String) {
        // The current layout must contain a Toolbar with id toolbar, or this non-null assignment
        // throws.
        val toolbar:Toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_back_white)

        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    abstract fun getViewBinding(): T


    fun createDialog() {
        val pDialog = LoadingDialog(this)

        mViewModel.visibility.observe(this, {
            if (it) pDialog.show() else pDialog.dismiss()
        })

        mViewModel.message.observe(this, {
            pDialog.setMessage(it)
        })
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.wrap(newBase!!, "en"))
    }

    /**
     * Calling finish() means pressing back on the offline screen does not return here.
     */
    fun showNoInternet() {
        startActivity(Intent(this, NoInternetActivity::class.java))
        finish()
    }

    override fun onStart() {
        super.onStart()
    }



}
