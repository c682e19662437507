/*
 * Holds a login response that Gson fills through the @SerializedName fields and that travels
 * between Android components as a Parcelable. Private nullable fields are read through getters
 * that add defaults or drop invalid entries. checkResult reduces those getters to one LoginResult.
 * writeToParcel and the Parcel constructor must keep the same field order for the object to
 * round-trip.
 */
package com.renvanix.touch.model.user

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.android.util.readTypedSerializable
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

class LoginData : Parcelable {

    enum class LoginResult {
        SUCCESS,
        EXTERNAL_AUTHENTICATION,
        FAILED,
        UNKNOWN,
    }

    /**
     * One entry of the account list, in which akey and name are required and customerId is
     * optional.
     */
    class AccountInfo : Parcelable, Validatable {
        /**
         * The akey getter uses !!, so reading it throws when the field is null; check isValid
         * first, and the same holds for name.
         */
        @SerializedName("akey") private val _akey: String?
        val akey: String get() = _akey!!

        @SerializedName("customer_id") private val _customerId: String?
        val customerId: String? get() = _customerId

        @SerializedName("name") private val _name: String?
        val name: String get() = _name!!

        constructor(_akey: String?, _customerId: String?, _name: String?) {
            this._akey = _akey
            this._customerId = _customerId
            this._name = _name
        }

        /**
         * Empty strings count as missing, so an entry with akey "" is invalid and is filtered out
         * of LoginData.accounts.
         */
        override fun isValid(): Boolean
            = !_akey.isNullOrEmpty() && !_name.isNullOrEmpty()

        override fun describeContents(): Int = 0

        /**
         * Writes akey, customerId and name in the order that the private Parcel constructor reads
         * them back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(_akey)
            dest.writeString(_customerId)
            dest.writeString(_name)
        }

        private constructor(source: Parcel) : this(source.readString(), source.readString(), source.readString())

        companion object CREATOR : Parcelable.Creator<AccountInfo> {
            override fun createFromParcel(source: Parcel): AccountInfo = AccountInfo(source)
            override fun newArray(size: Int): Array<AccountInfo?> = arrayOfNulls(size)
        }
    }

    @SerializedName("auth") private val _auth: Auth?
    val auth: Auth get() = _auth ?: Auth.NG

    @SerializedName("reason") private val _reason: String?
    val reason: String? get() = _reason

    @SerializedName("auth_web") private val _authWeb: Uri?
    val authWeb: Uri? get() = _authWeb

    /**
     * Invalid entries are dropped and a null list becomes empty; the filtered list is rebuilt on
     * every read.
     */
    @SerializedName("account") private val _accounts: List<AccountInfo>?
    val accounts: List<AccountInfo> get() = _accounts?.filter { it.isValid } ?: emptyList()

    @SerializedName("one_more_screen") private val _oneMoreScreen: OneMoreScreen?
    val oneMoreScreen: OneMoreScreen? get() = _oneMoreScreen?.takeIf { it.isValid }

    constructor(
            _auth: Auth?,
            _reason: String?,
            _authWeb: Uri?,
            _accounts: List<AccountInfo>?,
            _oneMoreScreen: OneMoreScreen?
    ) {
        this._auth = _auth
        this._reason = _reason
        this._authWeb = _authWeb
        this._accounts = _accounts
        this._oneMoreScreen = _oneMoreScreen
    }

    /**
     * Branch order matters: an authWeb URI yields EXTERNAL_AUTHENTICATION whatever auth says. With
     * auth OK but every account invalid, accounts is empty and the result is FAILED. A missing
     * auth defaults to NG and gives UNKNOWN, and any other Auth value gives FAILED.
     */
    fun checkResult(): LoginResult =
            when {
                authWeb != null -> LoginResult.EXTERNAL_AUTHENTICATION
                auth == Auth.OK -> if (accounts.isNotEmpty()) LoginResult.SUCCESS else LoginResult.FAILED
                auth == Auth.NG -> LoginResult.UNKNOWN
                else -> LoginResult.FAILED
            }

    /**
     * The index counts over the raw, unfiltered list, so it can differ from positions in accounts
     * and can return an entry failing isValid; a negative index, or index 2 on a two-entry list,
     * gives null.
     */
    fun getSelectedAccountInfo(index: Int): AccountInfo? =
            when {
                index < 0 -> null
                _accounts == null || index >= _accounts.size -> null
                else -> _accounts[index]
            }

    override fun describeContents(): Int = 0

    /**
     * Order must match the Parcel constructor below; a null account list is written as a null
     * marker and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(_auth)
        dest.writeString(_reason)
        dest.writeParcelable(_authWeb, flags)
        dest.writeTypedList(_accounts)
        dest.writeParcelable(_oneMoreScreen, flags)
    }

    constructor(source: Parcel) : this(
            source.readTypedSerializable(Auth::class),
            source.readString(),
            source.readTypedParcelable(Uri::class),
            source.createTypedArrayList(AccountInfo.CREATOR),
            source.readTypedParcelable(OneMoreScreen::class)
    )

    companion object CREATOR : Parcelable.Creator<LoginData> {
        override fun createFromParcel(source: Parcel): LoginData = LoginData(source)
        override fun newArray(size: Int): Array<LoginData?> = arrayOfNulls(size)
    }
}
