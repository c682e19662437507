/*
 * Describes one camera device as the server sends it. Gson fills the nullable backing fields, and
 * the public getters replace missing values with defaults such as empty strings, NONE or UNKNOWN.
 * The error chain checks the required fields in a fixed order. writeToParcel flattens the profile
 * into a Parcel and CREATOR rebuilds it, so both must handle the values in exactly the same order.
 * The edited extension builds a changed copy and leaves the original untouched.
 */
package com.renvanix.touch.feature.soracam.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.Locations
import com.renvanix.android.util.Uris
import com.renvanix.android.util.readTypedSerializable
import com.renvanix.model.LatLon
import com.renvanix.model.pattern.Validatable2
import com.renvanix.model.pattern.validate
import com.renvanix.touch.model.Direction16
import java.time.ZonedDateTime

class SoracamProfile(
    @SerializedName("device_id") private val _deviceId: String?,
    @SerializedName("status") private val _status: SoracamDeviceStatus?,
    @SerializedName("message") private val _errorMessage: String?,
    @SerializedName("rotation") private val _rotation: SoracamDeviceRotation?,
    @SerializedName("latest_image") private val _lastImageUri: Uri?,
    @SerializedName("latest_tm") private val _lastImageUpdated: ZonedDateTime?,
    @SerializedName("lat") private val _latitude: Double?,
    @SerializedName("lon") private val _longitude: Double?,
    @SerializedName("display_name") private val _displayName: String?,
    @SerializedName("direction") private val _direction: Direction16?,
    @SerializedName("outdoors") private val _environment: SoracamDeviceEnvironment?,
    @SerializedName("name_l") private val _lastName: String?,
    @SerializedName("name_f") private val _firstName: String?,
    @SerializedName("name_l_k") private val _lastNameKana: String?,
    @SerializedName("name_f_k") private val _firstNameKana: String?,
    @SerializedName("tel") private val _tel: String?,
    @SerializedName("mail") private val _mail: String?,
) : Validatable2, Parcelable {
    class LastImage(
        val uri: Uri,
        val updated: ZonedDateTime,
    )

    /**
     * Throws NullPointerException if device_id was absent, and the first check in error covers
     * that case.
     */
    val deviceId get() = _deviceId!!
    val displayName get() = _displayName ?: ""
    /**
     * A missing status reads as NOT_REGISTERED, which the error chain rejects, so a profile is
     * invalid in either case.
     */
    val status get() = _status ?: SoracamDeviceStatus.NOT_REGISTERED
    val errorMessage get() = _errorMessage
    /**
     * The image is exposed only when both its address and its timestamp are present, and one
     * without the other yields null.
     */
    val lastImage get() = if ((_lastImageUri != null) && (_lastImageUpdated != null)) LastImage(_lastImageUri, _lastImageUpdated) else null
    val rotation get() = _rotation ?: SoracamDeviceRotation.NONE
    val location
        get() = when {
            (_latitude != null) && (_longitude != null) && Locations.isValid(_latitude, _longitude) -> LatLon(_latitude, _longitude)
            else -> LatLon.TOKYO_STATION
        }
    val direction get() = _direction ?: Direction16.NONE
    val environment get() = _environment ?: SoracamDeviceEnvironment.UNKNOWN
    val lastName get() = _lastName ?: ""
    val firstName get() = _firstName ?: ""
    val lastNameKana get() = _lastNameKana ?: ""
    val firstNameKana get() = _firstNameKana ?: ""
    val telephoneNumber get() = _tel ?: ""
    val mailAddress get() = _mail ?: ""

    /**
     * Each validate runs only while every earlier one returned null, so the field reported is the
     * first to fail in this order. Rotation, display_name, tel, message and the image fields are
     * not checked.
     */
    override val error get() = validate("device_id") { !_deviceId.isNullOrEmpty() }
        ?: validate("status") { (_status != null) && (_status != SoracamDeviceStatus.NOT_REGISTERED) }
        ?: validate("direction") { (_direction == null) || (_direction != Direction16.NONE) }
        ?: validate("outdoors") { _environment != null }
        ?: validate("name_l") { !_lastName.isNullOrEmpty() }
        ?: validate("name_f") { !_firstName.isNullOrEmpty() }
        ?: validate("name_l_k") { !_lastNameKana.isNullOrEmpty() }
        ?: validate("name_f_k") { !_firstNameKana.isNullOrEmpty() }
        ?: validate("mail") { !_mail.isNullOrEmpty() }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_deviceId)
        // Status and rotation are written through their getters, so a missing value is stored as
        // NOT_REGISTERED's code or NONE's degree rather than as null.
        parcel.writeInt(status.code)
        parcel.writeString(_errorMessage)
        parcel.writeInt(rotation.degree)
        parcel.writeString(Uris.toString(_lastImageUri))
        parcel.writeSerializable(_lastImageUpdated)
        // -999.0 marks a missing coordinate
        parcel.writeDouble(_latitude ?: -999.0)
        parcel.writeDouble(_longitude ?: -999.0)
        parcel.writeString(_displayName)
        parcel.writeSerializable(_direction)
        parcel.writeSerializable(_environment)
        parcel.writeString(_lastName)
        parcel.writeString(_firstName)
        parcel.writeString(_lastNameKana)
        parcel.writeString(_firstNameKana)
        parcel.writeString(_tel)
        parcel.writeString(_mail)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<SoracamProfile> {
            override fun newArray(size: Int) = arrayOfNulls<SoracamProfile>(size)

            // The arguments are positional and match writeToParcel's order one to one, so a new
            // field needs its write and its read at the same position in both.
            override fun createFromParcel(parcel: Parcel) = SoracamProfile(
                parcel.readString(),
                parcel.readInt().let(SoracamDeviceStatus::of),
                parcel.readString(),
                parcel.readInt().let(SoracamDeviceRotation::of),
                Uris.fromString(parcel.readString()),
                parcel.readTypedSerializable(ZonedDateTime::class),
                parcel.readDouble().takeIf { it != -999.0 },
                parcel.readDouble().takeIf { it != -999.0 },
                parcel.readString(),
                parcel.readTypedSerializable(Direction16::class),
                parcel.readTypedSerializable(SoracamDeviceEnvironment::class),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        /**
         * Each null argument keeps the current value, so this can change fields but never clear
         * one back to null. For example, edited(displayName = "Gate") copies every field and
         * replaces only _displayName.
         */
        fun SoracamProfile.edited(
            status: SoracamDeviceStatus? = null,
            location: LatLon? = null,
            displayName: String? = null,
            direction: Direction16? = null,
            rotation: SoracamDeviceRotation? = null,
            environment: SoracamDeviceEnvironment? = null,
            lastName: String? = null,
            firstName: String? = null,
            lastNameKana: String? = null,
            firstNameKana: String? = null,
            telephoneNumber: String? = null,
            mailAddress: String? = null,
        ) = SoracamProfile(
            _deviceId = _deviceId,
            _status = status ?: _status,
            _errorMessage = _errorMessage,
            _rotation = rotation ?: _rotation,
            _lastImageUri = _lastImageUri,
            _lastImageUpdated = _lastImageUpdated,
            _latitude = location?.latitude ?: _latitude,
            _longitude = location?.longitude ?: _longitude,
            _displayName = displayName ?: _displayName,
            _direction = direction ?: _direction,
            _environment = environment ?: _environment,
            _lastName = lastName ?: _lastName,
            _firstName = firstName ?: _firstName,
            _lastNameKana = lastNameKana ?: _lastNameKana,
            _firstNameKana = firstNameKana ?: _firstNameKana,
            _tel = telephoneNumber ?: _tel,
            _mail = mailAddress ?: _mail,
        )
    }
}
