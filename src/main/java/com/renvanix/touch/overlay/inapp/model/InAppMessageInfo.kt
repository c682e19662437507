/*
 * Carries one in-app message's trigger ID, display type, content URI, delay and UI-hiding flag
 * through Android Parcels. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order. The delay is stored as whole milliseconds, so any sub-millisecond part is lost
 * on a round trip.
 */
package com.renvanix.touch.overlay.inapp.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.android.util.readTypedSerializable
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * インアプリメッセージ情報クラス。
 *
 * @param triggerId
 *   インアプリメッセージ情報を識別するためのID。
 * @param type
 *   インアプリメッセージの表示の種類。
 * @param contentUri
 *   表示するインアプリメッセージの URI。
 * @param delay
 *   このインアプリメッセージを表示する際の遅延時間。
 * @param dontHideAppUi
 *   インアプリメッセージの表示時に、アプリの UI を非表示にしないかどうか。
 */
internal class InAppMessageInfo (
    val triggerId: String,
    val type: InAppDisplayType,
    val contentUri: Uri,
    val delay: Duration,

    val dontHideAppUi: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(triggerId)
        parcel.writeSerializable(type)
        parcel.writeParcelable(contentUri, flags)

        // 遅延時間はミリ秒で保持
        parcel.writeLong(delay.inWholeMilliseconds)

        // The Boolean is written as one byte, 1 for true and 0 for false, and the reader counts
        // any non-zero byte as true.
        parcel.writeByte(if (dontHideAppUi) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InAppMessageInfo> = object : Parcelable.Creator<InAppMessageInfo> {

            override fun createFromParcel(parcel: Parcel): InAppMessageInfo {
                // Reads must follow writeToParcel's order exactly, and each !! throws a
                // NullPointerException if the parcel gives back null for that field.
                val triggerId = parcel.readString()!!
                val type = parcel.readTypedSerializable<InAppDisplayType>(InAppDisplayType::class)!!
                val contentUri = parcel.readTypedParcelable<Uri>(Uri::class)!!
                // Rebuilds the Duration from the stored millisecond count, so a 1500 ms delay
                // comes back as 1.5 seconds.
                val delay = parcel.readLong().toDuration(DurationUnit.MILLISECONDS)
                val dontHideAppUi = parcel.readByte() != 0.toByte()
                return InAppMessageInfo(triggerId, type, contentUri, delay, dontHideAppUi)
            }

            override fun newArray(size: Int): Array<InAppMessageInfo?> {
                return arrayOfNulls<InAppMessageInfo?>(size)
            }
        }
    }
}
