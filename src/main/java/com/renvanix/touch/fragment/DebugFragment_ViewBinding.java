/*
 * Binds the debug item container into DebugFragment and attaches click listeners to four buttons,
 * which forward to the fragment's cache-clear, crash and two schema-test handlers. The four button
 * views are kept in fields so unbind can detach each listener and drop the reference. unbind also
 * nulls mDebugItems and throws if called twice.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class DebugFragment_ViewBinding implements Unbinder {

  private DebugFragment target;
  /**
   * Held only so unbind can remove this button's listener.
   */
  private View cacheClearButton;
  private View crashButton;
  private View schemaTestFragmentButton;
  private View schemaTestDialogButton;

  public DebugFragment_ViewBinding(final DebugFragment target, View source) {
    this.target = target;

    target.mDebugItems = Utils.findRequiredViewAsType(source, R.id.debug_items, "field 'mDebugItems'", ViewGroup.class);
    // One variable is reused for each lookup; each view is copied to its own field before the
    // variable is reassigned.
    View view;
    view = Utils.findRequiredView(source, R.id.button_cache_clear, "method 'onClickCacheClear'");
    cacheClearButton = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick, which passes
    // the clicked view on to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClickCacheClear(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_crash, "method 'onClickCrash'");
    crashButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClickCrash(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.schema_test_fragment, "method 'onClickSchemaTestFragment'");
    schemaTestFragmentButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        // The schema-test handlers take the clicked view as their argument.
        target.onClickSchemaTestFragment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.schema_test_dialog, "method 'onClickSchemaTestDialog'");
    schemaTestDialogButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClickSchemaTestDialog(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DebugFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDebugItems = null;

    // Removing the listeners drops the anonymous classes' hold on target, so the views no longer
    // reference the fragment after unbind.
    cacheClearButton.setOnClickListener(null);
    cacheClearButton = null;
    crashButton.setOnClickListener(null);
    crashButton = null;
    schemaTestFragmentButton.setOnClickListener(null);
    schemaTestFragmentButton = null;
    schemaTestDialogButton.setOnClickListener(null);
    schemaTestDialogButton = null;
  }
}
