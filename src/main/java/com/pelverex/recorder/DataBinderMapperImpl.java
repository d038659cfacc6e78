/*
 * Maps inflated views to their generated binding classes for four layouts. A static table turns
 * each layout resource id into a small local code. getDataBinder switches on that code and checks
 * the view's tag before it builds the matching binding, and getLayoutId does the reverse by
 * looking a tag up in a string-to-id map. Ids this mapper does not know give null or 0, which
 * leaves them to the mapper that collectDependencies supplies.
 */
package com.pelverex.recorder;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelverex.recorder.databinding.ActivityMyVideoBindingImpl;
import com.pelverex.recorder.databinding.ActivitySettingsBindingImpl;
import com.pelverex.recorder.databinding.ActivityVideoCutterRecordingsBindingImpl;
import com.pelverex.recorder.databinding.ItemVideoCutterRecordingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMYVIDEO = 1;

  private static final int LAYOUT_ACTIVITYSETTINGS = 2;

  private static final int LAYOUT_ACTIVITYVIDEOCUTTERRECORDINGS = 3;

  private static final int LAYOUT_ITEMVIDEOCUTTERRECORDING = 4;

  /**
   * SparseIntArray.get returns 0 for absent keys, which is why the local codes start at 1 and
   * lookups test for > 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_video, LAYOUT_ACTIVITYMYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_cutter_recordings, LAYOUT_ACTIVITYVIDEOCUTTERRECORDINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_cutter_recording, LAYOUT_ITEMVIDEOCUTTERRECORDING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: activity_settings maps to 2; with tag layout/activity_settings_0 the case below
    // builds ActivitySettingsBindingImpl, and any other tag throws IllegalArgumentException.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view lacks a tag fails with RuntimeException, while an unknown
      // layout id never reads the tag at all.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMYVIDEO: {
          if ("layout/activity_my_video_0".equals(tag)) {
            return new ActivityMyVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOCUTTERRECORDINGS: {
          if ("layout/activity_video_cutter_recordings_0".equals(tag)) {
            return new ActivityVideoCutterRecordingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_cutter_recordings is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEOCUTTERRECORDING: {
          if ("layout/item_video_cutter_recording_0".equals(tag)) {
            return new ItemVideoCutterRecordingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_cutter_recording is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload returns null for every input; for a known layout it still throws when the
    // first view has no tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags map to 0, the same value returned for a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1, matching BR._all and BR.data, are present; any other id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is consulted for layouts and ids outside the four listed here.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_my_video_0", R.layout.activity_my_video);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_video_cutter_recordings_0", R.layout.activity_video_cutter_recordings);
      sKeys.put("layout/item_video_cutter_recording_0", R.layout.item_video_cutter_recording);
    }
  }
}
