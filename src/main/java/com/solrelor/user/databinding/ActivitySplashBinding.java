/*
 * Abstract data-binding holder for a layout with a contact image, two more images, three text
 * views and an included layout kept as its own NoInternetBinding. Each view is stored in a final
 * field, set once by the constructor that subclasses call.
 */
package com.solrelor.user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivContactUs;

  @NonNull
  public final ImageView ivMakeInIndia;

  @NonNull
  public final NoInternetBinding layNoInternet;

  @NonNull
  public final ImageView tvLogoSplash;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtTerms;

  @NonNull
  public final TextView txtTitle;

  public ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivContactUs, ImageView ivMakeInIndia, NoInternetBinding layNoInternet,
      ImageView tvLogoSplash, TextView txtDesc, TextView txtTerms, TextView txtTitle) {
    // _localFieldCount is the number of observable fields the subclass tracks;
    // ActivitySplashBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivContactUs = ivContactUs;
    this.ivMakeInIndia = ivMakeInIndia;
    this.layNoInternet = layNoInternet;
    this.tvLogoSplash = tvLogoSplash;
    this.txtDesc = txtDesc;
    this.txtTerms = txtTerms;
    this.txtTitle = txtTitle;
  }
}
