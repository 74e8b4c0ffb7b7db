/*
 * Concrete binding for the common webview layout. The two-argument constructor has
 * ViewDataBinding.mapBindings walk the root into a three-slot array: slot 0 is the root
 * LinearLayout, slot 1 an included toolbar and slot 2 the WebView. No variables or observable
 * fields are bound, so setVariable accepts anything, onFieldChange reports no change and
 * executeBindings only clears the dirty flag that invalidateAll sets.
 */
package com.solrelor.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.juspay.hypersdk.R;

public class ActivityCommonWebviewBindingImpl extends ActivityCommonWebviewBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the WebView id to slot 2, which the constructor casts to WebView.
        sViewsWithIds.put(R.id.webView, 2);
    }
    // views
    @Nullable
    public final ToolbarBinding mboundView0;
    @NonNull
    public final LinearLayout mboundView01;

    public ActivityCommonWebviewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    public ActivityCommonWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (WebView) bindings[2]
            );
        // The toolbar slot can be empty, and then mboundView0 stays null, hence @Nullable.
        this.mboundView0 = (bindings[1] != null) ? ToolbarBinding.bind((View) bindings[1]) : null;
        this.mboundView01 = (LinearLayout) bindings[0];
        // Clears the tag used to find this view during mapping. setRootTag then attaches this
        // binding to the root.
        this.mboundView01.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
