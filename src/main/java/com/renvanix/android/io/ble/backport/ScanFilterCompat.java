package com.renvanix.android.io.ble.backport;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * BLE スキャン結果の絞り込み条件 (API レベルに依らない形)<br>
 * 指定されていない条件は判定しない。{@link Builder} で生成する。
 *
 */
public final class ScanFilterCompat {
    @Nullable
    private final String mDeviceName;

    private ScanFilterCompat(@Nullable String deviceName) {
        mDeviceName = deviceName;
    }

    @Nullable
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * スキャン結果が条件に合致するかを判定する
     *
     * @param scanResult スキャン結果
     * @return 合致した場合は true
     */
    public boolean matches(@Nullable ScanResultCompat scanResult) {
        if (scanResult == null) {
            return false;
        }
        // デバイス名はスキャンレコードに含まれる名前と比較する
        if (mDeviceName != null) {
            final ScanRecordCompat scanRecord = scanResult.getScanRecord();
            if (scanRecord == null || !mDeviceName.equals(scanRecord.getDeviceName())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScanFilterCompat)) return false;
        return Objects.equals(mDeviceName, ((ScanFilterCompat) o).mDeviceName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mDeviceName);
    }

    @Override
    public String toString() {
        return "ScanFilterCompat{deviceName=" + mDeviceName + "}";
    }

    public static final class Builder {
        private String mDeviceName;

        /**
         * @param deviceName アドバタイズに含まれるデバイス名 (完全一致)
         */
        public Builder setDeviceName(@Nullable String deviceName) {
            mDeviceName = deviceName;
            return this;
        }

        public ScanFilterCompat build() {
            return new ScanFilterCompat(mDeviceName);
        }
    }
}
