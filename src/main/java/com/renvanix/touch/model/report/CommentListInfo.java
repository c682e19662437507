/*
 * Gson-mapped comment list response made of a status and a list of comments. The status alone
 * decides whether the whole response is valid; the comments play no part in it. getComments
 * substitutes an empty list when "list" is absent, so callers can take its size without a null
 * check. Each Comment counts as valid only when its comment text is non-empty.
 */
package com.renvanix.touch.model.report;

import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.model.StatusData;
import com.renvanix.util.Strings;

import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;

public class CommentListInfo implements Validatable {
    @SerializedName("status")
    private StatusData status;
    @SerializedName("list")
    private List<Comment> mComments;

    @Override
    public boolean isValid() {
        // A response without a status makes this throw NullPointerException rather than return
        // false.
        return status.isValid();
    }

    public StatusData getStatus() {
        return status;
    }

    public List<Comment> getComments() {
        // The substituted list is Collections.emptyList, which cannot be added to.
        return mComments == null ? Collections.emptyList() : mComments;
    }

    public static class Comment implements Validatable {
        @SerializedName("id")
        private String id;
        @SerializedName("time")
        private ZonedDateTime time;
        @SerializedName("name")
        private String name;
        @SerializedName("rid")
        private String rid;
        @SerializedName("comment")
        private String commnet;

        @Override
        public boolean isValid() {
            // Only the comment text is checked, so a valid comment may still have a null id, time,
            // name or rid.
            return !Strings.isEmpty(this.commnet);
        }

        public String getId() {
            return id;
        }

        public ZonedDateTime getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getRid() {
            return rid;
        }

        public String getCommnet() {
            return commnet;
        }
    }
}
