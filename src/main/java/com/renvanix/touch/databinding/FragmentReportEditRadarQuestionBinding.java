/*
 * Gives typed access to the views of the fragment_report_edit_radar_question layout, a
 * LinearLayout root whose children include a HorizontalScrollView, two LinearLayout containers, an
 * EditText and a TextView. inflate builds the tree and passes its root to bind. bind finds the
 * five child views by id in a fixed order and builds the binding only when every one exists;
 * otherwise it throws, naming the first missing id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.EditText;
import com.renvanix.touch.R;

public final class FragmentReportEditRadarQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * answerButtonsContainer and buttonsScrollContainer are found by separate ids; bind does not
   * check how the two are nested in the layout.
   */
  @NonNull
  public final LinearLayout answerButtonsContainer;

  @NonNull
  public final HorizontalScrollView buttonsScrollContainer;

  /**
   * This is com.renvanix.android.view.EditText, not the android.widget.EditText bound in
   * FragmentReportProfileSettingsBinding. If the layout declares another class, the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final EditText comment;

  @NonNull
  public final LinearLayout commentSection;

  @NonNull
  public final TextView questionTitle;

  /**
   * Private; bind calls it only after all five lookups returned non-null views.
   */
  private FragmentReportEditRadarQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout answerButtonsContainer,
      @NonNull HorizontalScrollView buttonsScrollContainer, @NonNull EditText comment,
      @NonNull LinearLayout commentSection, @NonNull TextView questionTitle) {
    this.rootView = rootView;
    this.answerButtonsContainer = answerButtonsContainer;
    this.buttonsScrollContainer = buttonsScrollContainer;
    this.comment = comment;
    this.commentSection = commentSection;
    this.questionTitle = questionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportEditRadarQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportEditRadarQuestionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns this layout's root, not the parent, for bind to
    // search. With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_report_edit_radar_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportEditRadarQuestionBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it identifies which view was absent.
    int id;
    missingId: {
      id = R.id.answer_buttons_container;
      // A null result means no view under rootView has this id, which ends the block at once;
      // later views are not looked up.
      LinearLayout answerButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerButtonsContainer == null) {
        break missingId;
      }

      id = R.id.buttons_scroll_container;
      HorizontalScrollView buttonsScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsScrollContainer == null) {
        break missingId;
      }

      id = R.id.comment;
      EditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_section;
      LinearLayout commentSection = ViewBindings.findChildViewById(rootView, id);
      if (commentSection == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even though every
      // child was found.
      return new FragmentReportEditRadarQuestionBinding((LinearLayout) rootView,
          answerButtonsContainer, buttonsScrollContainer, comment, commentSection, questionTitle);
    }
    // Example: if comment_section is missing, the three lookups before it succeed and id is left
    // at R.id.comment_section, so the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
