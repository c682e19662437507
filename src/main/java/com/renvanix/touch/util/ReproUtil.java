/*
 * Turns a push URI into a LaunchInfo whose origin is always PUSH. It checks four fixed URI
 * patterns in order, and the first match wins. Failing those, it reads the path with its slashes
 * removed as a channel id. When nothing matches, it returns null.
 */
package com.renvanix.touch.util;

import android.net.Uri;

import com.renvanix.android.model.UriPattern;
import com.renvanix.touch.model.LaunchInfo;
import com.renvanix.touch.model.LaunchMode;
import com.renvanix.touch.model.LaunchOrigin;
import com.renvanix.touch.model.ch.AppCh;

/**
 * repro対応のUtilクラスです。
 *
 */
@Deprecated
public class ReproUtil {

    /**
     * Patterns tested by createLaunchInfo, in declaration order.
     */
    private static final UriPattern DIRECT_WEB = UriPattern.parse("exampleapp://app.example/direct_web/");
    private static final UriPattern SMART_TOP = UriPattern.parse("exampleapp://app.example/smarttop");
    private static final UriPattern RADAR = UriPattern.parse("exampleapp://app.example/radar");
    private static final UriPattern MY_WEATHER_SETTING = UriPattern.parse("exampleapp://app.example/mywx_setting");

    /**
     * URIからLaunchInfoを生成して返却します。
     * @param uri URI
     * @return LaunchInfo
     */
    public static LaunchInfo createLaunchInfo(final Uri uri) {
        // A direct-web URI needs a url query parameter, which becomes the page to open. The name
        // parameter becomes the title and may be null.
        if (DIRECT_WEB.test(uri)) {
            String url = uri.getQueryParameter("url");
            if (url == null) {
                return null;
            }
            String title = uri.getQueryParameter("name");
            LaunchInfo launchInfo = new LaunchInfo();
            launchInfo.setLaunchMode(LaunchMode.OPEN_EMBEDDED_BROWSER);
            launchInfo.setLaunchOrigin(LaunchOrigin.PUSH);
            launchInfo.setUri(Uri.parse(url));
            launchInfo.setTitle(title);
            return launchInfo;
        }

        // Opens the SKY_PIECE channel and keeps the original URI.
        if (SMART_TOP.test(uri)) {
            LaunchInfo launchInfo = new LaunchInfo();
            launchInfo.setLaunchMode(LaunchMode.OPEN_CHANNEL);
            launchInfo.setChannel(AppCh.SKY_PIECE.getId());
            launchInfo.setLaunchOrigin(LaunchOrigin.PUSH);
            launchInfo.setUri(uri);
            return launchInfo;
        }

        // Opens the ZOOM_RADAR channel and keeps the original URI.
        if (RADAR.test(uri)) {
            LaunchInfo launchInfo = new LaunchInfo();
            launchInfo.setLaunchMode(LaunchMode.OPEN_CHANNEL);
            launchInfo.setChannel(AppCh.ZOOM_RADAR.getId());
            launchInfo.setLaunchOrigin(LaunchOrigin.PUSH);
            launchInfo.setUri(uri);
            return launchInfo;
        }

        // Opens the my-weather settings screen and sets no channel.
        if (MY_WEATHER_SETTING.test(uri)) {
            LaunchInfo launchInfo = new LaunchInfo();
            launchInfo.setLaunchMode(LaunchMode.OPEN_MY_WEATHER_SETTING);
            launchInfo.setLaunchOrigin(LaunchOrigin.PUSH);
            launchInfo.setUri(uri);
            return launchInfo;
        }

        // All slashes are removed, so "/abc/" becomes "abc" and "/a/b" becomes "ab" before the id
        // lookup.
        String path = uri.getPath().replaceAll("/", "");
        AppCh channel = AppCh.fromId(path);
        // An unknown id makes fromId return null here, so the method returns null.
        if (channel != null) {

            LaunchInfo launchInfo = new LaunchInfo();
            launchInfo.setLaunchMode(LaunchMode.OPEN_CHANNEL);
            launchInfo.setChannel(channel.getId());
            launchInfo.setLaunchOrigin(LaunchOrigin.PUSH);
            launchInfo.setUri(uri);
            return launchInfo;
        }
        return null;
    }
}
