/*
 * Binds the fragment_soracam_select_list layout, whose root is a ScrollSwipeRefreshLayout, to five
 * required child views and to the root itself. inflate builds the tree and passes its root to
 * bind. bind looks up the children by id in order and throws with the name of the first one
 * missing. Otherwise it creates the instance, so every field is non-null. The root needs no
 * lookup: it fills both rootView and swipeRefresh.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.feature.soracam.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

/**
 * rootView and swipeRefresh refer to the same object, so changes through either field affect the
 * same view.
 */
public final class FragmentSoracamSelectListBinding implements ViewBinding {
  @NonNull
  private final ScrollSwipeRefreshLayout rootView;

  @NonNull
  public final FrameLayout addButtonArea;

  @NonNull
  public final MaterialButton buttonAddAnotherCam;

  @NonNull
  public final NestedScrollView scrollArea;

  @NonNull
  public final LinearLayout soracamList;

  @NonNull
  public final TextView soracamTitle;

  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefresh;

  private FragmentSoracamSelectListBinding(@NonNull ScrollSwipeRefreshLayout rootView,
      @NonNull FrameLayout addButtonArea, @NonNull MaterialButton buttonAddAnotherCam,
      @NonNull NestedScrollView scrollArea, @NonNull LinearLayout soracamList,
      @NonNull TextView soracamTitle, @NonNull ScrollSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.addButtonArea = addButtonArea;
    this.buttonAddAnotherCam = buttonAddAnotherCam;
    this.scrollArea = scrollArea;
    this.soracamList = soracamList;
    this.soracamTitle = soracamTitle;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ScrollSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than the parent, while a parent still
    // provides layout params for the root.
    View root = inflater.inflate(R.layout.fragment_soracam_select_list, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks five ids in the order written; findChildViewById searches only descendants, so the
   * root's own id is never looked up.
   */
  @NonNull
  public static FragmentSoracamSelectListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.add_button_area;
      FrameLayout addButtonArea = ViewBindings.findChildViewById(rootView, id);
      if (addButtonArea == null) {
        break missingId;
      }

      id = R.id.button_add_another_cam;
      MaterialButton buttonAddAnotherCam = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddAnotherCam == null) {
        break missingId;
      }

      id = R.id.scroll_area;
      NestedScrollView scrollArea = ViewBindings.findChildViewById(rootView, id);
      if (scrollArea == null) {
        break missingId;
      }

      id = R.id.soracam_list;
      LinearLayout soracamList = ViewBindings.findChildViewById(rootView, id);
      if (soracamList == null) {
        break missingId;
      }

      id = R.id.soracam_title;
      TextView soracamTitle = ViewBindings.findChildViewById(rootView, id);
      if (soracamTitle == null) {
        break missingId;
      }

      // swipeRefresh is taken by casting the root instead of by lookup, because findChildViewById
      // skips rootView itself; a root of another type throws ClassCastException here.
      ScrollSwipeRefreshLayout swipeRefresh = (ScrollSwipeRefreshLayout) rootView;

      // The same root object is passed both as rootView and, through swipeRefresh, as the last
      // argument.
      return new FragmentSoracamSelectListBinding((ScrollSwipeRefreshLayout) rootView,
          addButtonArea, buttonAddAnotherCam, scrollArea, soracamList, soracamTitle, swipeRefresh);
    }
    // For example, a missing soracam_list gives a message ending in package:id/soracam_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
