/*
 * Models a fortune response: a status code, an optional result and a settings button, each nested
 * part being Parcelable and checking its own fields in isValid. The outer isValid accepts only
 * status 200 with an option present and does not look inside the result, so callers check
 * getResult for null and call its isValid before reading it. FortuneResult forwards its getters to
 * FortuneResultInfo and FortuneResultFortune, whose getters turn missing strings into empty
 * strings but unwrap other fields with !!. Every writeToParcel writes fields in the order its
 * Parcel constructor reads them.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.FortuneCharacter
import com.renvanix.util.Dates
import java.time.ZonedDateTime

/**
 * 占いコンテンツ。
 *
 * @property _status ステータスコード
 * @property _option 占い設定ボタン
 * @property _result 占い結果
 */
class FortuneDetail(
    @SerializedName("status") private val _status: Int?,
    @SerializedName("result") private val _result: FortuneResult?,
    @SerializedName("option") private val _option: FortuneOption?
) : Content {

    /**
     * Null when the response carries no result; the outer isValid accepts that, so this is the one
     * part that may be absent.
     */
    fun getResult(): FortuneResult? =
        _result

    /**
     * Throws NullPointerException unless isValid returned true, because that check is what
     * guarantees the option.
     */
    fun getOption(): FortuneOption =
        _option!!

    /**
     * Elvis binds tighter than &&, so this reads as (status is 200) and (option present); status
     * 404, or a null status, gives false even when an option exists.
     */
    override fun isValid(): Boolean =
        _status?.let { it == 200 } ?: false && _option != null

    /**
     * 占い結果。
     *
     * @property _info 占い情報
     * @property _fortune 占い結果詳細
     */
    class FortuneResult(
        @SerializedName("Info") private val _info: FortuneResultInfo?,
        @SerializedName("Fortune") private val _fortune: FortuneResultFortune?
    ) : Content {

        /**
         * Both parts must be present and each must pass its own isValid; a null part yields false
         * through the elvis rather than throwing.
         */
        override fun isValid(): Boolean =
            _info?.isValid() ?: false && _fortune?.isValid() ?: false

        // info 関連

        fun getId(): String =
            _info!!.getId()

        /**
         * Forwards the point name, which FortuneResultInfo returns as an empty string when
         * missing; every info getter here throws if _info itself is null.
         */
        fun getLocationPoint(): String =
            _info!!.getPoint()

        fun getBirthdayShow(): String =
            _info!!.getBirthdayShow()

        fun getBirthdayDate(): String =
            _info!!.getBirthdayDate()

        /**
         * Relies on FortuneResultInfo.isValid having matched the character ID through
         * FortuneCharacter.of; otherwise the lookup's !! throws.
         */
        fun getCharacter(): FortuneCharacter =
            _info!!.getCharacter()

        fun getNineStarName(): String =
            _info!!.getNineStarName()

        // fortune 関連

        fun getRate(): Int =
            _fortune!!.getPoint()

        /**
         * Fortune getters unwrap _fortune with !!; getRate above returns the Point value and
         * throws when it is missing, while the string getters fall back to empty strings.
         */
        fun getLuckyInfoTitle(): String =
            _fortune!!.getLuckyInfoTitle()

        fun getLuckyInfoItem(): String =
            _fortune!!.getLuckyInfoItem()

        fun getLuckyDirection(): String =
            _fortune!!.getLuckyDirection()

        fun getFortuneText(): String =
            _fortune!!.getFortuneText()

        fun getFortuneDate(): ZonedDateTime =
            _fortune!!.getFortuneDate()

        /*
         * Parcelable
         */

        constructor(parcel: Parcel) : this(
            parcel.readParcelable(FortuneResultInfo::class.java.classLoader),
            parcel.readParcelable(FortuneResultFortune::class.java.classLoader)
        )

        /**
         * Nested parts go through writeParcelable, which also handles a null part; the Parcel
         * constructor reads info then fortune with each class's own class loader.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(_info, flags)
            parcel.writeParcelable(_fortune, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FortuneResult> {
            override fun createFromParcel(parcel: Parcel): FortuneResult = FortuneResult(parcel)

            override fun newArray(size: Int): Array<FortuneResult?> = arrayOfNulls(size)
        }
    }

    /**
     * ポイントに紐づいた占い結果。
     *
     * @property _id ID
     * @property _point ポイント名
     * @property _lat ポイントの緯度
     * @property _lon ポイントの経度
     * @property _birthdayShow ユーザーの生年月日
     * @property _birthdayDate ユーザーの生年月日
     * @property _characterId ユーザーのキャラクター ID
     * @property _characterName ユーザーのキャラクター名
     * @property _nineStarId ユーザーの九星 ID
     * @property _nineStarName ユーザーの九星名
     * @property _wx 占い日の天気
     * @property _modifiedTime 占い結果の更新時刻
     */
    class FortuneResultInfo(
        @SerializedName("ID") private val _id: String?,
        @SerializedName("Point") private val _point: String?,
        @SerializedName("Lat") private val _lat: Double?,
        @SerializedName("Lon") private val _lon: Double?,
        @SerializedName("BirthdayShow") private val _birthdayShow: String?,
        @SerializedName("BirthdayDate") private val _birthdayDate: String?,
        @SerializedName("CharacterID") private val _characterId: String?,
        @SerializedName("CharacterName") private val _characterName: String?,
        @SerializedName("NineStarID") private val _nineStarId: String?,
        @SerializedName("NineStarName") private val _nineStarName: String?,
        @SerializedName("WX") private val _wx: Int?,
        @SerializedName("ModifiedTime") private val _modifiedTime: Long?
    ) : Validatable, Parcelable {

        /**
         * All twelve fields must be present and the character ID must resolve via
         * FortuneCharacter.of, which is what lets getCharacter unwrap both the ID and the lookup
         * result.
         */
        override fun isValid(): Boolean =
            _id != null && _point != null && _lat != null && _lon != null && _birthdayShow != null &&
                    _birthdayDate != null && _characterId != null && FortuneCharacter.of(_characterId) != null &&
                    _characterName != null && _nineStarId != null && _nineStarName != null && _wx != null &&
                    _modifiedTime != null

        /**
         * String getters fall back to an empty string, so they do not throw even on an instance
         * that failed isValid.
         */
        fun getId(): String =
            _id ?: ""

        fun getPoint(): String =
            _point ?: ""

        fun getBirthdayShow(): String =
            _birthdayShow ?: ""

        fun getBirthdayDate(): String =
            _birthdayDate ?: ""

        /**
         * Unlike the string getters, this throws when the ID is null or unknown, so call it only
         * after isValid returned true.
         */
        fun getCharacter(): FortuneCharacter =
            FortuneCharacter.of(_characterId!!)!!

        fun getNineStarName(): String =
            _nineStarName ?: ""

        /*
         * Parcelable
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Long::class.java.classLoader) as? Long
        )

        /**
         * All twelve fields are written so a round trip keeps the whole payload; nullable numbers
         * go through writeValue and strings through writeString, in exactly the order the Parcel
         * constructor reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_id)
            parcel.writeString(_point)
            parcel.writeValue(_lat)
            parcel.writeValue(_lon)
            parcel.writeString(_birthdayShow)
            parcel.writeString(_birthdayDate)
            parcel.writeString(_characterId)
            parcel.writeString(_characterName)
            parcel.writeString(_nineStarId)
            parcel.writeString(_nineStarName)
            parcel.writeValue(_wx)
            parcel.writeValue(_modifiedTime)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FortuneResultInfo> {
            override fun createFromParcel(parcel: Parcel): FortuneResultInfo = FortuneResultInfo(parcel)

            override fun newArray(size: Int): Array<FortuneResultInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * 占い結果の詳細。
     *
     * @property _point 運勢点数
     * @property _luckyInfoTitle ラッキーアイテムカテゴリ名
     * @property _luckyInfoItem ラッキーアイテム名
     * @property _luckyDirection ラッキー方位
     * @property _wxIdx 天気アイコン
     * @property _wx 天気
     * @property _text テキスト
     * @property _menu メニュー
     * @property _strDate 占い日
     * @property _date 占い日（UNIX エポック秒）
     */
    class FortuneResultFortune(
        @SerializedName("Point") private val _point: Int?,
        @SerializedName("LuckyInfoTitle") private val _luckyInfoTitle: String?,
        @SerializedName("LuckyInfoItem") private val _luckyInfoItem: String?,
        @SerializedName("LuckyDirection") private val _luckyDirection: String?,
        @SerializedName("WXIDX") private val _wxIdx: Int?,
        @SerializedName("WX") private val _wx: Int?,
        @SerializedName("Text") private val _text: String?,
        @SerializedName("Menu") private val _menu: Int?,
        @SerializedName("Date") private val _strDate: String?,
        @SerializedName("UnixTime") private val _date: Long?
    ) : Validatable, Parcelable {

        /**
         * Covers the point and the epoch date that getPoint and getFortuneDate unwrap, along with
         * the other listed fields.
         */
        override fun isValid(): Boolean =
            _point != null && _luckyInfoTitle != null && _luckyDirection != null &&
                    _wxIdx != null && _wx != null && _text != null && _menu != null &&
                    _strDate != null && _date != null

        /**
         * Throws when Point is missing; FortuneResult exposes this value as getRate.
         */
        fun getPoint(): Int =
            _point!!

        fun getLuckyInfoTitle(): String =
            _luckyInfoTitle ?: ""

        fun getLuckyInfoItem(): String =
            _luckyInfoItem ?: ""

        /**
         * Turns ASCII commas into the Japanese comma, so "北,南東" becomes "北、南東"; a missing value
         * gives an empty string.
         */
        fun getLuckyDirection(): String =
            (_luckyDirection ?: "").replace(",", "、")

        fun getFortuneText(): String =
            _text ?: ""

        /**
         * Reads the UnixTime field rather than the Date string and throws when it is missing.
         */
        fun getFortuneDate(): ZonedDateTime =
            Dates.fromUtcEpoch(_date!!)

        /*
         * Parcelable
         */

        constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readValue(Long::class.java.classLoader) as? Long
        )

        /**
         * Order is point, three lucky strings, two weather ints, text, menu, date string, epoch;
         * the Parcel constructor reads the same sequence, so adding a field means changing both.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(_point)
            parcel.writeString(_luckyInfoTitle)
            parcel.writeString(_luckyInfoItem)
            parcel.writeString(_luckyDirection)
            parcel.writeValue(_wxIdx)
            parcel.writeValue(_wx)
            parcel.writeString(_text)
            parcel.writeValue(_menu)
            parcel.writeString(_strDate)
            parcel.writeValue(_date)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FortuneResultFortune> {
            override fun createFromParcel(parcel: Parcel): FortuneResultFortune = FortuneResultFortune(parcel)

            override fun newArray(size: Int): Array<FortuneResultFortune?> = arrayOfNulls(size)
        }
    }

    /**
     * 占い設定ボタン。
     *
     * @property _settingUrl 占い設定画面の URL
     * @property _bannerImageUrl 占い設定ボタンのバナー画像の URL
     */
    class FortuneOption(
        @SerializedName("setting_url") private val _settingUrl: Uri?,
        @SerializedName("banner_image") private val _bannerImageUrl: Uri?
    ) : Validatable, Parcelable {

        /**
         * Only the setting URL is required; the banner image may be null, and getBannerImageUrl
         * passes that through.
         */
        override fun isValid(): Boolean =
            _settingUrl != null

        fun getSettingUrl(): Uri =
            _settingUrl!!

        fun getBannerImageUrl(): Uri? =
            _bannerImageUrl

        /*
         * Parcelable
         */

        constructor(parcel: Parcel) : this(
            parcel.readParcelable<Uri>(Uri::class.java.classLoader),
            parcel.readParcelable<Uri>(Uri::class.java.classLoader)
        )

        /**
         * Uri is Parcelable, so both URLs go through writeParcelable, a null banner included, and
         * are read back with Uri's class loader in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(_settingUrl, flags)
            parcel.writeParcelable(_bannerImageUrl, flags)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<FortuneOption> {
            override fun createFromParcel(parcel: Parcel): FortuneOption = FortuneOption(parcel)

            override fun newArray(size: Int): Array<FortuneOption?> = arrayOfNulls(size)
        }
    }

    /*
     * Parcelable
     */

    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable<FortuneResult>(FortuneResult::class.java.classLoader),
        parcel.readParcelable(FortuneOption::class.java.classLoader)
    )

    /**
     * Status is written first as a tagged value, then result and option as nested parcelables; the
     * Parcel constructor above reads them in this order, and a null result comes back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(_status)
        parcel.writeParcelable(_result, flags)
        parcel.writeParcelable(_option, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FortuneDetail> {
        override fun createFromParcel(parcel: Parcel): FortuneDetail = FortuneDetail(parcel)

        override fun newArray(size: Int): Array<FortuneDetail?> = arrayOfNulls(size)
    }
}
