/*
 * Binds the widget_tab_menu_box_smartalarm layout, a LinearLayout root, to six required children:
 * an icon, a link text, the smartAlarmBox container, a MarqueeTextView and two TextViews. inflate
 * produces the root and bind resolves each child by ID in the same order as the fields,
 * constructing the binding only once all six are found. The id variable tracks the lookup in
 * progress, so a missing view is reported by its resource name in a NullPointerException.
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

/**
 * スマートアラームボックス
 */
public final class WidgetTabMenuBoxSmartalarmBinding implements ViewBinding {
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

  private WidgetTabMenuBoxSmartalarmBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView icon, @NonNull final TextView linkOtherAlarm,
      @NonNull final RelativeLayout smartAlarmBox,
      @NonNull final MarqueeTextView textViewSmartAlarm,
      @NonNull final TextView textViewSmartAlarmState,
      @NonNull final TextView textViewSmartAlarmTitle) {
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
  public static WidgetTabMenuBoxSmartalarmBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates without a parent, so the root's own layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabMenuBoxSmartalarmBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Attach stays false so the inflater returns the LinearLayout root, not parent; attaching
    // happens on the next line when requested, and a null parent with attachToParent true throws
    // there.
    final View root = inflater.inflate(R.layout.widget_tab_menu_box_smartalarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabMenuBoxSmartalarmBinding bind(@NonNull final View rootView) {
    int id;
    // Each successful lookup nests one level deeper; a null at any level skips the rest and leaves
    // the block, landing on the error code below.
    missingId:
    {
      id = R.id.icon;
      final ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon != null) {
        id = R.id.link_other_alarm;
        final TextView linkOtherAlarm = ViewBindings.findChildViewById(rootView,
            R.id.link_other_alarm);
        if (linkOtherAlarm != null) {
          id = R.id.smart_alarm_box;
          final RelativeLayout smartAlarmBox = ViewBindings.findChildViewById(rootView,
              R.id.smart_alarm_box);
          if (smartAlarmBox != null) {
            id = R.id.text_view_smart_alarm;
            // Typed as MarqueeTextView, so the view at this ID must be that class or a subclass,
            // or the assignment throws ClassCastException.
            final MarqueeTextView textViewSmartAlarm = ViewBindings
                .findChildViewById(rootView, R.id.text_view_smart_alarm);
            if (textViewSmartAlarm != null) {
              id = R.id.text_view_smart_alarm_state;
              final TextView textViewSmartAlarmState = ViewBindings
                  .findChildViewById(rootView, R.id.text_view_smart_alarm_state);
              if (textViewSmartAlarmState != null) {
                id = R.id.text_view_smart_alarm_title;
                final TextView textViewSmartAlarmTitle = ViewBindings
                    .findChildViewById(rootView, R.id.text_view_smart_alarm_title);
                if (textViewSmartAlarmTitle != null) {
                  return new WidgetTabMenuBoxSmartalarmBinding((LinearLayout) rootView, icon,
                      linkOtherAlarm, smartAlarmBox, textViewSmartAlarm, textViewSmartAlarmState,
                      textViewSmartAlarmTitle);
                }
              }
            }
          }
        }
      }
    }
    // Example: icon and link_other_alarm present but smart_alarm_box absent leaves id at
    // R.id.smart_alarm_box, so the message ends with that resource's full name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
