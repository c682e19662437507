/*
 * Holds one parsed response, with a list of report entries, a list of forecast entries and several
 * name parts. Gson fills the private fields from the JSON keys in their annotations, the list
 * getters return the stored lists, and getPointName joins two of the name parts.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.model.report.Report5tenSelection;
import com.renvanix.util.Strings;

import java.util.List;

/**
 * スパーズーム画面一覧から返ってくるレポート情報
 *
 * */
public class SuperZoomSelection {
    public List<Report5tenSelection> getSelectionList() {
        return mItemList;
    }

    public List<PinpointForecast5Min.Data> getForecastList() {
        return mForecastList;
    }

    /**
     * Joins r3 then r4, treating an empty part as "". For example, r3="A" and r4=null gives "A".
     * The result is null only when both parts are empty.
     */
    public String getPointName() {
        if (Strings.isEmpty(mName3) && Strings.isEmpty(mName4)) {
            return null;
        }
        return (Strings.isEmpty(mName3) ? "" : mName3)
                + (Strings.isEmpty(mName4) ? "" : mName4);
    }

    @SerializedName("weather_list")
    private List<Report5tenSelection> mItemList;

    @SerializedName("fcst")
    private List<PinpointForecast5Min.Data> mForecastList;

    @SerializedName("r3")
    private String mName3;

    @SerializedName("r4")
    private String mName4;

    @SerializedName("r2")
    private String mName2;
}
