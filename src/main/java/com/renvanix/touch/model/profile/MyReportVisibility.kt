package com.renvanix.touch.model.profile

import com.google.gson.annotations.SerializedName

enum class MyReportVisibility(val code: String) {
    @SerializedName("all")
    ALL("all"),

    @SerializedName("visual_only")
    VISUAL_ONLY("visual_only"),

    // serialized as "off", while its code is "none"
    @SerializedName("off")
    OFF("none");

    /**
     * String templates and logs show the code, so OFF appears as "none".
     */
    override fun toString(): String {
        return code
    }
}
