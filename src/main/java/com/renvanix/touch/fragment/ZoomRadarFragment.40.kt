package com.renvanix.touch.fragment

import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.RecoveryInterceptor
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.function.Supplier
import kotlin.jvm.JvmStatic
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

class ZoomRadarFragment: FragmentBase(), MapManager.InfoWindowFactory,
	SimplePayWallDialog.OnSimplePayWallDialogListener, RadarSettingView.BgValueChangeListener, RadarSettingView.RadarValueChangeListener, RadarSettingView.ChangeMapStyleListener,
	RadarSettingView.ClickCloseButtonListener, RadarSettingView.OnCheckedChangeRadarCommentListener, TyphoonSwitchView.OnTyphoonSwitchChangeListener, ZoomRadarSequenceControlView.ValueChangeListener,
	ZoomRadarSequenceControlView.PayWallListener, ZoomRadarSequenceControlView.OnPageChangeListener, RadarModeSwitchView.OnRadarModeSelectedListener,
	RadarModeSwitchView.OnRadarModeErrorListener, OnRadarShortcutSelectedListener, OnRadarShortcutAddedListener, OnRadarShortcutRemovedListener,
	OnRadarShortcutModifiedListener, RadarSearchDialog.OnSearchResultListener, TyphoonLayer.TyphoonClusterItemClickListener,
	TappableMapView.OnMapViewClickListener, ZoomRadarSequenceControlView.OnDigestCloseClickedListener, SoraMissionManager.Listener {

	interface BottomSheetBackActionListener {
		fun onBottomSheetBackAction(): Boolean
	}

	enum class BottomSheetContent {
		REPORT_SELECTION,
		FORECASTER_COMMENT
	}

	companion object {
		@JvmStatic
		fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment {
			return ZoomRadarFragment().apply {
				arguments = args.toBundle()
			}
		}
	}

	lateinit var mapManager: MapManager private set
	lateinit var state: ZoomRadarState private set
	private var args = ZoomRadarArgs()
	private var errorDialog: AlertDialog? = null

	private fun showErrorDialog(message: String, continuous: Boolean) {
		if (isContentMaskShown()) {
			// 処理が途中で停止している可能性あり、本来は起こり得ないのでプログラムを見直す
			Logger.w("ZoomRadarFragment", "マスクが表示状態のままエラーダイアログを表示しています。処理を見直してください。")
			hideContentMask()
		}
		Logger.i("ZoomRadarFragment", "エラー表示: %s（継続可: %s）", message, continuous)

		// Hides any previous error dialog so only one is ever visible.
		errorDialog?.hide()
		errorDialog = AlertDialog.Builder(requireContext())
			.setMessage(message)
			.setPositiveButton(R.string.reload_message) { _, _ ->
				// 可能なら再読み込みを行う
				refresh("showErrorDialog")
			}
			.setNegativeButton(R.string.close) { _, _ ->
				if (!continuous) {
					// 継続できない場合は MyWeatherFragment を表示する
					showFragment(MyWeatherFragment())
				}
			}
			.setOnDismissListener {
				// Drops the reference so a later call does not hide an already dismissed dialog.
				errorDialog = null
			}
			.show()
	}

	private fun resetTyphoonZoom() {
		val typhoonInfo = state.typhoonInfo
		val path = typhoonInfo?.let {
			// Only the first typhoon's route is used; an empty route becomes null so the camera is
			// not moved.
			it.typhoonList[0].routes.ifEmpty { null }
		}

		path?.let {
			// The camera centres on the last route point at zoom level 4.
			val route = it.last()
			val crashPoint = LatLng(route.latitude, route.longitude)
			mapManager.moveCameraTo(crashPoint, 4f)
		}
	}

	override fun onMapViewTap(x: Float, y: Float) {
	}

	private inner class TileOkHttpClientProvider(private val globalContext: GlobalContext) : Supplier<OkHttpClient> {
		private var baseOkHttpClient: OkHttpClient = globalContext.okHttpClient()
		private var tileOkHttpClient: OkHttpClient = renew(baseOkHttpClient)

		/**
		 * Calls requireContext(), so the provider must only be created or queried while the
		 * fragment is attached.
		 */
		private fun renew(okHttpClient: OkHttpClient): OkHttpClient {
			return okHttpClient.newBuilder()
				// タイル用のディスクキャッシュ
				.cache(Cache(File(requireContext().cacheDir, "zoom_radar_tile"), 25 * 1024 * 1024))
				.retryOnConnectionFailure(false)
				.followRedirects(true)
				.followSslRedirects(true)
				.addInterceptor(
					// 通信エラーと HTTP 5xx エラーのときはリトライする
					RecoveryInterceptor.Builder()
						.retryOnConnectionError()
						.retryOnHttp5xxError()
						.withMaxRetry(10)
						.withRetryWait(3, TimeUnit.SECONDS).build()
				)
				.connectionPool(ConnectionPool(8, 1, TimeUnit.SECONDS))
				.build()
		}

		override fun get(): OkHttpClient {
			// ベースの OkHttpClient が差し替わっていたらタイル用のクライアントも作り直す
			val latest = globalContext.okHttpClient()

			// OkHttpClient does not override equals, so this is an identity check: any new base
			// instance from GlobalContext triggers a rebuild, and otherwise the cached tile client
			// is reused.
			if (latest != baseOkHttpClient) {
				baseOkHttpClient = latest
				tileOkHttpClient = renew(baseOkHttpClient)
			}

			return tileOkHttpClient
		}
	}

}
