package com.renvanix.touch.navi

/**
 * 遷移先
 *
 * @property value 遷移先を表す値 (リンクの [android.net.Uri] など)
 */
public data class Destination<T>(
    public val value: T,
)
