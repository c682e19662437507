/*
 * Binds the three child views of the fragment_report_edit layout, a comment field, a forms
 * container and a PreviewView, under a ScrollView root. inflate creates the layout and hands the
 * root to bind, which looks each view up in order and throws if one is missing.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.EditText;
import com.renvanix.touch.R;
import com.renvanix.touch.view.PreviewView;

public final class FragmentReportEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * This uses the EditText from com.renvanix.android.view, not the android.widget one. A plain
   * platform EditText under this id would throw ClassCastException in bind.
   */
  @NonNull
  public final EditText comment;

  @NonNull
  public final LinearLayout forms;

  @NonNull
  public final PreviewView preview;

  /**
   * Only bind calls this, after all three lookups have returned views.
   */
  private FragmentReportEditBinding(@NonNull ScrollView rootView, @NonNull EditText comment,
      @NonNull LinearLayout forms, @NonNull PreviewView preview) {
    this.rootView = rootView;
    this.comment = comment;
    this.forms = forms;
    this.preview = preview;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached on the next lines when asked,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_report_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that cannot be found.
    int id;
    // If forms is missing, comment has already been found, id is R.id.forms, and preview is never
    // looked up.
    missingId: {
      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.forms;
      LinearLayout forms = ViewBindings.findChildViewById(rootView, id);
      if (forms == null) {
        break missingId;
      }

      id = R.id.preview;
      PreviewView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      // The layout's root must be a ScrollView, or this cast throws ClassCastException.
      return new FragmentReportEditBinding((ScrollView) rootView, comment, forms, preview);
    }
    // Reached only through a break, with id naming the failed lookup, for example
    // "com.renvanix.touch:id/preview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
