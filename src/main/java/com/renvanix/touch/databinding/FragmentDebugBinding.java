/*
 * Collects the views of the fragment_debug layout into one object: a ScrollView root, six Buttons
 * and a LinearLayout. inflate builds the tree and calls bind. bind finds each view by ID in
 * declaration order and constructs the binding only when all seven are present; otherwise it
 * throws a NullPointerException naming the first missing ID. This class attaches no listeners and
 * holds no other state.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentDebugBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonCacheClear;

  @NonNull
  public final Button buttonCrash;

  @NonNull
  public final Button buttonUninstallGuerrillacamModule;

  @NonNull
  public final Button buttonUninstallSoracamModule;

  /**
   * The only non-Button child; bind looks it up fifth, between the two module buttons and the two
   * schema buttons.
   */
  @NonNull
  public final LinearLayout debugItems;

  @NonNull
  public final Button schemaTestDialog;

  @NonNull
  public final Button schemaTestFragment;

  /**
   * Private, called only from bind after every lookup succeeded, so no public field is ever null.
   */
  private FragmentDebugBinding(@NonNull ScrollView rootView, @NonNull Button buttonCacheClear,
      @NonNull Button buttonCrash, @NonNull Button buttonUninstallGuerrillacamModule,
      @NonNull Button buttonUninstallSoracamModule, @NonNull LinearLayout debugItems,
      @NonNull Button schemaTestDialog, @NonNull Button schemaTestFragment) {
    this.rootView = rootView;
    this.buttonCacheClear = buttonCacheClear;
    this.buttonCrash = buttonCrash;
    this.buttonUninstallGuerrillacamModule = buttonUninstallGuerrillacamModule;
    this.buttonUninstallSoracamModule = buttonUninstallSoracamModule;
    this.debugItems = debugItems;
    this.schemaTestDialog = schemaTestDialog;
    this.schemaTestFragment = schemaTestFragment;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView call below instead of by the inflater, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, on break, it names the failing view. A layout
    // lacking button_crash stops at the second lookup.
    missingId: {
      id = R.id.button_cache_clear;
      Button buttonCacheClear = ViewBindings.findChildViewById(rootView, id);
      if (buttonCacheClear == null) {
        break missingId;
      }

      id = R.id.button_crash;
      Button buttonCrash = ViewBindings.findChildViewById(rootView, id);
      if (buttonCrash == null) {
        break missingId;
      }

      id = R.id.button_uninstall_guerrillacam_module;
      Button buttonUninstallGuerrillacamModule = ViewBindings.findChildViewById(rootView, id);
      if (buttonUninstallGuerrillacamModule == null) {
        break missingId;
      }

      id = R.id.button_uninstall_soracam_module;
      Button buttonUninstallSoracamModule = ViewBindings.findChildViewById(rootView, id);
      if (buttonUninstallSoracamModule == null) {
        break missingId;
      }

      id = R.id.debug_items;
      LinearLayout debugItems = ViewBindings.findChildViewById(rootView, id);
      if (debugItems == null) {
        break missingId;
      }

      id = R.id.schema_test_dialog;
      Button schemaTestDialog = ViewBindings.findChildViewById(rootView, id);
      if (schemaTestDialog == null) {
        break missingId;
      }

      id = R.id.schema_test_fragment;
      Button schemaTestFragment = ViewBindings.findChildViewById(rootView, id);
      if (schemaTestFragment == null) {
        break missingId;
      }

      // The ScrollView cast assumes the layout's root is a ScrollView and runs only after all
      // seven lookups passed.
      return new FragmentDebugBinding((ScrollView) rootView, buttonCacheClear, buttonCrash,
          buttonUninstallGuerrillacamModule, buttonUninstallSoracamModule, debugItems,
          schemaTestDialog, schemaTestFragment);
    }
    // getResourceName yields the package:type/entry form, for example an entry of debug_items when
    // that LinearLayout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
