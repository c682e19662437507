/*
 * Lists the recommendable channels, each tied by Gson to a JSON code and carrying a drawable
 * resource for its icon. getLabel builds the display text. Radar, thunder, warning and weather
 * labels embed the selected area's short name and need a chosen area, while the other channels use
 * a fixed string.
 */
package com.renvanix.touch.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.R;

/**
 * おすすめチャンネルの種類
 */
public enum RecommendChannelType {
    @SerializedName("radar")    RADAR   (R.drawable.ic_radar),
    @SerializedName("thunder")  THUNDER (R.drawable.ic_thunder),
    @SerializedName("warning")  WARNING (R.drawable.ic_warning),
    @SerializedName("typhoon")  TYPHOON (R.drawable.ic_typhoon),
    @SerializedName("quake")    QUAKE   (R.drawable.ic_quake),
    @SerializedName("tsunami")  TSUNAMI (R.drawable.ic_tsunami),
    @SerializedName("topics")   TOPICS  (R.drawable.ic_topics),
    @SerializedName("wxchart")  WXCHART (R.drawable.ic_wxchart),
    @SerializedName("weather")  WEATHER (R.drawable.ic_forecast),
    @SerializedName("mypage")   MYPAGE  (R.drawable.ic_profile);

    /**
     * Drawable resource ID for the channel icon, fixed per constant.
     */
    private final int resId;
    RecommendChannelType(final int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }

    /**
     * エリアが選択されているか
     * @param area ユーザーが選択しているエリア
     * @return true：ユーザーがエリアを選んでいる、false：未設定
     */
    private boolean isValidArea(final Area area) {
        // NO_AREA counts as unselected, just like null.
        return (area != null) && (area != Area.NO_AREA);
    }

    /**
     * チャンネルの表示文言を取得（エリアが必要なチャンネルでエリア未設定の場合は null）
     * @param area ユーザーが選択しているエリア
     * @return 表示文言
     */
    public String getLabel(final Context context, final Area area) {
        // For the four area-bound channels, a null or NO_AREA area yields null rather than a
        // label; the other channels ignore area entirely.
        switch (this) {
            case RADAR:
                return isValidArea(area) ? context.getString(R.string.recommend_radar_ch, context.getString(area.getShortNameRes())) : null;
            case THUNDER:
                return isValidArea(area) ? context.getString(R.string.recommend_thunder_ch, context.getString(area.getShortNameRes())) : null;
            case WARNING:
                if (!isValidArea(area))
                    return null;
                // Only the warning label swaps IZU's short name for the izu_mid string; radar,
                // thunder and weather labels use IZU's short name as usual.
                return context.getString(R.string.recommend_warning_ch, context.getString((area == Area.IZU) ? R.string.izu_mid : area.getShortNameRes()));
            case WEATHER:
                return isValidArea(area) ? context.getString(R.string.recommend_forecast_ch, context.getString(area.getShortNameRes())) : null;
            case TYPHOON:
                return context.getString(R.string.recommend_typhoon_ch);
            case QUAKE:
                return context.getString(R.string.recommend_quake_ch);
            case TSUNAMI:
                return context.getString(R.string.recommend_tsunami_ch);
            case WXCHART:
                return context.getString(R.string.recommend_wxchart_ch);
            case TOPICS:
                return context.getString(R.string.title_topics);
            case MYPAGE:
                return context.getString(R.string.menu_myprofile);

            default:
                return null;
        }
    }
}
