/*
 * Binds the checkbox_button layout, whose root is itself the custom CheckBoxButton view, and
 * exposes the one ImageView with id checkbox inside it. The inflate overloads inflate the resource
 * and call bind, which finds that image or throws with the missing id's name.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.CheckBoxButton;

public final class CheckboxButtonBinding implements ViewBinding {
  /**
   * The root is the custom view itself, so getRoot returns a CheckBoxButton and the cast in bind
   * fails if the layout's top view has another class.
   */
  @NonNull
  private final CheckBoxButton rootView;

  @NonNull
  public final ImageView checkbox;

  private CheckboxButtonBinding(@NonNull CheckBoxButton rootView, @NonNull ImageView checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public CheckBoxButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the root is added to parent only when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.checkbox_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxButtonBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, leaving the block always means the checkbox id was not found, and id
    // names it for the message.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // The cast comes after the child lookup, so a wrong root class surfaces as
      // ClassCastException, not as a missing-view error.
      return new CheckboxButtonBinding((CheckBoxButton) rootView, checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
