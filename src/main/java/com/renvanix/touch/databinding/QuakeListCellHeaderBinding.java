/*
 * Binds the quake_list_cell_header layout, which holds a count text view and a title text view
 * under a LinearLayout root. inflate creates the view tree and hands it to bind. bind finds each
 * child by id and stores them in final fields, or throws naming the first id it could not find.
 * The root doubles as the quakeListCellHeader field.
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
 * 地震一覧ヘッダビュー (quake_list_cell_header.xml) の ViewBinding クラス
 */
public final class QuakeListCellHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /** 地震回数カウント */
    @NonNull
    public final TextView quakeCount;

    @NonNull
    public final LinearLayout quakeListCellHeader;

    /** 地震一覧のタイトル */
    @NonNull
    public final TextView quakeListCellTitle;

    private QuakeListCellHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView quakeCount,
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
    public static QuakeListCellHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation; the result is not added to any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuakeListCellHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false keeps root as the header's own LinearLayout rather than parent;
        // attachToParent true then calls addView, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.quake_list_cell_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuakeListCellHeaderBinding bind(@NonNull View rootView) {

        // id is reassigned before every lookup so that the code after the block can name whichever
        // view was missing.
        int id;
        missingId: {
            id = R.id.quake_count;
            TextView quakeCount = ViewBindings.findChildViewById(rootView, id);
            if (quakeCount == null) {
                break missingId;
            }

            // Unlike the other children, the header container is the root itself, so no lookup can
            // fail here; only the cast can.
            LinearLayout quakeListCellHeader = (LinearLayout) rootView;

            id = R.id.quake_list_cell_title;
            TextView quakeListCellTitle = ViewBindings.findChildViewById(rootView, id);
            if (quakeListCellTitle == null) {
                break missingId;
            }

            return new QuakeListCellHeaderBinding((LinearLayout) rootView, quakeCount, quakeListCellHeader,
                    quakeListCellTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
