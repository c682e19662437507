/*
 * Extends Refreshable with a last-updated timestamp that decides when data is stale, and saves and
 * restores that timestamp through a Bundle. Implementers store the time via setLastUpdated,
 * usually through setLastUpdatedNow after a load, and isUpdateRequired then compares it with a
 * given moment. saveLastUpdated and the static restoreLastUpdated share the STATE_LAST_UPDATED
 * key, so the time can round-trip across instance state. An unset time means an update is
 * required.
 */
package com.renvanix.touch.model.pattern;

import android.os.Bundle;

import com.renvanix.android.util.Bundles;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;

import java.time.Duration;
import java.time.ZonedDateTime;

public interface AutoRefreshable extends Refreshable {
    String STATE_LAST_UPDATED = "state:last_updated_auto";
    Duration AUTO_UPDATE_DURATION = Duration.ofMinutes(10);

    ZonedDateTime getLastUpdated();
    void setLastUpdated(ZonedDateTime time);

    default void setLastUpdatedNow() {
        setLastUpdated(Dates.now());
    }
    
    default void saveLastUpdated(final Bundle outState) {
        ZonedDateTime lastUpdated = getLastUpdated();
        if (lastUpdated != null) {
            // A null time is not stored, so restoreLastUpdated later finds no entry.
            outState.putSerializable(STATE_LAST_UPDATED, lastUpdated);
        }
    }

    default Duration getAutoUpdateDuration() {
        return AUTO_UPDATE_DURATION;
    }

    default boolean isUpdateRequiredNow() {
        return isUpdateRequired(Dates.now());
    }

    default boolean isUpdateRequired(final ZonedDateTime dateTime) {
        ZonedDateTime lastUpdated = getLastUpdated();
        if (lastUpdated == null) {
            Logger.i(this, "isUpdateRequired(): true (lastUpdated = null)");
            return true;
        }
        // The check is strictly after: with lastUpdated 10:00 and the 10-minute default, 10:10
        // gives false and 10:10:01 gives true.
        boolean required = dateTime.isAfter(lastUpdated.plus(getAutoUpdateDuration()));
        Logger.i(this, "isUpdateRequired(): %s (lastUpdated = %s)", required, lastUpdated);
        return required;
    }

    static ZonedDateTime restoreLastUpdated(final Bundle outState) {
        if (outState == null) {
            // A null Bundle, as on a first creation, yields null, which isUpdateRequired treats as
            // needing an update.
            return null;
        }
        return Bundles.optSerializable(outState, STATE_LAST_UPDATED, ZonedDateTime.class);
    }
}
