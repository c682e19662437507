/*
 * Builds the parameter map that sends Play Store purchases to a server, and holds the server's
 * reply status, from which the akey is read. createSendParams is static and is called before any
 * reply exists. isValid and getAkey read the status field, which Gson fills from the "status" key,
 * so callers should check isValid before trusting getAkey.
 */
package com.renvanix.touch.model.billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.billing.GoogleBillingManager;
import com.renvanix.touch.model.StatusData;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.util.GoogleUtil;
import com.renvanix.touch.util.QueryMapBuilder;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.util.List;
import java.util.Map;

/**
 * PlayStoreのレシート情報を送信した結果を受け取り、akeyを保持します
 *
 * 送信時にはレシート情報とあわせてKeyであるaidも送信する
 */
public class GoogleBillingReceiptData implements Validatable {

    /**
     * Passed to createSendParams, where its toString() value becomes the "from" parameter, so
     * RESTORE is sent as "RESTORE".
     */
    public enum ReceiptFrom {
        /** 最初の起動 */
        STARTUP,
        /** リストア */
        RESTORE,
        /** 購入 */
        PURCHASE,
        /** レジューム */
        RESUME,
    }
    @SerializedName("status")
    StatusData status;

    @Override
    public boolean isValid() {
        // A null anywhere along status.auth makes this chain throw. The catch logs the exception
        // and reports the data as invalid instead of letting it propagate.
        try {
            return status.auth.isOK() && !Strings.isEmpty(status.akey);
        } catch (NullPointerException e) {
            Logger.e(this, e);
            return false;
        }
    }
    /**
     *
     * {@link StatusData#akey}
     *
     */
    public String getAkey() {
        if (status == null ){
            return null;
        }
        return status.akey;
    }


    public static Map<String, String> createSendParams(Context context, String akey, List<Purchase> purchaseList, ReceiptFrom from) {
        final String carrierKey = "GOOG";
        // The one key derived from the context and the purchase list is sent twice, under both
        // "aid" and "gmlac".
        final String billingUniqueId = GoogleUtil.createKey(context, purchaseList);
        // The putOperatorName, putVersionName and putOsVersion calls pass only a parameter name,
        // so their values come from the builder itself.
        return new QueryMapBuilder(context)
                .put("akey", akey) // アカウントキー
                .put("carrier", carrierKey) // Google PlayのストアID
                .put("receipt", GoogleBillingManager.purchaseListToJson(purchaseList))
                .put("device", Devices.getDeviceId(context))
                .put("aid", billingUniqueId)
                .put("gmlac", billingUniqueId)
                .putOperatorName("network")
                .putVersionName("app_ver")
                .putOsVersion("os_ver")
                .put("from", from.toString())
                .build();
    }
}
