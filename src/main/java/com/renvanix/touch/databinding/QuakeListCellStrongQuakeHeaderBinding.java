/*
 * Binds the quake_list_cell_strong_quake_header layout in the same shape as the general list
 * header: a LinearLayout root with a count text view and a title text view. Both layouts use the
 * ids quake_count and quake_list_cell_title, and each bind call searches only under the root it is
 * given, so each header resolves its own children. inflate always routes through bind, which fills
 * the final fields or throws.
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
 * 地震一覧（強震）ヘッダビュー (quake_list_cell_strong_quake_header.xml) の ViewBinding クラス
 */
public final class QuakeListCellStrongQuakeHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView quakeCount;

    @NonNull
    public final LinearLayout quakeListCellHeader;

    @NonNull
    public final TextView quakeListCellTitle;

    private QuakeListCellStrongQuakeHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView quakeCount,
            @NonNull LinearLayout quakeListCellHeader, @NonNull TextView quakeListCellTitle) {
        this.rootView = rootView;
        this.quakeCount = quakeCount;
        this.quakeListCellHeader = quakeListCellHeader;
        this.quakeListCellTitle = quakeListCellTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuakeListCellStrongQuakeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is inflated detached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuakeListCellStrongQuakeHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // root stays the inflated layout's top view because attachToRoot is false; a true
        // attachToParent adds it afterwards and requires a non-null parent.
        View root = inflater.inflate(R.layout.quake_list_cell_strong_quake_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuakeListCellStrongQuakeHeaderBinding bind(@NonNull View rootView) {

        int id;
        missingId: {
            // Lookups run in order, count then title, so if both are missing the count id is the
            // one reported.
            id = R.id.quake_count;
            TextView quakeCount = ViewBindings.findChildViewById(rootView, id);
            if (quakeCount == null) {
                break missingId;
            }

            LinearLayout quakeListCellHeader = (LinearLayout) rootView;

            id = R.id.quake_list_cell_title;
            TextView quakeListCellTitle = ViewBindings.findChildViewById(rootView, id);
            if (quakeListCellTitle == null) {
                break missingId;
            }

            return new QuakeListCellStrongQuakeHeaderBinding((LinearLayout) rootView, quakeCount,
                    quakeListCellHeader, quakeListCellTitle);
        }
        // Resolves the numeric id to its resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
