/*
 * Wraps the view tree of the view_tab_menu_smart_alarm_box layout so callers get typed fields
 * instead of repeated ID lookups. inflate builds the tree and hands its root to bind, which finds
 * six required child views by ID and stores them with the LinearLayout root in one immutable
 * object. Both entry points end in bind, so a missing child stops the call with a
 * NullPointerException rather than returning a partly filled binding.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.MarqueeTextView;
import com.renvanix.touch.R;

public final class ViewTabMenuSmartAlarmBoxBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView linkOtherAlarm;

  @NonNull
  public final RelativeLayout smartAlarmBox;

  @NonNull
  public final MarqueeTextView textViewSmartAlarm;

  @NonNull
  public final TextView textViewSmartAlarmState;

  @NonNull
  public final TextView textViewSmartAlarmTitle;

  /**
   * Private, so bind is the only way to create an instance, and every argument it receives has
   * already been checked non-null.
   */
  private ViewTabMenuSmartAlarmBoxBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView linkOtherAlarm, @NonNull RelativeLayout smartAlarmBox,
      @NonNull MarqueeTextView textViewSmartAlarm, @NonNull TextView textViewSmartAlarmState,
      @NonNull TextView textViewSmartAlarmTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.linkOtherAlarm = linkOtherAlarm;
    this.smartAlarmBox = smartAlarmBox;
    this.textViewSmartAlarm = textViewSmartAlarm;
    this.textViewSmartAlarmState = textViewSmartAlarmState;
    this.textViewSmartAlarmTitle = textViewSmartAlarmTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabMenuSmartAlarmBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabMenuSmartAlarmBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while still returning the inflated root; with true it would return parent, and bind would
    // then search the wrong view.
    View root = inflater.inflate(R.layout.view_tab_menu_smart_alarm_box, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabMenuSmartAlarmBoxBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.link_other_alarm;
      TextView linkOtherAlarm = ViewBindings.findChildViewById(rootView, id);
      if (linkOtherAlarm == null) {
        break missingId;
      }

      id = R.id.smart_alarm_box;
      RelativeLayout smartAlarmBox = ViewBindings.findChildViewById(rootView, id);
      if (smartAlarmBox == null) {
        break missingId;
      }

      id = R.id.text_view_smart_alarm;
      MarqueeTextView textViewSmartAlarm = ViewBindings.findChildViewById(rootView, id);
      if (textViewSmartAlarm == null) {
        break missingId;
      }

      id = R.id.text_view_smart_alarm_state;
      TextView textViewSmartAlarmState = ViewBindings.findChildViewById(rootView, id);
      if (textViewSmartAlarmState == null) {
        break missingId;
      }

      id = R.id.text_view_smart_alarm_title;
      TextView textViewSmartAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSmartAlarmTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new ViewTabMenuSmartAlarmBoxBinding((LinearLayout) rootView, icon, linkOtherAlarm,
          smartAlarmBox, textViewSmartAlarm, textViewSmartAlarmState, textViewSmartAlarmTitle);
    }
    // id still holds the ID tried last, so if icon was found but link_other_alarm was not, the
    // message ends with the resource name for id/link_other_alarm; getResourceName throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
