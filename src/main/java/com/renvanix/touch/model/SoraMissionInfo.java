/*
 * Holds a response made of a mission list, a result list and a StatusData, and each entry type
 * judges itself through isValid. getSoraMissionList substitutes an empty immutable list when the
 * field is absent. getResultList and getStatus return whatever was set, which may be null.
 */
package com.renvanix.touch.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.util.Strings;

import java.util.Collections;
import java.util.List;

public class SoraMissionInfo {

    public static class SoraMissionResult implements Validatable {
        @SerializedName("title")
        private String title;

        @SerializedName("catch")
        private String subTitle;

        @SerializedName("url")
        private Uri url;

        @SerializedName("icon")
        private Uri iconUrl;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public Uri getUrl() {
            return url;
        }

        public Uri getIconUrl() {
            return iconUrl;
        }

        /**
         * タイトルもURLもない場合は無効とする。
         *
         * @return タイトルかリンクが存在する場合にtrue
         */
        @Override
        public boolean isValid() {
            // A result is usable if it has either a non-empty title or a url that is non-null and
            // not Uri.EMPTY. Example: an empty title with a url set is valid; an empty title with
            // a null url is not.
            if (Strings.isEmpty(title) && (url == null || url == Uri.EMPTY)) {
                return false;
            }
            return true;
        }
    }
    public static class SoraMission implements Validatable {
        @SerializedName("title")
        private String title;

        @SerializedName("catch")
        private String subTitle;

        @SerializedName("member")
        private int joind;

        @SerializedName("new")
        private int newMission;

        @SerializedName("url")
        private Uri url;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public Uri getUrl() {
            return url;
        }

        public int getJoind() {
            return joind;
        }

        public int getNewMission() {
            return newMission;
        }

        /**
         * タイトルかURLがない場合は無効とする。
         *
         * @return タイトルとリンクが両方存在する場合にtrue
         */
        @Override
        public boolean isValid() {
            // Stricter than SoraMissionResult: both a non-empty title and a url other than null or
            // Uri.EMPTY are required, so a title alone is invalid.
            return !Strings.isEmpty(title) && url != null && url != Uri.EMPTY;
        }
    }

    @SerializedName("list")
    private List<SoraMission> mSoraMissionList;

    @SerializedName("result")
    private List<SoraMissionResult> mResultList;

    @SerializedName("status")
    private StatusData mStatus;

    public List<SoraMission> getSoraMissionList() {
        // Collections.emptyList() cannot be modified, so callers must not add to the returned list
        // when the JSON had no "list".
        return mSoraMissionList == null ? Collections.emptyList() : mSoraMissionList;
    }

    public List<SoraMissionResult> getResultList() {
        return mResultList;
    }

    public StatusData getStatus() {
        return mStatus;
    }
}
