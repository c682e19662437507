package com.renvanix.touch.model.alarm.setting

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import java.io.Serializable

/**
 * 各アラームで共通する設定項目を抽象化した基底クラス。
 *
 * アラームの編集画面上では、ここで定義された項目を順に表示していく。
 *
 * 各アラームの内容に応じた一覧は [AlarmSettings] にて定義している。
 */
abstract class AlarmSettingItem(val editable: Boolean) : Serializable {
    /**
     * 項目名の文字列リソース ID を返す。
     */
    @get:StringRes
    abstract val titleResId: Int

    /**
     * 説明文の文字列リソース ID を返す。
     */
    @get:StringRes
    open val descriptionResId: Int? get() = null

    /**
     * 項目の左側に表示するアイコンの画像リソース ID を返す。
     */
    @get:DrawableRes
    abstract val iconResId: Int

    /**
     * デフォルトの条件を設定する処理。
     *
     * @param alarm Alarm
     */
    abstract fun applyDefaultCondition(alarm: Alarm)

    /**
     * 項目の値を選択可能な場合、その選択肢のリスト（「状態 ID」⇒「ユーザーに表示する文字列のリソース ID」のマップ）を返す。
     */
    abstract val conditions: Map<String, Int>?

    /**
     * ユーザーの選択によって更新された値を [Alarm] に適用する処理。
     *
     * @param alarm Alarm
     * @param value ユーザーが選択した値
     */
    open fun applySelectedValue(alarm: Alarm, value: String) {
        // The value is stored unchanged; getLabel and getSelectedIndex later match it exactly
        // against the keys of conditions.
        alarm.condition = value
    }

    /**
     * 項目編集時に、ユーザーに表示する文字列を返す。デフォルトでは [editable] 値と [conditions] の有無に基づいて
     * 文字列を生成するが、必要に応じて override してもOK。
     *
     * @param alarm Alarm
     * @param context ユーザーに表示する文字列の取得に必要
     * @return [String]
     */
    open fun getLabel(context: Context, alarm: Alarm): String {
        // When editable, a null conditions map or a condition missing from its keys both give the
        // blank string. Only non-editable items show alarm.description.
        return if (this.editable) {
            // 編集可能な場合、該当する文字列リソース ID が存在すれば取得、存在しなければ空の文字列 ("") を表示
            this.conditions?.get(alarm.condition)
                ?.let { context.getString(it) }
                ?: context.getString(R.string.blank)
        } else {
            // 編集できない場合、アラームに設定された状態をそのまま表示
            alarm.description
        }
    }

    /**
     * 選択肢のリスト（＝[conditions]）を渡したときに、アラームの状態ID（＝[Alarm.condition]）と一致する項目のインデックスを返す。
     *
     * デフォルトの実装では、[conditions] のキーを対象に、線形検索を [Alarm.condition] との完全一致で行う。
     * 一致する項目がなければ -1、[conditions] がなければ null を返す。
     */
    open fun getSelectedIndex(alarm: Alarm): Int? {
        // The result follows the key order of conditions, so it matches a list position only if
        // the map keeps insertion order, as mapOf does. For example, "5.5" in QuakeAlarmSetting
        // gives 5, and an unknown value gives -1.
        return this.conditions?.keys?.indexOfFirst { it == alarm.condition }
    }
}
