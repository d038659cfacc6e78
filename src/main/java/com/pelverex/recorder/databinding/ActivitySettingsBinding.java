/*
 * Holds the views of activity_settings for the screen that inflates it; the constructor sets the
 * fields once and nothing changes them later. inflate builds the layout without a parent, using
 * the app's default binding component, and returns the binding that the data binding mapper
 * creates for it.
 */
package com.pelverex.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelverex.recorder.R;

/**
 * Binding for R.layout.activity_settings; its two fields are the included toolbar and banner.
 */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
  @NonNull
  public final View commanToolbar;

  @NonNull
  public final View linearBanner;

  /**
   * Subclasses pass the views in field order: toolbar first, then banner.
   */
  protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View commanToolbar, View linearBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commanToolbar = commanToolbar;
    this.linearBanner = linearBanner;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, null, false, DataBindingUtil.getDefaultComponent());
  }
}
