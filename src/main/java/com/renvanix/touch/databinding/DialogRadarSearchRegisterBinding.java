/*
 * Holds the five child views of the dialog_radar_search_register layout, a LinearLayout root with
 * a close button, a name field, a pin selector, and save and delete buttons. The inflate overloads
 * create the tree and pass its root to bind. bind looks each child up in a fixed order and builds
 * the holder only when all five are present. Otherwise it throws a NullPointerException naming the
 * first missing ID.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.radar.RadarPinSelector;

/**
 *  画像雨雲 ショートカット追加ダイアログ テンプレート
 */
public final class DialogRadarSearchRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the search dialogs, where close_button is a ToolbarButton, the layout must supply an
   * AppCompatImageButton at this ID here.
   */
  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final EditText displayName;

  /**
   * RadarPinSelector is an app view class. The lookup result is cast to it on assignment, so the
   * layout must place this class, or a subclass, at pin_selector.
   */
  @NonNull
  public final RadarPinSelector pinSelector;

  @NonNull
  public final MaterialButton saveButton;

  private DialogRadarSearchRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull MaterialButton deleteButton,
      @NonNull EditText displayName, @NonNull RadarPinSelector pinSelector,
      @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.deleteButton = deleteButton;
    this.displayName = displayName;
    this.pinSelector = pinSelector;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRadarSearchRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRadarSearchRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that it returns the inflated LinearLayout rather than the
    // parent. A given parent still supplies layout params, and attaching through addView below
    // requires it to be non-null.
    View root = inflater.inflate(R.layout.dialog_radar_search_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRadarSearchRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the ID about to be looked up. After a break it therefore
    // identifies the first absent view. For example, with display_name and save_button both
    // missing, the error names display_name.
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }
      id = R.id.display_name;
      EditText displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }
      id = R.id.pin_selector;
      RadarPinSelector pinSelector = ViewBindings.findChildViewById(rootView, id);
      if (pinSelector == null) {
        break missingId;
      }
      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // bind expects a LinearLayout root; any other root type fails this cast.
      return new DialogRadarSearchRegisterBinding((LinearLayout) rootView, closeButton, deleteButton,
          displayName, pinSelector, saveButton);
    }
    // getResourceName turns the ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
