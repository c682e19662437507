/*
 * Carries the user's profile for the camera service: an access key, four name fields, mail and
 * telephone, each under a short JSON key.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable
import com.renvanix.model.pattern.Validatable

@JsonSerializable
internal class SoracamUpdateProfileRequest constructor(
    @SerializedName("akey")
    val akey: String,

) : Validatable {

    @SerializedName("name_f")
    var firstName: String? = null

    @SerializedName("name_f_k")
    var firstNameKana: String? = null

    @SerializedName("name_l")
    var lastName: String? = null

    @SerializedName("name_l_k")
    var lastNameKana: String? = null

    @SerializedName("mail")
    var mailAddress: String? = null

    @SerializedName("tel")
    var telephoneNumber: String? = null

    /**
     * The key, mail and all four name fields must be non-empty. telephoneNumber is the only field
     * left unchecked.
     */
    override fun isValid(): Boolean = akey.isNotEmpty()
        && !mailAddress.isNullOrEmpty()
        && !lastName.isNullOrEmpty()
        && !firstName.isNullOrEmpty()
        && !lastNameKana.isNullOrEmpty()
        && !firstNameKana.isNullOrEmpty()

}
