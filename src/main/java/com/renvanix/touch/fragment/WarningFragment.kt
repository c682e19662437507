/*
 * Shows a weather warning map for one area and lays a warning image, fetched from the web for that
 * area, over it. The start area comes from the fragment arguments. Map callbacks then drive
 * loading: the first layout and each area change call load, which swaps in a new image drawable.
 * The overlay is added back to the map only when that image loads. The content mask stays up from
 * the start of a load until the image succeeds or fails, and onRefresh reads it to drop reload
 * requests while a load is running.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.android.util.Bundles
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWarningBinding
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.AreaOverTakable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.util.showRetryCancelDialog
import com.renvanix.touch.util.TakeOvers
import com.renvanix.touch.view.wnimap.WniMapView
import com.renvanix.touch.view.wnimap.WniMapView.Type
import com.renvanix.util.Dates
import com.renvanix.util.Logger

class WarningFragment : FragmentBase(R.string.menu_warning), Refreshable, AreaOverTakable, MyWeatherRegisterable {

    /**
     * An area too fine for the warning map; after the first map layout it opens the pinpoint
     * screen once, then is cleared.
     */
    private var takeOverPinpointArea: Area? = null
    private lateinit var binding: FragmentWarningBinding
    private lateinit var warningOverlay: WebImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restores the pending pinpoint area from its code; if the state has no code, the field
        // stays null.
        takeOverPinpointArea = savedInstanceState?.run {
            getString(STATE_TAKEOVER_TO_PINPOINT_AREA)?.run { Area.of(this) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when a pinpoint handoff is still pending, so a consumed handoff is not
        // restored.
        takeOverPinpointArea?.run { outState.putString(STATE_TAKEOVER_TO_PINPOINT_AREA, code) }
    }

    override fun onCreateContentView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWarningBinding.inflate(inflater, container, false)
        // In the MyWeather case the area code comes from ARG_AREA; if no area can be made from it,
        // the warning root is used. Otherwise a taken-over area is used, or the root if there is
        // none.
        val startArea = if (isInMyWeather) {
            Area.of(Bundles.optString(arguments, ARG_AREA)) ?: Type.WARNING.rootArea
        } else {
            val takeOverArea = TakeOvers.getArea(arguments)
            if (takeOverArea !== Area.NO_AREA) {
                // Walk up to the nearest area the warning map can display
                var area: Area? = takeOverArea
                // For example, if the taken-over area cannot be shown but its parent can, the
                // parent becomes the start area.
                while (area != null && !WniMapView.canShowArea(Type.WARNING, area)) {
                    area = area.parent
                }
                // The comparison is by identity. The original area is kept for the pinpoint screen
                // and removed from the arguments so it is not used again.
                if (area !== takeOverArea) {
                    takeOverPinpointArea = takeOverArea
                    TakeOvers.removeArea(arguments)
                }
                // If no ancestor can be shown, the loop ends on null and the root is used.
                area ?: Type.WARNING.rootArea
            } else {
                Type.WARNING.rootArea
            }
        }

        setTitle(startArea.shortNameRes)
        binding.wniMap.setCurrentArea(startArea, false)
        binding.wniMap.setOnMapLayoutListener { sender, isFirstLayout -> this.onMapLayout(sender, isFirstLayout) }
        binding.wniMap.setOnAreaChangingListener { sender, from, to -> this.onMapAreaChanging(sender, from, to) }
        binding.wniMap.setOnAreaChangedListener { sender, to, hasParentArea, hasSubArea ->
            this.onMapAreaChanged(sender, to, hasParentArea, hasSubArea)
        }
        binding.wniMap.setOnAreaSelectedListener { sender, area -> this.onMapAreaSelected(sender, area) }

        warningOverlay = WebImageView(requireContext()).apply {
            setLifecycle(this@WarningFragment)
            setLoadingIndicator(false)
            setOnLoadSuccessListener { view, drawable -> this@WarningFragment.onWarningImageLoadSuccess(view, drawable) }
            setOnLoadFailedListener { view, drawable -> this@WarningFragment.onWarningImageLoadFailed(view, drawable) }
        }

        binding.swipeRefresh.setOnRefreshListener(this)
        binding.fabReload.setOnClickListener { onRefresh() }

        // The mask is raised before any image is requested, so refreshes are ignored until the
        // first load finishes.
        showContentMask(0)
        return binding.root
    }

    override fun onRefresh() {
        if (isContentMaskShown) {
            // ImageLoadingのリトライ以外はロード中は何もしない
            return
        }

        showContentMask(0)
        load(binding.wniMap.currentArea)
    }

    private fun onMapLayout(sender: WniMapView, isFirstLayout: Boolean) {
        Logger.v(TAG, "onMapLayout()")

        // Later layouts do nothing; only the first one starts loading or hands off to the pinpoint
        // screen.
        if (isFirstLayout) {
            takeOverPinpointArea?.let {
                showFragment(WarningPinpointFragment.newInstance(it))
                takeOverPinpointArea = null
            } ?: run {
                showContentMask(0)
                load(binding.wniMap.currentArea)
                track("warning", true, myWxParams())
            }
        }
    }

    private fun onMapAreaChanging(sender: WniMapView, from: Area, to: Area) {
        Logger.v(TAG, "onMapAreaChanging() %s -> %s", from, to)

        // The old overlay is removed and its drawable cleared, so the previous area's warnings
        // never appear over the new area.
        showContentMask(0)
        binding.wniMap.removeOverlay(warningOverlay)
        warningOverlay.setImageDrawable(null)
    }

    private fun onMapAreaChanged(sender: WniMapView, area: Area, hasParentArea: Boolean, hasSubArea: Boolean) {
        Logger.v(TAG, "onMapAreaChanged() %s", area)

        load(area)
        track("warning", true, myWxParams())
        // MyWeather is recommended only for areas with no sub-areas.
        if (!hasSubArea) {
            tryRecommendMyWeather()
        }
    }

    private fun onMapAreaSelected(sender: WniMapView, area: Area) {
        Logger.v(TAG, "onMapAreaSelected() %s", area)
        showFragment(WarningPinpointFragment.newInstance(area))
    }

    private fun load(area: Area) {
        setTitle(area.shortNameRes)

        // The comparison is by identity, so the legend appears only for the exact root area
        // object.
        if (area === Type.WARNING.rootArea) {
            binding.legend.visibility = View.VISIBLE
        } else {
            binding.legend.visibility = View.GONE
        }

        // The t parameter is the clock value divided by 10000. With a millisecond clock it changes
        // every ten seconds, for example 1234567890123 becomes 123456789, so repeated loads within
        // that window build the same URL.
        val uri = Uri.parse(getString(R.string.url_warning_image, area.code)).buildUpon()
                .appendQueryParameter("t", (Dates.currentTimeMillis() / 10000).toString())
                .build()
        // The overlay is detached until onWarningImageLoadSuccess adds it back with the new image.
        binding.wniMap.removeOverlay(warningOverlay)
        warningOverlay.setImageDrawable(WebDrawable(uri))
    }

    private fun onWarningImageLoadSuccess(view: WebImageView, drawable: WebDrawable) {
        hideContentMask()
        binding.wniMap.addOverlay(warningOverlay)
    }

    private fun onWarningImageLoadFailed(view: WebImageView, drawable: WebDrawable) {
        hideContentMask()
        // The mask is already hidden here, so Retry passes the guard in onRefresh and starts a new
        // load.
        showRetryCancelDialog(R.string.message_image_error) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onRefresh()
            }
        }
    }

    override fun onContentMaskShown() {
        super.onContentMaskShown()
        binding.fabReload.hide()
    }

    override fun onContentMaskHidden() {
        super.onContentMaskHidden()
        binding.fabReload.show()
        // Ends any pull-to-refresh spinner once a load ends.
        binding.swipeRefresh.isRefreshing = false
    }

    override fun onBackPressed(): Boolean {
        val inMyWeather = isInMyWeather
        // In MyWeather, back first returns the map to the registered area. At that area it returns
        // false. If no area can be made from the code and there is no parent, control falls
        // through to the base class.
        if (inMyWeather) {
            Area.of(Bundles.optString(arguments, ARG_AREA)).let {
                when {
                    binding.wniMap.currentArea === it -> {
                        return false
                    }
                    binding.wniMap.hasParentArea() -> {
                        binding.wniMap.gotoParentArea()
                        return true
                    }
                    it != null -> {
                        binding.wniMap.setCurrentArea(it, true)
                        return true
                    }
                    else -> {
                        // NOP
                    }
                }
            }
        } else {
            // Outside MyWeather, back moves up one area while a parent exists, then defers to the
            // base class.
            if (binding.wniMap.hasParentArea()) {
                binding.wniMap.gotoParentArea()
                return true
            }
        }
        return super.onBackPressed()
    }

    override fun getTakeOverArea(): Area {
        return binding.wniMap.currentArea
    }

    override fun createMyWeatherItem(): MyWeather.Item {
        return createMyWeatherItem(requireContext(), binding.wniMap.currentArea)
    }

    companion object {
        private const val TAG = "WarningFragment"
        private const val ARG_AREA = "area"
        private const val STATE_TAKEOVER_TO_PINPOINT_AREA = "takeover_to_pinpoint_area"

        @JvmStatic
        fun createMyWeatherItem(context: Context, area: Area): MyWeather.Item {
            val arg = Bundle().apply {
                putString(ARG_AREA, area.code)
            }

            return MyWeather.Item.from(AppCh.WARNING, context.getString(area.shortNameRes), arg)
        }
    }
}
