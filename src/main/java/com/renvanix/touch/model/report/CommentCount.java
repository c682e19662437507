/*
 * Gson-mapped response holding a status and a comment count, read from the JSON keys "status" and
 * "comment_count".
 */
package com.renvanix.touch.model.report;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.model.StatusData;

public class CommentCount {

    @SerializedName("status")
    public StatusData status;

    @SerializedName("comment_count")
    public int commentCount;

}
