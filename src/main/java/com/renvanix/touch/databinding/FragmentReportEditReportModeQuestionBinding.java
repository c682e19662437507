/*
 * Binds one report mode question layout: a LinearLayout root with a title TextView and a
 * FlexboxLayout for answer buttons. inflate produces the view tree and hands its root to bind.
 * bind finds both children by id or throws a NullPointerException naming the first that is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.renvanix.touch.R;

public final class FragmentReportEditReportModeQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * FlexboxLayout from the Google flexbox library, which wraps its children onto further lines
   * when a row fills up.
   */
  @NonNull
  public final FlexboxLayout answerButtonsContainer;

  @NonNull
  public final TextView questionTitle;

  /**
   * Private, so only bind creates instances, after both lookups have succeeded.
   */
  private FragmentReportEditReportModeQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout answerButtonsContainer, @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.answerButtonsContainer = answerButtonsContainer;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportEditReportModeQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportEditReportModeQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the returned view the layout root rather than the
    // parent; parent only shapes the layout params here.
    View root = inflater.inflate(R.layout.fragment_report_edit_report_mode_question, parent, false);
    // A null parent with attachToParent true makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportEditReportModeQuestionBinding bind(@NonNull View rootView) {
    int id;
    // answer_buttons_container is checked before question_title, so when both are missing the
    // error names the answer container.
    missingId: {
      FlexboxLayout answerButtonsContainer = ViewBindings.findChildViewById(rootView, R.id.answer_buttons_container);
      if (answerButtonsContainer == null) {
        id = R.id.answer_buttons_container;
        break missingId;
      }
      TextView questionTitle = ViewBindings.findChildViewById(rootView, R.id.question_title);
      if (questionTitle == null) {
        id = R.id.question_title;
        break missingId;
      }
      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentReportEditReportModeQuestionBinding((LinearLayout) rootView,
          answerButtonsContainer, questionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
