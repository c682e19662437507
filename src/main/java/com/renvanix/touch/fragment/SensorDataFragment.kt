/*
 * Shows readings from the phone's built-in temperature and pressure sensors and from a WxBeacon2
 * device, either as current values or as a list of graph cards, and offers a settings tab. Each
 * onResume rebuilds every graph from stored data through initializeGraph, which calls
 * setupEmbededSensor and setupWxBeacon2. It also binds WxBeacon2Service, registers a state
 * receiver and starts a one-minute timer that calls onRefresh; onPause cancels or detaches these.
 * Refreshes append only records newer than each series' last point, and a series that is empty
 * loads the last 14 days. A zoom on one card is copied to every other graph, and service callbacks
 * update the status text and spinners on the UI thread.
 */
package com.renvanix.touch.fragment

import android.bluetooth.BluetoothAdapter
import android.hardware.Sensor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.renvanix.android.io.ble.BleSupportState
import com.renvanix.android.view.ObservableArrayAdapter
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentSensorDataBinding
import com.renvanix.touch.io.EmbeddedSensorInfoProvider
import com.renvanix.touch.io.SensorInfoHelper
import com.renvanix.touch.io.WxBeacon2InfoDb
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.MyWeatherLockable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.sensor.DataPoint
import com.renvanix.touch.model.sensor.DataSeries
import com.renvanix.touch.model.sensor.DataType
import com.renvanix.touch.model.sensor.EmbeddedSensorInfo
import com.renvanix.touch.model.sensor.EmbeddedSensorType
import com.renvanix.touch.model.sensor.SensorGraph
import com.renvanix.touch.model.sensor.WxBeacon2Info
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.service.EmbeddedSensorService
import com.renvanix.touch.service.WxBeacon2Service
import com.renvanix.touch.view.LineGraphView
import com.renvanix.touch.view.SensorCardView
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.util.Timers
import java.time.Duration
import java.time.ZoneId
import java.util.Timer

/**
 * Implements the listener interfaces so that the swipe containers, the card views and the
 * WxBeacon2 service can call back into this fragment directly. It passes itself as the refresh and
 * zoom listener in onViewCreated, and as the three WxBeacon2 listeners once the service binder
 * arrives in onResume.
 */
class SensorDataFragment : FragmentBase(R.string.menu_sensor_data, 0), Refreshable, SensorCardView.ZoomChangedListener,
  MyWeatherRegisterable, MyWeatherLockable,
  WxBeacon2Service.OnWxBeacon2DataStatusListener, WxBeacon2Service.OnLatestDataReceivedListener, WxBeacon2Service.OnWxBeacon2StatusListener {
  /**
   * 表示モード、番号はタブの順番準拠
   */
  enum class DisplayMode(val tabIndex: Int) {
    /**
     * tabIndex must match the tab's position. UNKNOWN(-1) is what of returns for any other index,
     * and changeDisplayMode throws on it.
     */
    CURRENT_DATA(0), GRAPH(1), SETTINGS(2), UNKNOWN(-1);

    companion object {
      /**
       * Linear scan over the entries, for example of(1) returns GRAPH and of(5) returns UNKNOWN.
       */
      fun of(index: Int): DisplayMode {
        for (displayMode in entries) {
          if (displayMode.tabIndex == index) {
            return displayMode
          }
        }
        return UNKNOWN
      }
    }
  }

  /**
   * Created in onResume and cancelled in onPause, so it only runs while the fragment is resumed.
   */
  private var autoRefreshTimer: Timer? = null
  /**
   * Assigned in onCreateContentView. Any access before that throws
   * UninitializedPropertyAccessException.
   */
  lateinit var binding: FragmentSensorDataBinding
  /**
   * Set to null in onDestroyView. The setup methods use a safe call on it, so card adding is
   * silently skipped when it is null.
   */
  private var cardAdapter: ObservableArrayAdapter<SensorGraph<*>, SensorCardView>? = null

  // 初回表示を内蔵センサーの読み込み完了で判定するフラグ
  private var initialEmbeddedSensorLoadComplete = false
  /**
   * Assigned only when the device reports that sensor type, otherwise they stay null.
   * beginUpdateEmbedded and monitorGraphList skip null graphs.
   */
  private var embeddedTemperatureSensorGraph: SensorGraph<EmbeddedSensorInfo>? = null
  private var embeddedPressureSensorGraph: SensorGraph<EmbeddedSensorInfo>? = null

  /**
   * All eight are assigned together in setupWxBeacon2, and only when WxBeacon2 is enabled.
   * beginUpdateWxBeacon2 null-checks only the temperature graph and uses !! on the rest, so they
   * must stay assigned as a set.
   */
  private var wxBeacon2TemperatureSensorGraph: SensorGraph<WxBeacon2Info>? = null
  private var wxBeacon2HumiditySensorGraph: SensorGraph<WxBeacon2Info>? = null
  private var wxBeacon2IlluminanceSensorGraph: SensorGraph<WxBeacon2Info>? = null
  private var wxBeacon2UvIndexSensorGraph: SensorGraph<WxBeacon2Info>? = null
  private var wxBeacon2PressureSensorGraph: SensorGraph<WxBeacon2Info>? = null
  private var wxBeacon2NoiseSensorGraph: SensorGraph<WxBeacon2Info>? = null
  private var wxBeacon2DiscomfortGraph: SensorGraph<WxBeacon2Info>? = null
  private var wxBeacon2WbgtGraph: SensorGraph<WxBeacon2Info>? = null

  /**
   * Set asynchronously when the bind observable emits a non-null binder. Until then, onRefresh
   * takes the branch that only clears the spinners.
   */
  private var wxBeacon2Service: WxBeacon2Service? = null
  /**
   * A new receiver is created and registered on every onResume and unregistered in onPause.
   */
  private var wxBeacon2StateReceiver: WxBeacon2Service.StateReceiver? = null

  /**
   * 表示を切り替えます。
   *
   * @param displayMode
   */
  private fun changeDisplayMode(displayMode: DisplayMode) {
    // CURRENT_DATA and GRAPH save the choice so that onViewCreated can restore it, and they toggle
    // the two containers so that exactly one is visible.
    when (displayMode) {
      DisplayMode.CURRENT_DATA -> {
        preferences().set(PreferenceKey.SENSOR_DATA_DISPLAY_MODE, DisplayMode.CURRENT_DATA)
        binding.sensorCurrentData.visibility = View.VISIBLE
        binding.sensorCardListSwipe.visibility = View.GONE
      }

      DisplayMode.GRAPH -> {
        preferences().set(PreferenceKey.SENSOR_DATA_DISPLAY_MODE, DisplayMode.GRAPH)
        binding.sensorCurrentData.visibility = View.GONE
        binding.sensorCardListSwipe.visibility = View.VISIBLE
      }

      DisplayMode.SETTINGS -> {
        // 表示する、戻っても表示モードは変わらない
        showFragment(WxBeacon2SettingFragment())
      }

      // Reached whenever a tab index outside 0 to 2 is passed through DisplayMode.of, so a new tab
      // needs a matching enum entry.
      DisplayMode.UNKNOWN -> {
        throw NotImplementedError()
      }
    }
  }

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // attachToParent is false because the root is returned to the base class rather than added to
    // the container here.
    binding = FragmentSensorDataBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // 前回表示したモードを適用する
    val displayMode = preferences().get(PreferenceKey.SENSOR_DATA_DISPLAY_MODE, DisplayMode.CURRENT_DATA)
    // The saved tab is selected before the change listener is set at the next lines, so
    // changeDisplayMode runs once, explicitly, instead of through the listener.
    binding.tab.setCurrentTab(displayMode.tabIndex)
    changeDisplayMode(displayMode)
    binding.tab.setOnTabChangedListener { tabIndex -> changeDisplayMode(DisplayMode.of(tabIndex)) }

    // スクロールビュー上でスクロール中にグラフをズームを操作すると
    // グラフのズーム操作でスクロールが発生する問題の対処。
    // 0.3秒以上接触し続けたらスクロール操作をロックし
    // グラフのズーム操作をするようにする
    cardAdapter = ObservableArrayAdapter<SensorGraph<*>, SensorCardView>(activity, R.layout.widget_sensor_card_view, R.id.device_name).apply {
      setOnGetView { view ->
        view.findViewById<LineGraphView>(R.id.graph).setOnTouchListener(object : View.OnTouchListener {
          // One timestamp per card's listener, recording when the current touch went down.
          var touchDownStart: Long = 0
          override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
              MotionEvent.ACTION_DOWN -> {
                touchDownStart = Dates.currentTimeMillis()
                if (SCROLL_OR_SHOW_CURSOR_TAP_HOLD_MS < Dates.currentTimeMillis() - touchDownStart) {
                  binding.sensorCardList.requestDisallowInterceptTouchEvent(true)
                  binding.sensorCardListSwipe.isEnabled = false
                }
              }

              MotionEvent.ACTION_MOVE -> {
                // Once the finger has been down longer than the hold threshold, the list stops
                // intercepting and pull-to-refresh is disabled, so the gesture goes to the graph.
                // For example, down at t=1000 and a move at t=1350 gives 350 > 300.
                if (SCROLL_OR_SHOW_CURSOR_TAP_HOLD_MS < Dates.currentTimeMillis() - touchDownStart) {
                  binding.sensorCardList.requestDisallowInterceptTouchEvent(true)
                  binding.sensorCardListSwipe.isEnabled = false
                }
              }

              // On release, list interception and pull-to-refresh are restored.
              MotionEvent.ACTION_UP -> {
                binding.sensorCardList.requestDisallowInterceptTouchEvent(false)
                binding.sensorCardListSwipe.isEnabled = true
              }
            }
            // Returning false leaves the event unconsumed, so LineGraphView still handles the zoom
            // itself.
            return false
          }
        })
        // Every card reports its zoom here, so onZoomUp and onZoomDown can copy it to the other
        // graphs.
        view.setZoomChangedListener(this@SensorDataFragment)
      }
    }

    binding.sensorCardList.adapter = cardAdapter

    // The pull distance needed to trigger a refresh comes from a dimension resource.
    binding.sensorCardListSwipe.setDistanceToTriggerSync(resources.getDimensionPixelSize(R.dimen.sensor_graph_refresh_distance))
    // Both the graph list and the current-data view route their pull gesture to onRefresh.
    binding.sensorCardListSwipe.setOnRefreshListener(this)
    binding.sensorCurrentData.setOnRefreshListener(this)
  }

  /**
   * 更新リクエストが来た時の処理です。
   */
  override fun onRefresh() {
    // 常に内蔵センサーの現在値を取得します。
    beginUpdateEmbedded()

    // WxBeacon2が有効なら更新します。
    val enabledWxBeacon2 = preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)
    // After startSync, the spinners are cleared later by onWxBeacon2StateChange when the state
    // reaches FINISHED, ERROR or NO_DEVICE, or by onWxBeacon2LatestDataReceived.
    if (enabledWxBeacon2 && wxBeacon2Service != null) {
      wxBeacon2Service!!.startSync(activity)
    } else {
      // WxBeacon2の取得をしない場合はここでRefreshingの表示を消さないと
      // ローディングアイコンが表示されたままになってしまいます。
      if (binding.sensorCardListSwipe.isRefreshing) {
        binding.sensorCardListSwipe.isRefreshing = false
      }
      if (binding.sensorCurrentData.isRefreshing()) {
        binding.sensorCurrentData.setRefreshing(false)
      }
    }
  }

  private fun initializeGraph() {
    // The mask stays up and pull-to-refresh stays disabled until tryHideInitialLoadProgress runs.
    // That happens inside setupEmbededSensor.
    showContentMask(0)
    cardAdapter?.clear()
    binding.sensorCardListSwipe.isEnabled = false
    var result = setupEmbededSensor()
    // Kotlin's Boolean `or` is not short-circuit, so setupWxBeacon2 runs even when embedded
    // sensors were found. The "no data" view shows only when both sources return false.
    result = result or setupWxBeacon2()
    binding.nodata.visibility = if (result) View.GONE else View.VISIBLE
  }

  override fun onResume() {
    super.onResume()
    // Each resume creates fresh graph instances, so every series reloads the last 14 days from
    // storage instead of appending to old data.
    initializeGraph()

    // WxBeacon2
    val wxBeacon2Enaled = preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)
    if (wxBeacon2Enaled) {
      // Binding is asynchronous. When a binder arrives, this fragment is attached as listener, the
      // service's current status text is shown, and the reference is stored. A null binder is
      // logged and ignored.
      val observable = action().onBind(WxBeacon2Service::class.java)
      observable.subscribe { binder ->
        if (binder == null) {
          Logger.e(TAG, "service is null.")
          return@subscribe
        }
        binder.setOnWxBeacon2StatusListener(this)
        binder.setOnWxBeacon2DataStatusListener(this)
        binder.setOnLatestDataReceivedListener(this)
        val text = binder.wxBeacon2StatusText
        val isWarn = binder.isWxBeacon2StatusWarn
        if (text != null) {
          setWxBeacon2Status(text, isWarn)
        }
        wxBeacon2Service = binder
      }
      // The current-data view's pull-to-refresh is enabled only when WxBeacon2 is turned on.
      binding.sensorCurrentData.setEnabled(true)
    } else {
      setWxBeacon2Status(getString(R.string.beacon_status_disabled), true)
      binding.sensorCurrentData.setEnabled(false)
    }
    // Runs after the status text is set above, so its Bluetooth message can replace that text.
    showBluetoothSupport()
    // The first call comes after one period and then repeats every period. The tick arrives off
    // the main thread, so it is posted to the UI thread before onRefresh touches views.
    autoRefreshTimer = Timers.repeat({ runOnUiThread { onRefresh() } }, RELOAD_SPAN_MS, RELOAD_SPAN_MS)
    // Forwards service state broadcasts to the private onWxBeacon2StateChange handler.
    wxBeacon2StateReceiver = object : WxBeacon2Service.StateReceiver() {
      override fun onWxBeacon2StateChange(newState: WxBeacon2Service.State) {
        this@SensorDataFragment.onWxBeacon2StateChange(newState)
      }
    }
    (wxBeacon2StateReceiver as WxBeacon2Service.StateReceiver).register(requireContext())
    if (preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)) {
      // Seeds the current-data view with the most recent stored WxBeacon2 reading before any new
      // data arrives.
      binding.sensorCurrentData.setWxBeacon2Info(SensorInfoHelper.getRecentWxBeacon2Info(this))
    } else {
      binding.sensorCurrentData.setWxBeacon2Info(null)
    }
    track("sensor_data", true, myWxParams())
  }

  override fun onPause() {
    // The timer is cancelled first so no refresh fires while paused. The listeners are cleared so
    // service callbacks stop reaching this fragment, but the service reference itself is kept.
    Timers.cancel(autoRefreshTimer)
    if (wxBeacon2Service != null) {
      wxBeacon2Service!!.setOnWxBeacon2StatusListener(null)
      wxBeacon2Service!!.setOnWxBeacon2DataStatusListener(null)
      wxBeacon2Service!!.setOnLatestDataReceivedListener(null)
    }
    if (wxBeacon2StateReceiver != null) {
      wxBeacon2StateReceiver!!.unregister(requireContext())
    }
    super.onPause()
  }

  override fun onDestroyView() {
    // Clears the cards and drops the adapter when the view is gone. Later setup calls then skip
    // adding cards through their safe calls.
    if (cardAdapter != null) {
      cardAdapter!!.clear()
      cardAdapter = null
    }
    super.onDestroyView()
  }

  /**
   * Beacon2の状態変化時の動作。
   *
   * @param newState 新しい状態
   */
  private fun onWxBeacon2StateChange(newState: WxBeacon2Service.State) {
    Logger.v(this, "onWxBeacon2StateChange() newState = %s", newState)
    when (newState) {
      // Active states start the spinner on both containers. The isRefreshing checks avoid setting
      // a value that is already set.
      WxBeacon2Service.State.SCANNING, WxBeacon2Service.State.CONNECTING, WxBeacon2Service.State.COMMUNICATING -> {
        // スキャン、受信が開始されていたらシグナルを回転させる
        if (!binding.sensorCardListSwipe.isRefreshing) {
          binding.sensorCardListSwipe.isRefreshing = true
        }
        if (!binding.sensorCurrentData.isRefreshing()) {
          binding.sensorCurrentData.setRefreshing(true)
        }
      }

      WxBeacon2Service.State.FINISHED, WxBeacon2Service.State.ERROR, WxBeacon2Service.State.NO_DEVICE -> {
        // 受信失敗、または完了していたらシグナルの回転をやめる
        if (binding.sensorCardListSwipe.isRefreshing) {
          binding.sensorCardListSwipe.isRefreshing = false
        }
        if (binding.sensorCurrentData.isRefreshing()) {
          binding.sensorCurrentData.setRefreshing(false)
        }
      }
    }
  }

  /**
   * 内蔵センサーをセットアップします。見つかった場合はtrueを返します。
   */
  private fun setupEmbededSensor(): Boolean {
    // このとき存在しないセンサーのグラフは生成されないようになっている。
    // （センサーがある場合のみにグラフのSensorGraphがアサインされる）
    var hasSensor = false
    // The set of supported Android sensor type constants. Only ambient temperature and pressure
    // are turned into graphs here.
    val availableSensors = EmbeddedSensorService.getSupportedSensorTypes(requireContext())
    if (availableSensors.contains(Sensor.TYPE_AMBIENT_TEMPERATURE)) {
      embeddedTemperatureSensorGraph = SensorGraph<EmbeddedSensorInfo>(0, getString(R.string.embedded_sensor), DataType.TEMPERATURE, ZoneId.systemDefault())
      cardAdapter?.add(embeddedTemperatureSensorGraph)
      hasSensor = true
    }
    if (availableSensors.contains(Sensor.TYPE_PRESSURE)) {
      embeddedPressureSensorGraph = SensorGraph<EmbeddedSensorInfo>(0, getString(R.string.embedded_sensor), DataType.PRESSURE, ZoneId.systemDefault())
      cardAdapter?.add(embeddedPressureSensorGraph)
      hasSensor = true
    }

    // センサーがない場合もすみやかに未ロード状態の解除を呼ぶ
    initialEmbeddedSensorLoadComplete = true
    tryHideInitialLoadProgress()

    // センサーがある場合のみEmbeddedSensorServiceの更新をキックする
    if (hasSensor) {
      // The graphs were just created empty, so this first update loads the full 14-day window.
      beginUpdateEmbedded()
    }
    // true if at least one of the two sensor graphs was created.
    return hasSensor
  }

  /**
   * 内蔵センサーの更新を始めます。
   */
  private fun beginUpdateEmbedded() {
    Logger.v(TAG, "内蔵センサーのグラフを更新します。")

    // このとき存在しないセンサーのグラフは生成されないようになっている。
    // （センサーがある場合のみにグラフのSensorGraphがアサインされる）

    // 2週間分ある、内蔵センサーのデータをデータベースから取得する
    // 前回の最後のデータからこれまでのデータを取得する（間の重複も許容する）
    val now = Dates.now()
    // Each embedded graph keeps its own resume point. For example, if the pressure series last
    // holds a point created at 10:00, only records from 10:00 onward are selected for it.
    if (embeddedPressureSensorGraph != null) {
      val graphValues = embeddedPressureSensorGraph!!.dataSeries
      // For an empty series the window starts at now minus 14 days.
      val beginning = if (graphValues.isEmpty()) {
        now.minus(Duration.ofDays(14))
      } else {
        graphValues[graphValues.size - 1].data.created
      }
      // Records are converted through embedSensorToDataSeries, which throws for any sensor type
      // other than temperature or pressure.
      graphValues.addAll(embedSensorToDataSeries(EmbeddedSensorInfoProvider.select(requireContext(), EmbeddedSensorType.PRESSURE, beginning)))
    }
    if (embeddedTemperatureSensorGraph != null) {
      val graphValues = embeddedTemperatureSensorGraph!!.dataSeries
      val beginning = if (graphValues.isEmpty()) {
        now.minus(Duration.ofDays(14))
      } else {
        graphValues[graphValues.size - 1].data.created
      }
      graphValues.addAll(embedSensorToDataSeries(EmbeddedSensorInfoProvider.select(requireContext(), EmbeddedSensorType.TEMPERATURE, beginning)))
    }
  }

  /**
   * Called on each latest-data callback. It uses the temperature series' last timestamp as the
   * starting point for all eight series, because all eight are always filled from the same record
   * list.
   */
  private fun beginUpdateWxBeacon2() {
    // WxBeacon2が有効か
    val wxbeacon2Enabled = preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)
    if (!wxbeacon2Enabled) {
      return
    }
    // A local copy lets the null check smart-cast the mutable field.
    val wxBeacon2TemperatureSensorGraph = wxBeacon2TemperatureSensorGraph
    if (wxBeacon2TemperatureSensorGraph == null) {
      Logger.w(TAG, "wxBeacon2TemperatureSensorGraphがnullです。")
      return
    }

    // このとき存在しないセンサーのグラフは生成されないようになっている。
    // （センサーがある場合のみにグラフのSensorGraphがアサインされる）
    Logger.v(TAG, "WxBeacon2のグラフを更新します。")

    // 2週間分あるWxBeacon2のデータをデータベースから取得する
    // 取得するデータは前回最後のデータからこれまでのデータ（間の重複も許容する）
    val graphValues = wxBeacon2TemperatureSensorGraph.dataSeries
    val beginning = if (graphValues.isEmpty()) {
      val now = Dates.now()
      now.minus(Duration.ofDays(14))
    } else {
      graphValues[graphValues.size - 1].data.created
    }
    val db = WxBeacon2InfoDb(requireContext())
    // Records stored after the computed starting point, mapped once per DataType below.
    val wxBeacon2Infos: List<WxBeacon2Info> = db.after(beginning)

    // グラフ化
    wxBeacon2TemperatureSensorGraph.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeacon2Infos, DataType.TEMPERATURE))
    wxBeacon2HumiditySensorGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeacon2Infos, DataType.HUMIDITY))
    wxBeacon2IlluminanceSensorGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeacon2Infos, DataType.ILLUMINANCE))
    wxBeacon2UvIndexSensorGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeacon2Infos, DataType.UV_INDEX))
    wxBeacon2PressureSensorGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeacon2Infos, DataType.PRESSURE))
    wxBeacon2NoiseSensorGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeacon2Infos, DataType.NOISE))
    wxBeacon2DiscomfortGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeacon2Infos, DataType.DISCOMFORT))
    wxBeacon2WbgtGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeacon2Infos, DataType.WBGT))
  }

  /**
   * WxBeacon2のセットアップをします。
   *
   */
  private fun setupWxBeacon2(): Boolean {
    // WxBeacon2の利用設定があるかどうか調べる
    val isUseWxBeacon2 = preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)
    if (!isUseWxBeacon2) {
      return false
    }

    // グラフのインスタンスを生成
    wxBeacon2TemperatureSensorGraph = SensorGraph(3, getString(R.string.wxbeacon2), DataType.TEMPERATURE, ZoneId.systemDefault())
    wxBeacon2HumiditySensorGraph = SensorGraph(3, getString(R.string.wxbeacon2), DataType.HUMIDITY, ZoneId.systemDefault())
    wxBeacon2IlluminanceSensorGraph = SensorGraph(3, getString(R.string.wxbeacon2), DataType.ILLUMINANCE, ZoneId.systemDefault())
    wxBeacon2UvIndexSensorGraph = SensorGraph(3, getString(R.string.wxbeacon2), DataType.UV_INDEX, ZoneId.systemDefault())
    wxBeacon2PressureSensorGraph = SensorGraph(3, getString(R.string.wxbeacon2), DataType.PRESSURE, ZoneId.systemDefault())
    wxBeacon2NoiseSensorGraph = SensorGraph(3, getString(R.string.wxbeacon2), DataType.NOISE, ZoneId.systemDefault())
    wxBeacon2DiscomfortGraph = SensorGraph(3, getString(R.string.wxbeacon2), DataType.DISCOMFORT, ZoneId.systemDefault())
    wxBeacon2WbgtGraph = SensorGraph(3, getString(R.string.wxbeacon2), DataType.WBGT, ZoneId.systemDefault())

    // DBからのデータ読み込み
    val db = WxBeacon2InfoDb(requireContext())
    // A fixed 14-day window is used because the graphs were just created empty.
    val beginning = Dates.now().minus(Duration.ofDays(14))
    val wxBeaconInfos: List<WxBeacon2Info> = db.after(beginning)

    // グラフ化
    wxBeacon2TemperatureSensorGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeaconInfos, DataType.TEMPERATURE))
    wxBeacon2HumiditySensorGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeaconInfos, DataType.HUMIDITY))
    wxBeacon2IlluminanceSensorGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeaconInfos, DataType.ILLUMINANCE))
    wxBeacon2UvIndexSensorGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeaconInfos, DataType.UV_INDEX))
    wxBeacon2PressureSensorGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeaconInfos, DataType.PRESSURE))
    wxBeacon2NoiseSensorGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeaconInfos, DataType.NOISE))
    wxBeacon2DiscomfortGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeaconInfos, DataType.DISCOMFORT))
    wxBeacon2WbgtGraph!!.dataSeries.addAll(wxbeacon2ToDataSeries(wxBeaconInfos, DataType.WBGT))

    // カードの追加
    val ca = cardAdapter
    if (ca != null) {
      ca.add(wxBeacon2TemperatureSensorGraph)
      ca.add(wxBeacon2HumiditySensorGraph)
      ca.add(wxBeacon2IlluminanceSensorGraph)
      ca.add(wxBeacon2UvIndexSensorGraph)
      ca.add(wxBeacon2PressureSensorGraph)
      ca.add(wxBeacon2NoiseSensorGraph)
      ca.add(wxBeacon2DiscomfortGraph)
      ca.add(wxBeacon2WbgtGraph)
    }
    // Returns true whenever WxBeacon2 is enabled, even if storage held no records.
    return true
  }

  /**
   * 全てのセンサーデータの読み込みが完了し、プログレスダイアログを隠せるかどうかを判断します。
   * このメソッドはまだ内蔵センサーの初期化が完了していないと判断すると、何もせずに帰ります。
   */
  private fun tryHideInitialLoadProgress() {
    // The flag is set only in setupEmbededSensor and never cleared, so every call after that
    // removes the mask.
    if (initialEmbeddedSensorLoadComplete) {
      // ロード画面を外す
      hideContentMask()

      // 引きプルエフェクトを有効にする
      binding.sensorCardListSwipe.isEnabled = true
    }
  }

  /**
   * Builds a new list on each access from the non-null graphs: embedded pressure, embedded
   * temperature, then the WxBeacon2 graphs.
   */
  private val monitorGraphList: List<SensorGraph<*>>
    get() {
      val graphList: MutableList<SensorGraph<*>> = ArrayList<SensorGraph<*>>()
      if (embeddedPressureSensorGraph != null) {
        graphList.add(embeddedPressureSensorGraph!!)
      }
      if (embeddedTemperatureSensorGraph != null) {
        graphList.add(embeddedTemperatureSensorGraph!!)
      }
      if (wxBeacon2TemperatureSensorGraph != null) {
        graphList.add(wxBeacon2TemperatureSensorGraph!!)
      }
      if (wxBeacon2HumiditySensorGraph != null) {
        graphList.add(wxBeacon2HumiditySensorGraph!!)
      }
      if (wxBeacon2IlluminanceSensorGraph != null) {
        graphList.add(wxBeacon2IlluminanceSensorGraph!!)
      }
      if (wxBeacon2UvIndexSensorGraph != null) {
        graphList.add(wxBeacon2UvIndexSensorGraph!!)
      }
      if (wxBeacon2PressureSensorGraph != null) {
        graphList.add(wxBeacon2PressureSensorGraph!!)
      }
      if (wxBeacon2NoiseSensorGraph != null) {
        graphList.add(wxBeacon2NoiseSensorGraph!!)
      }
      if (wxBeacon2DiscomfortGraph != null) {
        graphList.add(wxBeacon2DiscomfortGraph!!)
      }
      if (wxBeacon2WbgtGraph != null) {
        graphList.add(wxBeacon2WbgtGraph!!)
      }
      return graphList
    }

  /**
   * The source graph is skipped by identity (===) because it has already zoomed. Every other graph
   * is zoomed in once.
   */
  override fun onZoomUp(graph: SensorGraph<*>) {
    val graphList = monitorGraphList
    for (containedGraph in graphList) {
      if (containedGraph === graph) {
        continue
      }
      containedGraph.zoomUp()
    }
  }

  /**
   * Same as onZoomUp, but zooms each other graph out once.
   */
  override fun onZoomDown(graph: SensorGraph<*>) {
    val graphList = monitorGraphList
    for (containedGraph in graphList) {
      if (containedGraph === graph) {
        continue
      }
      containedGraph.zoomDown()
    }
  }

  /**
   * マイ天気情報に表示するデータを作成します。
   *
   * @return マイ天気に追加するデータ情報
   */
  override fun createMyWeatherItem(): MyWeather.Item {
    return MyWeather.Item.from(AppCh.SENSOR_DATA, title, null)
  }

  /**
   * The service can call this off the main thread, so the view update is posted to the UI thread.
   */
  override fun onWxBeacon2StatusChanged(text: String, isWarn: Boolean) {
    Logger.d(this, "onWxBeacon2StatusChanged: $text")
    runOnUiThread {
      setWxBeacon2Status(text, isWarn)
    }
  }

  private fun setWxBeacon2Status(text: String, isWarn: Boolean) {
    if (context() == null) {
      // fragmentが破棄されてからのコールバックは無視する
      return
    }
    binding.beaconStatusText.text = text
    // The warning or info color is chosen from isWarn.
    binding.beaconStatusText.setTextColor(ContextCompat.getColor(requireContext(), if (isWarn) R.color.beacon_warn else R.color.beacon_info))
  }

  override fun onSwipeLockChanged(locked: Boolean) {
    // 何もしない
  }

  private fun showBluetoothSupport() {
    // If the Bluetooth LE feature or the OS version is missing, "not supported" is shown even when
    // WxBeacon2 is off. "Bluetooth disabled" is shown only when WxBeacon2 is on.
    val support = BleSupportState.check(requireContext())
    if (support.isFeatureAvailable && support.isOSSupported) {
      // フィーチャーが利用可能で、OSのバージョンがサポートされいてる
      // Bluetoothが有効か
      val adapter = BluetoothAdapter.getDefaultAdapter()
      if (!adapter.isEnabled) {
        if (preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)) {
          setWxBeacon2Status(getString(R.string.beacon_status_bluetooth_disabled), true)
        }
      }
    } else {
      setWxBeacon2Status(getString(R.string.beacon_status_not_supported), true)
    }
  }

  /**
   * On the UI thread, new stored records are appended to the graphs, then the received reading is
   * shown. Only the current-data spinner is stopped here; the graph list spinner follows state
   * changes.
   */
  override fun onWxBeacon2LatestDataReceived(data: WxBeacon2Info) {
    runOnUiThread {
      beginUpdateWxBeacon2()
      binding.sensorCurrentData.setWxBeacon2Info(data)
      if (binding.sensorCurrentData.isRefreshing()) {
        binding.sensorCurrentData.setRefreshing(false)
      }
    }
  }

  companion object {
    private const val TAG = "SensorDataFragment"
    /**
     * 60 × 1000 = 60000 ms, one auto-refresh per minute.
     */
    private const val RELOAD_SPAN_MS: Long = 60 * 1000
    /**
     * A touch must be held longer than this before the graph takes the gesture from scrolling and
     * pull-to-refresh.
     */
    private const val SCROLL_OR_SHOW_CURSOR_TAP_HOLD_MS: Long = 300
    /**
     * Maps each record in order, and an empty list gives an empty series.
     */
    private fun embedSensorToDataSeries(sensorList: List<EmbeddedSensorInfo>): DataSeries<EmbeddedSensorInfo> {
      val dataSeries = DataSeries<EmbeddedSensorInfo>()
      for (info in sensorList) {
        dataSeries.add(toDataPoint(info))
      }
      return dataSeries
    }

    private fun toDataPoint(sensor: EmbeddedSensorInfo): DataPoint<EmbeddedSensorInfo> {
      // The x value is the record's creation time in epoch milliseconds and y is its value as a
      // Float. Any other sensor type throws.
      when (sensor.type) {
        EmbeddedSensorType.TEMPERATURE, EmbeddedSensorType.PRESSURE -> {
          return DataPoint.of(sensor.created.toInstant().toEpochMilli(), sensor.value.toFloat(), sensor)
        }

        else -> {
          throw IllegalStateException("不明な種類のセンサーです。")
        }
      }
    }

    /**
     * Builds one series for a single DataType from the shared record list, keeping the list order.
     */
    private fun wxbeacon2ToDataSeries(beaconList: List<WxBeacon2Info>, type: DataType): DataSeries<WxBeacon2Info> {
      val dataSeries = DataSeries<WxBeacon2Info>()
      for (info in beaconList) {
        dataSeries.add(toDataPoint(info, type))
      }
      return dataSeries
    }

    private fun toDataPoint(data: WxBeacon2Info, type: DataType): DataPoint<WxBeacon2Info> {
      // Each DataType selects one field of the record. Humidity, illuminance and pressure are
      // converted with toFloat. For example, a record created at epoch 1000 ms with humidity 55
      // gives a point (1000, 55.0f). Any DataType not listed throws.
      when (type) {
        DataType.TEMPERATURE -> {
          return DataPoint.of(data.created.toInstant().toEpochMilli(), data.temperature, data)
        }

        DataType.HUMIDITY -> {
          return DataPoint.of(data.created.toInstant().toEpochMilli(), data.humidity.toFloat(), data)
        }

        DataType.ILLUMINANCE -> {
          return DataPoint.of(data.created.toInstant().toEpochMilli(), data.illuminance.toFloat(), data)
        }

        DataType.UV_INDEX -> {
          return DataPoint.of(data.created.toInstant().toEpochMilli(), data.uvIndex, data)
        }

        DataType.PRESSURE -> {
          return DataPoint.of(data.created.toInstant().toEpochMilli(), data.pressure.toFloat(), data)
        }

        DataType.NOISE -> {
          return DataPoint.of(data.created.toInstant().toEpochMilli(), data.noise, data)
        }

        DataType.DISCOMFORT -> {
          return DataPoint.of(data.created.toInstant().toEpochMilli(), data.discomfort, data)
        }

        DataType.WBGT -> {
          return DataPoint.of(data.created.toInstant().toEpochMilli(), data.wbgt, data)
        }

        else -> {
          throw IllegalStateException("不明な種類のセンサーです。")
        }
      }
    }
  }
}
