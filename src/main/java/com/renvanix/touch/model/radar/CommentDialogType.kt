/*
 * Lists two comment dialog variants plus an UNSUPPORTED value.
 */
package com.renvanix.touch.model.radar

enum class CommentDialogType {
    TYPE1,
    TYPE2,
    UNSUPPORTED
}
