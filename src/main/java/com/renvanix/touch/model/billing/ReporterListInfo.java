/*
 * Gson-mapped response pairing a status object (JSON "status") with a list of reporters, each
 * holding an rid and a name taken from the "reporter" key.
 */
package com.renvanix.touch.model.billing;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.model.Auth;

import java.util.List;

public class ReporterListInfo {

    @SerializedName("status")
    public Auth auth;

    @SerializedName("list")
    public List<Reporter> reporters;

    public static class Reporter {

        @SerializedName("rid")
        public String rid;

        @SerializedName("reporter")
        public String name;

    }

}
