package com.renvanix.touch;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The test device has no SIM card: like a phone without one, it names its SIM operator "" (Robolectric's
 * default is null, which no device returns). Registered for every test in robolectric.properties.
 */
@Implements(TelephonyManager.class)
public class ShadowTelephonyWithoutSim extends ShadowTelephonyManager {

    @Implementation
    @Override
    protected String getSimOperatorName() {
        String name = super.getSimOperatorName();
        return name == null ? "" : name;
    }
}
