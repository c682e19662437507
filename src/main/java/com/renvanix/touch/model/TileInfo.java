/*
 * Holds a tile listing read through Gson: a list of timed tile entries, plus optional divider and
 * button settings that share one validity rule. Validation happens at two levels. Each entry
 * checks its own URL and time, and the container checks the list and the button texts. The divide
 * index list is not returned as stored; it is recomputed on every call by ZoomRadarUtil from the
 * stored indices together with the tile list.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.util.ZoomRadarUtil;
import com.renvanix.util.Dates;
import com.renvanix.util.Strings;

import java.time.ZonedDateTime;
import java.util.List;

public class TileInfo implements Validatable {

    public static class Data implements Validatable, TimeSeriesModeContent {

        @SerializedName("d")
        private String  url;

        @SerializedName("tm")
        private ZonedDateTime time;

        @SerializedName("isForecast")
        private boolean forecast;

        @SerializedName("isPremium")
        private boolean premium;

        @SerializedName("label")
        private String  label;

        public boolean isValid() {
            // An entry counts only when it has both a non-empty URL and a time, so entries that
            // getTime would patch with the current time are rejected here.
            return !Strings.isEmpty(url) && time != null;
        }

        public String getUrl() {
            return url;
        }

        public ZonedDateTime getTime() {
            // Falls back to the current time when none was parsed, so this getter never returns
            // null even for an entry that isValid rejects.
            return time != null ? time : Dates.now();
        }

        public boolean isPremium() {
            return premium;
        }

        public boolean isForecast() {
            return forecast;
        }

        @Override
        public String getLabel() {
            // Returns an empty string rather than null, so callers can show the label without a
            // null check.
            return label != null ? label : "";
        }

    }

    @SerializedName("max_zoom")
    private int              maxZoom;

    @SerializedName("tile")
    private List<Data>       mTileList;

    @SerializedName("left_label")
    private String           mLeftLabel;

    @SerializedName("right_label")
    private String           mRightLabel;

    @SerializedName("divide_index")
    private Integer          mTileDivPosition;

    @SerializedName("divide_index_list")
    private List<Integer>    mDivideIndexList;

    @SerializedName("button_title_text")
    private String           mButtonTitleText;

    @SerializedName("button_scale_text")
    private String           mButtonScaleText;

    public boolean isValid() {
        // When a divide index is present, both button texts must be non-empty, and a missing one
        // fails validation whatever the tile list holds.
        if (mTileDivPosition != null) {
            if (mButtonTitleText == null || mButtonTitleText.isEmpty()) {
                return false;
            } else if (mButtonScaleText == null || mButtonScaleText.isEmpty()) {
                return false;
            }
        }
        // Only checks that the list is non-null and non-empty; the Data entries are not validated
        // here.
        return mTileList != null && !mTileList.isEmpty();
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public List<Data> getTileList() {
        return mTileList;
    }

    public String getLeftLabel() {
        return mLeftLabel;
    }

    public String getRightLabel() {
        return mRightLabel;
    }

    public Integer getTileDivPosition() {
        return mTileDivPosition;
    }

    public List<Integer> getDivideIndexList() {
        // Nothing is cached, so each call runs the filter again over the current tile list and raw
        // indices.
        return ZoomRadarUtil.filterDivideIndexList(mTileList, mDivideIndexList);
    }

    public String getButtonTitleText() {
        return mButtonTitleText;
    }

    public String getButtonScaleText() {
        return mButtonScaleText;
    }

}
