/*
 * Once its view exists, the fragment records an open event, checks whether the weather AR app is
 * installed, and logs that result. If the app is installed, it launches it through a custom-scheme
 * deep link built from the URI given to newInstance. Otherwise it opens the Play Store, sometimes
 * after an agreement dialog. The fragment dismisses itself after each hand-off. In a few paths it
 * is left open.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.Uris
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.Market
import com.renvanix.touch.model.WniApps
import com.renvanix.touch.util.MarketUtil
import com.renvanix.touch.util.ReproUtil
import com.renvanix.util.Logger
import wni.RenvanixTouch.jp.R

class WeatherARFragment : FragmentBase(R.string.app_name_weather_ar, R.layout.webview, 0, FragmentBase.LayoutType.DEFAULT) {
    companion object {
        private const val KEY_URL = "key_url"

        @JvmStatic
        fun newInstance(uri: Uri?): WeatherARFragment {
            return WeatherARFragment().apply {
                // The URI is kept in the arguments bundle, so createWeatherARAppLaunchIntent can
                // read it back after the fragment is recreated.
                arguments = Bundles.newBuilder().set(KEY_URL, uri).build()
            }
        }
    }

    /**
     * View初期化
     * @param view Fragment用View
     * @param savedInstanceState 保持固有情報
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // お天気シミュレータApp起動
        ReproUtil.track(ReproUtil.TrackEvent.WEATHER_AR_OPEN)

        val app = WniApps.WEATHER_AR

        val context = requireContext()
        // This one check chooses the branch below and also goes into the analytics launch event.
        val hasInstalled = app.isInstalled(context)

        Analytics.logWeatherARLaunch(hasInstalled)

        if (hasInstalled) {
            Logger.d(this, "ARお天気シミュレーター 起動")
            startActivity(createWeatherARAppLaunchIntent())

            // Dismissed only after startActivity returns, so the fragment stays open if launching
            // throws.
            this@WeatherARFragment.dismiss()

        } else {
            Logger.d(this, "ARお天気シミュレーター マーケット起動")

            // When the app has no market key, nothing is started and the fragment is not
            // dismissed.
            app.marketKey?.let { key ->
                val uri = Market.createPlayStoreUri(key).toString()
                // When the agreement dialog is needed, the positive button opens the store and
                // dismisses the fragment. The negative button only dismisses it.
                if (MarketUtil.isShowAgreementDialog(uri)) {
                    MarketUtil.showDialog(context(),
                        {_, _  ->
                            WniApps.WEATHER_AR.createPlayStoreLauncherIntent()?.let {
                                startActivity(it)
                                this@WeatherARFragment.dismiss()
                            }
                        },
                        {_, _ ->
                            this@WeatherARFragment.dismiss()
                        }
                    )
                } else {
                    // When no store intent can be built, the fragment stays open.
                    app.createPlayStoreLauncherIntent()?.let {
                        startActivity(it)
                        this@WeatherARFragment.dismiss()
                    }
                }
            }
        }
    }

    /**
     * AR天気シミュレーター アプリ起動用インテントを作成
     * @return AR天気シミュレーター アプリ起動用インテント
     */
    private fun createWeatherARAppLaunchIntent(): Intent {
        // When the argument is missing or is not a Uri, the result is null.
        val uri = arguments?.get(KEY_URL) as? Uri

        // The scheme, authority and path are fixed. Each query pair from the stored URI is copied
        // onto the deep link, and a "from" extra marks the caller.
        return Uri.Builder()
            .scheme("weather-ar")
            .authority("renvanix.jp")
            .path("simulator")
            .let { builder ->
                Uris.getQueryMap(uri).forEach { (key, value) ->
                    builder.appendQueryParameter(key, value)
                }

                builder.build().also {
                    Logger.i(this, "ARお天気シミュレーター 起動スキーム ${it}")
                }
            }
            .let { uri ->
                Intent(Intent.ACTION_VIEW, uri)
            }
            .also { intent ->
                intent.putExtra("from", "RenvanixApp")
            }
    }
}
