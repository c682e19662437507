/*
 * Binds the views of the settings_register_layout resource to typed fields so callers can reach
 * its buttons, intro panels, text views and the CourseLineupView without their own lookups. An
 * instance comes from inflate, which builds the view tree and passes its root on, or from bind,
 * which takes a tree that is already inflated. bind resolves each required id in a fixed order,
 * stops at the first one it cannot find and throws, so a returned binding never holds a null
 * field. The LinearLayout root is kept private and is reached only through getRoot.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.settings.CourseLineupView;

/**
 * Each field is final and set once in the constructor, so a binding stays tied to the single view
 * tree passed to bind; a new tree needs a new bind call.
 */
public final class SettingsRegisterLayoutBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class; getRoot is the only way to
   * read it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonProIntroduction;

  @NonNull
  public final LinearLayout buttonRegisterFamily;

  @NonNull
  public final LinearLayout buttonRegisterNormal;

  @NonNull
  public final LinearLayout buttonRegisterPro;

  @NonNull
  public final TextView buttonRegisterProText;

  /**
   * Typed with the app's own CourseLineupView, so bind's lookup is checked against that class; a
   * layout with another view type under this id fails with a ClassCastException inside bind.
   */
  @NonNull
  public final CourseLineupView courseLineup;

  @NonNull
  public final LinearLayout familyIntroduction;

  @NonNull
  public final ImageView imageFamilyPack;

  @NonNull
  public final LinearLayout memberIntroduction;

  @NonNull
  public final LinearLayout proIntroduction;

  @NonNull
  public final TextView subscriptionTermsDescription;

  @NonNull
  public final TextView textWniFamilyDescription;

  @NonNull
  public final TextView textWniMemberDescription;

  @NonNull
  public final TextView textWniProDescription;

  @NonNull
  public final TextView titleTrialText;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found.
   */
  private SettingsRegisterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonProIntroduction, @NonNull LinearLayout buttonRegisterFamily,
      @NonNull LinearLayout buttonRegisterNormal, @NonNull LinearLayout buttonRegisterPro,
      @NonNull TextView buttonRegisterProText, @NonNull CourseLineupView courseLineup,
      @NonNull LinearLayout familyIntroduction, @NonNull ImageView imageFamilyPack,
      @NonNull LinearLayout memberIntroduction, @NonNull LinearLayout proIntroduction,
      @NonNull TextView subscriptionTermsDescription, @NonNull TextView textWniFamilyDescription,
      @NonNull TextView textWniMemberDescription, @NonNull TextView textWniProDescription,
      @NonNull TextView titleTrialText) {
    this.rootView = rootView;
    this.buttonProIntroduction = buttonProIntroduction;
    this.buttonRegisterFamily = buttonRegisterFamily;
    this.buttonRegisterNormal = buttonRegisterNormal;
    this.buttonRegisterPro = buttonRegisterPro;
    this.buttonRegisterProText = buttonRegisterProText;
    this.courseLineup = courseLineup;
    this.familyIntroduction = familyIntroduction;
    this.imageFamilyPack = imageFamilyPack;
    this.memberIntroduction = memberIntroduction;
    this.proIntroduction = proIntroduction;
    this.subscriptionTermsDescription = subscriptionTermsDescription;
    this.textWniFamilyDescription = textWniFamilyDescription;
    this.textWniMemberDescription = textWniMemberDescription;
    this.textWniProDescription = textWniProDescription;
    this.titleTrialText = titleTrialText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static SettingsRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the new root is added to it.
   */
  @NonNull
  public static SettingsRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while leaving it detached; with true, inflate would return parent instead of the new
    // root, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.settings_register_layout, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if a required view is missing the root is already
      // inside parent when the exception is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first id it cannot find, and a ClassCastException if
   * rootView is not a LinearLayout.
   */
  @NonNull
  public static SettingsRegisterLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path; at
    // every break, id holds the id of the lookup that just failed.
    missingId: {
      // Each id is written to id before its lookup so the error path can name it; the lookups run
      // in this order, so when several views are missing only the first, here
      // button_pro_introduction, is reported.
      id = R.id.button_pro_introduction;
      TextView buttonProIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (buttonProIntroduction == null) {
        break missingId;
      }

      id = R.id.button_register_family;
      LinearLayout buttonRegisterFamily = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegisterFamily == null) {
        break missingId;
      }

      id = R.id.button_register_normal;
      LinearLayout buttonRegisterNormal = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegisterNormal == null) {
        break missingId;
      }

      id = R.id.button_register_pro;
      LinearLayout buttonRegisterPro = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegisterPro == null) {
        break missingId;
      }

      id = R.id.button_register_pro_text;
      TextView buttonRegisterProText = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegisterProText == null) {
        break missingId;
      }

      id = R.id.course_lineup;
      CourseLineupView courseLineup = ViewBindings.findChildViewById(rootView, id);
      if (courseLineup == null) {
        break missingId;
      }

      id = R.id.family_introduction;
      LinearLayout familyIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (familyIntroduction == null) {
        break missingId;
      }

      id = R.id.image_family_pack;
      ImageView imageFamilyPack = ViewBindings.findChildViewById(rootView, id);
      if (imageFamilyPack == null) {
        break missingId;
      }

      id = R.id.member_introduction;
      LinearLayout memberIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (memberIntroduction == null) {
        break missingId;
      }

      id = R.id.pro_introduction;
      LinearLayout proIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (proIntroduction == null) {
        break missingId;
      }

      id = R.id.subscription_terms_description;
      TextView subscriptionTermsDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTermsDescription == null) {
        break missingId;
      }

      id = R.id.text_wni_family_description;
      TextView textWniFamilyDescription = ViewBindings.findChildViewById(rootView, id);
      if (textWniFamilyDescription == null) {
        break missingId;
      }

      id = R.id.text_wni_member_description;
      TextView textWniMemberDescription = ViewBindings.findChildViewById(rootView, id);
      if (textWniMemberDescription == null) {
        break missingId;
      }

      id = R.id.text_wni_pro_description;
      TextView textWniProDescription = ViewBindings.findChildViewById(rootView, id);
      if (textWniProDescription == null) {
        break missingId;
      }

      id = R.id.title_trial_text;
      TextView titleTrialText = ViewBindings.findChildViewById(rootView, id);
      if (titleTrialText == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups have succeeded; rootView is cast only here, so a
      // missing child is reported before a wrong root class would be.
      return new SettingsRegisterLayoutBinding((LinearLayout) rootView, buttonProIntroduction,
          buttonRegisterFamily, buttonRegisterNormal, buttonRegisterPro, buttonRegisterProText,
          courseLineup, familyIntroduction, imageFamilyPack, memberIntroduction, proIntroduction,
          subscriptionTermsDescription, textWniFamilyDescription, textWniMemberDescription,
          textWniProDescription, titleTrialText);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the id as written in the layout instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
