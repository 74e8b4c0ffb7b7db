/*
 * View binding for the alert_confirmation_dil layout, whose root must be a LinearLayout holding a
 * proceed button, an error image, and title and description texts. inflate always routes through
 * bind, which checks the four child ids in order and throws a NullPointerException naming the
 * first one missing.
 */
package com.solrelor.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelor.user.R;

public final class AlertConfirmationDilBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnProceed;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final TextView tvPermissionDesc;

  @NonNull
  public final TextView tvPermissionTitle;

  public AlertConfirmationDilBinding(@NonNull LinearLayout rootView, @NonNull Button btnProceed,
      @NonNull ImageView ivError, @NonNull TextView tvPermissionDesc,
      @NonNull TextView tvPermissionTitle) {
    this.rootView = rootView;
    this.btnProceed = btnProceed;
    this.ivError = ivError;
    this.tvPermissionDesc = tvPermissionDesc;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertConfirmationDilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertConfirmationDilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because the root is then added to it
    // with addView.
    View root = inflater.inflate(R.layout.alert_confirmation_dil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertConfirmationDilBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing. If btnProceed and
      // iv_error are both absent, the message names btnProceed.
      id = R.id.btnProceed;
      Button btnProceed = ViewBindings.findChildViewById(rootView, id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.tv_permission_desc;
      TextView tvPermissionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDesc == null) {
        break missingId;
      }

      id = R.id.tv_permission_title;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null, which is what lets the @NonNull
      // fields hold.
      return new AlertConfirmationDilBinding((LinearLayout) rootView, btnProceed, ivError,
          tvPermissionDesc, tvPermissionTitle);
    }
    // id is always set here, because the first statement in the block assigns it before any break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
