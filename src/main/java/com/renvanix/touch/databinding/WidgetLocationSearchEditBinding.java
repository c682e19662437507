/*
 * Binds the widget_location_search_edit layout: a LinearLayoutCompat root holding a search icon,
 * an edit field and a clear button. bind resolves the three children in the order clear_button,
 * edit_text, search_icon. The first one not found stops binding with a NullPointerException that
 * carries its resource name, so the remaining ids are never checked.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.EditText;
import com.renvanix.touch.R;

public final class WidgetLocationSearchEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton clearButton;

  /**
   * Typed as the imported EditText class, not android.widget.EditText. The view with id edit_text
   * must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText editText;

  @NonNull
  public final AppCompatImageView searchIcon;

  private WidgetLocationSearchEditBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton clearButton, @NonNull EditText editText,
      @NonNull AppCompatImageView searchIcon) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.editText = editText;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLocationSearchEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not turned into layout
    // parameters, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLocationSearchEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that bind can run on the same root whether or not it is added to parent
    // next.
    View root = inflater.inflate(R.layout.widget_location_search_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLocationSearchEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If clear_button is missing, the block is left at once and id still equals R.id.clear_button.
    // The error therefore names only the first absent view, even when several are absent.
    missingId: {
      id = R.id.clear_button;
      AppCompatImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.search_icon;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayoutCompat.
      return new WidgetLocationSearchEditBinding((LinearLayoutCompat) rootView, clearButton,
          editText, searchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
