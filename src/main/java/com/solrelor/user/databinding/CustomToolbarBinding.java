/*
 * inflate turns the custom_toolbar layout into views and passes the root to bind. bind finds the
 * back arrow and the title by id beneath that root and keeps them, with the root, in final fields.
 * The layout's root must be a LinearLayout, and a missing id fails at once with its resource name
 * instead of surfacing later as a null view.
 */
package com.solrelor.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solrelor.user.R;

/**
 * View binding for custom_toolbar, the screens' own bar: a back arrow and a title.
 */
public final class CustomToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView toolbarTitle;

  public CustomToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.back = back;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the view afterwards. The parent's layout params
    // still apply, and bind gets the new root, whereas inflating with attach set to true would
    // return the parent.
    View root = inflater.inflate(R.layout.custom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the single error path below, with id
    // still holding the id that was missing.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new CustomToolbarBinding((LinearLayout) rootView, back, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Gives a message such as "Missing required view with ID: <package>:id/back".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
