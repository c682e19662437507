/*
 * Defines a reporter relation by its category code and an action string chosen by a Boolean.
 */
package com.renvanix.touch.model.report

/** リポーター関係のアクション */
interface ReporterRelation
{
    /** 報告カテゴリーにおけるレポーターリレーションのコード */
    val code: String

    /** 真偽値に応じてアクションを返す */
    val action: (Boolean) -> String

    fun getAction(isActiveReporter: Boolean): String = action(isActiveReporter)
}
