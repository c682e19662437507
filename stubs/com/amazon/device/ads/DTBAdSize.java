// Stand-in for Amazon Publisher Services' DTBAdSize: only the members this app calls; one slot's
// size and id.
package com.amazon.device.ads;

import com.amazon.aps.ads.model.ApsSlotInfoExtra;

public class DTBAdSize {
    private final int mWidth;
    private final int mHeight;
    private final String mSlotUuid;
    private ApsSlotInfoExtra mSlotInfoExtra;

    public DTBAdSize(int width, int height, String slotUuid) {
        mWidth = width;
        mHeight = height;
        mSlotUuid = slotUuid;
    }

    public void setSlotInfoExtra(ApsSlotInfoExtra slotInfoExtra) {
        mSlotInfoExtra = slotInfoExtra;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight + " " + mSlotUuid;
    }
}
