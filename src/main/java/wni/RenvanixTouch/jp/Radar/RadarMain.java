/*
 * Shows a time sequence of radar images for one map area on top of an OpenGL map, and lets the
 * user step through the frames and move between areas. onStart waits for radar_map to report its
 * size, then clientSizeChanged builds the layer manager, fading map and HUD once and attaches a
 * fresh GLSurfaceView. setCurrentArea clears the old frames and either reuses a cached DataSet
 * younger than DATA_LIFETIME or starts a DataReader. The reader calls ready() to build one
 * placeholder view per frame and update() to fill each frame with a clipped bitmap while tracking
 * load state. The map reports area changes through onStartChangeArea and onEndChangeArea, and a
 * GPS lookup and an animated scope overlay sit on top of the map.
 */
package wni.RenvanixTouch.jp.Radar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import wni.RenvanixTouch.AreaName;
import wni.RenvanixTouch.CacheMap;
import wni.RenvanixTouch.ChannelInfo;
import wni.RenvanixTouch.CheckLocationService;
import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.DataReloader;
import wni.RenvanixTouch.Dialogs.Comment;
import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.GLAreaDisplayHud;
import wni.RenvanixTouch.GLFadingMap;
import wni.RenvanixTouch.GLLayerManager;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MapContent;
import wni.RenvanixTouch.MapEntry;
import wni.RenvanixTouch.SizeReporterFrameLayout;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Member.MemberMain;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.MyEntry;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.WeathernewsTouch.jp.R;
import wni.WeathernewsTouch.jp.WITHRadar.WITHRadarMain;
import wni.WeathernewsTouch.jp.WITHRadar.WITHRadarScope;

/**
 * レーダー表示画面のActivity<br>
 * 
 * 画像のレイアウトを行うビューと「指定した時間の画像を表示する」機能は <code>RadarLayout</code>,
 * <code>RadarImageView</code> として分離されている。
 */
public class RadarMain extends Activity implements
	  SizeReporterFrameLayout.Listener
	, RadarSequenceControlView.ShowFunc
	, DataReader.DataReaderResultDisplayer
	, MapContent, ChannelInfo, DataReloader, GpsSearchDataReader.ResultListener, WITHRadarListReader.ResultListener

{
	/** ActivityResult REQUEST_CODE */
	private static final int RELOAD_REQCODE = 1;

	/** キャッシュした DataSet の有効期間(ms) */
	protected static final int DATA_LIFETIME = 300000;

	/** マップテーマ */
	protected final static Map<Integer,  MapEntry> MAPDATA = RadarMapData.D;

	/** 解像度別ディレクトリ名参照テーブル */
	private final static int[] resos = { 320,
	};
	/**
	 * Parallel to resos: entry j is the directory used when resos[j] is chosen, so both arrays
	 * must keep the same length and order.
	 */
	private final static String[] resoDirs = { "/320",
	};
	/** @see #getResoDir */
	static String ResoDir = null;
	/** @see #getResoDir */
	static int DisplayWidth = 0;

	/**
	 * 切り出し済み Bitmap のキュー．
	 * 
	 * clearViews() でまとめて recycle する．
	 */
	protected static Queue<Bitmap> bitmapQueue = new LinkedList<Bitmap>();
	
	/** エリアごとの DataSet キャッシュ */
	CacheMap<Integer, DataSet> cache;

	/*--------------------------------------------------------
		ActivityResult Requests
	--------------------------------------------------------*/
	private static final int GOTO_LOGIN = 1012; //showLoginAlertDialog()を呼出し，ログイン画面に遷移させた際のActResultCode
	/**
	 * Created on the main thread in onCreate; reader, GPS and timer callbacks post their view
	 * changes through it so they run on that thread.
	 */
	Handler uiHandler;
	final ProcessConnector pc = new ProcessConnector(this);
	/**
	 * Inside the anonymous Runnables and listeners below, `this` is the inner object, so this
	 * field supplies the Activity itself.
	 */
	final RadarMain ref = this; // Handler内で使うとき用
	public static final int ALL_CH_TITLE = R.string.all_radar_name;
	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_radar;
	public static final int ALL_CH_DESC = R.string.all_radar_desc;
	public static final int ALL_CH_ICON_KR = R.drawable.allch_thumbnail_radar_kr;
	private LayoutInflater inflater;
	
	/** 現在表示領域を示す変数 */
	int currentArea = 0;
	
	/*--------------------------------------------------------
		Views
	--------------------------------------------------------*/
	/// mapfromlayoutが配置されるviewgroup
	SizeReporterFrameLayout radar_map = null;
	/// mapfromview view size
	int width = 0;
	int height = 0;
	/// Surface to draw the map/hud on; hierachy: radar/surfacemanager/radar_map/surface
	protected GLSurfaceView surface = null;
	/// Manages surface layers; hierachy: radar/surfacemanager
	protected GLLayerManager lm = null;
	/// Layer to draw the map on; hierachy: radar/surfacemanager/map
	protected GLFadingMap<RadarMain> map = null;
	/// Layer to draw the hud on; hierachy: radar/surfacemanager/hud
	protected GLAreaDisplayHud<RadarMain> hud = null;
	/// A list of localized names;
	protected Constants.L10N nameList = null;
	
	/*--------------------------------------------------------
		Auto created views.
	--------------------------------------------------------*/
	/** リロード，GPS など操作可能なボタントップのレイアウト */
	/*package private*/ RadarLayout radar_layout = null;
	/** 画像表示ViewFlipper */
	/*package private*/ ViewFlipper radar_viewflipper = null;
	/** 表示中画像の日付を出す */
	/*package private*/ TextView radar_dateview = null;
	/** 時間送りコントロール */
	/*package private*/ RadarSequenceControlView radar_sequencecontrolview = null;
	/** GPSボタン */
	/*package private*/ Button radar_gpsbutton = null;
	/**
	 * Placed by showPosition through its FrameLayout margins, and shown only while a GPS result
	 * matches the displayed area.
	 */
	ImageView radar_positionicon = null;	
	/** WITH RADAR ボタン */
	/*package private*/ ToggleButton radar_withrad_togglebutton = null;
	/** WITH RADAR ラベル */
	/*package private*/ TextView radar_withrad_label = null;
	/**
	 * Holds the inflated scope views; withRadarListDataSucceeded adds them and deleteScopes
	 * empties it.
	 */
	FrameLayout radar_scope = null;
	/** マップ中にトースト表示するもの */
	Toast nowithrad_toast;
	private LinearLayout bottomBarLayout;

	/* ------------------------------------------------
		Members
	------------------------------------------------ */
	public enum Channel {RADAR_CH, SATELLITE_CH}

	/*package private*/ boolean animating = false;
	/** 現在表示中の DataSet */
	/*package private*/ DataSet dataSet = null;
	
	/** データ読み込みタスク */
	DataReader dataReader = null;
	/** ネットワークエラー画面を表示中か */
	boolean networkerror = false;
	protected boolean needReConnect;
	/**
	 * Milliseconds counted by the scope animation timer, reset to 0 each time a timer is created
	 * and advanced by 70 on each tick.
	 */
	private long time;
	/**
	 * Non-null only while the scope animation runs; startAnim treats null as "not running", so
	 * deleteTimer must null it.
	 */
	private Timer animTimer;
	private AlertDialog.Builder adb;
	/**
	 * Set by showLoginAlertDialog; openLoginPage and the close button act on it, so they only work
	 * after that dialog has been shown.
	 */
	private AlertDialog ad;
	/**
	 * Created by callGps; the GPS success and failure callbacks and showWITHRadarWebView read it
	 * afterwards.
	 */
	private GetLocation getLoc = null;
	/**
	 * Last GPS result; null means no position marker is drawn.
	 */
	private RadarLocationData posLocData = null;
	/**
	 * Area to open that came from an Intent. It is consumed, that is set back to null, by
	 * clientSizeChanged or onResume so it is applied only once.
	 */
	protected Integer jumpArea = null;
	/**
	 * Sized to the number of locations that fall inside the visible band; cells can stay null, so
	 * every loop over it checks for null.
	 */
	private WITHRadarScope[] scopes;

	/** 初期化処理 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.radar);
		
		// The channel must be set before setCurrentArea runs, because that method reads
		// isRadarCh() to decide whether the GPS button is shown.
		channel = Channel.RADAR_CH;
		adb = new AlertDialog.Builder(this);

		// Read before any map is built, so clientSizeChanged can open the requested area instead
		// of currentArea.
		updateJumpAreaFromIntent(getIntent());

		// auto create;
		radar_layout = (RadarLayout) findViewById(R.id.radar_layout);
		radar_positionicon = (ImageView) findViewById(R.id.radar_position_icon);
		radar_viewflipper = (ViewFlipper) findViewById(R.id.radar_viewflipper);
		radar_dateview = (TextView) findViewById(R.id.radar_dateview);
		radar_sequencecontrolview = (RadarSequenceControlView) findViewById(R.id.radar_sequencecontrolview);
		radar_gpsbutton = (Button) findViewById(R.id.radar_gps_button);
		// The GPS button, marker and scope toggle start hidden; setCurrentArea, showPosition and
		// the scope code decide later when they appear.
		radar_gpsbutton.setVisibility(View.INVISIBLE);
		radar_positionicon.setVisibility(View.INVISIBLE);
		radar_withrad_togglebutton = (ToggleButton) findViewById(R.id.radar_withrad_togglebutton);
		radar_withrad_label = (TextView) findViewById(R.id.radar_withrad_label);
		radar_withrad_togglebutton.setVisibility(View.INVISIBLE);
		radar_withrad_label.setVisibility(View.INVISIBLE);		

		// find mapfromlayout
		radar_map = (SizeReporterFrameLayout) findViewById(R.id.radar_map);
		radar_scope = (FrameLayout) findViewById(R.id.radar_scope);

		// Per-area DataSet cache kept for the life of this Activity, so returning to an area
		// within DATA_LIFETIME skips the index download.
		cache = new CacheMap<Integer, DataSet>();
		// One shared placeholder bitmap, used both by the loading view and by every frame until
		// its image arrives.
		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loadingdata);
		uiHandler = new Handler();

		// 使い回す
		nameList = new Constants.L10N(getResources());
		
		// touch listeners
		touchListener = new TouchListener(); gd = new GestureDetector(this, touchListener);

		// ViewFlipper animations
		radar_viewflipper.setInAnimation(new AlphaAnimation(0f, 1f));
		// Cross-fade: the new frame fades in from 0 to 1 while the old one fades out from 1 to 0.
		radar_viewflipper.setOutAnimation(new AlphaAnimation(1f, 0f));
		
		radar_dateview.setVisibility(View.INVISIBLE);
		
		// Loading view
		loadingView = new ImageView(this);
		// Added to radar_layout by setCurrentArea and removed again by ready(), so it covers the
		// screen only while an index is loading.
		loadingView.setImageBitmap(loadingBitmap);
		loadingView.setScaleType(ImageView.ScaleType.CENTER);
	}

	/** load map right after the view has been created so that @see #width and @see #height is available. */
	public void clientSizeChanged(final SizeReporterFrameLayout view, final int w, final int h, final int oldw, final int oldh) {
		// The work is posted to the UI handler, and the size is read from radar_map itself rather
		// than from the w and h arguments.
		uiHandler.post(new Runnable() { public void run() {
			// update internal size values
			width = radar_map.getWidth();
			height = radar_map.getHeight();
			
			// real loading
			final boolean create = lm == null;
			// Layer manager, map and HUD are built only the first time; after onStop only the
			// surface is discarded, so later calls just attach a new surface to the existing
			// renderer.
			if (create) {
				Map<Integer, MapEntry> data = mapData();

				lm = new GLLayerManager(ref);

				// A pending jumpArea takes precedence over the last shown area as the starting
				// area of the map.
				int i = null == jumpArea ? currentArea : jumpArea;
				map = new GLFadingMap<RadarMain>(ref, radar_map, i, data, getBackground(), false);

				int[] hudIcons = new int[] { 2, 1, 4, 5 };
				hud = new GLAreaDisplayHud<RadarMain>(ref, hudIcons, map, data, nameList);
			}

			// GL VIEW
			surface = new GLSurfaceView(ref);
			// Requests an EGL configuration without a depth buffer; the layers are drawn as flat
			// 2D content.
			surface.setEGLConfigChooser(false);
			surface.setRenderer(lm); 

			// CREATE
			if (create) {
				lm.addLayer(map);
				lm.addLayer(hud);
			}
			// Index 0 puts the GL surface behind every other child of radar_map, so buttons and
			// overlays stay on top.
			radar_map.addView(surface, 0);

			// START
			if (null != jumpArea) { // 外部からジャンプ
				// The HUD is told about the jumped-to area directly, and jumpArea is cleared so
				// onResume does not jump a second time.
				hud.initArea(jumpArea);
				setCurrentArea(jumpArea);
				jumpArea = null;
			} else {
				// 動画表示
				setCurrentArea(currentArea);
			}

		}});
		
		// done
		radar_map.setListener(null);
	}

	/** エリア変更の開始時に呼ばれる */
	public void onStartChangeArea(final int oldVal, final int newVal) {
		// Overlays tied to the old area are hidden on the UI thread at once. Frames, GPS button
		// and marker, scope toggle and label, scopes, and any pending toast.
		uiHandler.post(new Runnable() { public void run() {
			radar_positionicon.setVisibility(View.INVISIBLE);
			radar_viewflipper.removeAllViews();
			radar_gpsbutton.setVisibility(View.INVISIBLE);
			radar_withrad_label.setVisibility(View.INVISIBLE);
			radar_withrad_togglebutton.setVisibility(View.INVISIBLE);
			hideScopes();
			if (nowithrad_toast != null) nowithrad_toast.cancel();
		}});

		// onEndChangeArea で解除する
		animating = true;
		
		// animating blocks touch input, the back key and the comment button until onEndChangeArea
		// clears it again.
		if (null != hud) hud.setAreaName(newVal);
	}

	/** エリア変更の終了時に呼ばれる */
	public void onEndChangeArea(final int oldVal, final int newVal) {
		// Loading the new area and asking for its scope list are queued on the UI thread;
		// animating is cleared right away, without waiting for that post to run.
		uiHandler.post(new Runnable() { public void run() {
			setCurrentArea(newVal);
			requestWithradList();
		}});
		animating = false;
	}

	/**
	 * For a VIEW intent, the fragment after the last '#' is split on '/' and the value of a "c="
	 * pair becomes the area. For example "x#c=13/z=1" gives "c=13", so jumpArea is 13. The last
	 * valid "c=" pair wins, and a non-numeric value is ignored. Any other intent always sets
	 * jumpArea, to the "StartArea" extra or to currentArea when that extra is absent.
	 */
	protected void updateJumpAreaFromIntent(Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String[] ss = intent.getData().toString().replaceFirst(".*#", "").split("/");
			for (String s: ss) {
				String[] s1 = s.split("=");
				if ("c".equals(s1[0]) && s1.length > 1) {
					try {
						jumpArea = Integer.parseInt(s1[1]);
					} catch (NumberFormatException e) {
						// 数値でない場合は無視する
					}
				}
			}
		} else {
			jumpArea = intent.getIntExtra("StartArea", currentArea);
		}
	}

	/**
	 * Only records the requested area here; onResume applies it through map.skipArea once the
	 * surface is running.
	 */
	@Override protected void onNewIntent(Intent intent) {
		updateJumpAreaFromIntent(intent);
	}

	@Override public void onPause() {
		super.onPause();
		// The GL surface is paused through the UI handler, and only if one is attached; after
		// onStop surface is null and this step is skipped.
		if (null != surface) uiHandler.post(new Runnable() { public void run() { surface.onPause(); }});
	}

	@Override public void onResume() {
		super.onResume();
		// A jumpArea that arrived while paused is applied with skipArea on the running map, then
		// cleared.
		if (null != surface) uiHandler.post(new Runnable() { public void run() { 
			surface.onResume();
			if (null != jumpArea) {
				map.skipArea(jumpArea);
				jumpArea = null;
			}
		}});
	}

	/**
	 * Order matters: stop the scope timer, stop image reading, recycle all frame bitmaps, then
	 * detach the surface. Setting surface to null makes onPause and onResume skip it, and makes
	 * the next clientSizeChanged create a new one.
	 */
	@Override public void onStop() {
		deleteTimer();
		cancelConnect();
		clearViews();
		if (null != radar_map && null != surface) radar_map.removeView(surface);
		surface = null;
		super.onStop();
	}

	/** 表示サイズが確定していればマップを読み込み，通信を再開する */
	@Override public void onStart() {
		// If radar_map already has a width, the map is set up right away; otherwise this Activity
		// is registered as the size listener and a layout is requested. resumeConnect then
		// restarts an incomplete download.
		super.onStart();
		if (null != radar_map) {
			// starting at the first
			if (0 != radar_map.getWidth()) clientSizeChanged(radar_map, radar_map.getWidth(), radar_map.getHeight(), 0, 0);
			else {
				radar_map.setListener(this);
				radar_map.requestLayout();
			}
		}
		resumeConnect();
	}

	/**
	 * 戻るキーは onKeyUp で処理するため，ここでは消費しない
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for back here lets onKeyUp handle it, so one press acts only once.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	/*--------------------------------------------------------
		メニューイベント処理
	--------------------------------------------------------*/

	@Override public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		// The switch always enters the first case. The menu key opens the channel list and breaks
		// out; any other key falls through to the back-key handling below.
		switch (1) {
		case 1:
			if (KeyEvent.KEYCODE_MENU == keyCode) {
				pc.startActivity(new Intent(this, All.class));
				break;
			}

		case 2:

			if (KeyEvent.KEYCODE_BACK != keyCode) return super.onKeyUp(keyCode, keyEvent);
			
			// While the map animates, back is consumed and does nothing.
			if (animating) return false;
			MapEntry e = mapData().get(currentArea);

			// An area with no map entry, or whose parent is Integer.MIN_VALUE, is treated as top
			// level, so back closes the Activity; otherwise it moves to the parent area.
			if (null == e) finish();
			else {
				int parent = e.parent;
				if (Integer.MIN_VALUE == parent) finish();
				else backArea();
			}
		}
	
		return true;
	}

	/** 
	 *	ネットワークエラー画面からの復帰。OKなら再読み込みする
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the network-error screen's result is handled. networkerror is cleared so a later
		// failure can open that screen again; OK reloads, any other result just stops the HUD
		// loading indicator.
		switch (requestCode) {
		case RELOAD_REQCODE:
			networkerror = false;
			if (resultCode == RESULT_OK) reload();
			else if (null != hud) hud.loadingEnded();
			break;

		} // switch(requestCode)
	}

	/* ジェスチャ処理 ------------------------------------------------------------------------ */

	GestureDetector gd;

	TouchListener touchListener;

	public boolean onTouchEvent(MotionEvent event) {
		// Shifts the event into radar_layout's coordinates before the gesture detector and layer
		// manager see it.
		event.offsetLocation(-radar_layout.getLeft(), -radar_layout.getTop());

		if (animating) return true;
		// The gesture detector gets the event first. If it does not consume it, a plain ACTION_UP
		// is still passed to lm.up, so a drag that ends without a fling still finishes.
		if (gd.onTouchEvent(event) || touchListener.up(event)) return true;

		return super.onTouchEvent(event);
	}

	/** gesture detector */
	class TouchListener extends GestureDetector.SimpleOnGestureListener {
		@Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling ends the gesture by handing the final event to lm.up.
			lm.up(e2);
			return true;
		}

		@Override public boolean onDown(MotionEvent e) {
			return lm.down(e);
		}

		@Override public boolean onSingleTapUp(MotionEvent e) {
			return lm.tap(e);
		}

		public boolean up(MotionEvent e) {
			return e.getAction() == MotionEvent.ACTION_UP ? lm.up(e) : false;
		}
	}

	/* 動作系 ------------------------------------------------------------------------ */

	/** @see #clearCache() */
	@Override public void reload() {
		// Reading is stopped and frames are recycled before the area is reloaded; removing the
		// cache entry forces setCurrentArea to download instead of reusing the failed set.
		cancelConnect();
		clearViews();
		cache.remove(currentArea); //キャッシュからも削除、Errorから復帰したときにキャッシュから取得してしまうため
		setCurrentArea(currentArea);
	}

	/**
	 * 親エリアに移動する
	 */
	@Override public void backArea() {
		// Uses the same top-level rule as the back key: a missing entry or a parent of
		// Integer.MIN_VALUE means there is no parent to go to.
		MapEntry e = mapData().get(currentArea);
		if (null == e) return;
		int parent = e.parent;
		if (Integer.MIN_VALUE == parent) return;
		this.map.gotoArea(parent);
	}
	
	/**
	 * Linear search of nameList.areaNames for the entry whose id string equals area. It returns
	 * the first matching key in keySet order, or null when none matches.
	 */
	private Integer getAreaID(String area) {
		for (Integer key: nameList.areaNames.keySet()) {
			String areaid = nameList.areaNames.get(key).id;
			if (areaid.equals(area)) {
				return key;
			}
		}
		return null;
	}
	
	public void gotoArea(String area) {
		Integer areaid = getAreaID(area);
		if (null != areaid) {
			this.map.gotoArea(areaid);
		}
	}

	/**
	 * ret:true = GPS動作中/false = GPS非動作中(例えば圏外とか)
	 */
	public Boolean callGps() {
		// Returns true only when a location lookup was started. That needs the nationwide area
		// (0), a non-empty auth key and a non-zero result from CheckLocationService.start; a
		// missing key shows the login dialog instead.
		Boolean ret = false;		
		String paramId = null;
		
		// 全国表示以外では動作しない
		if (0 != currentArea) {
			ret = false;
		}
		else {
			paramId = LoginPrefs.getAuthkey(ref);
			if (null != paramId && 0 < paramId.length()) {
				if (CheckLocationService.start(ref, null) != 0) {
					getLoc = new GetLocation(this);
					getLoc.start();
					ret = true;
				} 
			} else {
				showLoginAlertDialog();
			}
		}
		return ret;
	}
	
	/**
	 * GPSボタンタッチShowFunc
	 */
	public void callGps(View v) {
		// View-callback form of callGps, used as the GPS button's click handler; the boolean
		// result is dropped.
		callGps();
	}

	/**
	 * 現在のエリアを返す
	 */ 	
	@Override public int getCurrentArea() {
		return currentArea;
	}

	/*
	 *	All Chへ移動
	 */
	@Override public void callAllCh(View v) {
		pc.startActivity(new Intent(this, All.class));
	}

	/**
	 * コメント画面へ
	 */
	@Override public void callComment(View v) {
		// Ignored during an area animation and when the current DataSet carries no comment URL.
		if (animating) return;
		String url = comment();
		if (null != url) {
			Intent i = new Intent(this, Comment.class);
			i.putExtra("url", url);
			this.startActivity(i);
		}
	}

	/**
	 * データが取得できなかった場合はネットワークエラー画面を出す
	 * @see #reload()
	 */
	@Override public void display(int areaCode, DataSet data) {
		// Only a null DataSet is handled here; the networkerror flag keeps a second failure from
		// stacking another error screen.
		if (null == data) {
			if (!networkerror) {
				networkerror = true;
				Intent intent = new Intent(this, NetworkError.class);
				startActivityForResult(intent, RELOAD_REQCODE);
			}
		}
	}

	/**
	 * DataSetの用意が完了した後，各時刻の画像Viewをセットする。
	 */
	@Override public void ready(int areaCode, DataSet data) {
		// 非同期で帰ってくるのでエリアが変更されている場合は考慮する事
		cache.put(areaCode, data);

		// The set is cached for its area even when the user has already moved on, so a later visit
		// can reuse it, but only the current area updates the views.
		if (currentArea != areaCode) return;

		if (null != data) dataSet = data;
		// Holds the frame indexes from the last frame down to forecastStartIndex. For 10 frames
		// with forecastStartIndex 7 it is [9, 8, 7]. update() adds failed frames to it as well.
		forecastOnlyIndexset = new ArrayList<Integer>();
		for(int i = data.datas.size()-1; i >= data.forecastStartIndex; i--) {
			forecastOnlyIndexset.add(i);
		}
		
		uiHandler.post(new Runnable() {	public void run() {
			// ローディング表示を解消
			if ( radar_layout.indexOfChild(loadingView) >=0 ){
				radar_layout.removeView(loadingView);
			}
			// The sequence control is reset for this set: frame count, where forecasts start, and
			// an empty list of disabled frames.
			radar_sequencecontrolview.setShowView(ref);
			radar_sequencecontrolview.setNumberOfSequences(data.datas.size());
			radar_sequencecontrolview.setForecastStartIndex(data.forecastStartIndex);
			disabledIndexset = new ArrayList<Integer>();
			radar_sequencecontrolview.setDisabledIndexset(disabledIndexset);
			
			// Views are added in datas order, so child i of the flipper shows datas element i;
			// update() finds a frame's view by data.index, so the two must agree.
			for (DataSet.Data dt: data.datas) {
				RadarImageView v = new RadarImageView(ref, dt);
				Bitmap b = null;
				if (null != b) b.isRecycled();
				v.setImageBitmap(loadingBitmap);
				v.setScaleType(ImageView.ScaleType.CENTER);
				// Every frame, and the set as a whole, is marked not loaded, so update()
				// recomputes the set's loaded flag as images arrive.
				dt.loaded = false;
				data.loaded = false;
				radar_viewflipper.addView(v);
			}

			if (data.loaded && hud != null) hud.loadingEnded();

			// Starts on the last observed frame, the one just before the first forecast: with
			// forecastStartIndex 7 that is index 6.
			int now = data.forecastStartIndex-1;
			radar_sequencecontrolview.setCurrentSequence(now);
			showView(now);
			showPosition();
			showWITHRadarButton();
		}});
	}

	Bitmap loadingBitmap; ImageView loadingView;

	/*package private*/ ArrayList<Integer> forecastOnlyIndexset;
	/*package private*/ ArrayList<Integer> disabledIndexset;


	/**
	 * If null Data is given, execute a network error related procedures.
	 * @see #reload()
	 */
	@Override public void update(final int areaCode, final DataSet.Data data, final Bitmap b) {
		// Results for an area that is no longer displayed are dropped.
		if (currentArea != areaCode) return;

		// Network Error
		if (null == data) {
			// A null Data means the read failed: reading stops and the error screen is opened
			// once.
			cancelConnect();
			if (!networkerror) {
				networkerror = true;
				Intent intent = new Intent(this, NetworkError.class);
				startActivityForResult(intent, RELOAD_REQCODE);
			}
		}
		else {
			// 画像加工
			final Bitmap bitmap;

			// NG404が帰るエリアなどの場合に無償で待ち続けることになるので見張りが必要
			if (null != b) {
				// Clips the image to the map's aspect ratio between the HUD's top and bottom bars.
				bitmap = createClippedBitmap(b, width, height, hud.getTopHeight(), hud.getBottomHeight());
			}
			else {
				bitmap = null;
				// A missing image disables its frame in both index lists and counts as loaded, so
				// the set can still finish loading.
				disabledIndexset.add(data.index);
				forecastOnlyIndexset.add(data.index);
				data.loaded = true;
			}

			// UI側の変更
			final int index = data.index;
			final DataSet set = cache.get(areaCode);
			
			// set is null while the area is changing, so a late response is dropped here.
			if (null == set) return; // エリア変更中，画像取得のレスポンスが帰ってきて落ちるため．

			uiHandler.post(new Runnable() { public void run() {
				// 画像の都合
				RadarImageView v = (RadarImageView)radar_viewflipper.getChildAt(index);
				// The flipper may already have been cleared, in which case there is no view to
				// fill.
				if (null == v) return;
				v.setImageBitmap(bitmap);
				v.fit(width, height, bitmap);
				
				// ロード完了の設定
				boolean loaded = true;
				boolean obsloaded = true;
				for (DataSet.Data dt: set.datas) {
					if (!dt.loaded) {
						loaded = false;
						if (false == dt.forecast)
							obsloaded = false;
					}
				}
				set.loaded = loaded;

				// 最新の観測画像が読み込まれたら日付を表示
				int preObservationIndex = set.forecastStartIndex-1;
				// The date appears once the newest observation frame (forecastStartIndex - 1) has
				// loaded, checked against the frame count first.
				if (set.datas.size() > preObservationIndex && set.datas.get(preObservationIndex).loaded) {
					radar_dateview.setVisibility(View.VISIBLE);
				}

				// プログレスバーの非表示
				if (loaded && null != hud) hud.loadingEnded();

				// 時間送りバー表示
				radar_sequencecontrolview.setVisibility(obsloaded ? View.VISIBLE : View.INVISIBLE);
				// While loading, forecast frames and failed frames are disabled; once every frame
				// is loaded, only the failed frames stay disabled.
				radar_sequencecontrolview.setDisabledIndexset(loaded
						? disabledIndexset
						: forecastOnlyIndexset);
				radar_sequencecontrolview.invalidate();
			}});
		}
	}

	/**
	 * Each frame's bitmap is detached before its view is removed; then the clipped bitmaps queued
	 * by createClippedBitmap are recycled while synchronized on this Activity.
	 */
	private void clearViews() {
		// ViewFlipperの子削除 ImageViewに紐付いたBitmapをrecycle
		while (radar_viewflipper.getChildCount() > 0) {
			((ImageView)radar_viewflipper.getChildAt(0)).setImageBitmap(null);
			radar_viewflipper.removeViewAt(0);
		}

		// 切り出し済みBitmapをここで recycle
		synchronized (this) {
			while (!bitmapQueue.isEmpty()) try {
				Bitmap b = bitmapQueue.poll();
				if (null != b) b.recycle();
			} catch (NoSuchElementException e) {}
		}
		
		System.gc();
		System.gc();
	}
	
	/**
	 * 表示エリアをセットする
	 */
	public void setCurrentArea(int areaCode) {
		// The old reader is stopped and currentArea is updated first, so callbacks that are still
		// arriving for the previous area fail the area check in ready() and update().
		cancelConnect();
		currentArea = areaCode;
		
		if (null != hud) hud.loadingStart();
	
		// The loading overlay is added only if it is not already a child, so calling this
		// repeatedly does not stack copies.
		if ( radar_layout.indexOfChild(loadingView) < 0 ){
			radar_layout.addView(loadingView);
		}

		// 日付，時間送りの表示
		radar_sequencecontrolview.setVisibility(View.INVISIBLE);
		radar_dateview.setVisibility(View.INVISIBLE);
		
		// If current area is not Japan, make GPS button invisible.
		radar_gpsbutton.setVisibility(0 == currentArea && isRadarCh() ? View.VISIBLE : View.INVISIBLE);
		clearViews();
		
		dataSet = cache.get(areaCode);
		// A cached set is reused for DATA_LIFETIME, 300000 ms or five minutes, after its
		// downloadDate. Downloaded at t, it is still used at t+299999 and refetched from t+300000.
		// The cached path builds the frames at once and starts a reader given that set; otherwise
		// a plain reader is started.
		if (null != dataSet && dataSet.downloadDate + DATA_LIFETIME > System.currentTimeMillis()) { //キャッシュあり
			ready(areaCode, dataSet);
			dataReader = new DataReader(
					this, loadingBitmap,
					new DataReader.ReaderReturnType(currentArea, dataSet),
					null);
			dataReader.execute(areaCode);
		} else { //キャッシュなし
			dataReader = new DataReader(this, loadingBitmap);
			dataReader.execute(areaCode);
		}
	}

	/**
	 * 指定したインデックスの画像と日付を表示する
	 */
	public void showView(final int index) {
		// 日付表示位置合わせ用
		radar_layout.dateMeasure = false;

		int preindex = radar_viewflipper.getDisplayedChild();
		radar_viewflipper.setDisplayedChild(index);

		RadarImageView currentview = (RadarImageView) radar_viewflipper.getCurrentView();
		if(null!=currentview){
			final Resources res = getResources();
			final String date_format = res.getString(R.string.radar_date_format);
			final int forecastColor = res.getColor(R.color.radar_seq_forecast);
			final int normalColor = res.getColor(R.color.radar_seq_normal);
			
			//HH時mm分をと予想を文字で明確に描き分け
			final SimpleDateFormat formatter = new SimpleDateFormat( date_format);
			String forecast = "";
			// Forecast frames get a localized label appended to the date and a separate text
			// colour.
			if(currentview.data.forecast){
			forecast = getResources().getString(R.string.label_forecast);
			}
			radar_dateview.setText( formatter.format(currentview.data.date)+forecast);
	
			radar_dateview.setTextColor(currentview.data.forecast ? forecastColor : normalColor);

			// 表示位置合わせのフラグ
			if (!currentview.data.forecast && index >= preindex)
				radar_layout.dateMeasure = true;
			
			// Forecast frames hide the scope toggle and its label; observed frames go through
			// showWITHRadarButton.
			if (currentview.data.forecast) {
				radar_withrad_label.setVisibility(View.INVISIBLE);
				radar_withrad_togglebutton.setVisibility(View.INVISIBLE);
			} else {
				showWITHRadarButton();
			}
		} else {
			radar_dateview.setVisibility(View.INVISIBLE);
		}
	}

	/** コメントURLを取得 */
	public String comment() {
		// Reads dataSet once into a local and returns null when no set is loaded yet.
		DataSet d = dataSet;
		return null == d ? null : d.comment;
	}

	/* MapContent implementation */

	/** {@inheritDoc} */
	public GLSurfaceView surface() {
		return surface;
	}

	@Override public String getChannelTitle() {
		return getString(R.string.radar_overtitle);
	}

	/** 読み込みが完了していなければ通信を再開する */
	protected void resumeConnect() {
		// Reading restarts only when a set exists but not all of its frames have loaded, and it
		// reuses that set.
		if (null != dataSet && !dataSet.loaded) {
			dataReader = new DataReader(
					this, loadingBitmap,
					new DataReader.ReaderReturnType(currentArea, dataSet),
					null);
			dataReader.execute(currentArea);
			if (null != hud) hud.loadingStart();
		}
	}

	/** 画像の読み込みを中止する */
	protected void cancelConnect() {
		// Besides stopping the image reads, this also ends the HUD loading indicator.
		if (null != dataReader) dataReader.cancelImageRead();
		if (null != hud) hud.loadingEnded();
	}

	/** 解像度に合ったディレクトリを參照するゲッター */
	protected String getResoDir(){
		// 初回参照時または解像度が変更
		if (null == ResoDir || width != DisplayWidth) {

			// 保存
			DisplayWidth = width;

			// 採用下限
			int usingReso = resos[resos.length -1];
			// When no entry is wide enough, the last entry is the fallback: width 300 picks
			// "/320", and so does width 480.
			String usingDir = resoDirs[resos.length-1];
			
			// 探す
			for (int j = 0; j < resos.length; j++) {
				// Picks the first entry at least as wide as the display width.
				if(DisplayWidth <= resos[j]) {
					usingDir = resoDirs[j];
					usingReso = resos[j];
					break;
				}
			}

			return usingDir;
		}
		
		return ResoDir;
	}

	/**
	 * 現在のエリアのURLを参照する
	 * 
	 * 1. 解像度に合ったディレクトリを探す
	 * 2. nameList からエリアIDを参照する
	 * 
	 */
	@Override public String getIndexURL(int area) {
		String resoDir = getResoDir();
		// area must be a key of nameList.areaNames. The URL template receives the area id first
		// and the resolution directory second.
		String areaid = nameList.areaNames.get(area).id;
		return String.format(getString(R.string.radar_url), areaid, resoDir);
	}

	protected void clearCache() {
	}

	/** Map-area data. */
	protected Map<Integer, MapEntry> mapData() {
		return RadarMapData.D;
	}

	/** 背景画像のリソースID */
	protected int getBackground() {
		return R.drawable.radar_background;
	}

	/**
	 * Cuts the top and bottom of the source so it matches the map's visible aspect ratio. Example:
	 * source 640x800, screen 480x700, bars 100 and 100 give h = 500*640/480 = 666, so source rows
	 * 67 to 733 are copied into a 640x666 bitmap.
	 */
	protected static final Bitmap createClippedBitmap(Bitmap source, int screen_w, int screen_h, int clipTopHeight, int clipBottomHeight) {
		Paint p = new Paint();
		p.setAntiAlias(false);
		p.setFilterBitmap(false);

		int bw = source.getWidth(), bh = source.getHeight();
		int w = bw;
		// Multiplying before dividing keeps the integer result exact up to the last step.
		int h = (screen_h- clipTopHeight - clipBottomHeight) * w / screen_w;

		// 表示領域の縦横比に合わせて上下を切り出す
		Rect src = new Rect(0, (bh-h)/2, bw, bh - (bh-h)/2);
		Rect dst = new Rect(0, 0, w, h);

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The new bitmap is cleared to transparent before the slice is drawn.
		canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(source, src, dst, p);
		// The source is recycled here, so callers must not use it afterwards; the result is queued
		// so clearViews can recycle it.
		source.recycle();
		bitmapQueue.add(bitmap);

		return bitmap;
	}

	public void callMyCh(View v) {
		pc.startActivity(new Intent(this, My.class));
	}


	public void callAddMyCh(View v) {
		// The area code is stored as a string option; getMyChannelThumbnail and startFromMyCh
		// parse it back with Integer.valueOf.
		My.addChannel(ref, getClass().getName(), String.valueOf(currentArea));
	}
	
	/**
	 * opt must parse as an integer and name an area in areaNames. The thumbnail is looked up as
	 * drawable "my_radar_" plus the area id with '-' turned into '_', so "ab-cd" becomes
	 * "my_radar_ab_cd".
	 */
	public static MyEntry getMyChannelThumbnail(Context ctx, String opt) {
		String chname = ctx.getResources().getString(R.string.radar_overtitle);
	
		// まず nameList より地名を取得する
		Constants.L10N nameList = new Constants.L10N(ctx.getResources());
		AreaName area = nameList.areaNames.get(Integer.valueOf(opt));
		String place = area.name;
		String ward = String.valueOf(opt);

		// サムネイルを取得する
		String areaid = area.id.replace("-", "_");
		Bitmap b = null;
		
		try {
			int bitmapId = ctx.getResources().getIdentifier("my_radar_" + areaid, "drawable", "wni.WeathernewsTouch.jp");
			b = BitmapFactory.decodeResource(ctx.getResources(), bitmapId);
		}
		catch (Exception e) {
			Log.e("RadarMain", "can not create satellite thumbnail");
		}

		return new MyEntry (RadarMain.class, ward, chname, place, b, false, false);
	}

	public static Bitmap getMyChannelBitmap(Context ctx, String opt) {

		// The option is resolved to an area id, which fills the channel's image URL template.
		Constants.L10N nameList = new Constants.L10N(ctx.getResources());
		AreaName area = nameList.areaNames.get(Integer.valueOf(opt));
		String area_id = area.id;

		String url = String.format(ctx.getString(R.string.myscr_radar_url), area_id);
		Bitmap bitmap = Util.createBitmap( url );
		
		return bitmap; 
	}

	public static void startFromMyCh(Activity ctx, String opt) {
		Intent intent = new Intent(ctx, RadarMain.class);
		// With REORDER_TO_FRONT an existing instance is brought forward and receives the StartArea
		// extra through onNewIntent.
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("StartArea", Integer.valueOf(opt));
		ctx.startActivity(intent);
	}

	public void onDestroy() {
		// The process connector is unbound and any scope timer is stopped before the Activity is
		// destroyed.
		pc.unbind();
		deleteTimer();
		super.onDestroy();
	}


	public void callKanshiMode(View v) {
	}


	public void callMail(View v) {
	}
	
	protected Channel channel;
	private boolean isJapanPref() {
		switch(1) {
		case 1: {
			// True for area 90 or any code with a positive remainder modulo 10. 13 and 90 give
			// true; 0 and 20 give false.
			if (90 == currentArea || 0 < (currentArea % 10)) return true;
			return false;
		}
		default: return false;
		}
	}
	
	private void showWITHRadarButton() {
		final Boolean disableWithRadar = true;
		if (!disableWithRadar && isRadarCh()) {
			uiHandler.post(new Runnable() { public void run() {
				if (isJapanPref()) {
					radar_withrad_togglebutton.setVisibility(View.VISIBLE);
					radar_withrad_label.setVisibility(View.VISIBLE);
				} else {
					radar_withrad_togglebutton.setVisibility(View.INVISIBLE);
					radar_withrad_label.setVisibility(View.INVISIBLE);
				}
			}});
		}
	}
		
	private void showPosition() {
		// The marker is drawn only for a GPS result outside the nationwide area, and only when the
		// current area matches either the result's area region or its prefecture region.
		if (null != posLocData && 0 != currentArea) {
			Integer areaid = getAreaID(posLocData.area.region);
			Integer prefid = getAreaID(posLocData.pref.region);
			double x, y;
			if (currentArea == areaid) {
				x = posLocData.area.x;
				y = posLocData.area.y;
			} else if (currentArea == prefid) {
				x = posLocData.pref.x;
				y = posLocData.pref.y;
			} else {
				uiHandler.post(new Runnable() { public void run() {
					radar_positionicon.setVisibility(View.INVISIBLE);
				}});
				return;
			}
			final double posX = x;
			final double posY = y;
			uiHandler.post(new Runnable() {
				public void run() {
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) radar_positionicon.getLayoutParams();
					int iconW = radar_positionicon.getWidth();
					int iconH = radar_positionicon.getHeight();
					int mapW = radar_map.getWidth();
					int mapH = radar_map.getHeight();
					// The GPS point is offset from a fixed reference, scaled by the map's
					// theoretical size, then centred on the map and on the icon. Example: posX 384
					// gives leftMargin = mapW/2 - iconW/2.
					layoutParams.leftMargin = (int) ((posX - 384) * map.theoritical_width / 768 + (double) mapW / 2 - (double) iconW / 2);
					layoutParams.topMargin = (int) ((posY - 683) * map.theoritical_height / 1366 + (double) mapH / 2 - (double) iconH / 2);
					radar_positionicon.setLayoutParams(layoutParams);
					radar_positionicon.setVisibility(View.VISIBLE);
				}
			});
		} else {
			uiHandler.post(new Runnable() { public void run() {
				radar_positionicon.setVisibility(View.INVISIBLE);
			}});
		}
	}

	protected boolean isRadarCh() {
		// Decides whether the GPS button and the scope button apply.
		return channel == Channel.RADAR_CH;
	}

	public void radarGpsSearchSucceeded(RadarLocationData result) {
		// Stores the result and moves the map to its prefecture; showPosition runs again from
		// ready() once that area's data is shown.
		getLoc.hideProgressDialog();
		posLocData = result;
		gotoArea(result.pref.region);
		showPosition();
	}

	public void radarGpsSearchFailed() {
		// Clearing the result hides the marker the next time showPosition runs.
		getLoc.hideProgressDialog();
		posLocData = null;
	}

	private void requestWithradList() {
		// The scope list is requested only for qualifying areas while the toggle is checked;
		// otherwise any existing scopes are hidden.
		if (isJapanPref() && radar_withrad_togglebutton.isChecked()) {
			WITHRadarListReader reader = new WITHRadarListReader(this);
			String area = nameList.areaNames.get(currentArea).id;
			reader.execute(area);
		} else {
			hideScopes();
		}
	}
	
	public void onWithradButtonClicked(View v) {
		// Any earlier "none" toast is cancelled before a new request.
		if (nowithrad_toast != null) nowithrad_toast.cancel();
		requestWithradList();
	}
	/*
	*　タイマー作成し、返す
	 */
	private Timer createTimeoutTimer() {
		// A daemon Timer ticks every 70 ms and posts each tick to the UI thread. time starts at 0
		// and grows by 70, so the 70 ms check passes on every tick. A scope whose changeScope
		// returns true stops the timer. After 7000 ms, that is 100 ticks, all beams are cleared
		// and the timer is removed.
		Timer timer = new Timer(true);
		time = 0;
		timer.scheduleAtFixedRate(new TimerTask() {

			public void run() {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						//70msecおきの処理
						if(time%70 == 0){
							Boolean stop = false;
							if(scopes == null){
								//タイマー削除
								deleteTimer();
							}
							for (WITHRadarScope scope: scopes) {
								if (scope != null && scope.changeScope()) {
									stop = true;
								}
							}
							if (stop) {
								deleteTimer();
								return;
							}
							debugLog("" + time);
						}
						//7secでタイマー終了
						if(time >= 7000){
							//ビーム消去
							for (WITHRadarScope s : scopes){
								if( s != null ) s.clearBeam();
								//タイマー削除
								deleteTimer();
							}
						} else {
							time = time + 70;
						}
					}
				});
			}
		}, 0, 70);
		return timer;
	}

	/*
	*　スコープアニメーション開始
	 */
	public void startAnim() {
		// Only one animation runs at a time; the scopes are reset before the timer starts.
		if (null == animTimer) {
			for (WITHRadarScope s : scopes){
				if( s != null ) s.reset();
			}
			animTimer = createTimeoutTimer();
		}
	}

	/**
	 * タイムアウトタイマー削除
	**/
	private void deleteTimer() {
		//タイマー削除
		if (null != animTimer) {
			// Cancel, purge and null, so startAnim can later create a new timer.
			animTimer.cancel();
			animTimer.purge();
			animTimer = null;
			debugLog("deleteTimer");
		}
	}

	/**
	* デバッグ用ログ出力（何も出力しない）
	* @param format フォーマット
	* @param args 引数
	*/
	protected static void debugLog(final String format, final Object... args) {
	}
	
	private void toastNoWithRadar() {
		// The previous toast is cancelled so repeated requests do not queue several messages.
		if (nowithrad_toast != null) nowithrad_toast.cancel();
		nowithrad_toast = Toast.makeText(this, getString(R.string.radar_no_withrad), Toast.LENGTH_LONG);
		nowithrad_toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		nowithrad_toast.show();
	}

	public void withRadarListDataSucceeded(final WITHRadarListData result) {
		// Results for an area that is no longer displayed are ignored, and an empty list only
		// shows the "none" toast.
		if (getAreaID(result.area) == currentArea) {
			if (!result.locations.isEmpty()) {
				deleteScopes();
				inflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				int size = 0;
				// The hidden scope_hidden view's width sets the size of every scope icon.
				final int iconsize = ((ImageView) findViewById(R.id.scope_hidden)).getWidth();
				for (int i = 0; i < result.locations.size(); i++) {
					// First pass: count the locations whose vertical position falls inside the
					// visible band, to size scopes; the UI pass below applies the same test, so
					// cnt never goes past that size.
					int topMargin = getPlotMargin(false, result.locations.get(i).y, iconsize);
					if (topMargin != -9999) {
						size++;
					}
				}
				if (size == 0) {
					toastNoWithRadar();
				}
				scopes = new WITHRadarScope[size];

				uiHandler.post(new Runnable() { public void run() {
					int cnt = 0;
					for (int i = 0; i < result.locations.size(); i++) {
						int leftMargin = getPlotMargin(true, result.locations.get(i).x, iconsize);
						int topMargin = getPlotMargin(false, result.locations.get(i).y, iconsize);
						if (topMargin != -9999) {
							scopes[cnt] = (WITHRadarScope) inflater.inflate(R.layout.withradar_scope, null);
							// Final copy of the loop index for the click listener, which opens the
							// detail screen for that location.
							final int tgt = i;
							View.OnClickListener click = new View.OnClickListener() {
								public void onClick(View clicked) {
									showWITHRadarWebView(result.locations.get(tgt));
								}
							};
							scopes[cnt].init(result.locations.get(i).direction, click, iconsize);
							radar_scope.addView(scopes[cnt]);
							FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scopes[cnt].getLayoutParams();
							layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
							layoutParams.leftMargin = leftMargin;
							layoutParams.topMargin = topMargin;
							layoutParams.width = iconsize;
							layoutParams.height = iconsize;
							scopes[cnt].setLayoutParams(layoutParams);
							scopes[cnt].setVisibility(View.VISIBLE);
							cnt++;
						}
					}
					// The animation starts only after every scope has been added.
					startAnim();
				}});
			} else {
				toastNoWithRadar();
			}
		}
	}

	public void withRadarListDataFailed() {
	}
	
	/** マップ上の描画位置を返す。縦位置が表示範囲外なら -9999 */
	private int getPlotMargin(Boolean isWidth, float resultPos, int iconsize) {
		// Converts a location coordinate into a pixel margin using the same formula as
		// showPosition. Horizontal results are never rejected. A vertical result is -9999 when it
		// falls at or below mapH - bottomHeight - 160, or at or above the top bar. Example: mapH
		// 800 and bottomHeight 100 reject any value of 540 or more.
		int iconW = iconsize;
		int iconH = iconsize;
		int mapW = radar_map.getWidth();
		int mapH = radar_map.getHeight();
		int retPos;
		int topHeight = hud.getTopHeight();
		int bottomHeight = hud.getBottomHeight();

		if (isWidth) {
			retPos = (int) ((resultPos - 384) * map.theoritical_width / 768 + (double) mapW / 2 - (double) iconW / 2);
		} else {
			retPos = (int) ((resultPos - 683) * map.theoritical_height / 1366 + (double) mapH / 2 - (double) iconH / 2);
			if (mapH - bottomHeight - 160 <= retPos) {
				retPos = -9999;
			} else if (topHeight >= retPos) {
				retPos = -9999;
			}
		}
		return retPos;
	}

	private void hideScopes() {
		// Only hides the scopes and keeps them; deleteScopes is the one that releases and removes
		// them.
		deleteTimer();
		uiHandler.post(new Runnable() { public void run() {
			if (null != scopes) {
				for (int i = 0; i < scopes.length; i++) {
					if (scopes[i] != null) {
						scopes[i].setVisibility(View.GONE);
					}
				}
			}
		}});
	}

	private void deleteScopes() {
		deleteTimer();
		// The old array is captured so the posted removal works on it even after
		// withRadarListDataSucceeded replaces scopes. The handler runs posts in order, so this
		// removal runs before the post that adds the new scopes.
		final WITHRadarScope[] oldScopes = scopes;
		uiHandler.post(new Runnable() { public void run() {
			if (null != oldScopes) {
				for (int i = 0; i < oldScopes.length; i++) {
					if (oldScopes[i] != null) {
						oldScopes[i].setVisibility(View.GONE);
						oldScopes[i].release();
						oldScopes[i] = null;
					}
				}
				radar_scope.removeAllViews();
			}
		}});
	}
	
	/**
	 * WITHRADARのWebViewを表示する
	 */
	private void showWITHRadarWebView(WITHRadarListData.WITHRadarLocation withrad) {
		Intent it = new Intent(RadarMain.this, WITHRadarMain.class);
		it.putExtra("name", withrad.name);
		it.putExtra("port", withrad.port);
		// Coordinates are added only when a GPS result exists, and Locale.US keeps '.' as the
		// decimal separator whatever the device locale.
		if (posLocData != null) {
			it.putExtra("lat", String.format(Locale.US, "%f", getLoc.lastLat));
			it.putExtra("lon", String.format(Locale.US, "%f", getLoc.lastLon));
		}
		startActivity(it);
		Util.overridePendingTransition(RadarMain.this, 0, 0);
	}
	
	/**
	 * LoginPageへの遷移
	 */
	private void openLoginPage() {
		// The login dialog is dismissed before the member screen is started for a result.
		ad.dismiss();
		Intent i = new Intent(this, MemberMain.class);
		startActivityForResult(i, GOTO_LOGIN);
	}
	
	/**
	 * ログインアラートダイアログ
	 */
	private void showLoginAlertDialog() {
		String titleTxt = this.getResources().getString(R.string.radar_gps_nologin_title);
		String errTxt = this.getResources().getString(R.string.radar_gps_nologin_message);
		String loginTxt = this.getResources().getString(R.string.common_alert_login);
		String closeTxt = this.getResources().getString(R.string.common_alert_close);
		// The shared builder is reconfigured on each call; icon 0 gives no icon, and the close
		// button cancels the dialog.
		adb.setTitle(titleTxt);
		adb.setMessage(errTxt);
		adb.setIcon(0);
		adb.setPositiveButton(loginTxt, new DialogInterface.OnClickListener() {
			// ログインボタンが押されたとき
			public void onClick(DialogInterface dialog, int which) {
				openLoginPage();
			}
		});
		adb.setNegativeButton(closeTxt, new DialogInterface.OnClickListener() {
			// 閉じるボタンが押されたとき
			public void onClick(DialogInterface dialog, int which) {
				ad.cancel();
			}
		});
		ad = adb.create();
		Log.e("alert", "dialog show");
		ad.show();
	}
}
