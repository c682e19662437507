/*
 * Shows the family web page in an embedded browser and adds a latitude/longitude to its URL. The
 * fragment chooses the location in this order: a location already saved in preferences, then a
 * fresh fix for premium users after a permission request, otherwise Locations.INVALID. The
 * permission request is answered in onRequestPermissionsResult, and every branch there loads the
 * page. The last-update time is saved and restored across instance state, and a restarted instance
 * only reloads when an update is due. The class also provides a MyWeather item for this channel.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.Locations
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.CommonBrowserBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.AutoRefreshable
import com.renvanix.touch.model.pattern.MyWeatherLockable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pattern.WebContent
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.util.appendLatLon
import com.renvanix.touch.view.web.BrowserBehaviour
import java.time.ZonedDateTime

/**
 * ファミリーのページを表示するフラグメント。
 */
class FamilyFragment : FragmentBase(R.string.menu_family), AutoRefreshable, WebContent, MyWeatherRegisterable, MyWeatherLockable {

    companion object {
        private const val TAG = "FamilyFragment"
        /**
         * Matched in onRequestPermissionsResult; any other request code is passed to the
         * superclass.
         */
        private const val PERMISSION_REQUEST_LOCATION = 7001

        @JvmStatic
        fun newInstance() = FamilyFragment()

        /**
         * Static so a MyWeather item can be built without an instance; the instance override below
         * delegates here.
         */
        fun createMyWeatherItem(context: Context): MyWeather.Item =
            MyWeather.Item.from(AppCh.FAMILY, context.getString(R.string.menu_family), null)
    }

    private lateinit var binding: CommonBrowserBinding
    private lateinit var behaviour: BrowserBehaviour
    /**
     * Restored in onCreate and written back in onSaveInstanceState, so the auto-refresh timing
     * survives recreation.
     */
    private var lastUpdated: ZonedDateTime? = null
    override fun getLastUpdated(): ZonedDateTime? = lastUpdated
    override fun setLastUpdated(time: ZonedDateTime?) { lastUpdated = time }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lastUpdated = AutoRefreshable.restoreLastUpdated(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveLastUpdated(outState)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 既に作成済みの View があればそれを再利用する
        if (::binding.isInitialized) {
            // Returning the existing root keeps the same browser, and the behaviour bound to it,
            // when the view is recreated.
            return binding.root
        }
        binding = CommonBrowserBinding.inflate(inflater, container, false)
        behaviour = BrowserBehaviour(this, binding.browser)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (isRestartedInstance) {
            // インスタンスが以前のものから再作成されたものの場合は
            // 更新が必要なときだけリロードする
            if (isUpdateRequiredNow()) behaviour.reload()
            return
        }

        val isPremium = preferences().get(PreferenceKey.IS_PREMIUM, false)
        val location = preferences().get(PreferenceKey.LOCATION, null)

        // A saved location takes priority over the premium check, so a premium user with a saved
        // location is never asked for permission here.
        if (location != null) {
            // 保存済みの位置情報が存在する場合はそれを使って読み込む
            requireOriginalUri().let { behaviour.load(it.appendLatLon(location)) }
        } else if (isPremium) {
            // プレミアムユーザーの場合は位置情報の権限を要求する
            showContentMask()
            // The mask stays up until the permission result arrives; each branch of
            // onRequestPermissionsResult hides it.
            requestLocationPermission(PERMISSION_REQUEST_LOCATION)
        } else {
            requireOriginalUri().let { behaviour.load(it.appendLatLon(Locations.INVALID)) }
        }
    }

    override fun onRequestPermissionsResult(state: PermissionState) {
        when (state.requestCode) {
            PERMISSION_REQUEST_LOCATION -> {
                // Checks the actual location permission state rather than the request result, then
                // falls back to loading without a location.
                if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
                    // 位置情報権限が拒否された際は位置情報なしで読み込む
                    onRequestPermissionsDenied(state, {
                        hideContentMask()
                        requireOriginalUri().let { behaviour.load(it.appendLatLon(Locations.INVALID)) }
                    }, TAG)
                } else {
                    action()
                        .onLocation()
                        .subscribe(
                            { location ->
                                hideContentMask()
                                // A null fix still loads the page, using INVALID, and nothing is
                                // written to preferences.
                                if (location == null) {
                                    requireOriginalUri().let { behaviour.load(it.appendLatLon(Locations.INVALID)) }
                                } else {
                                    requireOriginalUri().let { behaviour.load(it.appendLatLon(location)) }
                                    // Saving the fix means a later fresh instance takes the
                                    // saved-location branch in onResume and skips the permission
                                    // request.
                                    preferences().set(PreferenceKey.LOCATION, location)
                                }
                            },
                            {
                                // A failed location lookup is handled like a missing one: the page
                                // loads with INVALID.
                                hideContentMask()
                                requireOriginalUri().let { behaviour.load(it.appendLatLon(Locations.INVALID)) }
                            })
                    // Runs straight after subscribing, not after the location arrives.
                    analyzePermissionResult(state, PermissionSet.LOCATION)
                }
            }

            else -> super.onRequestPermissionsResult(state)
        }
    }

    override fun onRefresh() {
        behaviour.reload()
    }

    override fun getOriginalUri(): Uri = Uri.parse(getString(R.string.url_family))

    /**
     * Reads from binding, so this must not be called before onCreateContentView has run.
     */
    override fun getCurrentUri(): Uri? = binding.browser.uri

    override fun createMyWeatherItem() = createMyWeatherItem(requireContext())

    /**
     * This page takes no action when the swipe lock changes.
     */
    override fun onSwipeLockChanged(locked: Boolean) {
        // 何もしない
    }
}
