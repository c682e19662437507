/*
 * Shows a list of category buttons, one per ViewCategory passed in through the fragment arguments;
 * tapping a button opens CategoryReportTimelineFragment for that category. newInstance packs the
 * category list and an optional Location into the arguments. onViewCreated reads them back and
 * inflates a SettingButton for each category into categoryListView.
 */
package com.renvanix.touch.fragment

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renvanix.android.util.Bundles
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentOtherCategoryListBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.report.ViewCategory
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.SettingButton
import com.renvanix.util.Ids

class OtherCategoryListFragment : FragmentBase(R.string.other_category, 0) {
  /**
   * Kept after the first inflation so later onCreateContentView calls return the same root, along
   * with the buttons already added to it.
   */
  private var binding: FragmentOtherCategoryListBinding? = null

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    // Reuse the already inflated view when coming back from the back stack
    return binding?.root ?: FragmentOtherCategoryListBinding.inflate(inflater, container, false)
      .also { binding = it }
      .root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Buttons are added only when isRestartedInstance is false, so a view that is reused from
    // binding does not get a second set of buttons.
    if (!isRestartedInstance) {
      // With no arguments, both lookups below return null, so no buttons are added.
      val arguments = arguments ?: Bundle.EMPTY
      val categoryList: List<ViewCategory>? =
        Bundles.optParcelableArray(arguments, ARG_CATEGORY_LIST, ViewCategory::class.java)?.toList()
      val location: Location? = Bundles.optParcelable(arguments, ARG_LOCATION, Location::class.java)

      val dimension = resources.getDimensionPixelSize(R.dimen.dp10)

      // Buttons are added in list order; a null or empty list leaves categoryListView empty.
      categoryList?.forEach { category ->
        val settingButton = LayoutInflater.from(requireContext())
          .inflate(R.layout.setting_button, null) as SettingButton
        settingButton.setLabel(category.label)
        settingButton.setLabelPaddingLeft(dimension)
        // Each click first logs and tracks the category and then opens its timeline, passing on
        // the location, which may be null.
        action()
          .onClick(settingButton)
          .subscribe {
            Analytics.logReportList(category.id, category.label, null, "category")
            track("report_list", Params("type", "category").put("id", category.id).put("name", category.label))
            showFragment(
              CategoryReportTimelineFragment.newInstance(category.id, category.label, location, "category")
            )
          }
        binding?.categoryListView?.addView(settingButton)
      }
    }
  }

  companion object {
    /**
     * Both keys are used by newInstance for writing and by onViewCreated for reading, so the two
     * sides must use the same constants.
     */
    private val ARG_CATEGORY_LIST = Ids.create(OtherCategoryListFragment::class.java, "category_list")
    private val ARG_LOCATION = Ids.create(OtherCategoryListFragment::class.java, "location")

    @JvmStatic
    fun newInstance(categoryList: List<ViewCategory>, location: Location?): OtherCategoryListFragment {
      val fragment = OtherCategoryListFragment()
      val args = Bundle()
      // The list is stored as an array and converted back with toList when it is read.
      args.putParcelableArray(ARG_CATEGORY_LIST, categoryList.toTypedArray())
      args.putParcelable(ARG_LOCATION, location)
      fragment.arguments = args
      return fragment
    }
  }
}
