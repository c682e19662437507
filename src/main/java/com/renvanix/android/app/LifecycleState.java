/*
 * Lists the lifecycle phases in order, each with an index and five flags passed positionally to
 * the constructor.
 */
package com.renvanix.android.app;

public enum LifecycleState {
    /**
     * Arguments are index, warmUp, startable, shown, startableMulti, shownMulti; RESUMED alone has
     * shown true, while PAUSED keeps both multi flags.
     */
    INITIALIZED(0, true, false, false, false, false),
    CREATED(1, true, true, false, true, false),
    STARTED(2, true, true, false, true, false),
    RESUMED(3, false,true, true,true, true),
    PAUSED(4, false, false, false, true, true),
    STOPPED(5, false, false, false, false, false),
    DESTROYED(6, false, false, false, false, false),
    ;

    final int mIndex;
    final boolean mWarmUp;
    final boolean mStartable;
    final boolean mShown;
    final boolean mStartableMulti;
    final boolean mShownMulti;

    LifecycleState(int index, boolean warmUp, boolean startable, boolean shown, boolean startableMulti, boolean shownMulti) {
        mIndex = index;
        mWarmUp = warmUp;
        mStartable = startable;
        mShown = shown;
        mStartableMulti = startableMulti;
        mShownMulti = shownMulti;
    }
}
