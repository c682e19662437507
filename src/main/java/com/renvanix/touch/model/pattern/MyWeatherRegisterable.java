/*
 * Records in a Fragment's arguments Bundle whether the Fragment is shown inside the My Weather
 * screen. It also offers, through a dialog, to register the Fragment's own item with MyWeather.
 * isInMyWeather feeds both the analytics Params helpers and tryRecommendMyWeather, which makes no
 * offer inside My Weather. The offer reads MyWeather and MyWeatherRecommendation through the
 * FragmentBase and shows the dialog only when the recommendation check allows it. It then saves
 * the recommendation state. Implementers supply the item through createMyWeatherItem.
 */
package com.renvanix.touch.model.pattern;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.fragment.MyWeatherFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.model.settings.MyWeatherRecommendation;
import com.renvanix.touch.track.model.Params;
import com.renvanix.util.Ids;
import com.renvanix.util.Logger;

public interface MyWeatherRegisterable {
    String KEY_IN_MY_WEATHER = Ids.create(MyWeatherFragment.class, "in_my_weather");

    default boolean isInMyWeather() {
        Fragment fragment = this instanceof Fragment ? (Fragment)this : null;
        if (fragment != null) {
            Bundle args = fragment.getArguments();
            // A missing Bundle and a missing key both read as false, the same state that
            // setInMyWeather(false) leaves behind.
            return args != null && args.getBoolean(KEY_IN_MY_WEATHER, false);
        } else {
            return false;
        }
    }

    default void setInMyWeather(final boolean value) {
        Fragment fragment = this instanceof Fragment ? (Fragment)this : null;
        if (fragment != null) {
            Bundle args = fragment.getArguments();
            if (value) {
                // A Fragment with no arguments gets a new Bundle, which setArguments below stores,
                // so true can be recorded.
                if (args == null) {
                    args = new Bundle();
                }
                args.putBoolean(KEY_IN_MY_WEATHER, true);
            } else if (args != null) {
                args.remove(KEY_IN_MY_WEATHER);
                // Removing the only key leaves an empty Bundle. That Bundle is dropped to null, so
                // false returns the Fragment to having no arguments.
                args = args.isEmpty() ? null : args;
            }
            fragment.setArguments(args);
        }
    }

    default boolean tryRecommendMyWeather() {
        // The offer needs a FragmentBase because the code below uses its context, preferences and
        // toast. Inside My Weather it is skipped and returns false.
        if (this instanceof FragmentBase && !isInMyWeather()) {
            FragmentBase base = (FragmentBase)this;
            Context context = base.requireContext();
            MyWeather myWeather = MyWeather.getInstance(base);
            MyWeather.Item item = createMyWeatherItem();
            // Three early exits return false without loading or saving the recommendation state:
            // no item, an item MyWeather already holds, or a full list.
            if (item == null) {
                Logger.w(this, "\u30de\u30a4\u5929\u6c17\u306b\u767b\u9332\u3067\u304d\u307e\u305b\u3093 item = null");
                return false;
            } else if (myWeather.hit(context, item)) {
                Logger.d(this, "\u30de\u30a4\u5929\u6c17\u767b\u9332\u6e08\u307f: item = %s", item);
                return false;
            } else if (myWeather.isLimitReached()) {
                Logger.d(this, "\u30de\u30a4\u5929\u6c17\u767b\u9332\u500b\u6570\u4e0a\u9650: item = %s", item);
                return false;
            }
            MyWeatherRecommendation recommendation = MyWeatherRecommendation.getInstance(base);
            // The channel is resolved once before the dialog, so every analytics callback logs the
            // same AppCh.
            AppCh ch = AppCh.fromId(item.getChannel().getId());

            boolean shown = false;
            // Only a RECOMMEND result shows the dialog; any other result is logged and ends in
            // false after the state is saved.
            if (recommendation.check(context, item) == MyWeatherRecommendation.Result.RECOMMEND) {
                Logger.i(this, "\u30de\u30a4\u5929\u6c17\u30aa\u30b9\u30b9\u30e1\u3092\u8868\u793a\u3057\u307e\u3059: item = %s", item);
                new AlertDialog.Builder(context)
                        .setTitle(R.string.message_my_weather_recommend)
                        .setMessage(context.getString(R.string.message_my_weather_note, 20, 6))
                        .setPositiveButton(R.string.register_my_weather, (d, w) -> {
                            // The positive button adds the item and writes the whole MyWeather
                            // back under MY_WEATHER so it persists, then confirms with a toast.
                            // The negative button and cancelling both only log cancel.
                            Analytics.logRecommendMyWeather(ch, "add");
                            myWeather.add(item);
                            base.preferences().set(PreferenceKey.MY_WEATHER, myWeather);
                            base.toast(R.string.message_my_weather_added);
                        })
                        .setNegativeButton(R.string.cancel, (d, w) -> Analytics.logRecommendMyWeather(ch, "cancel"))
                        .setOnCancelListener(d -> Analytics.logRecommendMyWeather(ch, "cancel"))
                        .show();
                // show() returns without waiting for a choice, so show is logged at once and the
                // method returns true before the user answers.
                Analytics.logRecommendMyWeather(ch, "show");
                shown = true;
            } else {
                Logger.v(this, "\u30de\u30a4\u5929\u6c17\u30aa\u30b9\u30b9\u30e1\u306e\u8868\u793a\u5bfe\u8c61\u5916: item = %s", item);
            }
            // The state is saved whenever check ran, whether or not the dialog appeared, so the
            // recommendation object as check left it is stored in both cases.
            MyWeatherRecommendation.saveInstance(base, recommendation);
            return shown;
        } else {
            return false;
        }
    }

    default Params myWxParams() {
        return withMyWeatherParams(new Params());
    }

    /**
     * Adds is_mywx with the current isInMyWeather value and returns whatever put returns.
     * myWxParams applies this to a fresh Params.
     */
    default Params withMyWeatherParams(final Params params) {
        return params.put("is_mywx", Boolean.valueOf(isInMyWeather()));
    }

    /**
     * Returning null makes tryRecommendMyWeather log a warning and return false.
     */
    MyWeather.Item createMyWeatherItem();
}
