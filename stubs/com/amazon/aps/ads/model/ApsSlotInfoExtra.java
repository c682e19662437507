// Stand-in for Amazon Publisher Services' ApsSlotInfoExtra: only the members this app calls.
package com.amazon.aps.ads.model;

public class ApsSlotInfoExtra {

    public enum PosOption {
        ABOVE_THE_FOLD, BELOW_THE_FOLD
    }

    private PosOption mPos;

    public PosOption getPos() {
        return mPos;
    }

    public void setPos(PosOption pos) {
        mPos = pos;
    }
}
