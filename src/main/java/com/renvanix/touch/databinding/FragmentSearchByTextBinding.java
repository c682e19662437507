/*
 * Holds typed references to the fragment_search_by_text layout: a search button, a text input and
 * a prompt message under a LinearLayout root. inflate builds the tree and passes it to bind. bind
 * finds the three children by id in the order button, input, message, and throws naming the first
 * one that is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class FragmentSearchByTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Button found by R.id.button_search. Field names are the camelCase forms of the snake_case ids.
   */
  @NonNull
  public final MaterialButton buttonSearch;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final TextView pleaseInputMessage;

  private FragmentSearchByTextBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonSearch, @NonNull EditText inputText,
      @NonNull TextView pleaseInputMessage) {
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
    this.inputText = inputText;
    this.pleaseInputMessage = pleaseInputMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchByTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchByTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here makes inflate return the LinearLayout root itself, which bind then casts.
    // parent, when given, only supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_search_by_text, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchByTextBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one ends in the exception below.
    int id;
    // Example: if the layout lacked please_input_message, the first two lookups pass, id ends as
    // R.id.please_input_message and the exception names it.
    missingId: {
      id = R.id.button_search;
      MaterialButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.input_text;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.please_input_message;
      TextView pleaseInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (pleaseInputMessage == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here even though all lookups succeeded.
      return new FragmentSearchByTextBinding((LinearLayout) rootView, buttonSearch, inputText,
          pleaseInputMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
