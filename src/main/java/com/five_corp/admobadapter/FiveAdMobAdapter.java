/*
 * Adapts the FiveGADCustomEventRewardedAd rewarded-ad path for apps still set up with the older
 * keys. initialize reads the app id and test flag from the application's manifest meta-data,
 * starts FiveAd at most once, and reports the outcome to the mediation callback. loadRewardedAd
 * copies a slot id given under the legacy extras key to FiveGADAdapterConstants.SlotIdKey, then
 * passes the request to the superclass.
 */
package com.five_corp.admobadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.googleads.FiveGADAdapterConstants;
import com.five_corp.googleads.FiveGADCustomEventRewardedAd;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.List;
import java.util.Locale;

/**
 * This class is the adapter class to use Five Rewarded Video Ad ID with AdMob.
 * Using this adapter is deprecated; it extends FiveGADCustomEventRewardedAd.
 */
@Deprecated
public class FiveAdMobAdapter extends FiveGADCustomEventRewardedAd {

    private String tag = getClass().getName();

    /** The version's number string for the adapter. */
    public static String AdapterVersion = FiveGADAdapterConstants.VersionString;

    /** The meta-data key in AndroidManifest.xml that holds the Five app id. */
    @Deprecated
    public static String AppIdKey = "com.five_corp.admobadapter.FIVE_APP_ID";

    /** The legacy mediation extras key for the Five slot id. */
    @Deprecated
    public static String SlotIdKey = "com.five_corp.admobadapter.FIVE_SLOT_ID";

    /** The key name for specifying test mode. */
    @Deprecated
    public static String IsTestKey = "com.five_corp.admobadapter.IS_TEST";


    /**
     * If FiveAd already reports itself initialized, success is returned at once and the manifest
     * is not read. Otherwise the return value of initializeSDK picks the callback: null means
     * success, and any string is passed on as the failure message.
     */
    @Override
    public void initialize(Context context,
                           InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> list) {
        if (FiveAd.isInitialized())
        {
            initializationCompleteCallback.onInitializationSucceeded();
            return;
        }
        String result = initializeSDK(context);
        if (result != null)
        {
            initializationCompleteCallback.onInitializationFailed(result);
        }
        else {
            initializationCompleteCallback.onInitializationSucceeded();
        }
    }

    /**
     * Returns null on success or an error string on failure; initialize relies on this contract
     * rather than on exceptions.
     */
    private String initializeSDK(Context context)
    {
        ApplicationInfo  appinfo = null;
        try {
            appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Raised when the package name cannot be resolved, which the message reports as
            // missing meta data.
            return "failed to initialize Five SDK: meta data is not found in AndroidManifest";
        }
        Object fiveAdId = appinfo.metaData.get(AppIdKey);
        Object isTest = appinfo.metaData.get(IsTestKey);
        // A missing app id and an empty one are rejected separately, so the message says which
        // case occurred.
        if (fiveAdId == null)
        {
            return "failed to initialize Five SDK: Five app id is not found.";
        }
        String fiveAdIdStr = fiveAdId.toString();
        if (fiveAdIdStr.length() == 0)
        {
            return "failed to initialize Five SDK: Five app id is empty string.";
        }
        FiveAdConfig config = new FiveAdConfig(fiveAdIdStr);
        // Test mode turns on for any value whose text is "true" in any case. A manifest boolean
        // true (toString "true") and the string "TRUE" both qualify, while "1", "yes" or a missing
        // key leave it off.
        if (isTest!=null && isTest.toString().toLowerCase(Locale.getDefault()).equals("true"))
        {
            config.isTest = true;
        }
        // log has an empty body, so this message is built but never emitted.
        log("initialize five SDK: app id = "+fiveAdIdStr +", isTest = " + ((isTest==null)?"null":isTest.toString()));
        // Reached only after every check passed, so a returned error string means
        // FiveAd.initialize was not called.
        FiveAd.initialize(context, config);
        return null;
    }

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        // If the slot id is only given under the legacy key, copy it to FiveGADAdapterConstants.SlotIdKey.
        Bundle bundle = configuration.getMediationExtras();
        Object obj = bundle.get(FiveGADAdapterConstants.SlotIdKey);
        Object obj2 = bundle.get(SlotIdKey);
        // When both keys are present, the newer key wins and the legacy value is ignored. The
        // copied value is stored as text whatever its type, so an Integer 123 becomes "123".
        if ((obj == null) && (obj2 != null)) {
            bundle.putString(FiveGADAdapterConstants.SlotIdKey, obj2.toString());
        }
        super.loadRewardedAd(configuration, callback);
    }

    private void log(String s)
    {
    }
}
