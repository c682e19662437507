/*
 * Binds the widget_tab_menu_header layout, a LinearLayout root with one required TextView,
 * tabMenuItemHeader.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Instances come only from bind, directly or through the inflate overloads, because the
 * constructor is private; a returned binding therefore always holds a found header view.
 */
public final class WidgetTabMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tabMenuItemHeader;

  private WidgetTabMenuHeaderBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView tabMenuItemHeader) {
    this.rootView = rootView;
    this.tabMenuItemHeader = tabMenuItemHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabMenuHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabMenuHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout root, whereas
    // attaching through the inflater would return parent, which bind would then try to cast. A
    // null parent with attachToParent true fails at addView.
    final View root = inflater.inflate(R.layout.widget_tab_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabMenuHeaderBinding bind(@NonNull final View rootView) {
    int id;
    missingId:
    {
      id = R.id.tab_menu_item_header;
      final TextView tabMenuItemHeader = ViewBindings.findChildViewById(rootView,
          R.id.tab_menu_item_header);
      if (tabMenuItemHeader != null) {
        return new WidgetTabMenuHeaderBinding((LinearLayout) rootView, tabMenuItemHeader);
      }
    }
    // Only reached when tab_menu_item_header is not found under the root; id still holds that ID,
    // so the message names it.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
