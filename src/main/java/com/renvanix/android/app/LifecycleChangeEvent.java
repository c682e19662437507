/*
 * Immutable event carrying a LifecycleState with shown and startable flags; LifecycleAction.accept
 * reads its state and shown fields.
 */
package com.renvanix.android.app;

public class LifecycleChangeEvent {

    public final LifecycleState state;
    public final boolean shown;
    public final boolean startable;

    LifecycleChangeEvent(LifecycleState state, boolean shown, boolean startable) {
        this.state = state;
        this.shown = shown;
        this.startable = startable;
    }

    @Override
    public String toString() {
        return "{ state: " + state.name() + ", shown: " + shown + ", startable: " + startable + "}";
    }
}
