package com.renvanix.touch.model.report

/**
 * Turns a flag into a request word, e.g. true becomes "add" in Friendship.
 */
typealias Action = (Boolean) -> String
