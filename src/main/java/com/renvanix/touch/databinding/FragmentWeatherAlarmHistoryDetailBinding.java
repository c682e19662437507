/*
 * Holds typed references to the named views of the weather-alarm history detail layout, whose root
 * is a ScrollView: two buttons, a comment field, the alarm image, an icon, three rating images, a
 * feedback container and four text views. The inflate overloads inflate the layout and pass its
 * root to bind, which finds thirteen children by ID in a fixed order and builds the holder only
 * when all of them exist. The fields are final, so a binding keeps pointing at the same views for
 * its whole life.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.EditText;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class FragmentWeatherAlarmHistoryDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonShowContent;

  @NonNull
  public final MaterialButton buttonSubmit;

  /**
   * This is the EditText type imported from com.renvanix.android.view, not
   * android.widget.EditText, so code reading this field must use that type.
   */
  @NonNull
  public final EditText editComment;

  @NonNull
  public final WebImageView imageAlarm;

  @NonNull
  public final AppCompatImageView imageIcon;

  @NonNull
  public final AppCompatImageView imageRate1;

  @NonNull
  public final AppCompatImageView imageRate2;

  @NonNull
  public final AppCompatImageView imageRate3;

  @NonNull
  public final LinearLayoutCompat layoutFeedback;

  /**
   * scrollView is the same object that getRoot returns; bind never looks it up as a child.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView textDate;

  @NonNull
  public final AppCompatTextView textMessage;

  @NonNull
  public final AppCompatTextView textThankYou;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Private, so only bind can call it, and only after every lookup has succeeded; bind passes the
   * arguments by position, so their order here and in that call must match.
   */
  private FragmentWeatherAlarmHistoryDetailBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton buttonShowContent, @NonNull MaterialButton buttonSubmit,
      @NonNull EditText editComment, @NonNull WebImageView imageAlarm,
      @NonNull AppCompatImageView imageIcon, @NonNull AppCompatImageView imageRate1,
      @NonNull AppCompatImageView imageRate2, @NonNull AppCompatImageView imageRate3,
      @NonNull LinearLayoutCompat layoutFeedback, @NonNull ScrollView scrollView,
      @NonNull AppCompatTextView textDate, @NonNull AppCompatTextView textMessage,
      @NonNull AppCompatTextView textThankYou, @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.buttonShowContent = buttonShowContent;
    this.buttonSubmit = buttonSubmit;
    this.editComment = editComment;
    this.imageAlarm = imageAlarm;
    this.imageIcon = imageIcon;
    this.imageRate1 = imageRate1;
    this.imageRate2 = imageRate2;
    this.imageRate3 = imageRate3;
    this.layoutFeedback = layoutFeedback;
    this.scrollView = scrollView;
    this.textDate = textDate;
    this.textMessage = textMessage;
    this.textThankYou = textThankYou;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherAlarmHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML layout_ attributes on the root are not turned into layout params
    // until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherAlarmHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated view, not the parent, is returned and bound;
    // attaching is then done by hand, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_weather_alarm_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherAlarmHistoryDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single failure exit: every break lands after it with id still
    // holding the ID of the lookup that failed.
    missingId: {
      id = R.id.buttonShowContent;
      // findChildViewById returns null when no view under the root has this ID; its generic result
      // is cast at this assignment, so a view of another class fails here with ClassCastException
      // rather than producing null.
      MaterialButton buttonShowContent = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowContent == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      MaterialButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.editComment;
      EditText editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = R.id.imageAlarm;
      WebImageView imageAlarm = ViewBindings.findChildViewById(rootView, id);
      if (imageAlarm == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      AppCompatImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.imageRate1;
      AppCompatImageView imageRate1 = ViewBindings.findChildViewById(rootView, id);
      if (imageRate1 == null) {
        break missingId;
      }

      id = R.id.imageRate2;
      AppCompatImageView imageRate2 = ViewBindings.findChildViewById(rootView, id);
      if (imageRate2 == null) {
        break missingId;
      }

      id = R.id.imageRate3;
      AppCompatImageView imageRate3 = ViewBindings.findChildViewById(rootView, id);
      if (imageRate3 == null) {
        break missingId;
      }

      id = R.id.layoutFeedback;
      LinearLayoutCompat layoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedback == null) {
        break missingId;
      }

      // The root itself fills the scrollView field, so this step needs no lookup or null check; it
      // and the constructor call both throw ClassCastException if the layout's root is not a
      // ScrollView.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.textDate;
      AppCompatTextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textMessage;
      AppCompatTextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textThankYou;
      AppCompatTextView textThankYou = ViewBindings.findChildViewById(rootView, id);
      if (textThankYou == null) {
        break missingId;
      }

      id = R.id.textTitle;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as scrollView.
      return new FragmentWeatherAlarmHistoryDetailBinding((ScrollView) rootView, buttonShowContent,
          buttonSubmit, editComment, imageAlarm, imageIcon, imageRate1, imageRate2, imageRate3,
          layoutFeedback, scrollView, textDate, textMessage, textThankYou, textTitle);
    }
    // Reached only through a break; getResourceName turns the stored integer into a readable name
    // for the message. Checking stops at the first missing view, so if imageRate1 and textTitle
    // were both absent, only imageRate1 would be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
