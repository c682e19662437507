/*
 * Describes a trigger, read from JSON, that decides event by event whether an in-app message may
 * be shown. Gson fills the nullable backing fields. isValid checks them, and the getters and
 * matching code rely on that check having passed, since they use !!. A caller passes each event to
 * matches together with the progress index returned by the previous call. It gets back a new
 * index, 0 for a reset, or ALL_MATCH once every step has matched and the hour window and display
 * limits allow it. Steps match on event names and combine Conditions on event parameters, while
 * Frequency holds the limits.
 */
package com.renvanix.touch.overlay.inapp.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.track.model.Event
import com.renvanix.touch.track.model.zonedDateTime
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.time.ZonedDateTime
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private const val TAG = "EventTrigger"

/**
 * [InAppMessage] を表示可能かどうかを決定する条件を定義します。
 *
 * @param _id トリガーの ID
 * @param _expire 有効期限
 * @param _type メッセージの表示種別
 * @param _content メッセージのコンテンツ
 * @param _delay 遅延送信時間 (0 の場合は即時)
 * @param steps 表示までに発生すべきイベント
 * @param _frequency 送信回数制限など
 * @param _dontHideAppUi アプリの UI と [InAppMessage] を同時表示するか否か
 */
class EventTrigger(
    @SerializedName("id")
    private val _id: String?,

    @SerializedName("valid_until")
    private val _expire: ZonedDateTime?,

    @SerializedName("type")
    private val _type: InAppDisplayType?,

    @SerializedName("contents")
    private val _content: Uri?,

    @SerializedName("delay")
    private val _delay: Double?,

    @SerializedName("steps")
    private val steps: Array<Step>?,

    @SerializedName("frequency")
    private val _frequency: Frequency?,

    @SerializedName("bar_offset")
    private val _dontHideAppUi: Boolean?
) : Validatable {
    /**
     * Throws if _id is null, so read it only from a trigger that passed isValid.
     */
    val id: String
        get() = _id!!

    val expire: ZonedDateTime
        get() = _expire!!

    /**
     * Gate for every !! in this class: a false result here means getters, toInAppMessageInfo and
     * matches may throw on this instance. A null delay is accepted and later treated as zero.
     */
    override fun isValid(): Boolean {
        if (_id.isNullOrEmpty()) return false
        if (_type == null) return false
        if (_content == null) return false
        if (_delay != null && _delay < 0) return false
        if (_expire == null) return false
        if (steps.isNullOrEmpty()) return false
        if (!steps.all { it.isValid() }) return false
        if (_frequency == null || !_frequency.isValid()) return false
        return true
    }

    /**
     * 送信予約プロパティを除いた形に変換したインスタンスを返します。
     *
     * @return [InAppMessageInfo]
     */
    internal fun toInAppMessageInfo(): InAppMessageInfo {
        // Delay is read as seconds, so 1.5 becomes 1.5s and null becomes Duration.ZERO. A missing
        // bar_offset counts as false.
        return InAppMessageInfo(id, _type!!, _content!!, _delay?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO, _dontHideAppUi == true)
    }

    /**
     * Steps are laid out by matchCount, so steps A(2), B(1) give indices 0 and 1 for A and 2 for
     * B, and stepSize 3. A non-matching event returns continueIndex unchanged. A matching one
     * returns the index plus one. Matching at index 2 reaches 3 == stepSize and yields ALL_MATCH,
     * or 0 if the hour window or limits refuse, which restarts the sequence.
     */
    internal fun matches(event: Event, history: EventTriggerHistory, continueIndex: Int): Int {
        // An expired trigger returns 0 for every event, which discards any progress the caller
        // held.
        val eventDateTime = event.zonedDateTime

        // イベント履歴はここではクエリせず、呼び出し側から受け取る
        if (expire < eventDateTime) return 0

        var nextIndex = continueIndex
        // The increment runs only when the step matched, because && short-circuits. A
        // continueIndex outside 0 until stepSize makes getStep throw.
        if (getStep(nextIndex).matches(event) && ++nextIndex == stepSize) {
            return if (isInTime(eventDateTime) && isNotLimited(history, eventDateTime)) ALL_MATCH else 0
        }
        return nextIndex
    }

    /**
     * Walks the steps, adding up matchCount, and returns the step whose range from..until contains
     * index. For A(2), B(1), index 1 falls in A's range 0..2 and index 2 in B's range 2..3.
     */
    private fun getStep(index: Int): Step {
        var from = 0
        for (step in steps!!) {
            val until = from + step.matchCount
            if (from <= index && index < until) return step
            from = until
        }
        throw ArrayIndexOutOfBoundsException("指定されたインデックス $index のステップはありません")
    }

    /**
     * Recomputed on every access by summing matchCount over all steps.
     */
    private val stepSize: Int
        get() = steps!!.sumOf { it.matchCount }

    private val frequency: Frequency
        get() = _frequency!!

    /**
     * 表示制限時刻に関するチェックを行います。
     */
    private fun isInTime(eventOccurred: ZonedDateTime): Boolean {
        // 開始時刻 > 終了時刻 の場合は時刻による制限を行わない
        if (frequency.endHour < frequency.startHour) return true

        // Only the hour field is compared, so with start 9 and end 18 an event at 18:59 passes and
        // one at 19:00 does not. When start equals end, only that single hour passes.
        val hour = eventOccurred.hour
        return frequency.startHour <= hour && hour <= frequency.endHour
    }

    /**
     * 表示回数制限、再表示までの時間制限に関するチェックを行います。
     */
    private fun isNotLimited(history: EventTriggerHistory, eventOccurred: ZonedDateTime): Boolean {
        // A limit of NO_COUNT_LIMIT (0) disables that check. With dailyLimit 3, three earlier
        // displays today already block the next one.
        val dailyLimit = frequency.dailyLimit
        val totalLimit = frequency.totalLimit

        // 1 日の発生回数が指定値に到達していたらマッチしなかったことにする
        if (NO_COUNT_LIMIT < dailyLimit && dailyLimit <= history.triggeredInDaily) return false

        // トリガーブロックの発生回数が上限に到達していたらマッチしなかったことにする
        if (NO_COUNT_LIMIT < totalLimit && totalLimit <= history.triggeredInTotal) return false

        // 前回の表示からの経過時間を確認
        val previousTriggered = history.previousTriggered
        // With no previous display recorded, the interval check is skipped entirely.
        if (previousTriggered != null) {
            val intervalSec = frequency.intervalSec
            // Compares the difference of the two Dates.toUtcEpoch values with intervalSec, and an
            // intervalSec of 0 disables the check.
            if (NO_COUNT_LIMIT < intervalSec && Dates.toUtcEpoch(eventOccurred) - Dates.toUtcEpoch(previousTriggered) < intervalSec) return false
        }

        return true
    }

    /**
     * One stage of the sequence: an event name, the conditions on its parameters, how they
     * combine, and how many consecutive matching events the stage needs.
     */
    class Step(
        @SerializedName("event_name")
        private val _eventName: String?,

        @SerializedName("trigger_join")
        private val composition: Composition?,

        @SerializedName("triggers")
        private val conditions: Array<Condition>?,

        @SerializedName("sum_count")
        private val _matchCount: Int?
    ): Validatable {
        val eventName: String
            get() = _eventName!!

        /**
         * Falls back to 1 when sum_count is absent, although isValid rejects an absent or zero
         * value.
         */
        val matchCount: Int
            get() = _matchCount ?: 1

        override fun isValid(): Boolean {
            if (_eventName.isNullOrEmpty()) return false
            if (composition == null) return false
            // An empty conditions array is invalid, so a step with no parameter filter needs a
            // single Condition of type NONE.
            if (conditions.isNullOrEmpty() || !conditions.all { it.isValid() }) return false
            if (_matchCount == null || _matchCount < 1) return false
            return true
        }

        /**
         * The event name must equal the step's name before any condition is checked. ALL_MATCH
         * then requires every condition to hold, and ANY_MATCH at least one.
         */
        fun matches(e: Event): Boolean {
            if (e.name != _eventName) return false
            conditions!!
            return when (composition!!) {
                Composition.ALL_MATCH -> conditions.all { it.matches(e) }
                Composition.ANY_MATCH -> conditions.any { it.matches(e) }
            }
        }
    }

    /**
     * 条件の結合方法を定義します。
     *
     * - [ALL_MATCH] 入力されたイベントに対してすべての判定項目が適合している
     * - [ANY_MATCH] 入力されたイベントに対して少なくとも 1 つの判定項目が適合している
     */
    enum class Composition {
        /**
         * JSON value "and" maps to ALL_MATCH.
         */
        @SerializedName("and")
        ALL_MATCH,

        /**
         * JSON value "or" maps to ANY_MATCH.
         */
        @SerializedName("or")
        ANY_MATCH,
    }

    /**
     * フィルタリング用の条件を定義するクラスです。
     */
    class Condition(
        @SerializedName("type")
        private val type: Type?,

        @SerializedName("param_name")
        private val paramName: String?,

        @SerializedName("param_value_s")
        private val paramValueString: String?,

        @SerializedName("param_value_i")
        private val paramValueInteger: Int?,

        @SerializedName("param_value_d")
        private val paramValueDouble: Double?,

        @SerializedName("param_operator")
        private val paramOperator: Operator?,
    ) : Validatable {

        /**
         * Each type allows only its own operator set, so STRING with GREATER_EQUALS or INTEGER
         * with CONTAINS is invalid. A null type falls to the else branch and is rejected.
         */
        override fun isValid(): Boolean {
            return when (type) {
                Type.STRING -> !paramName.isNullOrEmpty() &&
                    !paramValueString.isNullOrEmpty() &&
                    paramOperator in OPERATORS_FOR_STRING

                Type.INTEGER -> !paramName.isNullOrEmpty() &&
                    paramValueInteger != null &&
                    paramOperator in OPERATORS_FOR_INTEGER

                Type.DOUBLE -> !paramName.isNullOrEmpty() &&
                    paramValueDouble != null &&
                    paramOperator in OPERATORS_FOR_DOUBLE

                // Type が NONE の場合は各フィールドが null である点をチェックする
                Type.NONE -> paramName == null &&
                    paramValueString == null &&
                    paramValueInteger == null &&
                    paramValueDouble == null &&
                    paramOperator == null

                else -> false
            }
        }

        /**
         * 与えられたイベントが、この条件にマッチしているかどうかの検査を行います。
         *
         * @param e 検査対象となるイベント
         * @return イベントがこの条件とマッチしている場合は true、そうでない場合は false
         */
        fun matches(e: Event): Boolean {
            // A NONE condition matches any event, which is useful with ANY_MATCH or as a step's
            // only condition.
            if (type == Type.NONE) return true

            // パラメータの値の型が一致しない場合は false 扱いとする

            if (type == Type.STRING && paramOperator == Operator.EQUALS) {
                // A missing parameter yields null, which is not a String, so every branch below
                // returns false for it, NOT_EQUALS included.
                return e.params[paramName]?.rawValue
                    .let { it is String && paramValueString == it }
            }

            if (type == Type.STRING && paramOperator == Operator.NOT_EQUALS) {
                return e.params[paramName]?.rawValue
                    .let { it is String && paramValueString != it }
            }

            // Substring test: the configured value must occur inside the event's string.
            if (type == Type.STRING && paramOperator == Operator.CONTAINS) {
                return e.params[paramName]?.rawValue
                    .let { it is String && paramValueString!! in it }
            }

            // Integer conditions accept only Int or Long event values, so a numeric parameter sent
            // as Double never matches them.
            if (type == Type.INTEGER && paramOperator == Operator.EQUALS) {
                val raw = e.params[paramName]?.rawValue
                return raw is Int && paramValueInteger!!.toInt() == raw.toInt()
                    || raw is Long && paramValueInteger!!.toLong() == raw.toLong()
            }

            if (type == Type.INTEGER && paramOperator == Operator.NOT_EQUALS) {
                val raw = e.params[paramName]?.rawValue
                return raw is Int && paramValueInteger!!.toInt() != raw.toInt()
                    || raw is Long && paramValueInteger!!.toLong() != raw.toLong()
            }

            // Holds when the event value is at least the configured value. Configured 10 matches
            // 10 or 15 but not 9.
            if (type == Type.INTEGER && paramOperator == Operator.GREATER_EQUALS) {
                val raw = e.params[paramName]?.rawValue
                return raw is Int && paramValueInteger!! <= raw.toInt()
                    || raw is Long && paramValueInteger!! <= raw.toLong()
            }

            // Holds when the event value is at most the configured value.
            if (type == Type.INTEGER && paramOperator == Operator.LESS_EQUALS) {
                val raw = e.params[paramName]?.rawValue
                return raw is Int && paramValueInteger!! >= raw.toInt()
                    || raw is Long && paramValueInteger!! >= raw.toLong()
            }

            // For a Float event value, the configured Double is narrowed to Float before
            // comparing, so 0.1 matches a Float 0.1f.
            if (type == Type.DOUBLE && paramOperator == Operator.EQUALS) {
                val raw = e.params[paramName]?.rawValue
                return raw is Float && paramValueDouble!!.toFloat() == raw
                    || raw is Double && paramValueDouble!!.toDouble() == raw
            }

            if (type == Type.DOUBLE && paramOperator == Operator.NOT_EQUALS) {
                val raw = e.params[paramName]?.rawValue
                return raw is Float && paramValueDouble!!.toFloat() != raw
                    || raw is Double && paramValueDouble!!.toDouble() != raw
            }

            // Same direction as the integer case: configured value <= event value.
            if (type == Type.DOUBLE && paramOperator == Operator.GREATER_EQUALS) {
                val raw = e.params[paramName]?.rawValue
                return raw is Float && paramValueDouble!!.toFloat() <= raw
                    || raw is Double && paramValueDouble!!.toDouble() <= raw
            }

            if (type == Type.DOUBLE && paramOperator == Operator.LESS_EQUALS) {
                val raw = e.params[paramName]?.rawValue
                return raw is Float && paramValueDouble!!.toFloat() >= raw
                    || raw is Double && paramValueDouble!!.toDouble() >= raw
            }

            // Reached only for type and operator pairs not handled above, which isValid rejects.
            throw IllegalStateException("不正な設定値: ${Logger.dump(this)}")
        }

        /**
         * パラメータの型を定義します。
         *
         * NONE を指定する場合は、他のフィールドがすべて null であることが必要です。
         *
         * - [STRING] 文字列型の判定を行う
         * - [INTEGER] 数値型 (整数) の判定を行う
         * - [DOUBLE] 数値型 (浮動小数点数) の判定を行う
         * - [NONE] 判定条件なしを示す
         */
        enum class Type {
            @SerializedName("none")
            NONE,

            @SerializedName("param_s")
            STRING,

            @SerializedName("param_i")
            INTEGER,

            @SerializedName("param_d")
            DOUBLE,
        }

        /**
         * パラメータ比較時に用いる演算子を定義します。
         */
        enum class Operator {
            /**
             * Serialized names map the JSON operator symbols onto these constants.
             */
            @SerializedName("=")
            EQUALS,

            @SerializedName("!=")
            NOT_EQUALS,

            /**
             * JSON "<=" is read as configured value <= event value, so it matches event values at
             * or above the configured one.
             */
            @SerializedName("<=")
            GREATER_EQUALS,

            /**
             * JSON ">=" is read as configured value >= event value.
             */
            @SerializedName(">=")
            LESS_EQUALS,

            @SerializedName("contains")
            CONTAINS,
        }

        /**
         * Operator whitelists per parameter type, used only by isValid. Integer and double allow
         * the same four operators.
         */
        private companion object {
            private val OPERATORS_FOR_STRING = arrayOf(Operator.EQUALS, Operator.NOT_EQUALS, Operator.CONTAINS)
            private val OPERATORS_FOR_INTEGER = arrayOf(Operator.EQUALS, Operator.NOT_EQUALS, Operator.GREATER_EQUALS, Operator.LESS_EQUALS)
            private val OPERATORS_FOR_DOUBLE = arrayOf(Operator.EQUALS, Operator.NOT_EQUALS, Operator.GREATER_EQUALS, Operator.LESS_EQUALS)
        }
    }

    /**
     * 表示のタイミングや頻度などを調整するクラスです。
     */
    class Frequency(
        @SerializedName("total_count")
        private val _totalLimit: Int?,

        @SerializedName("day_count")
        private val _dailyLimit: Int?,

        @SerializedName("start_hour")
        private val _startHour: Int?,

        @SerializedName("end_hour")
        private val _endHour: Int?,

        @SerializedName("interval_sec")
        private val _intervalSec: Int?
    ) : Validatable {
        /**
         * Like the other getters here, it throws if the field is null, so it is safe to read only
         * after isValid.
         */
        val totalLimit: Int
            get() = _totalLimit!!

        val dailyLimit: Int
            get() = _dailyLimit!!

        val startHour: Int
            get() = _startHour!!

        val endHour: Int
            get() = _endHour!!

        val intervalSec: Int
            get() = _intervalSec!!

        /**
         * Counts and interval must be present and non-negative, where 0 means no limit. Hours must
         * lie within 0..23, but start after end is allowed because isInTime then drops the hour
         * restriction.
         */
        override fun isValid(): Boolean {
            if (_totalLimit.isNullOrNegative()) return false
            if (_dailyLimit.isNullOrNegative()) return false
            if (_intervalSec.isNullOrNegative()) return false
            if (!isValidTimeSpan()) return false
            return true
        }

        private fun Int?.isNullOrNegative(): Boolean {
            return this == null || this < 0
        }

        private fun isValidTimeSpan(): Boolean {
            if (_startHour == null || _endHour == null) return false
            if (_startHour !in 0..23 || _endHour !in 0..23) return false
            return true
        }
    }

    /**
     * ALL_MATCH is -1, so it cannot collide with a step index, which is never negative.
     * NO_COUNT_LIMIT is the 0 value that disables a limit.
     */
    companion object {
        const val ALL_MATCH = -1
        const val NO_COUNT_LIMIT = 0
    }
}
