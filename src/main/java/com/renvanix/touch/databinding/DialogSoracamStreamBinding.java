package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.FixedAspectLayout;
import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.web.Browser;

/**
 * Binding for the stream dialog: a RelativeLayout root with the browser, its aspect-fixed area and
 * the progress mask.
 */
public final class DialogSoracamStreamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Browser browser;

  @NonNull
  public final FixedAspectLayout browserArea;

  @NonNull
  public final ProgressMaskView progressMask;

  private DialogSoracamStreamBinding(@NonNull RelativeLayout rootView, @NonNull Browser browser,
      @NonNull FixedAspectLayout browserArea, @NonNull ProgressMaskView progressMask) {
    this.rootView = rootView;
    this.browser = browser;
    this.browserArea = browserArea;
    this.progressMask = progressMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSoracamStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSoracamStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_soracam_stream, parent, false);
    // Callers passing true must pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSoracamStreamBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookups run in the listed order. The first null stops the search, and only that id appears
    // in the message.
    missingId: {
      id = R.id.browser;
      // The call infers its type from this variable. A view of another class at this id throws
      // ClassCastException rather than returning null.
      Browser browser = ViewBindings.findChildViewById(rootView, id);
      if (browser == null) {
        break missingId;
      }

      id = R.id.browser_area;
      FixedAspectLayout browserArea = ViewBindings.findChildViewById(rootView, id);
      if (browserArea == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout for this cast to succeed.
      return new DialogSoracamStreamBinding((RelativeLayout) rootView, browser, browserArea,
          progressMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
