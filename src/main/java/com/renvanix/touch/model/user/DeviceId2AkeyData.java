/*
 * Response that maps a device identity to an akey, plus static builders for three lookup requests,
 * each adding the carrier under car and the version name under ver.
 */
package com.renvanix.touch.model.user;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.ValidatableNullable;
import com.renvanix.touch.util.QueryMapBuilder;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.util.Map;

public class DeviceId2AkeyData implements ValidatableNullable {

    @SerializedName("akey")
    String akey;

    @SerializedName("status")
    String status;

    @Override
    public Boolean checkValidation() {
        try {
            return status.equals("OK") && !Strings.isEmpty(akey);
        } catch (NullPointerException e) {
            Logger.e(this, e);
            return null;
        }
    }

    public String getAkey() {
        return akey;
    }

    public static Map<String, String> createSendParams(Context context, final String suid) {
        QueryMapBuilder builder = new QueryMapBuilder(context);

        // An empty suid falls back to the Android id, sent under devid instead of suid.
        if (Strings.isEmpty(suid)) {
            builder.putAndroidId("devid");
        } else {
            builder.put("suid", suid);
        }

        builder.putCarrier("car");

        builder.putVersionName("ver");
        return builder.build();
    }


    public static Map<String, String> createParamsByGoogleAccount(final Context context, final String googleAccount) {
        QueryMapBuilder builder = new QueryMapBuilder(context);
        builder.put("g", googleAccount);
        builder.putCarrier("car");
        builder.putVersionName("ver");
        return builder.build();
    }

    public static Map<String, String> createParamsByDeviceId(final Context context, final String deviceId) {
        QueryMapBuilder builder = new QueryMapBuilder(context);
        builder.put("devid", deviceId);
        builder.putCarrier("car");
        builder.putVersionName("ver");
        return builder.build();
    }
}
