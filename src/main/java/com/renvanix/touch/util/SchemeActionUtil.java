/*
 * Converts a scheme target plus its URI into either an Intent, for activities or external apps, or
 * a Fragment for in-app screens. Callers use getActivitySchemeAction or getFragmentSchemeAction;
 * each switch returns null for any target it does not list. Missing or malformed query values
 * mostly fall back to defaults instead of failing.
 */
package com.renvanix.touch.util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renvanix.model.LatLon;
import com.renvanix.touch.SendReportActivity;
import com.renvanix.touch.fragment.CategoryReportTimelineFragment;
import com.renvanix.touch.fragment.CurationReportTimelineFragment;
import com.renvanix.touch.fragment.ReportDetailFragment;
import com.renvanix.touch.fragment.ReportTopFragment;
import com.renvanix.touch.model.OpenSafariSchemaHandler;
import com.renvanix.touch.model.SchemeActionTarget;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

public class SchemeActionUtil {

    public enum ActionType {
        OPEN_ACTIVITY,
        OPEN_FRAGMENT,
        BILLING,
        FORTUNE_SETTING_DONE
    }

    /**
     * Activityに遷移できるScheme遷移
     * @param context Context
     * @param target SchemeActionTarget
     * @param uri URL
     * @return Intent
     */
    public static Intent getActivitySchemeAction(@NonNull Context context,
                                                 @NonNull   SchemeActionTarget target,
                                                 @NonNull   Uri uri) {
        switch (target) {
            case OPENSAFARI:
                // of returns null for URLs without the "opensafari" prefix, and createIntent would
                // throw for those, so the null check keeps that exception from reaching the
                // caller.
                OpenSafariSchemaHandler handler = OpenSafariSchemaHandler.of(uri.toString());
                if (handler != null) {
                    return handler.createIntent(context, uri.toString());
                }
                return null;
            case MARKET:
            // Both are handed unchanged to ACTION_VIEW so an outside app can resolve them.
            case INTENT:
                return new Intent(Intent.ACTION_VIEW, uri);

            case MAILTO:
                return new Intent(Intent.ACTION_SENDTO, uri);

            case SORAMISSION:
                // Mission and the seasonal report targets open the same activity and differ only
                // in the tag string passed.
                return SendReportActivity.createIntent(context, "mission", uri);

            case KOYO_REPORT:
            case SAKURA_REPORT:
            case SKI_REPORT:
                return SendReportActivity.createIntent(context, "repoch", uri);

            default:
                return null;
        }
    }

    /**
     * Fragmentに遷移できるScheme遷移
     * @param target SchemeActionTarget
     * @param uri URL
     * @return Fragment
     */
    public static Fragment getFragmentSchemeAction(@NonNull SchemeActionTarget target, @NonNull Uri uri) {
        switch (target) {
            case SMART_TOP:
                // "curation_id" wins over "cuid"; if neither is present, the report top screen
                // opens.
                String curationId = uri.getQueryParameter("curation_id");
                String cuId = uri.getQueryParameter("cuid");
                if (curationId != null) {
                    return CurationReportTimelineFragment.newInstance(curationId);

                } else if (cuId != null) {
                    return CurationReportTimelineFragment.newInstance(cuId);
                }
                return ReportTopFragment.newInstance();

            case WEATHER_REPORT_LIST:
                // The category defaults to "1000" when missing.
                String category_id = uri.getQueryParameter("category_id");
                String lat = uri.getQueryParameter("report_lat");
                String lon = uri.getQueryParameter("report_lon");
                Location location = null;

                // A location is built only when both coordinates are present, non-empty and
                // numeric. For example, report_lat=35.6 with report_lon=abc throws on the second
                // parse, gets logged, and leaves location null instead of failing.
                if (lat != null && lon != null && !lat.isEmpty() && !lon.isEmpty()){
                    try {
                        double latd = Double.parseDouble(lat);
                        double lond = Double.parseDouble(lon);

                        location = new LatLon(latd, lond).toLocation();

                    } catch (NumberFormatException e){
                        Logger.e("getFragmentSchemeAction", "緯度経度の引数が不正です");
                    }
                }

                return CategoryReportTimelineFragment.newInstance((category_id == null)? "1000" : category_id, location);

            case REPORT_DETAIL:
                String reportId = uri.getQueryParameter("report_id");
                String reportRId = uri.getQueryParameter("rid");

                // Both ids must be numeric; otherwise the detail screen opens with empty ids and
                // all three flags false. For example, a missing "rid" leads here.
                if (!Strings.isNumeric(reportId) || !Strings.isNumeric(reportRId)) {
                    return ReportDetailFragment.newInstance("", "", false, false, false, "url_scheme");
                }

                return ReportDetailFragment.newInstance(reportId, reportRId, true, true, false, "url_scheme");

            case CH:
            case RADAR:
            case WEATHER_REPORT:
                    // The query is stripped so that what remains identifies the channel for the
                    // legacy id lookup below.
                    Uri newUri = uri.buildUpon().clearQuery().build();

                    if (newUri == null || newUri == Uri.EMPTY) return null;

                    // The legacy id is the query-free URL with the CH scheme text removed.
                    String urlId = newUri.toString().replace(SchemeActionTarget.CH.getScheme(), "");
                    // Matching by the full URI is tried first; the id lookup is the fallback, and
                    // null means no channel matched.
                    AppCh ch = AppCh.fromUrl(uri);
                    if (ch == null) {
                        Logger.w("SchemeActionUtil", "URIでマッチしなかったので旧方式でマッチします: url = %s", uri);
                        ch = AppCh.fromId(urlId);
                    }

                    if (ch == null) return null;
                    // The full URI, including its query, goes to the channel fragment.
                    return ch.createFragment(uri);

            default: return null;
        }
    }
}
