/*
 * Feeds the view pager one pager fragment per report plot, each built from the plot at that
 * position and the shared mode string, which may be null.
 */
package com.renvanix.touch.fragment.radar

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.model.radar.RadarReportPlot

class PhotoAdapter(
  fragmentActivity: ZoomRadarFragment,
  private val photos: List<RadarReportPlot>,
  private val mode: String?
) : FragmentStateAdapter(fragmentActivity) {

  override fun getItemCount(): Int = photos.size

  override fun createFragment(position: Int): Fragment =
    ReportItemPagerFragment.newInstance(photos[position], mode)
}
