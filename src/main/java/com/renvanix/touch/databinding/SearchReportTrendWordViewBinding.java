/*
 * Binds one trend-word entry: a LinearLayoutCompat root and the text view inside it that shows the
 * recommended word. The root is cast and stored twice, as rootView and as animationUnit1, so both
 * fields refer to the same object. bind needs only one lookup by ID, text_recommend, and throws
 * with that resource name if it is missing.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class SearchReportTrendWordViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The same object as rootView; bind fills both from the single root it is given, so changes to
   * one affect the other.
   */
  @NonNull
  public final LinearLayoutCompat animationUnit1;

  @NonNull
  public final AppCompatTextView textRecommend;

  private SearchReportTrendWordViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat animationUnit1, @NonNull AppCompatTextView textRecommend) {
    this.rootView = rootView;
    this.animationUnit1 = animationUnit1;
    this.textRecommend = textRecommend;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchReportTrendWordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchReportTrendWordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_report_trend_word_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchReportTrendWordViewBinding bind(@NonNull View rootView) {
    // The root view itself is the animation unit.
    LinearLayoutCompat animationUnit1 = (LinearLayoutCompat) rootView;

    int id;
    missingId: {
      // Only this child is searched for, because the other bound view is the root and needs no
      // lookup.
      id = R.id.text_recommend;
      AppCompatTextView textRecommend = ViewBindings.findChildViewById(rootView, id);
      if (textRecommend == null) {
        break missingId;
      }

      // Casting again is redundant with animationUnit1 but yields the same reference, keeping
      // getRoot and animationUnit1 identical.
      return new SearchReportTrendWordViewBinding((LinearLayoutCompat) rootView, animationUnit1,
          textRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
