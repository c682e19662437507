/*
 * Shows weather-warning images for map areas on top of an OpenGL map built from a layer manager, a
 * fading map and an area HUD. The GL surface is created only once the map view reports its size,
 * because that width and height are later used to clip each image. Area changes from the map go
 * through setCurrentArea, which cancels reads, frees views and either reuses a cached data set
 * younger than five minutes or starts a WarnDataReader. The reader calls back ready with the data
 * set, which fills the ViewFlipper with placeholder views, and then update once per image to clip
 * the bitmap and place it. A null result opens the NetworkError dialog, whose result comes back
 * through onActivityResult to reload or stop the spinner.
 */
package wni.RenvanixTouch.jp.Warn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;

import wni.RenvanixTouch.AreaName;
import wni.RenvanixTouch.CacheMap;
import wni.RenvanixTouch.ChannelInfo;
import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.DataReloader;
import wni.RenvanixTouch.Dialogs.Comment;
import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.GLAreaDisplayHud;
import wni.RenvanixTouch.GLFadingMap;
import wni.RenvanixTouch.GLLayerManager;
import wni.RenvanixTouch.MapContent;
import wni.RenvanixTouch.MapEntry;
import wni.RenvanixTouch.SizeReporterFrameLayout;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.MyEntry;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;

public class WarnMain extends Activity implements SizeReporterFrameLayout.Listener,
    WarnDataReader.DataReaderResultDisplayer, MapContent, ChannelInfo, DataReloader {
	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_warning;
	public static final int ALL_CH_ICON_KR = R.drawable.allch_thumbnail_warning;
	public static final int ALL_CH_TITLE = R.string.all_warn_name;
	public static final int ALL_CH_DESC = R.string.all_warn_desc;
	
	/**
	 * Shared by all instances; getResoDir recomputes its directory whenever the current map width
	 * differs from DisplayWidth.
	 */
	static int DisplayWidth;
	static String ResoDir;
	
	private static final int RELOAD_REQCODE = 1;
	
	/** 利用デバイス画面解像度. */
	private static final int[] resos = {
			320
	};
	/**
	 * Parallel to resos: entry i of each array belongs together, so both must keep the same
	 * length, with resos sorted ascending because getResoDir takes the first entry not smaller
	 * than the width.
	 */
	private static final String[] resoDirs = {
			"/320"
	};
		
	protected static final Map<Integer, MapEntry> MAPDATA = WarnMapData.D;

	/**
	 * Collects every bitmap made by createClippedBitmap so that clearViews can recycle them; it is
	 * static, so it is shared across instances.
	 */
	protected static Queue<Bitmap> bitmapQueue = new LinkedList<Bitmap>();
	
	final ProcessConnector pc = new ProcessConnector(this);
	/**
	 * Lets the anonymous Runnables and listeners pass this activity to constructors.
	 */
	final WarnMain ref = this;
	int currentArea = 0;
	SizeReporterFrameLayout Warn_map = null;
	int width = 0;
	int height = 0;
	
	protected GLSurfaceView surface = null;
	protected GLLayerManager lm = null;
	protected GLFadingMap<WarnMain> map = null;
	protected GLAreaDisplayHud<WarnMain> hud = null;
	protected Constants.L10N nameList = null;
	WarnLayout Warn_layout = null;
	ViewFlipper  Warn_viewflipper = null;
	TextView Warn_dateview = null;
	Handler uiHandler;
	
	/**
	 * Set while a top-level area change is animating; touch, back and comment input are ignored
	 * while it is true.
	 */
	boolean animating = false;
	
	WarnDataSet dataSet = null;
	/**
	 * Data sets keyed by area number, filled by ready and read back by setCurrentArea and update.
	 */
	CacheMap<Integer, WarnDataSet> cache;
	WarnDataReader dataReader = null;
	Bitmap loadingBitmap;
	ImageView loadingView;
	boolean networkerror = false;
	/**
	 * Rebuilt in ready for each data set; update adds the index of every image that arrived
	 * without a bitmap.
	 */
	ArrayList<Integer> disabledIndexset;
	ArrayList<Integer> forecastOnlyIndexset;
	
	protected boolean needReConnect;
	/**
	 * 300000 ms; a set downloaded at time t is reused until t + 300000 and fetched again after
	 * that.
	 */
	protected static final int DATA_LIFETIME = 1000 * 60 * 5; // 1000msec * 60sec * 5min
	
	//簡単スクロール&タッチ Start
	TouchListener touchListener;
	GestureDetector gd;
	//簡単スクロール&タッチ End
	protected Integer jumpArea = null;

	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warn);
		Log.e("warnMain","onCreate");

		// Runs first so jumpArea and currentArea are never null below; the legend is shown only
		// for area 0.
		updateJumpAreaFromIntent(getIntent());
		Warn_layout = (WarnLayout)findViewById(R.id.warn_layout);
		Warn_viewflipper = (ViewFlipper)findViewById(R.id.warn_viewflipper);
		Warn_dateview = (TextView)findViewById(R.id.warn_dateview);
		Warn_map = (SizeReporterFrameLayout)findViewById(R.id.warn_map);
		cache = new CacheMap<Integer, WarnDataSet>();
		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loadingdata);
		uiHandler = new Handler();
		nameList = new Constants.L10N(getResources());

		//簡単スクロール&タッチ Start
		touchListener = new TouchListener();
		gd = new GestureDetector(this, touchListener);
		//簡単スクロール&タッチ End
		
		Warn_viewflipper.setInAnimation( new AlphaAnimation(0,1));
		Warn_viewflipper.setOutAnimation( new AlphaAnimation(1,0));
		Warn_dateview.setVisibility(View.INVISIBLE);
		
		loadingView = new ImageView(this);
		loadingView.setImageBitmap(loadingBitmap);
		loadingView.setScaleType(ImageView.ScaleType.CENTER);
		
		ImageView legendview = (ImageView)findViewById(R.id.warn_legendview);
		
		if( jumpArea != 0 )
			legendview.setVisibility(View.GONE);
		else
			legendview.setVisibility(View.VISIBLE);
		
	}
	//親の長方形のサイズが変化した時
	public void clientSizeChanged(SizeReporterFrameLayout view, final int w,
		final int h, int oldw, int oldh) {
		// Posted so the setup runs on the UI queue after layout, when the map view's real size is
		// known.
		uiHandler.post( new Runnable() { public void run() {

			// 地図のほうのサイズを取得
			width = Warn_map.getWidth();
			height = Warn_map.getHeight();
			
			// The layer manager, map and HUD are built once per activity; onStop drops only the
			// surface, so a later onStart reuses them under a new GLSurfaceView.
			boolean create = (lm == null);
			if (create) {
				Map<Integer, MapEntry> data = mapData();
				lm = new GLLayerManager(ref);
				int startArea = jumpArea == null ? currentArea : jumpArea;
				map = new GLFadingMap<WarnMain>(ref, Warn_map, startArea, data, getBackground(), false);
				int[] hudIcons = { 1, 4, 5 };
				hud = new GLAreaDisplayHud<WarnMain>(ref, hudIcons, map, data, nameList);
			}
			
			// A new surface is needed on every call because onStop removes and nulls the previous
			// one.
			surface = new GLSurfaceView(ref);
			surface.setEGLConfigChooser(false);
			surface.setRenderer(lm);
			if (create) {
				lm.addLayer(map);
				lm.addLayer(hud);
			}
			// Index 0 places the GL surface beneath the map view's other children.
			Warn_map.addView(surface, 0);
			
			if (jumpArea != null) {
				hud.initArea(jumpArea);
				setCurrentArea(jumpArea);
			} else {
				setCurrentArea(currentArea);
			}

		}});
		// Cleared so only one size report triggers setup; onStart registers the listener again if
		// the width is still 0.
		Warn_map.setListener(null);

	}
	
	// エリア変化時の待ち時間用のフック
	public void onStartChangeArea(int oldVal, final int newVal) {
		// Only multiples of 10 other than 90 stay on this screen; for example 30 stays here, while
		// 31 or 90 opens the detail screen instead.
		if( (newVal != 90) && (newVal % 10 == 0)) {
			uiHandler.post(new Runnable() { public void run() {
				Warn_viewflipper.removeAllViews();
			}});
			// Stays true until onEndChangeArea sees the same kind of area.
			animating = true;
			ImageView legendview = (ImageView)findViewById(R.id.warn_legendview);
			
			if( newVal != 0 )
				legendview.setVisibility(View.GONE);
			else
				legendview.setVisibility(View.VISIBLE);
			
			if(hud != null) {
				hud.setAreaName(newVal);
			}				
						
		}
		else {
			// 詳細画面へ移る
			jumpPrefDetail(newVal);
		}
	}

	public void onEndChangeArea(int oldVal, final int newVal) {
		// Data for the new area is requested only when the map animation ends, and with the same
		// test as onStartChangeArea.
		if( (newVal != 90) && (newVal % 10 == 0)) {
			uiHandler.post(new Runnable() { public void run() {
				setCurrentArea(newVal);
				}});
			animating = false;
		}
	}
	// VIEW インテントでは URL の # 以降にある c=エリア番号 を使う
	protected void updateJumpAreaFromIntent(Intent intent) {
		// For a VIEW URL ending "#c=30/x=1", the greedy ".*#" strips everything through the last
		// '#', leaving "c=30/x=1", and splitting on '/' yields "c=30", so jumpArea becomes 30. A
		// non-numeric value is ignored, and a later c entry overrides an earlier one.
		if(Intent.ACTION_VIEW.equals(intent.getAction())){
			if(intent.getData().toString().replaceFirst(".*#", "").split("/") == null){
				jumpArea = 0;
			}
			else{
				String[] farea = intent.getData().toString().replaceFirst(".*#", "").split("/"); 
				for(String param: farea){
					String[] argument = param.split("=");				
					if("c".equals(argument[0]) && argument.length > 1){
						try {
							jumpArea = Integer.parseInt(argument[1]);
						} catch (NumberFormatException e) {
							// 数値でない場合は無視する
						}
					}
				}
			}
		}
		else {
			// For other intents the StartArea extra is used, falling back to the current area.
			jumpArea = intent.getIntExtra("StartArea", currentArea);
		}
		// A VIEW URL without a usable c entry leaves jumpArea null, so it falls back to area 0.
		if( jumpArea == null ) {
			jumpArea = 0;
		}
		
		currentArea = jumpArea;
	}
	
	/**
	 * Only records the area; onResume applies it to the map through skipArea.
	 */
	protected void onNewIntent(Intent intent) {
		updateJumpAreaFromIntent(intent);
	}
	
	public void onPause() {
		Log.e("WarnMain", "onPause");
		super.onPause();
		// 詳細エリアの場合は10の位のエリアに戻す
		if ((currentArea != 90) && (currentArea % 10 != 0)) {
			int area = currentArea / 10;
			currentArea =  area * 10;
		}
		jumpArea = currentArea;		
		if( surface != null ) {
			uiHandler.post( new Runnable() { public void run() {
				surface.onPause();
			}});
		}
	}
	public void onResume() {
		super.onResume();
		Log.e("WarnMain", "onResume");
		if( surface != null ) {
			uiHandler.post( new Runnable() { public void run() {
				surface.onResume();
				Log.e("WarnMain", "jumpArea = " + jumpArea);
				// jumpArea is cleared after use so the skip happens only once; on the first start
				// the surface is still null and clientSizeChanged handles jumpArea instead.
				if( jumpArea != null ) {
					
					map.skipArea(jumpArea);
					jumpArea = null;
				}
			}});
		}
	}
	public void onStop() {
		Log.e("WarnMain", "onStop");
		// Stops reads and recycles bitmaps, then removes the surface; onStart builds a new one.
		cancelConnect();
		clearViews();
		if( Warn_map != null ) {
			if( surface != null ) {
				Warn_map.removeView(surface);
			}
		}
		surface = null;
		super.onStop();
	}
	
	public void onStart() {
		super.onStart();
		if( Warn_map != null ) {
			// Once the map view is already laid out, setup runs at once; otherwise it waits for
			// the size callback.
			if( Warn_map.getWidth() != 0 ) {
				clientSizeChanged( Warn_map, Warn_map.getWidth(), Warn_map.getHeight(), 0, 0 );
			}
			else {
				Warn_map.setListener( this );
				Warn_map.requestLayout();
			}
		}
		// Restarts image loading for a data set left unfinished when the activity stopped.
		resumeConnect();
	}

	public void onDestroy() {
		// Releases the ProcessConnector used to start other channels.
		pc.unbind();
		super.onDestroy();
		Log.e("WarnMain", "onDestory");
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent e){      
		boolean ret = true;
		switch ( keyCode ){       
		    // Back is not passed to the superclass on key down; onKeyUp decides between leaving
		    // and moving to the parent area.
		    case KeyEvent.KEYCODE_BACK:
		    	ret = false;
	             break ;
	        default:
	             ret = super.onKeyDown( keyCode, e );
	             break ;      
		   } 
		return ret;
	}  

	

	public boolean onKeyUp( int keyCode, KeyEvent keyEvent){    
		boolean ret = true;
		
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			Intent intent = new Intent(this, All.class);
			pc.startActivity(intent);
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			// When not animating, back finishes the activity if the area has no map entry or its
			// parent is Integer.MIN_VALUE; otherwise it moves up to the parent. While animating
			// the key is reported as unhandled.
			if (!animating) {
				MapEntry m = mapData().get(currentArea);
				if (m == null) {
					finish();
				} else {
					int parent = m.parent;
					if (Integer.MIN_VALUE == parent) {
						finish();
					} else {
						backArea();
					}
				}
			} else {
				ret = false;
			}
		} else {
			ret = super.onKeyUp( keyCode, keyEvent );
		}
		return ret;
 }

	//通信エラーダイアログからの応答
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// networkerror is cleared so a later failure can show the dialog again; OK reloads, while
		// any other result only stops the loading indicator.
		if(requestCode == RELOAD_REQCODE) {
			networkerror = false;
			if (resultCode == RESULT_OK) {
				reload();
			} else {
				if( hud != null ) hud.loadingEnded();
			}
		}
	}
	
	//簡単スクロール&タッチ Start
	public boolean onTouchEvent(MotionEvent m){
		// Converts the event into the layout's coordinates. While animating the event is
		// swallowed; otherwise the gesture detector, the explicit up handling and the superclass
		// are tried in turn until one returns true.
		m.offsetLocation(-Warn_layout.getLeft(), -Warn_layout.getTop());
		//animation中には無効
		return animating || gd.onTouchEvent(m) || touchListener.up(m) || super.onTouchEvent(m);
	}
	/**
	 * Forwards gestures to the layer manager, which passes them on to its layers.
	 */
	class TouchListener extends GestureDetector.SimpleOnGestureListener{
		
		/**
		 * A fling is passed to the layer manager as a plain release at its final point.
		 */
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lm.up(e2);
			return true;
		}
		public boolean onDown(MotionEvent e) {
			return lm.down(e);
		}
	
		public boolean onSingleTapUp(MotionEvent e) {
			return lm.tap(e);
		}
		/**
		 * Called directly from onTouchEvent, because the detector gives no callback for a plain
		 * finger release.
		 */
		public boolean up (MotionEvent e){
			return (MotionEvent.ACTION_UP == e.getAction()) ?
					lm.up(e) : false;
		}
	}
	//簡単スクロール&タッチ End
	
	public void reload() {
		// The cache entry is removed so that setCurrentArea cannot take its cached path and must
		// fetch fresh data.
		cancelConnect();
		clearViews();
		// 「キャッシュされたデータを捨てて、再読み込み」を行うため、一旦キャッシュを削除
		cache.remove(currentArea);
		setCurrentArea(currentArea);
	}
	//backボタンを押したとき
	public void backArea() {
		// Asks the map to animate to the parent area, and the area-change callbacks then load its
		// data; areas whose parent is Integer.MIN_VALUE do nothing.
		MapEntry m = mapData().get(currentArea);
		Log.i("WarnMain", "currentArea = " +currentArea);
		if (m != null) {
			int parent = m.parent;
			Log.i("WarnMain", "parent = " +parent);
			if (Integer.MIN_VALUE != parent) {
				map.gotoArea(parent);
			}
		}
	}
	
	public int getCurrentArea() {
		return currentArea;
	}
	
	public void callAllCh(View v)
	{
		Intent intent = new Intent(this, All.class);
		pc.startActivity(intent);
	}
	
	public void callAddMyCh(View v) {
		// The option string is the area number; getMyChannelThumbnail, getMyChannelBitmap and
		// startFromMyCh parse it back with Integer.valueOf.
		My.addChannel(ref, getClass().getName(), String.valueOf(currentArea));
	}
	
	public void callComment(View v) {
		// Ignored while animating or when the current data set has no comment URL.
		if (!animating) {
			String comment = comment();
			if (comment != null) {
				Intent i = new Intent(this, Comment.class);
				i.putExtra("url", comment);
				startActivity(i);
			}
		}
	}
	
	public void callMail(View v) {
	}
	
	public void callMyCh(View v) {
		Intent i = new Intent(this, My.class);
		pc.startActivity(i);
	}
	
	public void callKanshiMode(View v) {
	}
	
	public void display(int area, WarnDataSet ds) {
		// Only a null data set opens the dialog, and networkerror keeps it to one dialog at a
		// time.
		if (ds == null && ! networkerror) {
			networkerror = true;
			Intent intent = new Intent(this, NetworkError.class);
			startActivityForResult(intent, RELOAD_REQCODE);
		}
	}
	public void ready(final int area, final WarnDataSet data){
		// Non-null results are cached even if the user has already moved to another area; only the
		// current area changes the UI.
		if (data != null) {
			cache.put(area, data);
		}
		if (currentArea == area) {
			if (data != null) {
				dataSet = data;
			}
                
			forecastOnlyIndexset = new ArrayList<Integer>();
			disabledIndexset = new ArrayList<Integer>();
            
			uiHandler.post( new Runnable() { public void run() {
				// Removes the loading overlay added by setCurrentArea and stops the HUD spinner.
				if( Warn_layout.indexOfChild(loadingView) >= 0 ) {
					Warn_layout.removeView(loadingView);
					hud.loadingEnded();
				}			
				if (data == null) {
					return;
				}
			
				// Adds one placeholder view per entry in datas order; update later finds each view
				// with getChildAt(data.index), so those indices must match this order.
				for (Iterator<WarnDataSet.Data> i = data.datas.iterator(); i.hasNext();) {
					WarnDataSet.Data dt = i.next();
					WarnImageView view = new WarnImageView(ref, dt);
					Bitmap b = null;
					if (b != null) {
						b.isRecycled();
					}						
					view.setImageBitmap(loadingBitmap);
					view.setScaleType(ImageView.ScaleType.CENTER);
					// Loaded flags are reset so that update can mark when every image has arrived.
					dt.loaded = false;
					data.loaded = false;
					Warn_viewflipper.addView(view);
				}
				// Because the loop sets loaded to false, this only fires when datas is empty.
				if (data.loaded && hud != null) {
					hud.loadingEnded();
				}
				showView(0);
			}});
		}
	}

	public void update(final int area, final WarnDataSet.Data data, final Bitmap bitmap) {
		// Results for an area other than the current one are dropped.
		if (currentArea == area) {
			// A null entry means an image read failed: every read is cancelled and, unless one is
			// already open, the error dialog is shown.
			if( data == null ) {
				// 画像データ読み込み失敗
				// キャンセルする
				cancelConnect();
				// ダイアログを出す
				if( ! networkerror ) {
					networkerror = true;
					Intent intent = new Intent(this, NetworkError.class);
					startActivityForResult(intent, RELOAD_REQCODE);
				}
				return;
			} else {
				//createBitmapに成功すれば中身が入る。
				final Bitmap loadedBitmap;
				if (bitmap != null) {
					// Clips the image to the height left between the HUD's top and bottom bars.
					loadedBitmap = createClippedBitmap(bitmap, width, height, hud.getTopHeight(), hud.getBottomHeight());
				} else {
					// A missing bitmap marks the index as both disabled and forecast-only, and
					// counts it as loaded.
					loadedBitmap = null;
					disabledIndexset.add(data.index);
					forecastOnlyIndexset.add(data.index);
					data.loaded = true;
				}
				final int index = data.index;
				// If the cache entry has gone, for example after reload, the view is not updated.
				final WarnDataSet d = cache.get(area);
				if (d != null) {
					
					uiHandler.post( new Runnable() { public void run() {
						WarnImageView view= (WarnImageView) Warn_viewflipper.getChildAt(index);
						if (view != null) {
							view.setImageBitmap(loadedBitmap);
							view.fit(width, height, loadedBitmap);
							// The set counts as loaded only when every entry's loaded flag is
							// true; resumeConnect relies on this flag.
							boolean allLoaded = true;
							for (Iterator<WarnDataSet.Data> i = d.datas.iterator(); i.hasNext();) {
								WarnDataSet.Data dt = i.next();
								if (! dt.loaded) {
									allLoaded = false;
										if( ! dt.forecast ) {
											// 予想ではない場合だけ
										}
									}
								}
								d.loaded = allLoaded;
						}
					}});
				}
			}
		}
	}

	private void clearViews() {
		// Each view's bitmap is detached before the view is removed, then every queued bitmap is
		// recycled.
		while (Warn_viewflipper.getChildCount() > 0) {
			ImageView view = (ImageView)Warn_viewflipper.getChildAt(0);
			view.setImageBitmap(null);
			Warn_viewflipper.removeViewAt(0);
		}
		synchronized (this) {
			while (!bitmapQueue.isEmpty()) {
				try {
					Bitmap b = bitmapQueue.poll();	
					if(b != null){
						b.recycle();
					}
				}catch(NoSuchElementException nsee) {
					// ここには来ないはず
				}
			}
		}
		System.gc();
		System.gc();
	}
	
	public void setCurrentArea(final int a) {
		// Stops reads for the previous area before any state changes.
		cancelConnect();
		
		currentArea = a;
		// マップのローディングサークル表示
		if (hud != null) {
			hud.loadingStart();
		}
		if( Warn_layout.indexOfChild(loadingView) < 0 ) {
			Warn_layout.addView(loadingView);
		}
		
		Warn_dateview.setVisibility(View.INVISIBLE);

		clearViews();
		
		WarnDataSet ds = cache.get(a);
		dataSet = ds;
        // A cached set downloaded less than 300000 ms ago is shown at once, and the reader is
        // given that set through ReaderReturnType; otherwise the reader starts from scratch.
        if (ds != null && (ds.downloadDate + DATA_LIFETIME) > System.currentTimeMillis()) {
        	ready(a, ds);
        	dataReader = new WarnDataReader(this, loadingBitmap,
				new WarnDataReader.ReaderReturnType(currentArea, ds), null);
        	dataReader.execute(a);
        }
        else { 
        	dataReader = new WarnDataReader(this,loadingBitmap);
        	dataReader.execute(a);
        }
	}

	public void showView(int index) {
		// dateMeasure is reset, then set only for a non-forecast image when moving forward or
		// staying put; for example from index 2 to 3 it is true, from 2 to 1 it stays false.
		Warn_layout.dateMeasure = false;
		int preindex = Warn_viewflipper.getDisplayedChild();
		Warn_viewflipper.setDisplayedChild(index);
	
		WarnImageView currentview = (WarnImageView)Warn_viewflipper.getCurrentView();
		if (currentview != null) {

			// 日付表示を変更
			String date_format = getResources().getString(R.string.warn_date_format);
			SimpleDateFormat formatter = new SimpleDateFormat(date_format);
			// Forecast images get the forecast label appended after the formatted date.
			String s = currentview.data.forecast ? getResources().getString(R.string.label_forecast) : "";
			Warn_dateview.setText(formatter.format(currentview.data.date) + s);
			if( !currentview.data.forecast ) {
				if( index >= preindex ) {
					Warn_layout.dateMeasure = true;
				}
			}
		}
		else {
			Warn_dateview.setVisibility(View.INVISIBLE);
		}
	}
	
	public String comment() {
		// Copied to a local first so the null check and the read use the same set.
		WarnDataSet d = dataSet;
		return d == null ? null : d.comment;
	}
		
	public GLSurfaceView surface() {
		return surface;
	}
	
	public String getChannelTitle() {
		return getString(R.string.warn_overtitle);
	}
	
	protected void resumeConnect() {
		// Restarts the reader only for a set that exists but is not fully loaded, reusing its
		// entries.
		if (dataSet != null && ! dataSet.loaded) {
			dataReader = new WarnDataReader(this,loadingBitmap,
					new WarnDataReader.ReaderReturnType(currentArea, dataSet), null);
			dataReader.execute(currentArea);
			if( hud != null ) hud.loadingStart();
		}
	}

	protected void cancelConnect() {
		if (dataReader != null) {
			// Cancels the reader's image reads and always ends the HUD spinner, even with no
			// reader.
			dataReader.cancelImageRead();
		}
		if( hud != null ) hud.loadingEnded();
	}
	
	protected String getResoDir() {
		String resoDir = null;
		int reso = 0;
		// Width 300 takes the first entry not below it, 320, giving "/320"; a width above every
		// entry falls back to the last pair.
		if (ResoDir == null || width != DisplayWidth) {
			DisplayWidth = width;
			reso = resos[resos.length - 1];
			resoDir = resoDirs[resos.length - 1];
			for (int i = 0; i < resos.length; i++) {
				if (DisplayWidth <= resos[i]) {
					resoDir = resoDirs[i];
					reso = resos[i];
					break;
				}
			}
		} else {
			resoDir = ResoDir;
		}
		return resoDir;
	}
	
	public String getIndexURL(int area) {
		getResoDir();
		// The area's id is substituted into the warn_url format string.
		String areaid = nameList.areaNames.get(area).id;
		return String.format(getString(R.string.warn_url), areaid);
	}
	
	protected void clearCache() {
	}
	
	/**
	 * Overridable hook; the map, HUD and back-key logic all read area structure through it.
	 */
	protected Map<Integer, MapEntry> mapData() {
		return WarnMapData.D;
	}
	
	protected int getBackground() {
		return R.drawable.warn_background;
	}
	
	/**
	 *  WarnMain専用の拡大縮小キャンバス作成
	 *  
	 * @param b : 原図Bitmap（処理後にrecycleされる）
	 * @param screen_w : Bitmap b が表示される横幅)
	 * @param screen_h : Bitmap b が表示される縦幅)
	 * @param clipTopHeight
	 * @param clipBottomHeight
	 * @return 上下を切り取って表示領域の縦横比に合わせたBitmap
	 */
	protected static final Bitmap createClippedBitmap(Bitmap b, int screen_w, int screen_h, int clipTopHeight, int clipBottomHeight) {
		Paint p = new Paint();
		p.setAntiAlias(false); // 引き延ばしたものは色の境界がギザギザになる
		p.setFilterBitmap(false); // しかし滑らかにする必要はない
		
		int bw = b.getWidth();
		int bh = b.getHeight();
		int w = bw;
		// Example: a 320x400 image, a 320x480 screen and HUD bars of 60 and 40 give h =
		// 320*380/320 = 380 and offset = 10, so rows 10 to 390 are copied. screen_w must be
		// non-zero.
		int h = w * (screen_h - clipTopHeight - clipBottomHeight) / screen_w;
		int offset = (bh - h) / 2;
		Rect src = new Rect(0, offset, bw, bh - offset);
		Rect dst = new Rect(0, 0, w, h);
		
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		//背景の透過指定
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(b, src, dst, p);
		// The source is recycled here, so callers must not use it afterwards; the result is queued
		// for clearViews to free.
		b.recycle();
		
		bitmapQueue.add( bitmap );
		return bitmap;
	}

//--------------------Myチャンネル--------------------
	public static MyEntry getMyChannelThumbnail(Context context, String option) {
		String chname = context.getResources().getString(R.string.warn_overtitle);
		
		Constants.L10N nameList = new Constants.L10N(context.getResources());		
		AreaName area = nameList.areaNames.get(Integer.valueOf(option));
		// Hyphens in the area id become underscores to form the drawable name "my_Warn_<id>"; if
		// the lookup throws, it is logged and image stays null.
		String areaid = area.id.replace("-", "_");
		
		Bitmap image = null;
		try {
			int id = context.getResources().getIdentifier("my_Warn_" + areaid, "drawable", "wni.RenvanixTouch.jp");
			image = BitmapFactory.decodeResource(context.getResources(), id);
		} catch(Exception e) {
			//リソースが存在しない場合は例外が発生するが、対処のしようがないので何もしない
			Log.e("WarnMain", "can not create satellite thumbnail");
		}
		return new MyEntry(WarnMain.class, option, chname, area.name, image, false, false);
	}
	
	public static Bitmap getMyChannelBitmap(Context context, String option) {
		Constants.L10N nameList = new Constants.L10N(context.getResources());		
		AreaName area = nameList.areaNames.get(Integer.valueOf(option));
		// The area id is substituted into the my-screen URL format string, and the image is
		// fetched from there.
		String spec = String.format(context.getString(R.string.myscr_warn_url), area.id);
		return Util.createBitmap(spec);
	}

	public static void startFromMyCh(Activity parent, String option) {
		Intent intent = new Intent(parent, WarnMain.class);
		intent.setFlags(android.R.id.background);
		// The StartArea extra is read by updateJumpAreaFromIntent when the activity starts.
		intent.putExtra("StartArea", Integer.valueOf(option));
		parent.startActivity(intent);
	}
	
 //	jumpPrefDetail: 指定エリアの詳細画面へ移り、この画面は閉じる
 
 	public void jumpPrefDetail(int Area) {
 		
 		// 詳細エリアの場合は10の位のエリアに戻す
 		if ((currentArea != 90) && (currentArea % 10 != 0)) {
 			// Same top-level rounding as onPause, e.g. 34 becomes 30.
 			int area = currentArea / 10;
 			currentArea =  area * 10;
 		}
 		Intent i = new Intent(this, WarnPrefDetailView.class);
 		// The detail screen receives the requested area, not the rounded currentArea, and this
 		// screen closes.
 		i.putExtra("prefCode", Area);
 		this.startActivity(i);	
 		finish();
 	}
}
