/*
 * Follow, block and mute relations, where each default action maps true to "add" and false to
 * "delete".
 */
package com.renvanix.touch.model.report

enum class Friendship(override val code: String, override val action: Action = { b -> if (b) "add" else "delete" }) : ReporterRelation {
    FOLLOW("follow"),
    BLOCK("block"),
    MUTE("mute")
}

typealias Action = (Boolean) -> String
