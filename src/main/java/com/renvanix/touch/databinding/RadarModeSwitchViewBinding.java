/*
 * Binds the radar_mode_switch_view layout, whose LinearLayoutCompat root holds a horizontally
 * scrolling mode switch container and a group of out-of-range buttons. inflate builds the view
 * tree and passes its top view to bind, which finds the four children by id in a fixed order. A
 * binding is created only after every lookup succeeds, so its fields are never null; otherwise
 * bind throws a NullPointerException naming the first missing id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * レーダーの表示切替の View (radar_mode_switch_view.xml) の ViewBinding クラス
 */
public final class RadarModeSwitchViewBinding implements ViewBinding {
    /**
     * Top view of the inflated layout, returned by getRoot.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /** モード切替のコンテナ */
    @NonNull
    public final LinearLayoutCompat modeSwitchContainer;

    /** モード切替のコンテナ用の ScrollView */
    @NonNull
    public final HorizontalScrollView modeSwitchScrollView;

    /** 範囲外のときのボタン */
    @NonNull
    public final FrameLayout outOfRangeButtons;

    /** 範囲外のときのボタンのコンテナ */
    @NonNull
    public final LinearLayoutCompat outOfRangeButtonsContainer;

    private RadarModeSwitchViewBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LinearLayoutCompat modeSwitchContainer,
            @NonNull HorizontalScrollView modeSwitchScrollView, @NonNull FrameLayout outOfRangeButtons,
            @NonNull LinearLayoutCompat outOfRangeButtonsContainer) {
        this.rootView = rootView;
        this.modeSwitchContainer = modeSwitchContainer;
        this.modeSwitchScrollView = modeSwitchScrollView;
        this.outOfRangeButtons = outOfRangeButtons;
        this.outOfRangeButtonsContainer = outOfRangeButtonsContainer;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static RadarModeSwitchViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadarModeSwitchViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes inflate return the layout's own root instead of parent, which bind casts to
        // LinearLayoutCompat; attaching happens only afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.radar_mode_switch_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadarModeSwitchViewBinding bind(@NonNull View rootView) {

        // Holds the id being looked up; these ids are camelCase, e.g. outOfRangeButtons, and the
        // one held at a break is the one reported.
        int id;
        missingId: {
            id = R.id.modeSwitchContainer;
            LinearLayoutCompat modeSwitchContainer = ViewBindings.findChildViewById(rootView, id);
            if (modeSwitchContainer == null) {
                break missingId;
            }

            id = R.id.modeSwitchScrollView;
            HorizontalScrollView modeSwitchScrollView = ViewBindings.findChildViewById(rootView, id);
            if (modeSwitchScrollView == null) {
                break missingId;
            }

            id = R.id.outOfRangeButtons;
            FrameLayout outOfRangeButtons = ViewBindings.findChildViewById(rootView, id);
            if (outOfRangeButtons == null) {
                break missingId;
            }

            id = R.id.outOfRangeButtonsContainer;
            LinearLayoutCompat outOfRangeButtonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (outOfRangeButtonsContainer == null) {
                break missingId;
            }

            // The root cast runs last; a root that is not a LinearLayoutCompat fails here with
            // ClassCastException.
            return new RadarModeSwitchViewBinding((LinearLayoutCompat) rootView, modeSwitchContainer,
                    modeSwitchScrollView, outOfRangeButtons, outOfRangeButtonsContainer);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
