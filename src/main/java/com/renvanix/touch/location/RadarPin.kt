/*
 * Models a map pin with a fixed numeric id plus a name, LatLng position and PinColor that change
 * only through update. equals and hashCode compare all four fields, so an updated pin stops
 * equaling a copy taken before the update. Its hash also changes while it sits in a hash-based
 * collection. The companion builds new pins whose id comes from the current time in milliseconds.
 */
package com.renvanix.touch.location

import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.util.Dates
import java.io.Serializable

/**
 * 位置情報のピン単位を表すモデルクラス。
 *
 * [id] は一意のピンを一意識別するID、つまり[name]の重複許可。
 */
class RadarPin(

    val id: Long,
    name: String,
    position: LatLng,
    pinColor: PinColor

) : Serializable {

    /**
     * The setters are private, so these three fields change only through update.
     */
    var name: String = name
        private set
    var position: LatLng = position
        private set
    var pinColor: PinColor = pinColor
        private set

    /**
     * 現在のピン情報を [pin] の内容に更新します。
     */
    fun update(pin: RadarPin) {
        // Copies name, color and position from pin but keeps this pin's own id.
        update(pin.name, pin.pinColor, pin.position)
    }

    /**
     * 現在のピンの情報の [name]・[pinColor]・[position] を上書きします。
     */
    fun update(name: String, pinColor: PinColor, position: LatLng) {
        this.name = name
        this.pinColor = pinColor
        this.position = position
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RadarPin) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (position != other.position) return false
        if (pinColor != other.pinColor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + pinColor.hashCode()
        return result
    }

    override fun toString(): String {
        return "RadarPin(id=$id, name=$name, position=$position, pinColor=$pinColor)"
    }

    companion object {

        // 現在時刻(ミリ秒)をピンのIDとして使用する
        private fun createId(): Long {
            // Pins created within the same millisecond get the same id.
            return Dates.currentTimeMillis()
        }

        /**
         * 名前が空の一時的なピン情報を作成します。
         */
        fun createTempPin(position: LatLng, pinColor: PinColor): RadarPin {
            // A temporary pin differs from a createPin result only in its empty name, and both get
            // a time-based id.
            return RadarPin(createId(), "", position, pinColor)
        }

        /**
         * [name]・[position]をフィールドにもつ新しいピン情報を作成します。
         */
        fun createPin(name: String, position: LatLng, pinColor: PinColor): RadarPin {
            val id = createId()
            return RadarPin(id, name, position, pinColor)
        }
    }
}
