/*
 * Wraps one inflated bottom_sheet_report_mode_question tree: a CoordinatorLayout root plus
 * seventeen final references to views inside it, so callers reach each view without repeating id
 * lookups. Both inflate overloads build the tree from the layout resource and pass its root to
 * bind. bind resolves every id in a fixed order and calls the private constructor only when all of
 * them are found. bind can also be called directly on a tree that was inflated elsewhere. Every
 * reference is set once, so a binding stays tied to the one tree it was built from.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.renvanix.touch.R;

public final class BottomSheetReportModeQuestionBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to CoordinatorLayout
   * so callers need no cast; bind's cast is what makes that type hold.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout answerArea;

  @NonNull
  public final LinearLayout bottomSheetLayout2;

  @NonNull
  public final AppCompatImageButton buttonClose;

  @NonNull
  public final AppCompatImageView buttonDelete;

  @NonNull
  public final ExtendedFloatingActionButton buttonDetail;

  @NonNull
  public final FrameLayout buttonHelp;

  @NonNull
  public final ChipGroup chipGroupTabs;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final ImageView iconAi;

  @NonNull
  public final ImageView iconSoramission;

  @NonNull
  public final HorizontalScrollView legendArea;

  @NonNull
  public final LinearLayout legendLayout;

  @NonNull
  public final LinearLayout questionHeader;

  @NonNull
  public final HorizontalScrollView questionTabs;

  @NonNull
  public final RelativeLayout searchArea;

  @NonNull
  public final TextView textAnswer;

  @NonNull
  public final TextView textQuestion;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores its
   * arguments unchecked, so the non-null promise on the fields rests on bind.
   */
  private BottomSheetReportModeQuestionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout answerArea, @NonNull LinearLayout bottomSheetLayout2,
      @NonNull AppCompatImageButton buttonClose, @NonNull AppCompatImageView buttonDelete,
      @NonNull ExtendedFloatingActionButton buttonDetail, @NonNull FrameLayout buttonHelp,
      @NonNull ChipGroup chipGroupTabs, @NonNull AppCompatEditText editText,
      @NonNull ImageView iconAi, @NonNull ImageView iconSoramission,
      @NonNull HorizontalScrollView legendArea, @NonNull LinearLayout legendLayout,
      @NonNull LinearLayout questionHeader, @NonNull HorizontalScrollView questionTabs,
      @NonNull RelativeLayout searchArea, @NonNull TextView textAnswer,
      @NonNull TextView textQuestion) {
    this.rootView = rootView;
    this.answerArea = answerArea;
    this.bottomSheetLayout2 = bottomSheetLayout2;
    this.buttonClose = buttonClose;
    this.buttonDelete = buttonDelete;
    this.buttonDetail = buttonDetail;
    this.buttonHelp = buttonHelp;
    this.chipGroupTabs = chipGroupTabs;
    this.editText = editText;
    this.iconAi = iconAi;
    this.iconSoramission = iconSoramission;
    this.legendArea = legendArea;
    this.legendLayout = legendLayout;
    this.questionHeader = questionHeader;
    this.questionTabs = questionTabs;
    this.searchArea = searchArea;
    this.textAnswer = textAnswer;
    this.textQuestion = textQuestion;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetReportModeQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container and stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetReportModeQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches manually below; a given parent still lets
    // the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.bottom_sheet_report_mode_question, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so if a view is missing, the exception from bind is raised
    // with the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static BottomSheetReportModeQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step sets id before it searches, so after a break the variable holds exactly the id
    // that failed, and the return inside the block is the only path that skips the throw. Checks
    // run in this order: if both button_close and edit_text are absent, the message names
    // button_close.
    missingId: {
      id = R.id.answer_area;
      // findChildViewById searches the root's descendants and gives null when no view has the id;
      // the generic result is cast on assignment, so a view with the right id but another class
      // fails with ClassCastException instead.
      LinearLayout answerArea = ViewBindings.findChildViewById(rootView, id);
      if (answerArea == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_layout2;
      LinearLayout bottomSheetLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout2 == null) {
        break missingId;
      }

      id = R.id.button_close;
      AppCompatImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_delete;
      AppCompatImageView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_detail;
      ExtendedFloatingActionButton buttonDetail = ViewBindings.findChildViewById(rootView, id);
      if (buttonDetail == null) {
        break missingId;
      }

      id = R.id.button_help;
      FrameLayout buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.chip_group_tabs;
      ChipGroup chipGroupTabs = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTabs == null) {
        break missingId;
      }

      id = R.id.edit_text;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.icon_ai;
      ImageView iconAi = ViewBindings.findChildViewById(rootView, id);
      if (iconAi == null) {
        break missingId;
      }

      id = R.id.icon_soramission;
      ImageView iconSoramission = ViewBindings.findChildViewById(rootView, id);
      if (iconSoramission == null) {
        break missingId;
      }

      id = R.id.legend_area;
      HorizontalScrollView legendArea = ViewBindings.findChildViewById(rootView, id);
      if (legendArea == null) {
        break missingId;
      }

      id = R.id.legend_layout;
      LinearLayout legendLayout = ViewBindings.findChildViewById(rootView, id);
      if (legendLayout == null) {
        break missingId;
      }

      id = R.id.question_header;
      LinearLayout questionHeader = ViewBindings.findChildViewById(rootView, id);
      if (questionHeader == null) {
        break missingId;
      }

      id = R.id.question_tabs;
      HorizontalScrollView questionTabs = ViewBindings.findChildViewById(rootView, id);
      if (questionTabs == null) {
        break missingId;
      }

      id = R.id.search_area;
      RelativeLayout searchArea = ViewBindings.findChildViewById(rootView, id);
      if (searchArea == null) {
        break missingId;
      }

      id = R.id.text_answer;
      TextView textAnswer = ViewBindings.findChildViewById(rootView, id);
      if (textAnswer == null) {
        break missingId;
      }

      id = R.id.text_question;
      TextView textQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textQuestion == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a tree whose top view is not a
      // CoordinatorLayout fails here with ClassCastException.
      return new BottomSheetReportModeQuestionBinding((CoordinatorLayout) rootView, answerArea,
          bottomSheetLayout2, buttonClose, buttonDelete, buttonDetail, buttonHelp, chipGroupTabs,
          editText, iconAi, iconSoramission, legendArea, legendLayout, questionHeader, questionTabs,
          searchArea, textAnswer, textQuestion);
    }
    // getResourceName turns the numeric id into its full package:type/entry form, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here at bind time means no field declared non-null is ever left holding null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
