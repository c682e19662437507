/*
 * Models the notification-list API response as Gson-deserialised, parcelable data: a list wrapper
 * holds WxNotification items, and each item may carry reporters and a NotificationInfo. Gson fills
 * the private underscore fields, and the public getters expose them either with defaults or with
 * non-null assertions. isValid cascades from the wrapper into each notification and, for INFO
 * notifications, into its info, so callers should validate before reading the asserting getters.
 * Each class writes its Parcel fields in a fixed order and reads them back in that same order, and
 * its CREATOR rebuilds it through the Parcel constructor.
 */
package com.renvanix.touch.model.wxreport

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.wxreport.WxNotificationListInfo.WxNotification.WxNotificationType
import java.time.ZonedDateTime

/**
 * 通知取得APIの結果
 */
data class WxNotificationListInfo(
    @SerializedName("notification")
    private val _notificationList: List<WxNotification>?,
    @SerializedName("has_next")
    private val _hasNext: Boolean?,
) : Parcelable, Validatable {

    /**
     * Throws a NullPointerException when the response had no "notification" list; isValid returns
     * false in that case.
     */
    val notificationList: List<WxNotification>
        get() = _notificationList!!

    val hasNext: Boolean
        get() = _hasNext ?: false

    /**
     * A null _hasNext was written as 0, so it comes back as false, and the rebuilt copy then
     * passes the _hasNext check in isValid.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(WxNotification.CREATOR),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(_notificationList)
        dest.writeByte(if (_hasNext == true) 1 else 0)
    }

    /**
     * Valid only when the list is present, every item in it is valid, and has_next was present; an
     * empty list passes.
     */
    override fun isValid(): Boolean = _notificationList?.all { it.isValid() } == true &&
            _hasNext != null

    override fun describeContents(): Int = 0

    /**
     * 通知詳細
     */
    data class WxNotification(
        @SerializedName("notification_id")
        private val _notificationId: String?,
        @SerializedName("time")
        private val _time: ZonedDateTime?,
        @SerializedName("type")
        private val _type: WxNotificationType?,
        @SerializedName("unread")
        private val _unread: Boolean,
        @SerializedName("total_number")
        private val _totalNumber: Int,
        @SerializedName("reporter")
        private val _reporterList: List<WxReporterListInfo.WxReporter>?,
        @SerializedName("report_id")
        private val _reportId: String?,
        @SerializedName("info")
        private val _info: NotificationInfo?,
    ) : Parcelable, Validatable {
        /**
         * Returns an empty string for a missing id, although isValid rejects a null or empty id.
         */
        val notificationId: String
            get() = _notificationId ?: ""

        val time: ZonedDateTime?
            get() = _time

        /**
         * Throws when the type is null; isValid returns false for a null type, so validate before
         * reading this.
         */
        val type: WxNotificationType
            get() = _type!!

        val unread: Boolean
            get() = _unread

        val totalNumber: Int
            get() = _totalNumber

        val reporterList: List<WxReporterListInfo.WxReporter>?
            get() = _reporterList

        val reportId: String?
            get() = _reportId

        /**
         * Throws when info is null; isValid requires info only for INFO items, so a valid FOLLOW
         * item can still throw here.
         */
        val info: NotificationInfo
            get() = _info!!

        /**
         * Must read in the same order that writeToParcel writes: id, time, type, unread, total,
         * reporters, report id, info.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readSerializable() as? ZonedDateTime,
            parcel.readSerializable() as? WxNotificationType,
            parcel.readByte() != 0.toByte(),
            parcel.readInt(),
            parcel.createTypedArrayList(WxReporterListInfo.WxReporter.CREATOR),
            parcel.readString(),
            parcel.readParcelable(NotificationInfo::class.java.classLoader)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(_notificationId)
            dest.writeSerializable(_time)
            dest.writeSerializable(_type)
            dest.writeByte(if (_unread) 1 else 0)
            dest.writeInt(_totalNumber)
            dest.writeTypedList(_reporterList)
            dest.writeString(_reportId)
            dest.writeParcelable(_info, flags)
        }

        /**
         * Example: a COMMENT item with id "a" and no info is valid, but an INFO item with the same
         * fields is not, because infoIsValid needs a non-null, valid info.
         */
        override fun isValid(): Boolean {

            fun notificationIdIsValid(): Boolean = _notificationId.isNullOrEmpty().not()
            fun infoIsValid(): Boolean = _info?.isValid() == true

            return when (_type) {
                WxNotificationType.INFO -> {
                    notificationIdIsValid() && infoIsValid()
                }
                null -> false
                else -> {
                    notificationIdIsValid()
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * 既読の状態を反映させます。
         * @param unread 新しい既読状態
         * @return [unread]を反映させた [WxNotification]
         */
        fun applyUnread(unread: Boolean): WxNotification = copy(
            _unread = unread
        )

        /**
         * Named CREATOR so that Parcel can find it as the class's static creator field when it
         * rebuilds items in createTypedArrayList.
         */
        companion object CREATOR : Parcelable.Creator<WxNotification> {
            override fun createFromParcel(parcel: Parcel): WxNotification {
                return WxNotification(parcel)
            }

            override fun newArray(size: Int): Array<WxNotification?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 通知取得APIの、通知種別
         */
        enum class WxNotificationType(val code: String) {
            /**
             * The SerializedName value sets how Gson maps the JSON string to this constant; code
             * repeats the same text for use elsewhere.
             */
            @SerializedName("follow")
            FOLLOW("follow"),

            @SerializedName("thanks")
            THANKS("thanks"),

            @SerializedName("comment")
            COMMENT("comment"),

            @SerializedName("info")
            INFO("info")
        }
    }

    /**
     * 通知取得APIの、通知情報
     */
    data class NotificationInfo(
        @SerializedName("comment")
        private val _comment: String?,
        @SerializedName("destination_url")
        private val _destinationUrl: Uri?,
        @SerializedName("icon_url")
        private val _iconUrl: Uri?,
    ) : Parcelable, Validatable {
        /**
         * Returns an empty string when the comment is missing.
         */
        val comment: String
            get() = _comment ?: ""

        val destinationUrl: Uri?
            get() = _destinationUrl

        val iconUrl: Uri?
            get() = _iconUrl

        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readParcelable(Uri::class.java.classLoader)
        )

        /**
         * Returns true whenever the comment is non-null, including an empty string; neither URL is
         * checked.
         */
        override fun isValid(): Boolean = _comment?.isEmpty() != null

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_comment)
            parcel.writeParcelable(_destinationUrl, flags)
            parcel.writeParcelable(_iconUrl, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<NotificationInfo> {
            override fun createFromParcel(parcel: Parcel): NotificationInfo {
                return NotificationInfo(parcel)
            }

            override fun newArray(size: Int): Array<NotificationInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Rebuilds the wrapper through the Parcel constructor, which in turn uses
     * WxNotification.CREATOR for each list item.
     */
    companion object CREATOR : Parcelable.Creator<WxNotificationListInfo> {
        override fun createFromParcel(parcel: Parcel): WxNotificationListInfo {
            return WxNotificationListInfo(parcel)
        }

        override fun newArray(size: Int): Array<WxNotificationListInfo?> {
            return arrayOfNulls(size)
        }
    }
}
