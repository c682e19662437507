/*
 * Holds category settings parsed by Gson: the categories to show, the categories that accept
 * reports, and a map of selection forms keyed by selection id. Report categories are built lazily
 * on the first read, when every selection form and then every raw category is passed to
 * ReportCategory.Merger, and the result is cached. View categories are filtered once and cached
 * the same way. Neither cache is ever cleared, so changing the raw fields after the first read has
 * no effect.
 */
package com.renvanix.touch.model.report

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.report.type.SelectionValue

class CategoryInfo : Validatable {

  /**
   * These raw fields are filled by Gson reflection, not by a constructor, so they stay null when
   * the JSON lacks their keys.
   */
  @SerializedName("view_category") private var rawViewCategory: List<ViewCategory>? = null
  @SerializedName("accept_category") private var rawReportCategoryRaw: List<RawReportCategory>? = null
  @SerializedName("selection") private var rawFieldMap: Map<String, RawSelection>? = null
  @SerializedName("repo_api") private var _repoApi: String? = null

  /**
   * Caches for the getters below; null means the value has not been built yet.
   */
  private var _viewCategories: List<ViewCategory>? = null
  private var _reportCategories: List<ReportCategory>? = null

  val viewCategories: List<ViewCategory>
    get() {
      if (_viewCategories == null) {
        // Invalid entries are dropped once, and later reads return the same list.
        _viewCategories = rawViewCategory.orEmpty().filter { it.isValid() }
      }
      return _viewCategories!!
    }

  val reportCategories: List<ReportCategory>
    get() {
      if (_reportCategories == null) {
        val merger = ReportCategory.Merger()
        // Every selection form is passed in before the first category, so the merger already holds
        // all forms when categories that list selection ids arrive.
        for ((key, selection) in rawFieldMap.orEmpty()) {
          merger.addSelectionForm(
            key,
            selection.rawTitle,
            selection.rawHint,
            selection.rawIsVarietyField,
            selection.rawIsMandatoryField,
            selection.rawSelections,
          )
        }
        for (category in rawReportCategoryRaw.orEmpty()) {
          merger.addReportCategory(
            category.rawId,
            category.rawLabel,
            category.rawSelectionIdSets,
            category.rawIsMission,
            category.rawMissionId,
          )
        }
        // A missing selection map or category list is read as empty, so the merger runs with no
        // input instead of failing.
        _reportCategories = merger.getResult()
      }
      return _reportCategories!!
    }

  val repoApi: String?
    get() = _repoApi.takeUnless { it.isNullOrEmpty() }

  /**
   * All three raw sections must be present and non-empty; repo_api is not checked.
   */
  override fun isValid(): Boolean = !rawViewCategory.isNullOrEmpty() && !rawReportCategoryRaw.isNullOrEmpty() && !rawFieldMap.isNullOrEmpty()

  override fun toString(): String = "CategoryInfo(view_category=$rawViewCategory, accept_category=$rawReportCategoryRaw, selection=$rawFieldMap)"

  private class RawReportCategory {
    @SerializedName("category_no") var rawId: String? = null
    @SerializedName("category_name") var rawLabel: String? = null
    /**
     * Each inner list is one set of selection ids for the category.
     */
    @SerializedName("selection_type") var rawSelectionIdSets: List<List<String>>? = null
    @SerializedName("is_mission") var rawIsMission: Boolean? = null
    @SerializedName("missionid") var rawMissionId: String? = null

    override fun toString(): String = "RawReportCategory(category_no=$rawId, category_name=$rawLabel, selection_type=$rawSelectionIdSets, is_mission=$rawIsMission, missionid=$rawMissionId)"
  }

  private class RawSelection {
    @SerializedName("short_title") var rawTitle: String? = null
    @SerializedName("title") var rawHint: String? = null
    @SerializedName("variety") var rawIsVarietyField: Boolean? = null
    @SerializedName("mandatory") var rawIsMandatoryField: Boolean? = null
    @SerializedName("select") var rawSelections: List<SelectionValue>? = null

    override fun toString(): String = "RawSelection(short_title=$rawTitle, title=$rawHint, variety=$rawIsVarietyField, mandatory=$rawIsMandatoryField, select=$rawSelections)"
  }
}
