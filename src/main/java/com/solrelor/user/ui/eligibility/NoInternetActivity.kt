/*
 * Gives the no-network screen a single way out: the Home button reopens MainActivity and closes
 * this screen.
 */
package com.solrelor.user.ui.eligibility

import android.content.Intent
import com.solrelor.user.MainActivity
import com.solrelor.user.base.BaseActivity
import com.solrelor.user.base.BaseViewModel
import com.solrelor.user.databinding.ActivityNoInternetBinding
import com.solrelor.user.utils.setSafeOnClickListener

/**
 * Shown by BaseActivity.showNoInternet in place of the screen that found no network. Home goes
 * back to the app's start.
 */
class NoInternetActivity : BaseActivity<ActivityNoInternetBinding, BaseViewModel>() {

    override fun getViewModel() = BaseViewModel::class.java

    override fun getViewBinding() = ActivityNoInternetBinding.inflate(layoutInflater)

    override fun onBindingUi() {
        mBinding.btnHome.setSafeOnClickListener {
            // CLEAR_TOP finishes whatever sits above an existing MainActivity in the task instead
            // of stacking a new copy on top. finish() still closes this screen when there was no
            // MainActivity to clear down to.
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        }
    }
}
