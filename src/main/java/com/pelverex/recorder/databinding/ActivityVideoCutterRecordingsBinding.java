/*
 * Gives typed access to the views of the activity_video_cutter_recordings layout: a
 * ConstraintLayout, an ImageView, a banner view, a RelativeLayout, a RecyclerView, a TextView and
 * a plain View. Callers get an instance through the static factories, which inflate that layout or
 * bind a view already inflated from it. The overloads without a component fill in
 * DataBindingUtil's default component and delegate to the component-taking ones. Those pass the
 * layout id to ViewDataBinding, which builds the concrete subclass. The view fields are final and
 * fixed at construction.
 */
package com.pelverex.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelverex.recorder.R;

public abstract class ActivityVideoCutterRecordingsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout adLAyoutNew;

  @NonNull
  public final ImageView ivBackArrow;

  @NonNull
  public final View linearBanner;

  @NonNull
  public final RelativeLayout relativeTR1;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final View view;

  /**
   * Stores views the concrete subclass has already located; _localFieldCount tells ViewDataBinding
   * how many observable fields it tracks.
   */
  protected ActivityVideoCutterRecordingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout adLAyoutNew, ImageView ivBackArrow, View linearBanner,
      RelativeLayout relativeTR1, RecyclerView rvItems, TextView tvHeaderTitle, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLAyoutNew = adLAyoutNew;
    this.ivBackArrow = ivBackArrow;
    this.linearBanner = linearBanner;
    this.relativeTR1 = relativeTR1;
    this.rvItems = rvItems;
    this.tvHeaderTitle = tvHeaderTitle;
    this.view = view;
  }

  @NonNull
  public static ActivityVideoCutterRecordingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoCutterRecordingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ActivityVideoCutterRecordingsBinding>inflateInternal(inflater, R.layout.activity_video_cutter_recordings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoCutterRecordingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoCutterRecordingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the new root view is attached nowhere and gets no layout parameters from
    // a parent.
    return ViewDataBinding.<ActivityVideoCutterRecordingsBinding>inflateInternal(inflater, R.layout.activity_video_cutter_recordings, null, false, component);
  }

  public static ActivityVideoCutterRecordingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoCutterRecordingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view having been inflated from activity_video_cutter_recordings.
    return (ActivityVideoCutterRecordingsBinding)bind(component, view, R.layout.activity_video_cutter_recordings);
  }
}
