/*
 * Shows the topics web page and can be registered as a my-weather item. The first resume loads the
 * page. A restarted instance refreshes only when the last update is old enough, and each finished
 * load records the time that this check reads.
 */
package com.renvanix.touch.fragment;

import android.content.Context;
import android.net.Uri;

import com.renvanix.touch.base.WebViewFragmentBase;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.MyWeatherLockable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Refreshable;
import com.renvanix.touch.model.settings.MyWeather;

import wni.RenvanixTouch.jp.R;

/**
 * トピック画面
 */
public class TopicsFragment extends WebViewFragmentBase implements MyWeatherRegisterable, MyWeatherLockable, Refreshable {

    public TopicsFragment() {
        super(R.string.menu_topics, R.layout.webview, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isRestartedInstance()) {
            load(getUrl(), true);
        } else if (isUpdateRequired(getLastUpdated())) {
            refresh();
        }
    }

    @Override
    public void onFinishLoading(String url) {
        super.onFinishLoading(url);
        // Records the time that onResume's staleness check compares against.
        setLastUpdatedNow();
    }

    @Override
    public Uri getUrl() {
        return Uri.parse(getString(R.string.url_topics));
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onSwipeLockChanged(boolean locked) {
    }

    @Override
    public MyWeather.Item createMyWeatherItem() {
        return createMyWeatherItem(requireContext());
    }

    /**
     * Static, so a topics item can be built from a Context without an instance. The item carries
     * no extra bundle.
     */
    public static MyWeather.Item createMyWeatherItem(Context context) {
        return MyWeather.Item.from(AppCh.TOPICS, context.getString(R.string.title_topics), null);
    }

}
