/*
 * Connects nine layout resources to their generated binding classes for the data binding library.
 * A static table gives each layout resource id a local number from 1 to 9. getDataBinder uses that
 * number to pick a case, checks the root view's tag and builds the matching binding. getLayoutId
 * runs the reverse lookup from tag to layout id, and convertBrIdToString turns ids 0 to 3 into
 * names.
 */
package com.zalrotia.adcommon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityBaseBinding;
import databinding.ActivityFeedbackBinding;
import databinding.ActivityNewWebviewBinding;
import databinding.CommentDialogBinding;
import databinding.DialogPrivacyBinding;
import databinding.EmptyViewBinding;
import databinding.FragmentBaseBinding;
import databinding.NetErrorViewBinding;
import databinding.SureDialogBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so the local numbering starts at 1 and 0 means
   * the layout is not in this table.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(9);

  static {
    layoutIds.put(R.layout.activity_base, 1);
    layoutIds.put(R.layout.activity_feedback, 2);
    layoutIds.put(R.layout.activity_new_webview, 3);
    layoutIds.put(R.layout.comment_dialog, 4);
    layoutIds.put(R.layout.dialog_privacy, 5);
    layoutIds.put(R.layout.empty_view, 6);
    layoutIds.put(R.layout.fragment_base, 7);
    layoutIds.put(R.layout.net_error_view, 8);
    layoutIds.put(R.layout.sure_dialog, 9);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new one-element list on each call, naming the data binding library's base adapters
    // mapper as the only dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.empty_view yields 6. A layout id that is not in the table yields 0,
    // skips the switch and ends at the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A mapped layout needs a tagged root view; an untagged one throws a RuntimeException
      // instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case needs an exact tag. With local number 6, a view tagged "layout/empty_view_0"
      // gets an EmptyViewBinding, and any other tag throws an IllegalArgumentException that quotes
      // the tag it received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new ActivityFeedbackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_new_webview_0".equals(tag)) {
            return new ActivityNewWebviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_webview is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/comment_dialog_0".equals(tag)) {
            return new CommentDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_dialog is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dialog_privacy_0".equals(tag)) {
            return new DialogPrivacyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/empty_view_0".equals(tag)) {
            return new EmptyViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for empty_view is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_base_0".equals(tag)) {
            return new FragmentBaseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/net_error_view_0".equals(tag)) {
            return new NetErrorViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for net_error_view is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/sure_dialog_0".equals(tag)) {
            return new SureDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sure_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only the first view's tag is checked. Even for a mapped layout the method still returns
    // null, since no case builds a binding from an array.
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
    // A null tag gives 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and it becomes 0 here instead of failing on
    // unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 3, and that null goes to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class whose static block fills the table the first time sKeys is read, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "baseViewModel");
      sKeys.put(2, "content");
      sKeys.put(3, "isAd");
    }
  }

  /**
   * Inverse of layoutIds keyed by tag, and each tag is the same string getDataBinder compares for
   * that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/activity_base_0", R.layout.activity_base);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_new_webview_0", R.layout.activity_new_webview);
      sKeys.put("layout/comment_dialog_0", R.layout.comment_dialog);
      sKeys.put("layout/dialog_privacy_0", R.layout.dialog_privacy);
      sKeys.put("layout/empty_view_0", R.layout.empty_view);
      sKeys.put("layout/fragment_base_0", R.layout.fragment_base);
      sKeys.put("layout/net_error_view_0", R.layout.net_error_view);
      sKeys.put("layout/sure_dialog_0", R.layout.sure_dialog);
    }
  }
}
