/*
 * Holds one page of posted reports and a flag that says whether more pages follow. Gson fills both
 * classes from JSON using the SerializedName keys, and Parcel carries them between Android
 * components. The outer list is written as a typed list: each element goes through
 * WxReport.writeToParcel and comes back through WxReport's Parcel constructor, via its CREATOR. A
 * report's identity is its reportId alone, so equality, hashing and validity all depend on that
 * one field. applyThanks returns an adjusted copy and leaves the receiver unchanged.
 */
package com.renvanix.touch.model.wxreport

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

/**
 * そらとも投稿一覧の情報を保持するモデルクラスです。
 */
@Suppress("unused")
data class WxReportListInfo(
    // そらとも投稿一覧
    @SerializedName("report")
    val reportList: List<WxReport>? = null,
    // 次のデータがあるか
    @SerializedName("has_next")
    val hasNext: Boolean = false
) : Parcelable {

    /**
     * Reads back in the same order writeToParcel writes: the typed list first, then the flag byte.
     * createTypedArrayList uses WxReport.CREATOR to rebuild each element, and a null list written
     * by writeTypedList comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(WxReport.CREATOR),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(reportList)
        // The boolean is stored as the byte 1 or 0, and the constructor treats any non-zero byte
        // as true.
        dest.writeByte(if (hasNext) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Android finds it as the class's static Parcelable creator when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<WxReportListInfo> {
        override fun createFromParcel(parcel: Parcel): WxReportListInfo = WxReportListInfo(parcel)
        override fun newArray(size: Int): Array<WxReportListInfo?> = arrayOfNulls(size)
    }

    /**
     * そらとも投稿を保持するモデルクラスです。
     */
    @Suppress("unused")
    data class WxReport(
        // レポートID
        @SerializedName("report_id")
        val reportId: String?,
        // レポーターID
        @SerializedName("reporter_id")
        val reporterId: String?,
        // レポーター名
        @SerializedName("reporter_name")
        val reporterName: String?,
        // レポーターアイコン画像
        @SerializedName("reporter_photo")
        val reporterPhoto: Uri?,
        // そらとも投稿時に写真を撮影した時刻
        @SerializedName("time")
        val time: ZonedDateTime?,
        // 投稿場所の文字列
        @SerializedName("place")
        val place: String?,
        // 投稿コメント
        @SerializedName("comment")
        val comment: String?,
        // そらとも投稿の写真画像
        @SerializedName("photo")
        val photo: Uri?,
        // そらとも投稿のサムネイル画像
        @SerializedName("thumbnail")
        val thumbnail: Uri?,
        // そらとも投稿の動画
        @SerializedName("movie")
        val movie: Uri?,
        // ありがとう数
        @SerializedName("thanks_count")
        val thanksCount: Int,
        // APIを呼び出したユーザーがありがとうをつけてるか
        @SerializedName("sent_thanks")
        val sentThanks: Boolean,
        // コメント数
        @SerializedName("comment_count")
        val commentCount: Int,
        // そらともステータス
        @SerializedName("soratomo")
        val soratomo: WxSoratomoStatus?,
        // 写真のカテゴリ
        @SerializedName("category")
        val category: String?,
        // 見上げ投稿時の天気
        @SerializedName("weather")
        val weather: String?,
        // 見上げ投稿時の天気テキスト
        @SerializedName("weather_text")
        val weatherText: String?,
        // 見上げ投稿の意見コメント
        @SerializedName("feeling_text")
        val feelingText: String?,
        // 見て感じて投稿の感覚コメント
        @SerializedName("five_sense_text")
        val fiveSenseText: String?,
        // 見上げ投稿時の気温
        @SerializedName("obs_temp")
        val obsTemp: String?,
        // 見上げ投稿時の湿度
        @SerializedName("obs_humid")
        val obsHumid: String?,
        // 見上げ投稿時の風速
        @SerializedName("obs_wind")
        val obsWind: String?,
        // 見上げ投稿時の風向
        @SerializedName("obs_wdir")
        val obsWdir: String?,
        // 見上げ投稿時の気圧
        @SerializedName("obs_press")
        val obsPress: String?
    ) : Parcelable, Validatable {

        // These 24 reads mirror writeToParcel field by field. Parcel stores no field names, so
        // adding, removing or reordering a field on only one side shifts every later value. The
        // as? casts on time and soratomo turn a null or mismatched serialized value into null
        // instead of throwing.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readSerializable() as? ZonedDateTime,
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.readSerializable() as? WxSoratomoStatus,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        // Every write here must stay in step with the Parcel constructor above. Uris go in as
        // Parcelables, and time and soratomo go in as Serializables.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(reportId)
            dest.writeString(reporterId)
            dest.writeString(reporterName)
            dest.writeParcelable(reporterPhoto, flags)
            dest.writeSerializable(time)
            dest.writeString(place)
            dest.writeString(comment)
            dest.writeParcelable(photo, flags)
            dest.writeParcelable(thumbnail, flags)
            dest.writeParcelable(movie, flags)
            dest.writeInt(thanksCount)
            // Same byte encoding as hasNext: 1 for true and 0 for false.
            dest.writeByte(if (sentThanks) 1 else 0)
            dest.writeInt(commentCount)
            dest.writeSerializable(soratomo)
            dest.writeString(category)
            dest.writeString(weather)
            dest.writeString(weatherText)
            dest.writeString(feelingText)
            dest.writeString(fiveSenseText)
            dest.writeString(obsTemp)
            dest.writeString(obsHumid)
            dest.writeString(obsWind)
            dest.writeString(obsWdir)
            dest.writeString(obsPress)
        }

        override fun describeContents(): Int = 0

        // Valid only when reportId is non-null and non-empty, so a report with an ID of "" is
        // invalid.
        override fun isValid(): Boolean = !reportId.isNullOrEmpty()

        // Only reportId is compared. Two reports with the same ID but different thanksCount or
        // comment are equal. Reports whose IDs are null or empty never compare equal to one
        // another.
        override fun equals(other: Any?): Boolean {
            val otherId = (other as? WxReport)?.reportId
            return !reportId.isNullOrEmpty() && !otherId.isNullOrEmpty() && reportId == otherId
        }

        // The hash comes from reportId alone, matching equals, and a null ID hashes to 0.
        override fun hashCode(): Int = reportId?.hashCode() ?: 0

        /**
         * このインスタンスのありがとうのステータスを切り替えたWxReportオブジェクトを取得します。
         *
         * @return ありがとうステータスを切り替えたWxReport
         */
        fun applyThanks(): WxReport {
            // Toggles the thanks state on a copy, with every other field kept. For example, count
            // 5 with sentThanks false gives 6 and true, and calling it on that result gives 5 and
            // false again.
            return if (sentThanks) {
                // ありがとう済みの場合はありがとうを取り消し
                copy(
                    thanksCount = thanksCount - 1,
                    sentThanks = false
                )
            } else {
                // ありがとうしてない場合はありがとう
                copy(
                    thanksCount = thanksCount + 1,
                    sentThanks = true
                )
            }
        }

        // Used both by Android and by the outer class's createTypedArrayList to rebuild each
        // report.
        companion object CREATOR : Parcelable.Creator<WxReport> {
            override fun createFromParcel(parcel: Parcel): WxReport = WxReport(parcel)
            override fun newArray(size: Int): Array<WxReport?> = arrayOfNulls(size)
        }
    }
}
