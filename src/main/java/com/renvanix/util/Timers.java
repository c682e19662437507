/*
 * Schedules one-shot and fixed-rate work on java.util.Timer and returns the Timer, so the caller
 * can stop it later through cancel.
 */
package com.renvanix.util;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class Timers {
    @AnyThread
    @NonNull
    public static Timer delay(@Nullable final Runnable run, final int delay, @NonNull final TimeUnit unit) {
        // Each call creates its own Timer, and with it its own non-daemon background thread, which
        // should be stopped with cancel.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (run != null) run.run();
            }
        }, unit.toMillis(delay));
        return timer;
    }

    @AnyThread
    @NonNull
    public static Timer repeat(@NonNull final Runnable run, final long delay, final long interval) {
        final Timer timer = new Timer();
        // Fixed-rate timing catches up after a late run. Delay and interval are in milliseconds,
        // and an interval of zero or less throws.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                run.run();
            }
        }, delay, interval);
        return timer;
    }

    @AnyThread
    public static void cancel(@Nullable final Timer timer) {
        if (timer != null) {
            // Cancelling stops further runs; purge then drops the cancelled tasks from the queue.
            timer.cancel();
        }
        if (timer != null) {
            timer.purge();
        }
    }
}
