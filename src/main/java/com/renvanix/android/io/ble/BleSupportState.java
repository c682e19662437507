package com.renvanix.android.io.ble;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * 端末が BLE を利用できるかどうかの判定結果
 */
public class BleSupportState {
    /** BLE のハードウェア機能を持つか */
    private final boolean mFeatureAvailable;
    /** OS のバージョンがスキャナ実装 ({@link BleScannerApi21Impl}) の対象か */
    private final boolean mOSSupported;

    private BleSupportState(final boolean featureAvailable, final boolean osSupported) {
        mFeatureAvailable = featureAvailable;
        mOSSupported = osSupported;
    }

    /**
     * 現在の端末の BLE 対応状況を調べる
     *
     * @param context コンテキスト
     * @return 判定結果
     */
    @NonNull
    public static BleSupportState check(@NonNull final Context context) {
        final PackageManager pm = context.getPackageManager();
        final boolean featureAvailable = pm != null && pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        final boolean osSupported = Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT;
        return new BleSupportState(featureAvailable, osSupported);
    }

    public boolean isFeatureAvailable() {
        return mFeatureAvailable;
    }

    public boolean isOSSupported() {
        return mOSSupported;
    }
}
