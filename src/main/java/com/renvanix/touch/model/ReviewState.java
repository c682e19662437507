/*
 * Records how the user reacted to a review prompt (the reaction, a version string and when it was
 * set) plus a separate report counter, with every field marked @Expose for Gson.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.Expose;
import com.renvanix.util.Dates;

import java.time.ZonedDateTime;
import java.util.Observable;

public class ReviewState extends Observable {

    public enum Reaction {
        CLOSE,
        REVIEW,
        OPINION
    }

    @Expose
    private ZonedDateTime shown = null;

    @Expose
    private Reaction reaction = null;

    @Expose
    private String version = null;

    @Expose
    private int reportCount = 0;

    public ZonedDateTime getShown() {
        return shown;
    }

    public Reaction getReaction() {
        return reaction;
    }

    public String getVersion() {
        return version;
    }

    public boolean isReviewed() {
        // True only when time, reaction and version are all non-null; set() writes all three
        // together.
        return (shown != null) && (reaction != null) && (version != null);
    }

    public void set(final Reaction reaction, final String version) {
        this.reaction = reaction;
        this.version = version;
        this.shown = Dates.now();

    }

    public int getReportCount() {
        return reportCount;
    }

    public void incrementReportCount() {
        // This counter is independent of set() and isReviewed().
        ++reportCount;
    }
}
