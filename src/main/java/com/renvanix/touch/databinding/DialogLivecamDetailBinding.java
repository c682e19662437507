/*
 * Binds the dialog_livecam_detail layout to typed fields under a LinearLayout root, where content
 * is a nested FragmentLivecamDetailBinding rather than a view. Both inflate overloads end in bind,
 * which resolves the ids in order and stops at the first missing one with a NullPointerException.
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

import com.renvanix.android.view.ToolbarButton;
import com.renvanix.touch.R;

public final class DialogLivecamDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarButton addMyWeather;

  @NonNull
  public final ToolbarButton closeButton;

  @NonNull
  public final FragmentLivecamDetailBinding content;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleBar;

  private DialogLivecamDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarButton addMyWeather, @NonNull ToolbarButton closeButton,
      @NonNull FragmentLivecamDetailBinding content, @NonNull TextView title,
      @NonNull LinearLayout titleBar) {
    this.rootView = rootView;
    this.addMyWeather = addMyWeather;
    this.closeButton = closeButton;
    this.content = content;
    this.title = title;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLivecamDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLivecamDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false ensures bind receives the layout's own root; attaching to parent
    // follows only on request.
    View root = inflater.inflate(R.layout.dialog_livecam_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLivecamDetailBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      // Both toolbar buttons are checked before content, so a layout missing add_my_weather
      // reports that id even if later views are also absent.
      ToolbarButton addMyWeather = ViewBindings.findChildViewById(rootView, R.id.add_my_weather);
      if (addMyWeather == null) {
        id = R.id.add_my_weather;
        break missingId;
      }

      ToolbarButton closeButton = ViewBindings.findChildViewById(rootView, R.id.close_button);
      if (closeButton == null) {
        id = R.id.close_button;
        break missingId;
      }

      FragmentLivecamDetailBinding content;
      // content is located as a plain view and then passed to FragmentLivecamDetailBinding.bind,
      // so whatever that call does runs before title and title_bar are looked up; any exception
      // from it propagates out of this bind.
      View content_ = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content_ == null) {
        id = R.id.content;
        break missingId;
      }
      content = FragmentLivecamDetailBinding.bind(content_);

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
      if (titleBar == null) {
        id = R.id.title_bar;
        break missingId;
      }

      // The LinearLayout cast succeeds only for that root class, and it runs after all five
      // lookups.
      return new DialogLivecamDetailBinding((LinearLayout) rootView, addMyWeather, closeButton,
          content, title, titleBar);
    }
    // Turns the numeric id into its resource name so the exception message identifies which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
