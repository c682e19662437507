/*
 * Adds the iBeacon structure to a parsed advertisement, looking it up once at construction by
 * exact class so that later reads need no search.
 */
package com.renvanix.android.io.ble;

import com.neovisionaries.bluetooth.ble.advertising.IBeacon;
import com.renvanix.android.io.ble.backport.ScanResultCompat;

public class BleBeaconAdvertise extends BleAdvertise {
    private final IBeacon mIBeacon;

    BleBeaconAdvertise(final ScanResultCompat result) {
        super(result);
        mIBeacon = get(IBeacon.class);
    }

    /**
     * iBeacon が存在しない場合は null を返す。
     *
     * @return iBeacon
     */
    public IBeacon getBeacon() {
        return mIBeacon;
    }
}
