/*
 * Abstract data-binding holder for the activity_common_webview layout, exposing its WebView as a
 * final field set once by the subclass constructor. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with a null parent and attach set to false, so the caller places
 * the returned root itself.
 */
package com.solrelor.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solrelor.user.R;

public abstract class ActivityCommonWebviewBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  public ActivityCommonWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the deprecated overload, passing the process-wide default component taken from
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object,
   * instead of the usual type DataBindingComponent.
   * @deprecated use inflate(inflater) instead.
   */
  @Deprecated
  @NonNull
  public static ActivityCommonWebviewBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // The null parent means no layout params are taken from a container, and false keeps the new
    // view detached.
    return ViewDataBinding.<ActivityCommonWebviewBinding>inflateInternal(inflater, R.layout.activity_common_webview, null, false, component);
  }
}
