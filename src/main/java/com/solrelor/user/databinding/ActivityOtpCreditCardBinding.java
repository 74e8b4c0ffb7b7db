/*
 * View binding for the activity_otp_credit_card layout, holding two buttons, four pin EditTexts,
 * timer and resend rows, an error text and an included custom toolbar. bind checks sixteen ids in
 * a fixed order and builds the binding only when all are found. The view under custom_toolbar is
 * wrapped in its own CustomToolbarBinding, so callers reach the toolbar's children through
 * customToolbar rather than by searching the root.
 */
package com.solrelor.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelor.user.R;

public final class ActivityOtpCreditCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final AppCompatButton btnPay;

  /**
   * Holds the binding of the included toolbar rather than a raw View, so the toolbar's children
   * are reached through that object.
   */
  @NonNull
  public final CustomToolbarBinding customToolbar;

  @NonNull
  public final ConstraintLayout llCenter;

  @NonNull
  public final LinearLayout llResendOtpBg;

  @NonNull
  public final TextView mobileNumber;

  @NonNull
  public final EditText pinEditBox1;

  @NonNull
  public final EditText pinEditBox2;

  @NonNull
  public final EditText pinEditBox3;

  @NonNull
  public final EditText pinEditBox4;

  @NonNull
  public final TextView pinErrMessage;

  @NonNull
  public final TextView resendOtp;

  @NonNull
  public final LinearLayout resentLL;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView timeTV;

  @NonNull
  public final LinearLayout timerLL;

  /**
   * Stores the views as given, without checks. bind is the path that guarantees none of them is
   * null.
   */
  public ActivityOtpCreditCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull AppCompatButton btnPay,
      @NonNull CustomToolbarBinding customToolbar, @NonNull ConstraintLayout llCenter,
      @NonNull LinearLayout llResendOtpBg, @NonNull TextView mobileNumber,
      @NonNull EditText pinEditBox1, @NonNull EditText pinEditBox2, @NonNull EditText pinEditBox3,
      @NonNull EditText pinEditBox4, @NonNull TextView pinErrMessage, @NonNull TextView resendOtp,
      @NonNull LinearLayout resentLL, @NonNull TextView textView48, @NonNull TextView timeTV,
      @NonNull LinearLayout timerLL) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.btnPay = btnPay;
    this.customToolbar = customToolbar;
    this.llCenter = llCenter;
    this.llResendOtpBg = llResendOtpBg;
    this.mobileNumber = mobileNumber;
    this.pinEditBox1 = pinEditBox1;
    this.pinEditBox2 = pinEditBox2;
    this.pinEditBox3 = pinEditBox3;
    this.pinEditBox4 = pinEditBox4;
    this.pinErrMessage = pinErrMessage;
    this.resendOtp = resendOtp;
    this.resentLL = resentLL;
    this.textView48 = textView48;
    this.timeTV = timeTV;
    this.timerLL = timerLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtpCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtpCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached and added to parent only on request. Otherwise parent serves
    // only as a source of layout params.
    View root = inflater.inflate(R.layout.activity_otp_credit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtpCreditCardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a chain of guard clauses: every break lands below it with id still
    // holding the id that failed.
    missingId: {
      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.btn_pay;
      AppCompatButton btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.custom_toolbar;
      // Looked up as a plain View because only its binding is kept. The null check must come
      // before CustomToolbarBinding.bind so that call always gets a non-null view.
      View customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_customToolbar = CustomToolbarBinding.bind(customToolbar);

      id = R.id.ll_center;
      ConstraintLayout llCenter = ViewBindings.findChildViewById(rootView, id);
      if (llCenter == null) {
        break missingId;
      }

      id = R.id.ll_resend_otp_bg;
      LinearLayout llResendOtpBg = ViewBindings.findChildViewById(rootView, id);
      if (llResendOtpBg == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      TextView mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      // The four pin boxes are checked in order 1 to 4, so a layout with only three boxes fails on
      // pin_edit_box4.
      id = R.id.pin_edit_box1;
      EditText pinEditBox1 = ViewBindings.findChildViewById(rootView, id);
      if (pinEditBox1 == null) {
        break missingId;
      }

      id = R.id.pin_edit_box2;
      EditText pinEditBox2 = ViewBindings.findChildViewById(rootView, id);
      if (pinEditBox2 == null) {
        break missingId;
      }

      id = R.id.pin_edit_box3;
      EditText pinEditBox3 = ViewBindings.findChildViewById(rootView, id);
      if (pinEditBox3 == null) {
        break missingId;
      }

      id = R.id.pin_edit_box4;
      EditText pinEditBox4 = ViewBindings.findChildViewById(rootView, id);
      if (pinEditBox4 == null) {
        break missingId;
      }

      id = R.id.pin_err_message;
      TextView pinErrMessage = ViewBindings.findChildViewById(rootView, id);
      if (pinErrMessage == null) {
        break missingId;
      }

      id = R.id.resend_otp;
      TextView resendOtp = ViewBindings.findChildViewById(rootView, id);
      if (resendOtp == null) {
        break missingId;
      }

      // Ids such as resentLL, textView48, timeTV and timerLL keep their layout spelling, so each
      // field name equals its id.
      id = R.id.resentLL;
      LinearLayout resentLL = ViewBindings.findChildViewById(rootView, id);
      if (resentLL == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      id = R.id.timeTV;
      TextView timeTV = ViewBindings.findChildViewById(rootView, id);
      if (timeTV == null) {
        break missingId;
      }

      id = R.id.timerLL;
      LinearLayout timerLL = ViewBindings.findChildViewById(rootView, id);
      if (timerLL == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order exactly. Many parameters share
      // a type, so a swap would still compile but store the wrong view in a field.
      return new ActivityOtpCreditCardBinding((ConstraintLayout) rootView, btnConfirm, btnPay,
          binding_customToolbar, llCenter, llResendOtpBg, mobileNumber, pinEditBox1, pinEditBox2,
          pinEditBox3, pinEditBox4, pinErrMessage, resendOtp, resentLL, textView48, timeTV, timerLL);
    }
    // Reached only through a break, so id is always one of the sixteen ids assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so code that inflates this layout crashes at inflate time
    // rather than hitting a null field later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
