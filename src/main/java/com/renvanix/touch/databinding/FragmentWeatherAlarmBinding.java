/*
 * Gives typed access to eight views of the fragment_weather_alarm layout and its FrameLayout root.
 * inflate builds the tree from the layout and passes it to bind, which looks up each id in a fixed
 * order and creates the binding only after every lookup finds a view; otherwise it throws, naming
 * the first absent id. Six of the eight fields share one type, so their ids, not their types, tell
 * them apart.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RoundedLayout;
import com.renvanix.touch.view.web.Browser;

public final class FragmentWeatherAlarmBinding implements ViewBinding {
    public final Browser browser;
    /**
     * This and the other five SettingTextPreference fields differ only by id; exchanging two of
     * those ids in the layout would swap the fields without any cast failing.
     */
    public final SettingTextPreference chokanMail;
    public final SettingTextPreference currentLocationAlarms;
    public final SettingTextPreference fixedLocationAlarms;
    public final SettingTextPreference mySolution;
    /**
     * The only RoundedLayout field; the layout's pro_alarm_layout element must be that class or a
     * subclass for the cast in bind to succeed.
     */
    public final RoundedLayout proAlarmLayout;
    public final SettingTextPreference proAlarmSetting;
    /**
     * Private root, returned by getRoot as a FrameLayout; it is the view passed to bind, not one
     * of the eight children.
     */
    private final FrameLayout rootView;
    public final SettingTextPreference renvanixLiveMail;

    private FragmentWeatherAlarmBinding(FrameLayout rootView, Browser browser, SettingTextPreference chokanMail, SettingTextPreference currentLocationAlarms, SettingTextPreference fixedLocationAlarms, SettingTextPreference mySolution, RoundedLayout proAlarmLayout, SettingTextPreference proAlarmSetting, SettingTextPreference renvanixLiveMail) {
        this.rootView = rootView;
        this.browser = browser;
        this.chokanMail = chokanMail;
        this.currentLocationAlarms = currentLocationAlarms;
        this.fixedLocationAlarms = fixedLocationAlarms;
        this.mySolution = mySolution;
        this.proAlarmLayout = proAlarmLayout;
        this.proAlarmSetting = proAlarmSetting;
        this.renvanixLiveMail = renvanixLiveMail;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentWeatherAlarmBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentWeatherAlarmBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used for layout params only; adding the root to it is the separate step
        // that follows.
        View root = layoutInflater.inflate(R.layout.fragment_weather_alarm, viewGroup, false);
        // Runs only for attachToParent true, when viewGroup must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWeatherAlarmBinding bind(@NonNull View view) {
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.browser;
        Browser browser = (Browser) ViewBindings.findChildViewById(view, R.id.browser);
        if (browser != null) {
            // Some ids keep camelCase, like R.id.chokanMail, while others use underscores, like
            // R.id.pro_alarm_layout; each lookup must use the exact constant the layout defines.
            missingId = R.id.chokanMail;
            SettingTextPreference chokanMail = (SettingTextPreference) ViewBindings.findChildViewById(view, R.id.chokanMail);
            if (chokanMail != null) {
                missingId = R.id.currentLocationAlarms;
                SettingTextPreference currentLocationAlarms = (SettingTextPreference) ViewBindings.findChildViewById(view, R.id.currentLocationAlarms);
                if (currentLocationAlarms != null) {
                    missingId = R.id.fixedLocationAlarms;
                    SettingTextPreference fixedLocationAlarms = (SettingTextPreference) ViewBindings.findChildViewById(view, R.id.fixedLocationAlarms);
                    if (fixedLocationAlarms != null) {
                        missingId = R.id.mySolution;
                        SettingTextPreference mySolution = (SettingTextPreference) ViewBindings.findChildViewById(view, R.id.mySolution);
                        if (mySolution != null) {
                            // If pro_alarm_layout is absent, missingId stays
                            // R.id.pro_alarm_layout, the remaining lookups are skipped, and the
                            // message names that id although the five views before it were found.
                            missingId = R.id.pro_alarm_layout;
                            RoundedLayout proAlarmLayout = (RoundedLayout) ViewBindings.findChildViewById(view, R.id.pro_alarm_layout);
                            if (proAlarmLayout != null) {
                                missingId = R.id.pro_alarm_setting;
                                SettingTextPreference proAlarmSetting = (SettingTextPreference) ViewBindings.findChildViewById(view, R.id.pro_alarm_setting);
                                if (proAlarmSetting != null) {
                                    missingId = R.id.renvanixLiveMail;
                                    SettingTextPreference renvanixLiveMail = (SettingTextPreference) ViewBindings.findChildViewById(view, R.id.renvanixLiveMail);
                                    if (renvanixLiveMail != null) {
                                        // Reached only after all eight checks pass; the root is
                                        // cast to FrameLayout, which throws ClassCastException for
                                        // any other root type.
                                        return new FragmentWeatherAlarmBinding((FrameLayout) view, browser, chokanMail, currentLocationAlarms, fixedLocationAlarms, mySolution, proAlarmLayout, proAlarmSetting, renvanixLiveMail);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check ends here; getResourceName supplies the readable resource name of
        // missingId for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
