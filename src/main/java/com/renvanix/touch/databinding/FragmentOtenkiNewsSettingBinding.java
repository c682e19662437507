/*
 * Inflates the fragment_otenki_news_setting layout and binds nine settings views under a
 * ScrollView root, in three groups named chokan, gogai and yukan. Each group has an enable switch
 * and a location menu; chokan and yukan also have a schedule menu, and gogai has an extra
 * TextView. bind checks the IDs one by one in field order and throws on the first absent one, so
 * the constructor only receives non-null views.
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

import com.renvanix.android.view.SettingSwitchPreference;
import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;

public final class FragmentOtenkiNewsSettingBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Typed as SettingSwitchPreference, so the layout must use that class or a subtype for this
     * ID; the same holds for each Setting-typed field below.
     */
    @NonNull
    public final SettingSwitchPreference otenkiChokanEnableSwitch;

    @NonNull
    public final SettingTextPreference otenkiChokanLocationMenu;

    @NonNull
    public final SettingTextPreference otenkiChokanScheduleMenu;

    @NonNull
    public final SettingSwitchPreference otenkiGogaiEnableSwitch;

    /**
     * Unlike the other fields, this one is a plain TextView.
     */
    @NonNull
    public final TextView otenkiGogaiExtra;

    @NonNull
    public final SettingTextPreference otenkiGogaiLocationMenu;

    @NonNull
    public final SettingSwitchPreference otenkiYukanEnableSwitch;

    @NonNull
    public final SettingTextPreference otenkiYukanLocationMenu;

    @NonNull
    public final SettingTextPreference otenkiYukanScheduleMenu;

    /**
     * Private, so bind, after its checks, is the sole way to build one. Arguments are positional
     * and several share a type, so their order must match the field they are assigned to.
     */
    private FragmentOtenkiNewsSettingBinding(@NonNull ScrollView rootView,
            @NonNull SettingSwitchPreference otenkiChokanEnableSwitch,
            @NonNull SettingTextPreference otenkiChokanLocationMenu,
            @NonNull SettingTextPreference otenkiChokanScheduleMenu,
            @NonNull SettingSwitchPreference otenkiGogaiEnableSwitch,
            @NonNull TextView otenkiGogaiExtra,
            @NonNull SettingTextPreference otenkiGogaiLocationMenu,
            @NonNull SettingSwitchPreference otenkiYukanEnableSwitch,
            @NonNull SettingTextPreference otenkiYukanLocationMenu,
            @NonNull SettingTextPreference otenkiYukanScheduleMenu) {
        this.rootView = rootView;
        this.otenkiChokanEnableSwitch = otenkiChokanEnableSwitch;
        this.otenkiChokanLocationMenu = otenkiChokanLocationMenu;
        this.otenkiChokanScheduleMenu = otenkiChokanScheduleMenu;
        this.otenkiGogaiEnableSwitch = otenkiGogaiEnableSwitch;
        this.otenkiGogaiExtra = otenkiGogaiExtra;
        this.otenkiGogaiLocationMenu = otenkiGogaiLocationMenu;
        this.otenkiYukanEnableSwitch = otenkiYukanEnableSwitch;
        this.otenkiYukanLocationMenu = otenkiYukanLocationMenu;
        this.otenkiYukanScheduleMenu = otenkiYukanScheduleMenu;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOtenkiNewsSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOtenkiNewsSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here so the returned view is the layout root. The parent, if any, only
        // lends layout params until addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_otenki_news_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOtenkiNewsSettingBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup stores its ID in id before searching, so a break leaves id naming the view
        // that was absent. For example, if the gogai location menu is missing, the five views
        // before it have been found, id is R.id.otenkiGogaiLocationMenu, and the three yukan
        // lookups never run.
        missingId: {
            id = R.id.otenkiChokanEnableSwitch;
            SettingSwitchPreference otenkiChokanEnableSwitch = ViewBindings.findChildViewById(rootView, id);
            if (otenkiChokanEnableSwitch == null) {
                break missingId;
            }

            id = R.id.otenkiChokanLocationMenu;
            SettingTextPreference otenkiChokanLocationMenu = ViewBindings.findChildViewById(rootView, id);
            if (otenkiChokanLocationMenu == null) {
                break missingId;
            }

            id = R.id.otenkiChokanScheduleMenu;
            SettingTextPreference otenkiChokanScheduleMenu = ViewBindings.findChildViewById(rootView, id);
            if (otenkiChokanScheduleMenu == null) {
                break missingId;
            }

            id = R.id.otenkiGogaiEnableSwitch;
            SettingSwitchPreference otenkiGogaiEnableSwitch = ViewBindings.findChildViewById(rootView, id);
            if (otenkiGogaiEnableSwitch == null) {
                break missingId;
            }

            id = R.id.otenkiGogaiExtra;
            TextView otenkiGogaiExtra = ViewBindings.findChildViewById(rootView, id);
            if (otenkiGogaiExtra == null) {
                break missingId;
            }

            id = R.id.otenkiGogaiLocationMenu;
            SettingTextPreference otenkiGogaiLocationMenu = ViewBindings.findChildViewById(rootView, id);
            if (otenkiGogaiLocationMenu == null) {
                break missingId;
            }

            id = R.id.otenkiYukanEnableSwitch;
            SettingSwitchPreference otenkiYukanEnableSwitch = ViewBindings.findChildViewById(rootView, id);
            if (otenkiYukanEnableSwitch == null) {
                break missingId;
            }

            id = R.id.otenkiYukanLocationMenu;
            SettingTextPreference otenkiYukanLocationMenu = ViewBindings.findChildViewById(rootView, id);
            if (otenkiYukanLocationMenu == null) {
                break missingId;
            }

            id = R.id.otenkiYukanScheduleMenu;
            SettingTextPreference otenkiYukanScheduleMenu = ViewBindings.findChildViewById(rootView, id);
            if (otenkiYukanScheduleMenu == null) {
                break missingId;
            }

            // Requires the layout root to be a ScrollView; any other root type throws
            // ClassCastException.
            return new FragmentOtenkiNewsSettingBinding((ScrollView) rootView,
                    otenkiChokanEnableSwitch, otenkiChokanLocationMenu, otenkiChokanScheduleMenu,
                    otenkiGogaiEnableSwitch, otenkiGogaiExtra, otenkiGogaiLocationMenu,
                    otenkiYukanEnableSwitch, otenkiYukanLocationMenu, otenkiYukanScheduleMenu);
        }
        // Builds the message from the ID's resource name, so the log shows the layout ID rather
        // than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
