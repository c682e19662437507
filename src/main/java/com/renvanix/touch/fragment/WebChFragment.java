/*
 * Shows the web page of the channel passed to the fragment. onCreate finds the WebCh, which is
 * either the channel itself or the original inside a MergedChannel, and getUrl takes its URL.
 * onResume loads that URL, or shows an error when there is none. My-weather registration starts
 * off, is switched by onMetaWebChChanged, and createMyWeatherItem builds its item from the meta
 * WebCh.
 */
package com.renvanix.touch.fragment;

import android.net.Uri;
import android.os.Bundle;

import com.renvanix.android.util.Bundles;
import com.renvanix.touch.base.WebViewFragmentBase;
import com.renvanix.touch.model.ch.Channel;
import com.renvanix.touch.model.ch.MergedChannel;
import com.renvanix.touch.model.ch.WebCh;
import com.renvanix.touch.model.pattern.MyWeatherLockable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Refreshable;
import com.renvanix.touch.model.settings.MyWeather;

/**
 * WEBCHの情報を表示するフラグメント
 */
public class WebChFragment extends WebViewFragmentBase implements Refreshable, MyWeatherRegisterable, MyWeatherLockable {

    /** 表示する WebCh */
    private WebCh mWebCh = null;

    public WebChFragment() {
        setUseMyWeather(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Channel channel = getChannel();

        // 処理するべき Channel (WebCh)を取得
        mWebCh = null;

        // For a channel of any other type, mWebCh stays null, so getUrl returns null and onResume
        // shows the error.
        if (channel != null) {
            setTitle(channel.getTitle(requireContext()));

            if (channel instanceof WebCh) {
                mWebCh = (WebCh) channel;
            } else if (channel instanceof MergedChannel) {
                // A merged channel is unwrapped one level, and only a WebCh original is used.
                Channel original = ((MergedChannel) channel).getOriginal();
                if (original instanceof WebCh) {
                    mWebCh = (WebCh) original;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first show loads the page or shows the error. A restarted instance refreshes only
        // when the time saved by onFinishLoading is old enough.
        if (!isRestartedInstance()) {
            Uri url = getUrl();
            if (url == null) {
                showError();
            } else {
                load(url);
            }
        } else if (isUpdateRequired(getLastUpdated())) {
            refresh();
        }
    }

    @Override
    public void onFinishLoading(String url) {
        super.onFinishLoading(url);
        setLastUpdatedNow();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onSwipeLockChanged(boolean locked) {
    }

    @Override
    public void onMetaWebChChanged() {
        // Registration is allowed only while a meta WebCh exists, which is the same condition
        // under which createMyWeatherItem returns an item.
        setUseMyWeather(getMetaWebCh() != null);
    }

    @Override
    public MyWeather.Item createMyWeatherItem() {
        WebCh webCh = getMetaWebCh();
        if (webCh == null) {
            return null;
        }

        // The WebCh itself is stored in the item's bundle under the key ch.
        return MyWeather.Item.from(webCh, Bundles.of("ch", webCh));
    }

    @Override
    public Uri getUrl() {
        return (mWebCh == null ? null : mWebCh.getUrl());
    }

}
