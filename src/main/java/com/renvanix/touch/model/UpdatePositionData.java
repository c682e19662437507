/*
 * Reads the reply to a position update through Gson: a status, an enable flag, a prefecture code
 * and a city name. The static helper builds the query parameters for that request from stored
 * preferences and the given coordinates.
 */
package com.renvanix.touch.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.renvanix.android.app.GlobalContext;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.util.QueryMapBuilder;

import java.util.Map;

public class UpdatePositionData implements Validatable {

    @SerializedName("status")
    private Auth mStatus;

    @SerializedName("enable")
    private boolean mEnable;

    @SerializedName("prefcode")
    private int     mPrefCode;

    @SerializedName("cityname")
    private String  mCityName;

    @Override
    public boolean isValid() {
        // Validity depends only on the status passing Auth.isOK; the other fields may still hold
        // Gson defaults such as false, 0 or null.
        return Auth.isOK(mStatus);
    }

    public boolean isEnabled() {
        return mEnable;
    }

    public int getPrefCode() {
        return mPrefCode;
    }

    public String getCityName() {
        return mCityName;
    }

    public static Map<String, String> createUpdateParams(Context context, GlobalContext global, double latitude, double longitude) {
        WxMyProfileData profile = global.preferences().get(PreferenceKey.MY_PROFILE, null);
        // Null when no profile is stored, and also when the profile itself yields null; that value
        // is then passed on as family.
        Boolean familyLocation = profile != null ? profile.getFamilyLocation() : null;

        // Each value is read from preferences at call time, with null as the default for rid and
        // false for alarm and mission. The ver value is a fixed string built from a constant.
        return new QueryMapBuilder(context)
                .putRegId("regid")
                .putCarrier("car")
                .putAkey("id")
                .put("rid", global.preferences().get(PreferenceKey.RID, null))
                .put("alarm", global.preferences().get(PreferenceKey.SMARTALARM, false))
                .put("mission", global.preferences().get(PreferenceKey.MISSION, false))
                .put("lat", latitude)
                .put("lon", longitude)
                .put("family", familyLocation)
                .put("ver", String.valueOf(60403))
                .build();
    }

}
