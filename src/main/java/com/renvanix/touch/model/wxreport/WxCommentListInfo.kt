/*
 * Carries one page of posted comments plus a has-next flag, filled from JSON by Gson and passed
 * between Android components as a Parcelable. Each WxComment writes its six fields in a fixed
 * order that its Parcel constructor reads back identically, and the list delegates every element
 * to WxComment's CREATOR. Naming the companions CREATOR gives each class the static creator field
 * Android looks up to rebuild instances.
 */
package com.renvanix.touch.model.wxreport

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import java.time.ZonedDateTime

/**
 * 投稿コメント情報リスト
 */
class WxCommentListInfo(
    @SerializedName("comment") val commentList: List<WxComment>?,
    @SerializedName("has_next") val hasNext: Boolean
) : Parcelable {
    /**
     * 投稿コメント情報
     */
    data class WxComment(
        @SerializedName("comment_id") val commentId: String?,
        @SerializedName("time") val time: ZonedDateTime?,
        @SerializedName("reporter_id") val reporterId: String?,
        @SerializedName("reporter_name") val reporterName: String?,
        @SerializedName("reporter_photo") val reporterPhoto: Uri?,
        @SerializedName("comment") val comment: String?
    ) : Parcelable, Validatable {

        /**
         * 本体生成処理のコンストラクタ
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readSerializable() as? ZonedDateTime,
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable<Uri>(Uri::class.java.classLoader),
            parcel.readString()
        )

        /**
         * シリアライズ処理代行メソッド
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This sequence must match the reads in the Parcel constructor; reordering or adding a
            // field on one side only shifts every later value.
            parcel.writeString(commentId)
            // ZonedDateTime travels as a Serializable; the reader casts with as?, so a null time
            // comes back as null.
            parcel.writeSerializable(time)
            parcel.writeString(reporterId)
            parcel.writeString(reporterName)
            // Read back with Uri's class loader; a null photo stays null.
            parcel.writeParcelable(reporterPhoto, flags)
            parcel.writeString(comment)
        }

        /**
         * [Validatable]の実装
         *
         * @return [commentId]が空でない場合は `true`
         */
        override fun isValid(): Boolean
            = commentId?.isNotEmpty() ?: false

        /**
         * [Parcelable]の実装
         *
         * @return 特殊な要素を持っていないため `0` を返す
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * [Parcelable]の実装
         */
        companion object CREATOR : Parcelable.Creator<WxComment> {
            override fun createFromParcel(parcel: Parcel): WxComment {
                return WxComment(parcel)
            }

            override fun newArray(size: Int): Array<WxComment?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * 本体生成処理のコンストラクタ
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(WxComment),
        parcel.readByte() != 0.toByte()
    )

    /**
     * シリアライズ処理代行メソッド
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as length -1, which createTypedArrayList turns back into null.
        parcel.writeTypedList(commentList)
        // Stored as one byte, 1 or 0; the constructor treats any non-zero byte as true.
        parcel.writeByte(if (hasNext) 1 else 0)
    }

    /**
     * [Parcelable]の実装
     *
     * @return 特殊な要素を持っていないため `0` を返す
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * [Parcelable]の実装
     */
    companion object CREATOR : Parcelable.Creator<WxCommentListInfo> {
        override fun createFromParcel(parcel: Parcel): WxCommentListInfo {
            return WxCommentListInfo(parcel)
        }

        override fun newArray(size: Int): Array<WxCommentListInfo?> {
            return arrayOfNulls(size)
        }
    }

}
