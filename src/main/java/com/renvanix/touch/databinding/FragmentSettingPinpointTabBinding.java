/*
 * Binds the fragment_setting_pinpoint_tab layout, whose ScrollView root holds one child bound
 * through SettingCheckboxGroupBinding. inflate creates the tree and passes it to bind. bind finds
 * the child by id and stores the nested binding built from it. If the child is absent, the labeled
 * block exits early and a NullPointerException reports the missing id's resource name.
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

public final class FragmentSettingPinpointTabBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The only field besides the root. It is a nested binding, so the checkbox group's own views are
   * reached through it.
   */
  @NonNull
  public final SettingCheckboxGroupBinding checkboxPinpointTabContent;

  private FragmentSettingPinpointTabBinding(@NonNull ScrollView rootView,
      @NonNull SettingCheckboxGroupBinding checkboxPinpointTabContent) {
    this.rootView = rootView;
    this.checkboxPinpointTabContent = checkboxPinpointTabContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingPinpointTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingPinpointTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so the layout root reaches bind; when attaching, parent must be
    // non-null for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_setting_pinpoint_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingPinpointTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox_pinpoint_tab_content;
      // Searches below rootView for the group's root view; a null result breaks out with id still
      // set to R.id.checkbox_pinpoint_tab_content.
      View checkboxPinpointTabContent = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPinpointTabContent == null) {
        break missingId;
      }
      // Anything thrown by SettingCheckboxGroupBinding.bind passes straight up to the caller of
      // this method.
      SettingCheckboxGroupBinding binding_checkboxPinpointTabContent = SettingCheckboxGroupBinding.bind(checkboxPinpointTabContent);

      return new FragmentSettingPinpointTabBinding((ScrollView) rootView,
          binding_checkboxPinpointTabContent);
    }
    // Resolves the stored id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
