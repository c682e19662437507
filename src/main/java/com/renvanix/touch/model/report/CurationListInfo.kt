/*
 * Parses a list of curation entries from JSON, and a missing list is read as empty. An entry is
 * valid only with a non-empty curationId. canSendSoramission tells whether the entry has what a
 * mission post needs: a mission id, a category id and an area flag that is not false.
 */
package com.renvanix.touch.model.report

import android.net.Uri

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

import java.time.ZonedDateTime

class CurationListInfo {

  @SerializedName("curation") private var _curationList: List<Curation>? = null

  val curationList: List<Curation>
    get() = _curationList.orEmpty()

  class Curation : Validatable {

    @SerializedName("curation_id") val curationId: String? = null
    @SerializedName("category_id") val categoryId: String? = null
    @SerializedName("mission_id") val missionId: String? = null
    @SerializedName("is_mission_area") val isMissionArea: Boolean? = null
    @SerializedName("title") val title: String? = null
    @SerializedName("comment") val comment: String? = null
    @SerializedName("image") val image: Uri? = null
    @SerializedName("link_text") val linkText: String? = null
    @SerializedName("link_url") val linkUrl: Uri? = null
    @SerializedName("time") val updateTime: ZonedDateTime? = null

    override fun isValid(): Boolean = !curationId.isNullOrEmpty()

    val canSendSoramission: Boolean get() {
      // A missing isMissionArea counts as allowed; only an explicit false blocks sending.
      return !missionId.isNullOrEmpty() && !categoryId.isNullOrEmpty() && isMissionArea != false
    }

  }
}
