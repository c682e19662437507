/*
 * Gathers the seven child views of the dialog_otenki_news_recommend layout under a RelativeLayout
 * root into one immutable holder. The inflate overloads create the tree from the layout resource
 * and hand its root to bind. bind resolves the children one at a time in a fixed order and stops
 * at the first one that is absent. Callers then reach the button, links, mask and containers
 * through the public final fields, and reach the root through getRoot.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.R;

/**
 * おてきにゅーすおすすめニュースセットダイアログテンプレート
 */
public final class DialogOtenkiNewsRecommendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final ProgressMaskView contentMask;

  @NonNull
  public final TextView linkNotNow;

  @NonNull
  public final TextView linkSelectAnotherLocation;

  @NonNull
  public final LinearLayout otenkiNewsLayout;

  @NonNull
  public final LinearLayout otenkiNewsSetting;

  @NonNull
  public final TextView titleOtenkiNews;

  private DialogOtenkiNewsRecommendBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonOk, @NonNull ProgressMaskView contentMask,
      @NonNull TextView linkNotNow, @NonNull TextView linkSelectAnotherLocation,
      @NonNull LinearLayout otenkiNewsLayout, @NonNull LinearLayout otenkiNewsSetting,
      @NonNull TextView titleOtenkiNews) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.contentMask = contentMask;
    this.linkNotNow = linkNotNow;
    this.linkSelectAnotherLocation = linkSelectAnotherLocation;
    this.otenkiNewsLayout = otenkiNewsLayout;
    this.otenkiNewsSetting = otenkiNewsSetting;
    this.titleOtenkiNews = titleOtenkiNews;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtenkiNewsRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup from which to build layout params. Attributes
    // such as layout_width on the layout's root are therefore not applied to the returned view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtenkiNewsRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so that it hands back the inflated root itself rather
    // than the parent. The parent, when given, is still used to create the root's layout params.
    // When attachToParent is true the view is added here, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.dialog_otenki_news_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtenkiNewsRecommendBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. Breaking out of this block leaves id set to
    // the first absent view. For example, if link_not_now and title_otenki_news were both missing,
    // the message would name link_not_now, and title_otenki_news would never be looked up.
    missingId: {
      id = R.id.button_ok;
      // The generic result of findChildViewById is cast to the variable's type at this assignment.
      // A view of an unrelated class at this ID therefore fails with ClassCastException rather
      // than producing null.
      MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }
      id = R.id.content_mask;
      ProgressMaskView contentMask = ViewBindings.findChildViewById(rootView, id);
      if (contentMask == null) {
        break missingId;
      }
      id = R.id.link_not_now;
      TextView linkNotNow = ViewBindings.findChildViewById(rootView, id);
      if (linkNotNow == null) {
        break missingId;
      }
      id = R.id.link_select_another_location;
      TextView linkSelectAnotherLocation = ViewBindings.findChildViewById(rootView, id);
      if (linkSelectAnotherLocation == null) {
        break missingId;
      }
      id = R.id.otenki_news_layout;
      LinearLayout otenkiNewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (otenkiNewsLayout == null) {
        break missingId;
      }
      id = R.id.otenki_news_setting;
      LinearLayout otenkiNewsSetting = ViewBindings.findChildViewById(rootView, id);
      if (otenkiNewsSetting == null) {
        break missingId;
      }
      id = R.id.title_otenki_news;
      TextView titleOtenkiNews = ViewBindings.findChildViewById(rootView, id);
      if (titleOtenkiNews == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other root type fails this cast even after all
      // seven children have been found.
      return new DialogOtenkiNewsRecommendBinding((RelativeLayout) rootView, buttonOk, contentMask,
          linkNotNow, linkSelectAnotherLocation, otenkiNewsLayout, otenkiNewsSetting,
          titleOtenkiNews);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
