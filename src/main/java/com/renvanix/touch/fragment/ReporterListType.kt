/*
 * Each reporter list kind carries its code string and the string resources for its title and
 * empty-state heading.
 */
package com.renvanix.touch.fragment

import com.renvanix.touch.R

enum class ReporterListType(val code: String, val titleId: Int, val emptyMessageTitleId: Int, val emptyMessageBodyId: Int? = null) {
    FOLLOW("follow", R.string.reporter_list_title_follow, R.string.reporter_empty_message_title_follow),
    FOLLOWER("follower", R.string.reporter_list_title_follower, R.string.reporter_empty_message_title_follower),
    /**
     * Only BLOCK and MUTE set an empty-state body; the others leave it null.
     */
    BLOCK("block", R.string.reporter_list_title_block, R.string.reporter_empty_message_title_block, R.string.reporter_empty_message_body_block),
    MUTE("mute", R.string.reporter_list_title_mute, R.string.reporter_empty_message_title_mute, R.string.reporter_empty_message_body_mute),
    SEARCH_BY_NAME("search_by_name", R.string.reporter_list_title_search, R.string.reporter_empty_message_title_search),
}
