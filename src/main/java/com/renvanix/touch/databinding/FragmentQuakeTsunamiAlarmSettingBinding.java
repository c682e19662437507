/*
 * Binds the fragment_quake_tsunami_alarm_setting layout: a LinearLayout root holding one
 * SettingSwitchPreference with ID onoff_switch. The inflate overloads create the tree and pass its
 * root to bind. bind finds the switch and stores both views in final fields, or throws
 * NullPointerException if it is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingSwitchPreference;
import com.renvanix.touch.R;

/** 津波アラーム設定画面のレイアウトファイル */
public final class FragmentQuakeTsunamiAlarmSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SettingSwitchPreference onoffSwitch;

    private FragmentQuakeTsunamiAlarmSettingBinding(@NonNull LinearLayout rootView,
                                                    @NonNull SettingSwitchPreference onoffSwitch) {
        this.rootView = rootView;
        this.onoffSwitch = onoffSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentQuakeTsunamiAlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentQuakeTsunamiAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent,
                                                                  boolean attachToParent) {
        // Inflating against parent without attaching sets the root's layout params from parent
        // while returning the root itself to bind; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_quake_tsunami_alarm_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentQuakeTsunamiAlarmSettingBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its ID kept for the error message.
        int id;
        missingId:
        {
            id = R.id.onoff_switch;
            // Only views below rootView are searched; a view with this ID that is not a
            // SettingSwitchPreference throws ClassCastException on this assignment.
            SettingSwitchPreference onoffSwitch = ViewBindings.findChildViewById(rootView, id);
            if (onoffSwitch == null) {
                break missingId;
            }

            // A root other than a LinearLayout throws ClassCastException here, after the switch
            // was found.
            return new FragmentQuakeTsunamiAlarmSettingBinding((LinearLayout) rootView, onoffSwitch);
        }
        // The only ID checked is onoff_switch, so the message ends in a name like
        // package:id/onoff_switch.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
