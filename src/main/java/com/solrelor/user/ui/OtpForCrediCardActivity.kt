/*
 * Runs the one-time password step for a card action. onBindingUi reads the launch extras, builds
 * superPropertyBundle from the map_data JSON, and calls setOtp. The send response shows a masked
 * mobile number and starts a 20-second resend countdown. The four digit boxes feed validatePin,
 * which builds securePin and enables the submit buttons. proceedWithRequest then either sends a
 * toggle request for "card_on"/"card_off" or hands the OTP back. Every outcome returns RESULT_OK
 * with cc_action and a boolean "status" extra: true on success, false on back or a closing error
 * dialog.
 */
package com.solrelor.user.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.solrelor.user.R
import com.solrelor.user.Status
import com.solrelor.user.base.BaseActivity
import com.solrelor.user.databinding.ActivityOtpCreditCardBinding
import com.solrelor.user.databinding.AlertConfirmationDilBinding
import com.solrelor.user.network.response.CCReadableDataFromReact
import com.solrelor.user.utils.KeyboardEventListener
import com.solrelor.user.utils.Util
import com.solrelor.user.utils.afterTextChanged
import com.solrelor.user.utils.hideKeyboard
import com.solrelor.user.utils.isNetworkAvailable
import com.solrelor.user.utils.setSafeOnClickListener
import com.solrelor.user.view_models.CreditCardViewModel
import org.json.JSONObject

/**
 * Screen bound to ActivityOtpCreditCardBinding, with its network calls and their results going
 * through CreditCardViewModel.
 */
class OtpForCrediCardActivity :
    BaseActivity<ActivityOtpCreditCardBinding, CreditCardViewModel>() {
    /**
     * Read from the "cardReferenceNumber" extra and sent as card_reference_number in both the OTP
     * send request and the toggle request.
     */
    var cardRefNumber: String? = null
    var alertDialog: AlertDialog? = null
    /**
     * Rebuilt by validatePin on every change in any box, so it always matches the boxes' current
     * text joined in order.
     */
    var securePin = ""
    /**
     * Set from the send-OTP response, then masked for display.
     */
    var mobileNumber: String? = ""
    /**
     * Selects the reason in setOtp, the branch in proceedWithRequest and the on-screen message,
     * and is echoed in every result intent. A value other than the three handled ones gets no
     * reason and takes the OTP-return branch.
     */
    var cc_action:String? = ""
    var mBundle: Bundle?=null
    var requestCode:Int = 3
    var reqCodeLimit:Int = 6
    /**
     * JSON text parsed into CCReadableDataFromReact to fill superPropertyBundle.
     */
    var mapData: String? = ""

    var nameOfUser: String? = null
    var mobileOfUser: String? = null
    var tenantUniqueVector: String? = null
    var tenantAuthToken: String? = null
    var cardTemplateID = "card_EN_UIVIEW"
    var cardId: String? = null
    var bundle: Bundle? = null
    var bundlex: Bundle? = null
    var xRequestId: String? = null
    /**
     * Built once in onBindingUi; proceedWithRequest adds a "reason" key to it and removes it
     * again.
     */
    var superPropertyBundle: JSONObject? = null
    /**
     * Held so onDestroy can cancel the running countdown.
     */
    var timer: CountDownTimer? = null

    override fun getViewModel() = CreditCardViewModel::class.java

    override fun getViewBinding() = ActivityOtpCreditCardBinding.inflate(layoutInflater)

    override fun onBindingUi() {
        mBinding.customToolbar.toolbarTitle.text = "Enter Otp"
        mBinding.customToolbar.back.setSafeOnClickListener {
            finish()
        }

        // Falling back to an empty Bundle lets every getString below return its default rather
        // than failing on a launch without extras.
        mBundle = intent.extras ?: Bundle()
        nameOfUser = mBundle?.getString("nameOfUser","") ?: ""
        mobileOfUser = mBundle?.getString("mobileOfUser","") ?: ""
        tenantUniqueVector = mBundle?.getString("tenantUniqueVector","") ?: ""
        tenantAuthToken = mBundle?.getString("tenantAuthToken","") ?: ""
        cardTemplateID = mBundle?.getString("cardTemplateID","") ?: ""
        cardId = mBundle?.getString("cardId","") ?: ""
        // These two reads have no default, so both fields stay null when the extra is absent.
        cc_action = mBundle?.getString("cc_action")
        cardRefNumber = mBundle?.getString("cardReferenceNumber")
        mapData = mBundle?.getString("map_data","") ?: ""

        // Gson returns null for an empty string, so with no map_data every super_property read
        // below is reached only through safe calls.
        val data = Gson().fromJson(mapData, CCReadableDataFromReact::class.java)


        // JSONObject.accumulate stores a plain value for a new key but turns an existing key's
        // value into an array, which is why "reason" is removed after each use.
        superPropertyBundle = JSONObject()
        superPropertyBundle?.accumulate("r_userid",data?.super_property?.r_userid)
        superPropertyBundle?.accumulate("is_delinquent",data?.super_property?.is_delinquent)
        superPropertyBundle?.accumulate("credit_activated",data?.super_property?.credit_activated)
        superPropertyBundle?.accumulate("source",data?.super_property?.source)
        superPropertyBundle?.accumulate("customer_segment","")
        superPropertyBundle?.accumulate("cycle_count","")

        // Sends the OTP as soon as the screen is set up.
        setOtp()

        mViewModel.getSetOtpResponse().observe(this){ resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    if (resource.data != null) {
                        mBinding.pinErrMessage.visibility = View.GONE
                        // A missing number becomes the text "null", which is not ten characters
                        // long, so no message is shown and the countdown does not start.
                        mobileNumber = resource.data?.data?.mobile_number.toString()
                        var numberPostFix = ""
                        var numberPreFix  = ""
                        var otpNot = ""
                        if(!TextUtils.isEmpty(mobileNumber)){
                            // Example: "9876543210" gives prefix "98" and postfix "10", shown as
                            // "+91-98******10".
                            if(mobileNumber?.length == 10){
                                // Show only the first two and last two digits of the number
                                numberPostFix = mobileNumber!!.substring(8)
                                numberPreFix = mobileNumber!!.substring(0,2)
                                if(cc_action == "card_on"){
                                    otpNot = "Enter OTP sent to +91-${numberPreFix}******${numberPostFix} \nto enable online transaction"
                                    mBinding?.mobileNumber?.text = otpNot
                                }else if(cc_action == "card_off"){
                                    otpNot = "Enter OTP sent to +91-${numberPreFix}******${numberPostFix}\nto disable online transaction"
                                    mBinding?.mobileNumber?.text = otpNot
                                }else if(cc_action == "cc_limit"){
                                    otpNot = "Enter OTP sent to +91-${numberPreFix}******${numberPostFix}\nto update Ring Card limit"
                                    mBinding?.mobileNumber?.text = otpNot
                                }
                                // The resend countdown starts only after a ten-digit number was
                                // received.
                                enableResendOtpFlow()
                            }
                        }
                        // The dialog is dismissed only when the response carried data.
                        mViewModel.dismissDialog()
                    }
                }
                Status.ERROR -> {
                    mViewModel.dismissDialog()
                    // closeScreen defaults to true, so proceeding on this dialog leaves the screen
                    // with status false.
                    bottomAlertDil("error", "Something wrong!", resource.message!!)

                }
                else -> {}
            }}

        // Each box's watcher hides the error, moves focus forward when a digit arrives, and back
        // when it is emptied (box 1 has no previous box). It then recomputes securePin.
        mBinding.pinEditBox1.afterTextChanged {
            findViewById<TextView>(R.id.pin_err_message).visibility = View.GONE
            if (it.length == 1)
                mBinding.pinEditBox2.requestFocus()
            validatePin()
        }

        mBinding.pinEditBox2.afterTextChanged {
            findViewById<TextView>(R.id.pin_err_message).visibility = View.GONE
            if (it.length == 1)
                mBinding.pinEditBox3.requestFocus()
            else if(it.isEmpty()) mBinding.pinEditBox1.requestFocus()
            validatePin()
        }

        mBinding.pinEditBox3.afterTextChanged {
            findViewById<TextView>(R.id.pin_err_message).visibility = View.GONE
            if (it.length == 1)
                mBinding.pinEditBox4.requestFocus()
            else if(it.isEmpty()) mBinding.pinEditBox2.requestFocus()
            validatePin()
        }

        mBinding.pinEditBox4.afterTextChanged {
            findViewById<TextView>(R.id.pin_err_message).visibility = View.GONE
            if (it.length == 1) {
                // Filling the last box drops focus and hides the keyboard. The keyboard listener
                // then shows btnConfirm instead of btnPay.
                mBinding.pinEditBox4.clearFocus()
                hideKeyboard()
            }else if(it.isEmpty()) mBinding.pinEditBox3.requestFocus()
            validatePin()

        }

        // Returning true consumes the Done action, so the keyboard gets no default handling for
        // it. The request is sent only if the last box already holds a digit and the confirm button
        // is enabled (all four boxes filled), as performClick does not check that itself.
        mBinding.pinEditBox4.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val str = mBinding.pinEditBox4.text.toString()
                if (str.isNotEmpty() && mBinding.btnConfirm.isEnabled) {
                    mBinding.btnConfirm.performClick()
                }
                return@setOnEditorActionListener true
            }
            false
        }

        // Swap the confirm button for the pay button while the keyboard is shown
        KeyboardEventListener(this).observe(this, Observer { isVisible ->
            mBinding.btnPay.visibility = if (isVisible) View.VISIBLE else View.GONE
            mBinding.btnConfirm.visibility = if (isVisible) View.GONE else View.VISIBLE

        })

        // btnConfirm and btnPay run the same request; the keyboard listener keeps only one of them
        // visible at a time.
        mBinding.btnConfirm.setOnClickListener {
            proceedWithRequest()
        }

        mBinding.btnPay.setOnClickListener {
            proceedWithRequest()
        }

        // Result of the toggle request sent by proceedWithRequest; LOADING shows the progress
        // dialog until SUCCESS or ERROR dismisses it.
        mViewModel.getCCEcomerceToggle().observe(this){ resource ->
            when (resource.status) {
                Status.LOADING -> mViewModel.showDialog("api")
                Status.SUCCESS -> {
                    mViewModel.dismissDialog()
                    resource.data?.let { response ->
                        val intent = Intent()
                        mBinding.pinErrMessage.visibility = View.GONE
                        // A successful toggle returns status true with cc_action to the caller and
                        // closes the screen.
                        if (response.success!!) {
                            intent.putExtra("cc_action", cc_action)
                            intent.putExtra("status",true)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }else{
                            // Clearing the boxes runs their watchers, which empty securePin and
                            // disable both buttons before focus returns to the first box.
                            mBinding.pinEditBox1.text.clear()
                            mBinding.pinEditBox2.text.clear()
                            mBinding.pinEditBox3.text.clear()
                            mBinding.pinEditBox4.text.clear()
                            mBinding.pinEditBox1.requestFocus()
                            mViewModel.dismissDialog()
                            // closeScreen false keeps the screen open, so the user can retry with
                            // the same or a resent OTP.
                            bottomAlertDil("error", "Something wrong!", response.message!!, false)
                        }
                    }
                }
                Status.ERROR -> {
                    mBinding.pinEditBox1.text.clear()
                    mBinding.pinEditBox2.text.clear()
                    mBinding.pinEditBox3.text.clear()
                    mBinding.pinEditBox4.text.clear()
                    mBinding.pinEditBox1.requestFocus()
                    mViewModel.dismissDialog()
                    bottomAlertDil("error", "Something wrong!", resource.message!!, false)

                }
                else -> {}
            }
        }

    }

    /**
     * Builds the send request with the card reference and a reason chosen by cc_action, then sends
     * it through the view model. It runs on screen start and on each resend; the answer arrives in
     * the getSetOtpResponse observer.
     */
    fun setOtp(){
        val jsonObject = JsonObject()
        jsonObject.addProperty("action","send")
        jsonObject.addProperty("card_reference_number",cardRefNumber)
        if(cc_action == "card_on"){
            jsonObject.addProperty("reason","card_enable_ecomm_txn")
        }else if(cc_action == "card_off"){
            jsonObject.addProperty("reason","card_disable_ecomm_txn")
        }else if(cc_action == "cc_limit"){
            jsonObject.addProperty("reason","card_change_txn_limit")
        }
        bundle = Bundle()
        xRequestId = Util.randomString(10)
        // Offline, no request is made, so neither the masked number nor the countdown appears.
        if (isNetworkAvailable())
            mViewModel.retrofitSetOTPApiCall(jsonObject,bundle)
        else showNoInternet()
    }

    /**
     * For "card_on"/"card_off" it sends the OTP with the matching is_ecom_txn_enabled flag; the
     * reply is handled by the getCCEcomerceToggle observer. Any other action returns the OTP to
     * the caller with status true and closes the screen, leaving the caller to use it.
     */
    fun proceedWithRequest() {
        if(cc_action == "card_on" || cc_action == "card_off"){
            val jsonObject = JsonObject()
            if(cc_action == "card_on"){
                jsonObject.addProperty("is_ecom_txn_enabled",true)
                superPropertyBundle?.accumulate("reason","Ecommerce transaction credit card ON")
            }else if(cc_action == "card_off"){
                superPropertyBundle?.accumulate("reason","Ecommerce transaction credit card OFF")
                jsonObject.addProperty("is_ecom_txn_enabled",false)
            }
            jsonObject.addProperty("otp",securePin)
            jsonObject.addProperty("card_reference_number",cardRefNumber)
            bundlex = Bundle()
            xRequestId = Util.randomString(10)
            if (isNetworkAvailable())
                // bundlex and xRequestId are made fresh for each attempt.
                mViewModel.ccEcomerceToggleApi(jsonObject,bundlex,xRequestId)
            else showNoInternet()
        }else{
            // Other actions hand the entered OTP back to the caller
            superPropertyBundle?.accumulate("reason","Ecommerce credit card limit update")
            val intent = Intent()
            intent.putExtra("cc_action", cc_action)
            intent.putExtra("status",true)
            intent.putExtra("otp",securePin)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // Runs on both branches, so a retry after a failed toggle accumulates "reason" onto a
        // fresh key and stores a single string rather than an array.
        superPropertyBundle?.remove("reason")
    }

    /**
     * Shows the countdown row for 20000 ms in 1000 ms ticks, then swaps it for the resend row.
     * Each call replaces the timer field and the resend click listener.
     */
    fun enableResendOtpFlow() {
        mBinding.timerLL.visibility = View.VISIBLE
        mBinding.resentLL.visibility = View.GONE
        timer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 12400 ms left shows "12 Seconds".
                mBinding.timeTV.text = "${millisUntilFinished / 1000} Seconds"
            }
            override fun onFinish() {
                mBinding.timerLL.visibility = View.GONE
                mBinding.resentLL.visibility = View.VISIBLE
            }
        }
        timer?.start()

        // A resend clears the boxes and calls setOtp; a successful reply calls this method again,
        // restarting the countdown.
        mBinding.resendOtp.setSafeOnClickListener {
            mBinding.pinEditBox1.text.clear()
            mBinding.pinEditBox2.text.clear()
            mBinding.pinEditBox3.text.clear()
            mBinding.pinEditBox4.text.clear()
            mBinding.pinEditBox1.requestFocus()
            setOtp()
        }
    }

    /**
     * Joins the four boxes, e.g. "1", "2", "", "4" gives "124", whose length 3 keeps both buttons
     * disabled; only four characters enable them.
     */
    fun validatePin() {
        securePin = mBinding.pinEditBox1.text.toString() + mBinding.pinEditBox2.text.toString() +
                mBinding.pinEditBox3.text.toString() + mBinding.pinEditBox4.text.toString()
        mBinding.btnPay.isEnabled = securePin.trim().length == 4
        mBinding.btnConfirm.isEnabled = securePin.trim().length == 4
    }

    /**
     * The type picks the icon and fills the texts; a type other than "success", "error" or
     * "warning" leaves the layout's own texts and icon.
     */
    fun bottomAlertDil(type: String, title: String, message: String, closeScreen: Boolean = true) {
        val binding = AlertConfirmationDilBinding.inflate(layoutInflater)
        alertDialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setCancelable(true)
            .create()
        if (type == "success") {
            binding.tvPermissionDesc.text = message
            binding.tvPermissionTitle.text = title
            binding.ivError.setImageResource(R.drawable.ic_success)
        } else if (type == "error") {
            binding.tvPermissionDesc.text = message
            binding.tvPermissionTitle.text = title
            binding.ivError.setImageResource(R.drawable.ic_error_img)
        } else if (type == "warning") {
            binding.tvPermissionDesc.text = message
            binding.tvPermissionTitle.text = title
            binding.ivError.setImageResource(R.drawable.ic_warning_img)
        }
        // Proceeding runs onBackPressed, which returns status false to the caller and closes this
        // screen; with closeScreen false (a failed toggle) it only closes the dialog, so the user
        // can enter the OTP again in the cleared boxes.
        binding.btnProceed.setOnClickListener {
            if (closeScreen) onBackPressed()
            alertDialog?.dismiss()
        }
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog?.show()
    }

    /**
     * Back, the toolbar back via finish aside, still reports RESULT_OK; the caller tells the
     * outcome from "status", which is false here.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("cc_action", cc_action)
        intent.putExtra("status",false)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // The countdown updates this screen's views, so it stops with the screen.
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
}
