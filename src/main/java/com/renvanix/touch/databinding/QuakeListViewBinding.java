/*
 * Binds the quake_list_view layout, a ScrollView holding two NonScrollListView lists and a title
 * text view for each. inflate builds the view tree and always passes its top view to bind. bind
 * looks up the four children by id in a fixed order, then either fills the final fields or throws
 * naming the first id not found. The fields never hold null once a binding exists, because
 * construction happens only after every lookup has succeeded.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.NonScrollListView;

/**
 * 地震一覧の全体レイアウト (quake_list_view.xml) の ViewBinding クラス
 */
public final class QuakeListViewBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /** 全体地震リスト */
    @NonNull
    public final NonScrollListView allQuakeList;

    /** 強震リスト */
    @NonNull
    public final NonScrollListView strongQuakeList;

    /** 全体地震リストタイトル */
    @NonNull
    public final TextView titleAllQuakeList;

    /** 強震リストタイトル */
    @NonNull
    public final TextView titleStrongQuakeList;

    private QuakeListViewBinding(@NonNull ScrollView rootView, @NonNull NonScrollListView allQuakeList,
            @NonNull NonScrollListView strongQuakeList, @NonNull TextView titleAllQuakeList,
            @NonNull TextView titleStrongQuakeList) {
        this.rootView = rootView;
        this.allQuakeList = allQuakeList;
        this.strongQuakeList = strongQuakeList;
        this.titleAllQuakeList = titleAllQuakeList;
        this.titleStrongQuakeList = titleStrongQuakeList;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static QuakeListViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the ScrollView is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuakeListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps root as the ScrollView itself, which bind casts; attaching happens
        // afterwards only when asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.quake_list_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuakeListViewBinding bind(@NonNull View rootView) {

        // Tracks the id under lookup; after a break it is the id of the first missing view, e.g.
        // all_quake_list if both lists are absent.
        int id;
        missingId: {
            id = R.id.all_quake_list;
            NonScrollListView allQuakeList = ViewBindings.findChildViewById(rootView, id);
            if (allQuakeList == null) {
                break missingId;
            }

            id = R.id.strong_quake_list;
            NonScrollListView strongQuakeList = ViewBindings.findChildViewById(rootView, id);
            if (strongQuakeList == null) {
                break missingId;
            }

            id = R.id.title_all_quake_list;
            TextView titleAllQuakeList = ViewBindings.findChildViewById(rootView, id);
            if (titleAllQuakeList == null) {
                break missingId;
            }

            id = R.id.title_strong_quake_list;
            TextView titleStrongQuakeList = ViewBindings.findChildViewById(rootView, id);
            if (titleStrongQuakeList == null) {
                break missingId;
            }

            // A root that is not a ScrollView fails this cast with ClassCastException even after
            // all children were found.
            return new QuakeListViewBinding((ScrollView) rootView, allQuakeList, strongQuakeList, titleAllQuakeList,
                    titleStrongQuakeList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
