/*
 * Holds typed references to the views of the fragment_sakura_blooming_edit layout: a scrolling
 * root, one help image and fifteen rank buttons. Either inflate overload creates the view tree and
 * hands it to bind, while bind alone can wrap a tree that already exists. bind is the only caller
 * of the private constructor. It looks up each required child by its resource id and stops at the
 * first one that is absent, so an instance exists only when all sixteen children were found and
 * the root is a ScrollView. All fields are final and fixed at construction.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.MySakuraReportSampleButton;

public final class FragmentSakuraBloomingEditBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot. bind casts the view it is
   * given to ScrollView, so a different root type fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Help icon looked up by R.id.buttonHelp. It is checked before any rank button, so when it is
   * absent the exception names it even if rank buttons are also absent.
   */
  @NonNull
  public final AppCompatImageView buttonHelp;

  /**
   * Rank buttons one to fifteen follow, each tied to the id of the same name. Fields and lookups
   * follow the text order of the names, so buttonRank10 to buttonRank15 come before buttonRank2.
   */
  @NonNull
  public final MySakuraReportSampleButton buttonRank1;

  @NonNull
  public final MySakuraReportSampleButton buttonRank10;

  @NonNull
  public final MySakuraReportSampleButton buttonRank11;

  @NonNull
  public final MySakuraReportSampleButton buttonRank12;

  @NonNull
  public final MySakuraReportSampleButton buttonRank13;

  @NonNull
  public final MySakuraReportSampleButton buttonRank14;

  @NonNull
  public final MySakuraReportSampleButton buttonRank15;

  @NonNull
  public final MySakuraReportSampleButton buttonRank2;

  @NonNull
  public final MySakuraReportSampleButton buttonRank3;

  @NonNull
  public final MySakuraReportSampleButton buttonRank4;

  @NonNull
  public final MySakuraReportSampleButton buttonRank5;

  @NonNull
  public final MySakuraReportSampleButton buttonRank6;

  @NonNull
  public final MySakuraReportSampleButton buttonRank7;

  @NonNull
  public final MySakuraReportSampleButton buttonRank8;

  @NonNull
  public final MySakuraReportSampleButton buttonRank9;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null. It
   * stores the references without further checks.
   */
  private FragmentSakuraBloomingEditBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView buttonHelp, @NonNull MySakuraReportSampleButton buttonRank1,
      @NonNull MySakuraReportSampleButton buttonRank10,
      @NonNull MySakuraReportSampleButton buttonRank11,
      @NonNull MySakuraReportSampleButton buttonRank12,
      @NonNull MySakuraReportSampleButton buttonRank13,
      @NonNull MySakuraReportSampleButton buttonRank14,
      @NonNull MySakuraReportSampleButton buttonRank15,
      @NonNull MySakuraReportSampleButton buttonRank2,
      @NonNull MySakuraReportSampleButton buttonRank3,
      @NonNull MySakuraReportSampleButton buttonRank4,
      @NonNull MySakuraReportSampleButton buttonRank5,
      @NonNull MySakuraReportSampleButton buttonRank6,
      @NonNull MySakuraReportSampleButton buttonRank7,
      @NonNull MySakuraReportSampleButton buttonRank8,
      @NonNull MySakuraReportSampleButton buttonRank9) {
    this.rootView = rootView;
    this.buttonHelp = buttonHelp;
    this.buttonRank1 = buttonRank1;
    this.buttonRank10 = buttonRank10;
    this.buttonRank11 = buttonRank11;
    this.buttonRank12 = buttonRank12;
    this.buttonRank13 = buttonRank13;
    this.buttonRank14 = buttonRank14;
    this.buttonRank15 = buttonRank15;
    this.buttonRank2 = buttonRank2;
    this.buttonRank3 = buttonRank3;
    this.buttonRank4 = buttonRank4;
    this.buttonRank5 = buttonRank5;
    this.buttonRank6 = buttonRank6;
    this.buttonRank7 = buttonRank7;
    this.buttonRank8 = buttonRank8;
    this.buttonRank9 = buttonRank9;
  }

  /**
   * Returns the root typed as ScrollView instead of plain View, so callers can use scroll methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no parent to build layout
   * params from, and the tree is left detached for the caller to add later.
   */
  @NonNull
  public static FragmentSakuraBloomingEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. parent may be null only when attachToParent is
   * false.
   */
  @NonNull
  public static FragmentSakuraBloomingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout's own root rather than parent, which is
    // the view bind needs. parent, when given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_sakura_blooming_edit, parent, false);
    // The root is attached only after inflation, with the root view already in hand. A null parent
    // at this point throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so a missing child still throws even though the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSakuraBloomingEditBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one ends in the exception below.
    int id;
    // Labelled block: each failed lookup breaks out to the code after it, with id still holding
    // the id that failed. When every lookup succeeds, the method returns from inside the block.
    missingId: {
      id = R.id.buttonHelp;
      AppCompatImageView buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      // Example of the order: if buttonRank1 and buttonRank9 were both absent, the lookup below
      // breaks first and leaves id as R.id.buttonRank1, so the message names that entry only.
      id = R.id.buttonRank1;
      MySakuraReportSampleButton buttonRank1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank1 == null) {
        break missingId;
      }

      id = R.id.buttonRank10;
      MySakuraReportSampleButton buttonRank10 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank10 == null) {
        break missingId;
      }

      id = R.id.buttonRank11;
      MySakuraReportSampleButton buttonRank11 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank11 == null) {
        break missingId;
      }

      id = R.id.buttonRank12;
      MySakuraReportSampleButton buttonRank12 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank12 == null) {
        break missingId;
      }

      id = R.id.buttonRank13;
      MySakuraReportSampleButton buttonRank13 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank13 == null) {
        break missingId;
      }

      id = R.id.buttonRank14;
      MySakuraReportSampleButton buttonRank14 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank14 == null) {
        break missingId;
      }

      id = R.id.buttonRank15;
      MySakuraReportSampleButton buttonRank15 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank15 == null) {
        break missingId;
      }

      id = R.id.buttonRank2;
      MySakuraReportSampleButton buttonRank2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank2 == null) {
        break missingId;
      }

      id = R.id.buttonRank3;
      MySakuraReportSampleButton buttonRank3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank3 == null) {
        break missingId;
      }

      id = R.id.buttonRank4;
      MySakuraReportSampleButton buttonRank4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank4 == null) {
        break missingId;
      }

      id = R.id.buttonRank5;
      MySakuraReportSampleButton buttonRank5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank5 == null) {
        break missingId;
      }

      id = R.id.buttonRank6;
      MySakuraReportSampleButton buttonRank6 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank6 == null) {
        break missingId;
      }

      id = R.id.buttonRank7;
      MySakuraReportSampleButton buttonRank7 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank7 == null) {
        break missingId;
      }

      id = R.id.buttonRank8;
      MySakuraReportSampleButton buttonRank8 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank8 == null) {
        break missingId;
      }

      id = R.id.buttonRank9;
      MySakuraReportSampleButton buttonRank9 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRank9 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded, so each constructor argument is non-null.
      return new FragmentSakuraBloomingEditBinding((ScrollView) rootView, buttonHelp, buttonRank1,
          buttonRank10, buttonRank11, buttonRank12, buttonRank13, buttonRank14, buttonRank15,
          buttonRank2, buttonRank3, buttonRank4, buttonRank5, buttonRank6, buttonRank7, buttonRank8,
          buttonRank9);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so the
    // message shows the layout's id name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
