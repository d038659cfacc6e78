/*
 * Gives typed access to the views of the item_video_cutter_recording layout (a FrameLayout, an
 * AppCompatImageView and a ConstraintLayout) and holds one bindable MediaFileDetails variable.
 * ItemVideoCutterRecordingBindingImpl implements setData: it stores the value in mData and
 * schedules the views to be refreshed from it, and getData reads that value back. Instances come
 * from the static factories, which inflate the layout or bind an existing view through
 * ViewDataBinding. They use DataBindingUtil's default component unless a component is given.
 */
package com.pelverex.recorder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelverex.recorder.R;
import com.pelverex.recorder.uiterfacec.mainactivities.videocutter.MediaFileDetails;

public abstract class ItemVideoCutterRecordingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout delete;

  @NonNull
  public final AppCompatImageView ivThumbnail;

  @NonNull
  public final ConstraintLayout preview;

  /**
   * Protected so the implementing subclass can write it; it stays null until setData is called.
   */
  @Bindable
  protected MediaFileDetails mData;

  protected ItemVideoCutterRecordingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout delete, AppCompatImageView ivThumbnail,
      ConstraintLayout preview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.ivThumbnail = ivThumbnail;
    this.preview = preview;
  }

  /**
   * Implementations store the value and mark the binding dirty so the next binding pass reads it.
   */
  public abstract void setData(@Nullable MediaFileDetails Data);

  @Nullable
  public MediaFileDetails getData() {
    return mData;
  }

  @NonNull
  public static ItemVideoCutterRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoCutterRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which item layout ViewDataBinding inflates and which concrete binding
    // it creates.
    return ViewDataBinding.<ItemVideoCutterRecordingBinding>inflateInternal(inflater, R.layout.item_video_cutter_recording, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVideoCutterRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoCutterRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVideoCutterRecordingBinding>inflateInternal(inflater, R.layout.item_video_cutter_recording, null, false, component);
  }

  public static ItemVideoCutterRecordingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoCutterRecordingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the base binding type; the view must come from item_video_cutter_recording.
    return (ItemVideoCutterRecordingBinding)bind(component, view, R.layout.item_video_cutter_recording);
  }
}
