/*
 * Binds the layout_sorayomi_level_icon layout to typed fields: two ImageViews and two TextViews
 * under a RelativeLayout root. Both inflate overloads end in bind, which can also take a view
 * inflated elsewhere. bind either returns an instance with every field set or throws, so callers
 * never see a null child.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class LayoutSorayomiLevelIconBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView badge;
    @NonNull
    public final TextView number;
    @NonNull
    public final ImageView sorayomiLevelIcon;
    @NonNull
    public final TextView unit;

    private LayoutSorayomiLevelIconBinding(@NonNull RelativeLayout rootView, @NonNull ImageView badge,
            @NonNull TextView number, @NonNull ImageView sorayomiLevelIcon, @NonNull TextView unit) {
        this.rootView = rootView;
        this.badge = badge;
        this.number = number;
        this.sorayomiLevelIcon = sorayomiLevelIcon;
        this.unit = unit;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSorayomiLevelIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSorayomiLevelIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout params and the view is added
        // just below; attachToParent true with a null parent ends in a NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.layout_sorayomi_level_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSorayomiLevelIconBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the return and leaves id holding the lookup that
        // failed. Lookups run badge, number, sorayomiLevelIcon, unit, so with badge and unit both
        // absent the error names badge.
        missingId: {
            id = R.id.badge;
            ImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.number;
            TextView number = ViewBindings.findChildViewById(rootView, id);
            if (number == null) {
                break missingId;
            }

            id = R.id.sorayomi_level_icon;
            ImageView sorayomiLevelIcon = ViewBindings.findChildViewById(rootView, id);
            if (sorayomiLevelIcon == null) {
                break missingId;
            }

            id = R.id.unit;
            TextView unit = ViewBindings.findChildViewById(rootView, id);
            if (unit == null) {
                break missingId;
            }

            // The cast is unchecked: a root that is not a RelativeLayout throws ClassCastException
            // after all four children were found.
            return new LayoutSorayomiLevelIconBinding((RelativeLayout) rootView, badge, number,
                    sorayomiLevelIcon, unit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
