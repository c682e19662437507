/*
 * Lists the relation between the user and a reporter, with Gson names equal to the codes. It gives
 * pure transitions for follow, unfollow, block and unblock, and each one returns the same constant
 * when the action does not apply.
 */
package com.renvanix.touch.model.wxreport

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.report.ReporterRelation

enum class WxSoratomoStatus(
    override val code: String,
    override val action: (isAdd: Boolean) -> String = { if( it ) "add" else "delete" }
) : ReporterRelation {
    @SerializedName("none")
    NONE("none"),

    @SerializedName("follow")
    FOLLOW("follow"),

    @SerializedName("follower")
    FOLLOWER("follower"),

    @SerializedName("soratomo")
    SORATOMO("soratomo"),

    @SerializedName("block")
    BLOCK("block"),

    @SerializedName("blocked")
    BLOCKED("blocked"),

    @SerializedName("myself")
    MYSELF("myself");

    fun follow() = when(this) {
        NONE -> FOLLOW
        FOLLOWER -> SORATOMO
        else -> this
    }

    fun unfollow() = when(this) {
        FOLLOW -> NONE
        SORATOMO -> FOLLOWER
        else -> this
    }

    fun block() = when(this) {
        // MYSELF stays unchanged, while BLOCKED also becomes BLOCK.
        BLOCK,MYSELF -> this
        else -> BLOCK
    }

    fun unblock() = when(this) {
        // Unblocking resets to NONE, so a follow state held before the block does not come back.
        BLOCK -> NONE
        else -> this
    }
}
