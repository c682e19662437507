/*
 * Binds the inline playback settings screen, whose ScrollView root contains a single checkbox
 * group. inflate parses fragment_setting_inline_playback and calls bind. bind locates
 * checkbox_inline_playback, wraps it through SettingCheckboxGroupBinding.bind and stores that
 * nested binding. An absent view ends in a NullPointerException carrying the id's resource name.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentSettingInlinePlaybackBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the nested binding for the included group, not the View itself.
   */
  @NonNull
  public final SettingCheckboxGroupBinding checkboxInlinePlayback;

  private FragmentSettingInlinePlaybackBinding(@NonNull ScrollView rootView,
      @NonNull SettingCheckboxGroupBinding checkboxInlinePlayback) {
    this.rootView = rootView;
    this.checkboxInlinePlayback = checkboxInlinePlayback;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingInlinePlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingInlinePlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added separately; a null parent with attachToParent true fails in
    // addView.
    View root = inflater.inflate(R.layout.fragment_setting_inline_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingInlinePlaybackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.checkbox_inline_playback;
      // Only presence is checked here; the view's type is left to
      // SettingCheckboxGroupBinding.bind.
      View checkboxInlinePlayback = ViewBindings.findChildViewById(rootView, id);
      if (checkboxInlinePlayback == null) {
        break missingId;
      }
      // No break follows this call, so a failure inside it is not turned into the missing-id
      // message.
      SettingCheckboxGroupBinding binding_checkboxInlinePlayback = SettingCheckboxGroupBinding.bind(checkboxInlinePlayback);

      // The inflated root must be a ScrollView for this cast to succeed.
      return new FragmentSettingInlinePlaybackBinding((ScrollView) rootView, binding_checkboxInlinePlayback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
