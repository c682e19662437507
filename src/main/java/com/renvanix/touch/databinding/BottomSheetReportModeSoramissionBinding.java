/*
 * Binds the bottom_sheet_report_mode_soramission layout: a CoordinatorLayout root and twenty-three
 * final references, including a constraint Barrier and one view typed only as View. A call to
 * either inflate overload inflates the resource and delegates to bind. bind looks up every id in
 * declaration order, stops at the first one it cannot find, and throws with that id's resource
 * name. Only when all lookups succeed does it call the private constructor. The binding owns no
 * state beyond these references, so all behaviour of the sheet lives in whatever code reads them.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class BottomSheetReportModeSoramissionBinding implements ViewBinding {
  /**
   * Returned as a CoordinatorLayout by getRoot; the cast in bind is what guarantees that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomSheetLayout;

  @NonNull
  public final LinearLayout bottomSheetLayoutSoramission;

  @NonNull
  public final LinearLayout bottomSheetLayoutSuccess;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View bottomSheetMask;

  @NonNull
  public final AppCompatImageButton buttonClose;

  @NonNull
  public final TextView colon1;

  @NonNull
  public final TextView colon2;

  @NonNull
  public final TextView colon3;

  @NonNull
  public final ImageView iconSoramission;

  @NonNull
  public final TextView joinCountLabel;

  /**
   * A Barrier is a ConstraintLayout helper that positions other views and draws nothing, yet bind
   * still requires it in the tree like any visible view.
   */
  @NonNull
  public final Barrier keyBarrier;

  @NonNull
  public final TextView locationAccuracyHint;

  @NonNull
  public final LinearLayout mediaContainer;

  @NonNull
  public final TextView periodLabel;

  @NonNull
  public final TextView pointAmountLabel;

  @NonNull
  public final LinearLayout questionContainer;

  @NonNull
  public final LinearLayout questionHeader;

  @NonNull
  public final MaterialButton sendMission;

  @NonNull
  public final TextView textDeadline;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textParticipants;

  @NonNull
  public final TextView textPoints;

  @NonNull
  public final TextView textQuestion;

  /**
   * Reached only from bind with every argument already found; the constructor copies them without
   * its own checks.
   */
  private BottomSheetReportModeSoramissionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSheetLayout,
      @NonNull LinearLayout bottomSheetLayoutSoramission,
      @NonNull LinearLayout bottomSheetLayoutSuccess, @NonNull View bottomSheetMask,
      @NonNull AppCompatImageButton buttonClose, @NonNull TextView colon1,
      @NonNull TextView colon2, @NonNull TextView colon3, @NonNull ImageView iconSoramission,
      @NonNull TextView joinCountLabel, @NonNull Barrier keyBarrier,
      @NonNull TextView locationAccuracyHint, @NonNull LinearLayout mediaContainer,
      @NonNull TextView periodLabel, @NonNull TextView pointAmountLabel,
      @NonNull LinearLayout questionContainer, @NonNull LinearLayout questionHeader,
      @NonNull MaterialButton sendMission, @NonNull TextView textDeadline,
      @NonNull TextView textDescription, @NonNull TextView textParticipants,
      @NonNull TextView textPoints, @NonNull TextView textQuestion) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
    this.bottomSheetLayoutSoramission = bottomSheetLayoutSoramission;
    this.bottomSheetLayoutSuccess = bottomSheetLayoutSuccess;
    this.bottomSheetMask = bottomSheetMask;
    this.buttonClose = buttonClose;
    this.colon1 = colon1;
    this.colon2 = colon2;
    this.colon3 = colon3;
    this.iconSoramission = iconSoramission;
    this.joinCountLabel = joinCountLabel;
    this.keyBarrier = keyBarrier;
    this.locationAccuracyHint = locationAccuracyHint;
    this.mediaContainer = mediaContainer;
    this.periodLabel = periodLabel;
    this.pointAmountLabel = pointAmountLabel;
    this.questionContainer = questionContainer;
    this.questionHeader = questionHeader;
    this.sendMission = sendMission;
    this.textDeadline = textDeadline;
    this.textDescription = textDescription;
    this.textParticipants = textParticipants;
    this.textPoints = textPoints;
    this.textQuestion = textQuestion;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetReportModeSoramissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root carries no container-derived layout
    // params; attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetReportModeSoramissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so attachment happens exactly once, in the branch
    // below, and only when requested.
    View root = inflater.inflate(R.layout.bottom_sheet_report_mode_soramission, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException from addView, before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind path serves both inflate overloads and direct callers, so the missing-view
    // rule is enforced in one place.
    return bind(root);
  }

  @NonNull
  public static BottomSheetReportModeSoramissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labelled block lets every failed lookup share the single throw after it; id is updated
    // before each search, so it always names the view that was not found.
    missingId: {
      id = R.id.bottom_sheet_layout;
      // Lookups search only beneath the root; a missing id yields null and jumps out, while a view
      // of the wrong class throws ClassCastException at this assignment instead.
      LinearLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_layout_soramission;
      LinearLayout bottomSheetLayoutSoramission = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayoutSoramission == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_layout_success;
      LinearLayout bottomSheetLayoutSuccess = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayoutSuccess == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_mask;
      // Because the target type is View, this step can only fail by absence, never by class
      // mismatch.
      View bottomSheetMask = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetMask == null) {
        break missingId;
      }

      id = R.id.button_close;
      AppCompatImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.colon1;
      TextView colon1 = ViewBindings.findChildViewById(rootView, id);
      if (colon1 == null) {
        break missingId;
      }

      id = R.id.colon2;
      TextView colon2 = ViewBindings.findChildViewById(rootView, id);
      if (colon2 == null) {
        break missingId;
      }

      id = R.id.colon3;
      TextView colon3 = ViewBindings.findChildViewById(rootView, id);
      if (colon3 == null) {
        break missingId;
      }

      id = R.id.icon_soramission;
      ImageView iconSoramission = ViewBindings.findChildViewById(rootView, id);
      if (iconSoramission == null) {
        break missingId;
      }

      id = R.id.join_count_label;
      TextView joinCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (joinCountLabel == null) {
        break missingId;
      }

      id = R.id.key_barrier;
      // The Barrier is resolved like the other views; removing it from the layout breaks bind even
      // though nothing visible depends on the reference.
      Barrier keyBarrier = ViewBindings.findChildViewById(rootView, id);
      if (keyBarrier == null) {
        break missingId;
      }

      id = R.id.location_accuracy_hint;
      TextView locationAccuracyHint = ViewBindings.findChildViewById(rootView, id);
      if (locationAccuracyHint == null) {
        break missingId;
      }

      id = R.id.media_container;
      LinearLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.period_label;
      TextView periodLabel = ViewBindings.findChildViewById(rootView, id);
      if (periodLabel == null) {
        break missingId;
      }

      id = R.id.point_amount_label;
      TextView pointAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (pointAmountLabel == null) {
        break missingId;
      }

      id = R.id.question_container;
      LinearLayout questionContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionContainer == null) {
        break missingId;
      }

      id = R.id.question_header;
      LinearLayout questionHeader = ViewBindings.findChildViewById(rootView, id);
      if (questionHeader == null) {
        break missingId;
      }

      id = R.id.send_mission;
      MaterialButton sendMission = ViewBindings.findChildViewById(rootView, id);
      if (sendMission == null) {
        break missingId;
      }

      id = R.id.text_deadline;
      TextView textDeadline = ViewBindings.findChildViewById(rootView, id);
      if (textDeadline == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_participants;
      TextView textParticipants = ViewBindings.findChildViewById(rootView, id);
      if (textParticipants == null) {
        break missingId;
      }

      id = R.id.text_points;
      TextView textPoints = ViewBindings.findChildViewById(rootView, id);
      if (textPoints == null) {
        break missingId;
      }

      id = R.id.text_question;
      TextView textQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textQuestion == null) {
        break missingId;
      }

      // The root cast comes last, so a layout with all twenty-three ids but a different root class
      // still fails, with ClassCastException rather than the missing-view message.
      return new BottomSheetReportModeSoramissionBinding((CoordinatorLayout) rootView,
          bottomSheetLayout, bottomSheetLayoutSoramission, bottomSheetLayoutSuccess,
          bottomSheetMask, buttonClose, colon1, colon2, colon3, iconSoramission, joinCountLabel,
          keyBarrier, locationAccuracyHint, mediaContainer, periodLabel, pointAmountLabel,
          questionContainer, questionHeader, sendMission, textDeadline, textDescription,
          textParticipants, textPoints, textQuestion);
    }
    // Converts the failed id to its package:type/entry name for the message; id here is the first
    // missing view in the lookup order above.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name, so a layout that drops or renames an id
    // fails immediately on bind with that name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
