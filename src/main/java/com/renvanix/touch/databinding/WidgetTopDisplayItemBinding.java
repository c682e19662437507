/*
 * Holds typed references to the views of widget_top_display_item: a RelativeLayout root with a
 * WebImageView, a RadioButton and two TextViews. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up the four child ids one after another and builds the holder
 * only when all of them are found. The first missing child stops the lookup and raises a
 * NullPointerException that names its resource, so a returned holder never has a null field.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class WidgetTopDisplayItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebImageView topDisplayIcon;

  @NonNull
  public final RadioButton topDisplayRadio;

  @NonNull
  public final TextView topDisplaySubTitle;

  @NonNull
  public final TextView topDisplayTitle;

  private WidgetTopDisplayItemBinding(@NonNull RelativeLayout rootView,
      @NonNull WebImageView topDisplayIcon, @NonNull RadioButton topDisplayRadio,
      @NonNull TextView topDisplaySubTitle, @NonNull TextView topDisplayTitle) {
    this.rootView = rootView;
    this.topDisplayIcon = topDisplayIcon;
    this.topDisplayRadio = topDisplayRadio;
    this.topDisplaySubTitle = topDisplaySubTitle;
    this.topDisplayTitle = topDisplayTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTopDisplayItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTopDisplayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params while the attach step stays in the branch below; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_top_display_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTopDisplayItemBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.top_display_icon;
      WebImageView topDisplayIcon = ViewBindings.findChildViewById(rootView, id);
      if (topDisplayIcon == null) {
        break missingId;
      }

      id = R.id.top_display_radio;
      RadioButton topDisplayRadio = ViewBindings.findChildViewById(rootView, id);
      if (topDisplayRadio == null) {
        break missingId;
      }

      id = R.id.top_display_sub_title;
      TextView topDisplaySubTitle = ViewBindings.findChildViewById(rootView, id);
      if (topDisplaySubTitle == null) {
        break missingId;
      }

      id = R.id.top_display_title;
      TextView topDisplayTitle = ViewBindings.findChildViewById(rootView, id);
      if (topDisplayTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new WidgetTopDisplayItemBinding((RelativeLayout) rootView, topDisplayIcon,
          topDisplayRadio, topDisplaySubTitle, topDisplayTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, e.g.
    // com.renvanix.touch:id/top_display_title when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
