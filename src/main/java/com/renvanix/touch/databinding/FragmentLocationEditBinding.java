/*
 * Gives typed access to the views of the location-editing layout: several LinearLayout sections, a
 * TextView title and a TextPreference under a ScrollView root. inflate builds
 * R.layout.fragment_location_edit and passes it to bind, and bind can also be called on a root
 * inflated elsewhere. bind looks up seven child ids in turn and throws naming the first one that
 * is absent, so every field of a returned binding is set.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.TextPreference;
import com.renvanix.touch.R;

public final class FragmentLocationEditBinding implements ViewBinding {
  /**
   * The ScrollView root itself; bind casts to it without checking, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout additionalSelection;

  @NonNull
  public final LinearLayout areaList;

  @NonNull
  public final LinearLayout myWeatherList;

  @NonNull
  public final TextPreference selectFromCurrentLocation;

  @NonNull
  public final LinearLayout specialList;

  @NonNull
  public final LinearLayout specialSelection;

  @NonNull
  public final TextView specialTitle;

  /**
   * Private, so instances exist only through bind, after all seven lookups succeed.
   */
  private FragmentLocationEditBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout additionalSelection, @NonNull LinearLayout areaList,
      @NonNull LinearLayout myWeatherList, @NonNull TextPreference selectFromCurrentLocation,
      @NonNull LinearLayout specialList, @NonNull LinearLayout specialSelection,
      @NonNull TextView specialTitle) {
    this.rootView = rootView;
    this.additionalSelection = additionalSelection;
    this.areaList = areaList;
    this.myWeatherList = myWeatherList;
    this.selectFromCurrentLocation = selectFromCurrentLocation;
    this.specialList = specialList;
    this.specialSelection = specialSelection;
    this.specialTitle = specialTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not turned into layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root instead of the parent; attaching,
    // when asked, follows by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_location_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationEditBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block; the return inside it runs only when all lookups
    // succeed.
    missingId: {
      id = R.id.additionalSelection;
      LinearLayout additionalSelection = ViewBindings.findChildViewById(rootView, id);
      if (additionalSelection == null) {
        break missingId;
      }

      id = R.id.areaList;
      LinearLayout areaList = ViewBindings.findChildViewById(rootView, id);
      if (areaList == null) {
        break missingId;
      }

      id = R.id.myWeatherList;
      LinearLayout myWeatherList = ViewBindings.findChildViewById(rootView, id);
      if (myWeatherList == null) {
        break missingId;
      }

      id = R.id.selectFromCurrentLocation;
      TextPreference selectFromCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (selectFromCurrentLocation == null) {
        break missingId;
      }

      id = R.id.specialList;
      LinearLayout specialList = ViewBindings.findChildViewById(rootView, id);
      if (specialList == null) {
        break missingId;
      }

      id = R.id.specialSelection;
      LinearLayout specialSelection = ViewBindings.findChildViewById(rootView, id);
      if (specialSelection == null) {
        break missingId;
      }

      id = R.id.specialTitle;
      TextView specialTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialTitle == null) {
        break missingId;
      }

      return new FragmentLocationEditBinding((ScrollView) rootView, additionalSelection, areaList,
          myWeatherList, selectFromCurrentLocation, specialList, specialSelection, specialTitle);
    }
    // Example: with additionalSelection and areaList present but myWeatherList absent, id holds
    // R.id.myWeatherList and the thrown message ends with id/myWeatherList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
