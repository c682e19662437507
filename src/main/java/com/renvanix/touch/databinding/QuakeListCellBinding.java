/*
 * Binds the quake_list_cell layout. It inflates the layout or accepts an already inflated root,
 * looks up the date, max and spot text views by id, and keeps them in final fields. Both inflate
 * overloads end in bind, so lookup and failure reporting happen in one place. The root
 * LinearLayout is reachable both through getRoot and through the quakeListCell field.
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

import com.renvanix.touch.R;

/**
 * 地震一覧（個別）セルビュー (quake_list_cell.xml) の ViewBinding クラス
 */
public final class QuakeListCellBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout quakeListCell;

    /** 地震の日付 */
    @NonNull
    public final TextView quakeListDate;

    @NonNull
    public final TextView quakeListMax;

    /** 地震のスポット名 */
    @NonNull
    public final TextView quakeListSpot;

    private QuakeListCellBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout quakeListCell,
            @NonNull TextView quakeListDate, @NonNull TextView quakeListMax, @NonNull TextView quakeListSpot) {
        this.rootView = rootView;
        this.quakeListCell = quakeListCell;
        this.quakeListDate = quakeListDate;
        this.quakeListMax = quakeListMax;
        this.quakeListSpot = quakeListSpot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuakeListCellBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached cell; with no parent, the inflater applies no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuakeListCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates unattached so that root is the layout's own top view, which bind casts;
        // attaching is done by hand afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.quake_list_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuakeListCellBinding bind(@NonNull View rootView) {
        // The root is itself the quakeListCell view; a root of any other type fails here with
        // ClassCastException before any child lookup.
        LinearLayout quakeListCell = (LinearLayout) rootView;

        // Set before each lookup, so after a break it holds the id of the first view not found.
        int id;
        missingId: {
            id = R.id.quake_list_date;
            TextView quakeListDate = ViewBindings.findChildViewById(rootView, id);
            if (quakeListDate == null) {
                break missingId;
            }

            id = R.id.quake_list_max;
            TextView quakeListMax = ViewBindings.findChildViewById(rootView, id);
            if (quakeListMax == null) {
                break missingId;
            }

            id = R.id.quake_list_spot;
            TextView quakeListSpot = ViewBindings.findChildViewById(rootView, id);
            if (quakeListSpot == null) {
                break missingId;
            }

            return new QuakeListCellBinding((LinearLayout) rootView, quakeListCell, quakeListDate, quakeListMax, quakeListSpot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
