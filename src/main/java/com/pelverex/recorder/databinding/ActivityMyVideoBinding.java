/*
 * Gives typed access to the views of the activity_my_video layout: a toolbar view, a LinearLayout,
 * a MovableFloatingActionButton, a banner view and a RecyclerView. Instances come from the static
 * factories. These either inflate that layout or attach to a view already inflated from it. The
 * short overloads pass DataBindingUtil's default component to the component-taking ones, which
 * hand the layout id to ViewDataBinding so it can build the concrete subclass. Each view field is
 * final and set once in the constructor.
 */
package com.pelverex.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverex.recorder.R;
import com.pelverex.recorder.uiterfacec.MovableFloatingActionButton;

public abstract class ActivityMyVideoBinding extends ViewDataBinding {
  @NonNull
  public final View commanToolbar;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final MovableFloatingActionButton fab;

  @NonNull
  public final View linearBanner;

  @NonNull
  public final RecyclerView list;

  /**
   * Takes views the concrete subclass has already found in the inflated hierarchy; the first three
   * arguments go unchanged to ViewDataBinding.
   */
  protected ActivityMyVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View commanToolbar, LinearLayout emptyView, MovableFloatingActionButton fab,
      View linearBanner, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commanToolbar = commanToolbar;
    this.emptyView = emptyView;
    this.fab = fab;
    this.linearBanner = linearBanner;
    this.list = list;
  }

  @NonNull
  public static ActivityMyVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the returned view stays
    // unattached.
    return ViewDataBinding.<ActivityMyVideoBinding>inflateInternal(inflater, R.layout.activity_my_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyVideoBinding>inflateInternal(inflater, R.layout.activity_my_video, null, false, component);
  }

  public static ActivityMyVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The inner bind returns the base binding type, so the result is narrowed here; the view must
    // come from activity_my_video for the cast to hold.
    return (ActivityMyVideoBinding)bind(component, view, R.layout.activity_my_video);
  }
}
