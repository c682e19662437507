/*
 * Chooses what the top page shows by writing preferences. It either sets the fixed sky piece type,
 * or marks a MyWeather item as top page. In the second case it saves the whole list and sets the
 * top page type to MY_WEATHER.
 */
package com.renvanix.touch.util;

import com.renvanix.android.app.GlobalContext;
import com.renvanix.touch.fragment.WeatherPinpointFragment;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.PinpointSearchResult;
import com.renvanix.touch.model.TopPageType;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.util.Strings;

public class TopPageUtils {

    public static void selectSkyPiece(final GlobalContext gctx) {
        gctx.preferences().set(PreferenceKey.TOP_PAGE, TopPageType.SKY_PIECE);
    }

    public static void selectTopPage(final GlobalContext gctx, final int position) {
        MyWeather mw = MyWeather.getInstance(gctx);

        // A position past the end returns without saving, so the top page type stays as it was; a
        // negative position is not checked here.
        if (position >= mw.size()) {
            return;
        }

        final MyWeather.Item newTopPage = mw.get(position);
        newTopPage.setTopPage(true);

        saveMyWeather(gctx, mw);
    }

    public static void addPinpoint(final GlobalContext gctx, final PinpointSearchResult result) {
        // A null result or empty name adds nothing and leaves the top page unchanged.
        if (result == null || Strings.isEmpty(result.getName())) {
            return;
        }

        MyWeather mw = MyWeather.getInstance(gctx);
        final MyWeather.Item newPinpoint = WeatherPinpointFragment.createMyWeatherItem(result.getName(), result.getLocation(), result.getParentArea().toString());
        newPinpoint.setTopPage(true);

        // The new pinpoint is added after it is marked as top page, then the list is saved.
        mw.add(newPinpoint);

        saveMyWeather(gctx, mw);
    }

    private static void saveMyWeather(final GlobalContext gctx, final MyWeather mw) {
        gctx.preferences().set(PreferenceKey.MY_WEATHER, mw);
        // The list is written before the type, so MY_WEATHER is only set once the updated list is
        // stored.
        gctx.preferences().set(PreferenceKey.TOP_PAGE, TopPageType.MY_WEATHER);
    }
}
