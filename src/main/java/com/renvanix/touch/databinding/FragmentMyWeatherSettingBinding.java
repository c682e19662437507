/*
 * Inflates the fragment_my_weather_setting layout and binds six views under its RelativeLayout
 * root: a flipper, a tab strip, a rounded board, two recycler lists and a text shortcut. Both
 * inflate overloads end in bind, which checks the IDs one at a time in a fixed order and throws on
 * the first absent one. So the constructor only receives non-null views, and the public fields
 * never change afterwards.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RoundedLayout;

public final class FragmentMyWeatherSettingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ViewFlipper flipperMyWeatherSetting;

    @NonNull
    public final RoundedLayout myWeatherItemBoard;

    @NonNull
    public final RecyclerView myWeatherItemList;

    @NonNull
    public final TextView shortcutToSetting;

    @NonNull
    public final TabLayout tabsMyWeatherSetting;

    @NonNull
    public final RecyclerView topPageItemList;

    /**
     * Private, so bind is the only way to build one and its null checks cannot be skipped.
     */
    private FragmentMyWeatherSettingBinding(@NonNull RelativeLayout rootView,
            @NonNull ViewFlipper flipperMyWeatherSetting,
            @NonNull RoundedLayout myWeatherItemBoard, @NonNull RecyclerView myWeatherItemList,
            @NonNull TextView shortcutToSetting, @NonNull TabLayout tabsMyWeatherSetting,
            @NonNull RecyclerView topPageItemList) {
        this.rootView = rootView;
        this.flipperMyWeatherSetting = flipperMyWeatherSetting;
        this.myWeatherItemBoard = myWeatherItemBoard;
        this.myWeatherItemList = myWeatherItemList;
        this.shortcutToSetting = shortcutToSetting;
        this.tabsMyWeatherSetting = tabsMyWeatherSetting;
        this.topPageItemList = topPageItemList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyWeatherSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyWeatherSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout params for the root. Attach is left false so the
        // returned view is the layout root, and addView below does the attaching, which needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_my_weather_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyWeatherSettingBinding bind(@NonNull View rootView) {
        int id;
        // The label gives every lookup a shared exit, and break leaves id holding the ID that
        // failed. For example, if the board is missing, id is R.id.my_weather_item_board when
        // control reaches the throw, and the later list and tab lookups never run.
        missingId: {
            id = R.id.flipper_my_weather_setting;
            ViewFlipper flipperMyWeatherSetting = ViewBindings.findChildViewById(rootView, id);
            if (flipperMyWeatherSetting == null) {
                break missingId;
            }

            id = R.id.my_weather_item_board;
            RoundedLayout myWeatherItemBoard = ViewBindings.findChildViewById(rootView, id);
            if (myWeatherItemBoard == null) {
                break missingId;
            }

            id = R.id.my_weather_item_list;
            RecyclerView myWeatherItemList = ViewBindings.findChildViewById(rootView, id);
            if (myWeatherItemList == null) {
                break missingId;
            }

            id = R.id.shortcut_to_setting;
            TextView shortcutToSetting = ViewBindings.findChildViewById(rootView, id);
            if (shortcutToSetting == null) {
                break missingId;
            }

            id = R.id.tabs_my_weather_setting;
            TabLayout tabsMyWeatherSetting = ViewBindings.findChildViewById(rootView, id);
            if (tabsMyWeatherSetting == null) {
                break missingId;
            }

            id = R.id.top_page_item_list;
            RecyclerView topPageItemList = ViewBindings.findChildViewById(rootView, id);
            if (topPageItemList == null) {
                break missingId;
            }

            // Casting to RelativeLayout requires that as the layout's root type; any other type
            // throws ClassCastException.
            return new FragmentMyWeatherSettingBinding((RelativeLayout) rootView,
                    flipperMyWeatherSetting, myWeatherItemBoard, myWeatherItemList,
                    shortcutToSetting, tabsMyWeatherSetting, topPageItemList);
        }
        // Reports the missing ID by its resource name rather than its integer, so the message is
        // readable in a crash log.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
