/*
 * Binds the map_category_dropdown_list_item layout to a WebImageView, a TextView and the
 * LinearLayout root, which is exposed a second time as rootLayout. Inflating goes through bind,
 * which finds both children by ID and throws naming the first one that is absent.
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

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class MapCategoryDropdownListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebImageView categoryImage;

  @NonNull
  public final TextView categoryName;

  /**
   * Same object as the root returned by getRoot(); it is never searched for by ID.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private MapCategoryDropdownListItemBinding(@NonNull LinearLayout rootView,
      @NonNull WebImageView categoryImage, @NonNull TextView categoryName,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.categoryImage = categoryImage;
    this.categoryName = categoryName;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapCategoryDropdownListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapCategoryDropdownListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; passing attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.map_category_dropdown_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapCategoryDropdownListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.category_image;
      WebImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // This cast runs only after both lookups succeed, so a missing child is reported before a
      // wrongly typed root would raise ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new MapCategoryDropdownListItemBinding((LinearLayout) rootView, categoryImage,
          categoryName, rootLayout);
    }
    // If category_image is absent, the message ends in id/category_image, even when category_name
    // is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
