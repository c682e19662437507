/*
 * Keeps the audience segments received from an external source together with the pinpoint API's
 * request condition, and decides what to send back. setRequiredAudience stores the condition, and
 * setAudience stores the segments and stamps the current time. That timestamp drives a seven-day
 * window used by isRequestAudienceData and imuid. createPinpointParam joins only the segments the
 * condition asks for, capped at 50, while createRequestBody sends every segment with the device
 * ID. save and load persist the whole object through preferences under one key.
 */
package com.renvanix.touch.model.pinpoint

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.AwsRequest
import com.renvanix.touch.util.Devices
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.time.ZonedDateTime
import okhttp3.RequestBody

/**
 * オーデｲエンス情報をキャッシュとして扱うクラス
 *
 * 以下の役割を担う
 *   - Intimate Merger から取得したオーディエンス情報のキャッシュ
 *   - ピンポイントAPIで必要なオーディエンス情報の条件
 *
 */
class AudienceCache private constructor() {

    @SerializedName("audience")           private var _audience: Audience? = null               // Intimate Merger から取得したオーディエンス情報

    @SerializedName("required_audience")  private var _requiredAudience: RequiredAudience? = null   // ピンポイントAPIで必要なオーディエンス情報(条件)

    /**
     * Set only by setAudience; while it is null, no audience has been stored, and isExpired treats
     * that as expired.
     */
    @SerializedName("timestamp")          private var _timestamp: ZonedDateTime? = null             // 保存した時間

    fun setRequiredAudience(requiredAudience: RequiredAudience?) {
        Logger.d(this, "--------------------------------------------------")
        Logger.d(this, "ピンポイントAPIから取得したオーディエンス情報をセット")

        requiredAudience?.run {
            Logger.d(this@AudienceCache, "im_request=%s, require_segments=%s",
                    /* im_request       = */ isRequest,
                    /* require_segments = */ requireSegments
            )
        }

        _requiredAudience = requiredAudience
    }

    fun setAudience(audience: Audience?) {
        Logger.d(this, "--------------------------------------------------")
        Logger.d(this, "Intimate Mergerから取得したオーディエンス情報をセット")
        Logger.d(this, audience?.toString())

        audience?.run {
            Logger.d(this@AudienceCache, "uid=%s, segments=%s",
                    /* uid      = */ uid,
                    /* segments = */ segments
            )
        }

        _audience = audience
        // Refreshing the timestamp here restarts the seven-day window, even when the audience
        // passed in is null.
        _timestamp = Dates.now()

        Logger.d(this, "_timestamp=%s", _timestamp)
    }

    fun isRequestAudienceData(): Boolean {
        Logger.d(this, "--------------------------------------------------")
        Logger.d(this, "Intimate Mergerからオーディエンス情報を取得するかチェック")

        // A missing condition counts as no request, so nothing is fetched until
        // setRequiredAudience has supplied one with the flag on.
        val isRequest   = _requiredAudience?.isRequest == true
        val isExpired   = _timestamp.isExpired()
        if (isRequest) {
            Logger.d(this, " O リクエストフラグ:あり")
        } else {
            Logger.d(this, " X リクエストフラグ:なし")
        }
        if (isExpired) {
            Logger.d(this, " O キャッシュ:有効期限切れ")
        } else {
            Logger.d(this, " X キャッシュ:有効期限内")
        }

        // Fetch only when asked to and when the stored audience is missing or older than seven
        // days; with the flag on, saved 8 days ago gives true and saved 3 days ago gives false.
        val ret = isRequest && isExpired

        if (ret) {
            Logger.d(this, " -> 取得する")
        } else {
            Logger.d(this, " -> 取得しない")
        }

        return ret
    }

    /**
     * 条件を満たしていた場合のみ、コロン区切りのセグメントを返す
     *
     * 条件
     *      1. オーデｲエンス情報があること
     *      2. im_request が true 条件があること
     *      3. require_segments を満たす Segment が取得できていること
     */
    fun createPinpointParam(): String? {
        Logger.d(this, "--------------------------------------------------")
        Logger.d(this, "ピンポイントAPIのパラメーター作成")

        if (!canSendAudienceDataToPinpointAPI()) {
            Logger.d(this, " -> ピンポイントAPIに付与できるオーディエンスなし")
            return null
        }

        // Segments keep the audience's order, so audience ["a", "b", "c"] filtered by required
        // ["c", "a"] gives "a:c".
        val segmentList = getTargetSegments().joinToString(":")

        Logger.d(this, "  IMから取得した全セグメント : %s", _audience?.segments)
        Logger.d(this, "  ピンポイントAPIからの要求セグメント : %s", _requiredAudience?.requireSegments)
        Logger.d(this, " -> 送信するセグメント : %s", segmentList)

        return segmentList
    }

    /**
     * 自身を保存
     */
    fun save(globalContext: GlobalContext) {
        Logger.d(this, "--------------------------------------------------")
        Logger.d(this, "オーディエンス情報を保存")

        // Stores this whole object, including the timestamp, so a later load restores the same
        // expiry state.
        globalContext.preferences().set(PreferenceKey.AUDIENCE_CACHE, this)
    }

    /**
     * リクエスト用のJSONを作成
     */
    fun createRequestBody(context: Context, globalContext: GlobalContext): RequestBody {
        // Unlike createPinpointParam, this sends every stored segment, not only the required ones,
        // and a missing audience gives a null ID and an empty list.
        val audienceInfo = AudienceInfo(
                /* context  = */ context,
                /* imuid    = */ _audience?.uid,
                /* segments = */ _audience?.segments.orEmpty()
        )

        Logger.d(this, "--------------------------------------------------")
        Logger.d(this, "全オーディエンス情報を送信")
        Logger.d(this, globalContext.gson().toJson(audienceInfo))

        return audienceInfo.createRequestBody(globalContext.gson())
    }

    /**
     * ピンポイントAPIにオーディエンス情報を付与できるかを判定する
     *
     * 条件
     *      1. オーデｲエンス情報があること
     *      2. im_request が true 条件があること
     *      3. require_segments を満たす Segment が取得できていること
     */
    private fun canSendAudienceDataToPinpointAPI(): Boolean {
        // Returns false early when either part was never set, before the validity checks that also
        // require the uid and segment lists to be present.
        val requiredAudience = _requiredAudience ?: return false
        val audience         = _audience ?: return false
        if (requiredAudience.isValid() && audience.isValid()) {
            Logger.d(this, " O キャッシュ:あり")
        } else {
            Logger.d(this, " X キャッシュ:なし")
            return false
        }

        if (requiredAudience.isRequest) {
            Logger.d(this, " O リクエストフラグ:あり")
        } else {
            Logger.d(this, " X リクエストフラグ:なし")
            return false
        }

        // Computes the same list that createPinpointParam joins afterwards, so an empty
        // intersection makes that method return null rather than an empty string.
        val segmentList = getTargetSegments()
        if (segmentList.isEmpty()) {
            Logger.d(this, " X 要求セグメント:なし")
            return false
        } else {
            Logger.d(this, " O 要求セグメント:あり")
        }

        return true
    }

    private fun getTargetSegments(): List<String> {
        val segments = _audience?.segments ?: return emptyList()
        val requireSegments = _requiredAudience?.requireSegments ?: return emptyList()

        // Keeps each audience segment that appears in requireSegments, in audience order;
        // duplicates in the audience list are kept.
        val targetSegments = segments.filter { segment ->
            requireSegments.any { requireSegment ->
                requireSegment == segment
            }
        }
        // Caps the result at the first 50 matches in order, so 73 matches give matches 1 to 50.
        return if (targetSegments.size > PINPOINT_QUERY_MAX_SEGMENTS_NUM) {
            targetSegments.subList(0, PINPOINT_QUERY_MAX_SEGMENTS_NUM)
        } else {
            targetSegments
        }
    }

    /*
 * AWS Pinpoint のキャッシュの有効期限を判定する拡張関数
 */
    private fun ZonedDateTime?.isExpired(): Boolean =
            // AWS Pinpoint のキャッシュは7日間
            // 存在している場合だけ期限切れかどうかの判定を行う
            this?.plusDays(VALIDITY_PERIOD_DAYS)?.isBefore(Dates.now()) ?: true

    /**
     * Intimate Merger から取得した IMUID
     * 有効期限を超えた場合、Intimate Merger から再度取得するため null を返す
     * @return IMUID or null
     */
    val imuid get() = if (_timestamp.isExpired()) {
        // Uses the same seven-day window as isRequestAudienceData; an audience saved 7 days and 1
        // hour ago gives null here.
        Logger.d(this, "IMUIDが期限切れ")
        null
    } else {
        _audience?.uid
    }

    companion object {

        private const val VALIDITY_PERIOD_DAYS = 7L                          // AWS Pinpoint の キャッシュ 有効期限
        private const val PINPOINT_QUERY_MAX_SEGMENTS_NUM = 50             // Pinpoint API の 一度に取得可能なセグメント数

        /**
         * 保存されたオーディエンス情報をロード
         */
        @JvmStatic
        fun load(globalContext: GlobalContext): AudienceCache {
            Logger.d(this, "--------------------------------------------------")
            Logger.d(this, "load")

            val cache = globalContext.preferences()
                    .get(PreferenceKey.AUDIENCE_CACHE, AudienceCache())

            cache?._requiredAudience?.let {
                Logger.d(this@Companion, "im_request=%s, require_segments=%s",
                        /* im_request       = */ it.isRequest,
                        /* require_segments = */ it.requireSegments
                )
            } ?: run { Logger.d(this@Companion, "requiredAudienceなし") }

            cache?._audience?.let {
                Logger.d(this@Companion, "uid=%s, segments=%s",
                        /* uid      = */ it.uid,
                        /* segments = */ it.segments
                )
            } ?: run { Logger.d(this@Companion, "audienceなし") }

            return cache!!
        }
    }

    /**
     * Request payload for createRequestBody. The field initializers run at construction, so id and
     * modified capture the device ID and the current time at that moment.
     */
    private class AudienceInfo(context: Context, _imuid: String?, _audience: List<String>) : AwsRequest() {

        @SerializedName("id")       val id:       String       = Devices.getDeviceId(context)                 // デバイスID
        @SerializedName("imuid")    val imuid:    String?      = _imuid                   // Intimate Merger から取得した IMUID
        /**
         * Integer division drops the milliseconds, so 12345 ms becomes "12".
         */
        @SerializedName("modified") val modified: String       = "${System.currentTimeMillis() / 1000}"       // タイムスタンプ(sec)
        @SerializedName("audience") val audience: List<String> = _audience                // Intimate Merger から取得したオーディエンス情報
    }
}
