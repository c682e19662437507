/*
 * Binds the radar_info_window layout: a LinearLayout root with arrow and icon image views, a
 * text_layout container, and message and title text views. inflate creates the view tree and
 * passes its top view to bind, which looks up all five children by id in a fixed order. A binding
 * exists only once every lookup succeeds, so its final fields are never null; otherwise bind
 * throws naming the first missing id.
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

/**
 * レーダーの InfoWindow のビュー (radar_info_window.xml) の ViewBinding クラス
 */
public final class RadarInfoWindowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView message;

    @NonNull
    public final LinearLayout textLayout;

    @NonNull
    public final TextView title;

    private RadarInfoWindowBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow, @NonNull ImageView icon,
            @NonNull TextView message, @NonNull LinearLayout textLayout, @NonNull TextView title) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.icon = icon;
        this.message = message;
        this.textLayout = textLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadarInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadarInfoWindowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps root as the window's own LinearLayout rather than parent; a true
        // attachToParent adds it by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.radar_info_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadarInfoWindowBinding bind(@NonNull View rootView) {

        int id;
        missingId: {
            // Lookup order is arrow, icon, message, text_layout, title; id is updated before each,
            // so a break reports the first one absent.
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.text_layout;
            LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
            if (textLayout == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only here, so a root of another type passes the
            // lookups and then fails with ClassCastException.
            return new RadarInfoWindowBinding((LinearLayout) rootView, arrow, icon, message, textLayout, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
