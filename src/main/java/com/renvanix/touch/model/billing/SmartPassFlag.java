/*
 * Holds the Gson-mapped "smps" flag and reads an absent or null value as false.
 */
package com.renvanix.touch.model.billing;

import com.google.gson.annotations.SerializedName;

public class SmartPassFlag {

    @SerializedName("smps")
    private Boolean enabled;

    public boolean isEnabled() {
        return enabled != null && enabled;
    }
}
