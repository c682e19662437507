/*
 * Holds a status response filled in by Gson. Its accessors turn missing values into empty strings
 * or false.
 */
package com.renvanix.touch.model.billing;

import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.util.Strings;

public class SugotokuState implements Validatable {
    @SerializedName("Result")
    private String mResult;

    @SerializedName("DetailCode")
    private String mErrorCode;

    @SerializedName("UserInfo")
    private UserInfo mUserInfo;

    @Override
    public boolean isValid() {
        // Valid only when Result is "00", DetailCode is present and empty, and UserInfo exists. A
        // null or missing DetailCode fails the check.
        return "00".equals(mResult) && "".equals(mErrorCode) && mUserInfo != null;
    }

    public String getId() {
        // A missing UserInfo and a missing id both come back as an empty string.
        return (mUserInfo == null) ? "" : Strings.nullToEmpty(mUserInfo.mId);
    }

    public String getError() {
        return Strings.nullToEmpty(mErrorCode);
    }

    public boolean isAvailable() {
        // Availability needs the nested Status to be exactly "1". A missing UserInfo counts as
        // unavailable.
        return (mUserInfo == null) ? false : "1".equals(mUserInfo.mStatus);
    }

    private static class UserInfo {
        @SerializedName("Contentselection-id")
        private String mId;

        @SerializedName("Status")
        private String mStatus;
    }
}
