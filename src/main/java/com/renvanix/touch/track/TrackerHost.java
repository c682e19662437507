/*
 * Lets a class record an action, with optional parameters and an immediate-send flag.
 */
package com.renvanix.touch.track;

import com.renvanix.touch.track.model.Params;

/**
 * トラック機能を提供するインターフェースです。
 *
 */
public interface TrackerHost {

    public default void track(String action) {
        // The one-argument form sends empty params and does not ask for immediate sending.
        track(action, Params.EMPTY, false);
    }
    public void track(String action, Params params);
    public void track(String action, Params params, boolean immediate);

}
