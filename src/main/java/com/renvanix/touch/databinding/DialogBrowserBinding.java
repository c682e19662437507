/*
 * Binds the dialog_browser layout, whose root is a LinearLayoutCompat holding two toolbar buttons,
 * a title, a toolbar container and a Browser. Both inflate overloads inflate without attaching,
 * optionally add the root to the parent, and then call bind. bind resolves the five IDs in
 * alphabetical order, each found on its own anywhere below the root, so how the views are nested
 * does not affect binding. The first absent ID stops the lookup with a NullPointerException naming
 * that resource.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.ToolbarButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.web.Browser;

public final class DialogBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ToolbarButton addMyWeather;

  @NonNull
  public final Browser browser;

  @NonNull
  public final ToolbarButton closeButton;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Typed like the root, but this is a separate descendant found by R.id.toolbar_layout, not the
   * root itself.
   */
  @NonNull
  public final LinearLayoutCompat toolbarLayout;

  private DialogBrowserBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ToolbarButton addMyWeather, @NonNull Browser browser,
      @NonNull ToolbarButton closeButton, @NonNull AppCompatTextView title,
      @NonNull LinearLayoutCompat toolbarLayout) {
    this.rootView = rootView;
    this.addMyWeather = addMyWeather;
    this.browser = browser;
    this.closeButton = closeButton;
    this.title = title;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBrowserBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.add_my_weather;
      ToolbarButton addMyWeather = ViewBindings.findChildViewById(rootView, id);
      if (addMyWeather == null) {
        break missingId;
      }

      id = R.id.browser;
      // Unlike the browser-only layout, this Browser is a descendant found by ID, so it must be a
      // Browser or subclass or the assignment throws ClassCastException.
      Browser browser = ViewBindings.findChildViewById(rootView, id);
      if (browser == null) {
        break missingId;
      }

      id = R.id.close_button;
      ToolbarButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      LinearLayoutCompat toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The root cast runs only after all five children resolve; a root that is not a
      // LinearLayoutCompat throws ClassCastException.
      return new DialogBrowserBinding((LinearLayoutCompat) rootView, addMyWeather, browser,
          closeButton, title, toolbarLayout);
    }
    // Example: if close_button and title are both absent, the break at close_button leaves id at
    // R.id.close_button, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
