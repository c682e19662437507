/*
 * Runs the guerrilla-storm channel screen: an OpenGL area map with a HUD, a three-page ViewFlipper
 * of images for the selected area, and hex-block lookups when the map is tapped. onStart waits
 * until the map frame has a size, then clientSizeChanged builds the GL surface, layer manager, map
 * and HUD and calls setCurrentArea. setCurrentArea cancels running reads, clears views and starts
 * a GuerrillaDataReader, which calls back ready() to add one placeholder page per item and
 * update() to fill each page with a clipped bitmap; item index 4 becomes a hidden colour map used
 * for tap lookups. Flings change the static currentPage, and taps on page 0 sample the colour map
 * and start a GuerrillaHexDataReader that answers through displayBlockData. currentPage,
 * bitmapQueue and hexColorImageOffset are static, so they outlive the activity instance.
 */
package wni.RenvanixTouch.jp.Guerrilla;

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
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;

import wni.RenvanixTouch.CacheMap;
import wni.RenvanixTouch.ChannelInfo;
import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.DataReloader;
import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.GLAreaDisplayHud;
import wni.RenvanixTouch.GLFadingMap;
import wni.RenvanixTouch.GLLayerManager;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MapContent;
import wni.RenvanixTouch.MapEntry;
import wni.RenvanixTouch.SizeReporterFrameLayout;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.WebKit.Introduction;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;

public class GuerrillaMain extends Activity
	implements ChannelInfo, MapContent,
	SizeReporterFrameLayout.Listener,
	GuerrillaDataReader.DataReaderResultDisplayer,
	GuerrillaHexDataReader.HexDataReaderResultDisplayer,
	DataReloader {

	public static final int ALL_CH_TITLE = R.string.all_guerrilla_name;
	public static final int ALL_CH_DESC = R.string.all_guerrilla_decs;
	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_guerrilla;
	public static final int ALL_CH_ICON_KR = R.drawable.allch_thumbnail_radar_kr;

	/**
	 * 5 * 60 * 1000 = 300000 milliseconds, five minutes.
	 */
	protected static final int DATA_LIFETIME = 5 * 60 * 1000;
	/**
	 * Request code for the NetworkError dialog; onActivityResult matches on it.
	 */
	private static final int RELOAD_REQCODE = 1;

	final ProcessConnector processConnector = new ProcessConnector(this);
	/**
	 * Self reference handed to the GL classes and the hex reader, and used inside anonymous
	 * Runnables.
	 */
	final GuerrillaMain ref = this;

	/**
	 * Key into mapData(); onKeyUp reads its parent from it and isBlockDataArea tests its digits.
	 */
	int currentArea = 0;
	SizeReporterFrameLayout guerrilla_map = null;
	int width = 0;
	int height = 0;
	protected GLSurfaceView surface = null;
	protected GLLayerManager layerManager = null;
	protected GLFadingMap<GuerrillaMain> map = null;
	protected GLAreaDisplayHud<GuerrillaMain> hud = null;
	protected Constants.L10N nameList = null;

	GuerrillaLayout guerrilla_layout = null;
	ViewFlipper guerrilla_viewflipper = null;
	TextView guerrilla_dateview = null;
	Handler uiHandler;
	CacheMap<Integer,GuerrillaDataSet> cache;

	/**
	 * True from onStartChangeArea until onEndChangeArea; while set, onTouchEvent swallows touches
	 * and the back key does nothing.
	 */
	boolean animating = false;

	GuerrillaDataSet dataSet = null;
	GuerrillaDataReader dataReader = null;
	GuerrillaHexDataReader hexDataReader = null;
	/**
	 * Keeps a second NetworkError dialog from opening while one is shown; onActivityResult clears
	 * it.
	 */
	boolean networkerror = false;
	protected boolean needReConnect;

	private GuerrillaPageControl pageControl = null;
	private GuerrillaBlockData blockData = null;
	/**
	 * Area requested by an intent, still waiting to be applied; clientSizeChanged or onResume
	 * consumes it and sets it back to null.
	 */
	protected Integer jumpArea = null;
	Bitmap loadingBitmap;
	ImageView loadingView;

	protected static final Map<Integer,MapEntry> MAPDATA = GuerrillaMapData.D;

	/**
	 * Index 0..2 of the displayed flipper page, shared by all instances so the page survives
	 * recreation.
	 */
	static int currentPage = 0;
	/**
	 * Every bitmap made by createClippedBitmap is queued here so that clearViews can recycle it.
	 */
	protected static Queue<Bitmap> bitmapQueue = new LinkedList<Bitmap>();
	/**
	 * Top clip height recorded when the index-4 colour map is clipped; touch y values are shifted
	 * by it before the colour map is sampled.
	 */
	static int hexColorImageOffset = 0;

	private ImageView ivBanner;
	private ImageView ivTapIcon;
	private HexInfo hexInfo;
	private String authId;
	private Animation slideInLeft;
	private Animation slideInRight;
	private Animation slideOutLeft;
	private Animation slideOutRight;
	/**
	 * Colour-map pixels per screen pixel, set in setMapColorResource and used to scale touch
	 * coordinates.
	 */
	private float ratio;
	private Bitmap bmp;
	private LayoutInflater inflater;
	TouchListener touchListener;
	GestureDetector gestureDetector;
	private int screenW;
	private int screenH;
	/**
	 * Indexes of items that update() received without a bitmap.
	 */
	ArrayList<Integer> forecastOnlyIndexset = new ArrayList<Integer>();

	/**
	 * A true flag uses the *Left animation pair (callers pass true when moving to a higher page),
	 * false uses the *Right pair. The page control takes the static currentPage, which callers
	 * have already set equal to page.
	 */
	private void setFlipperPage(Boolean gotoRightPage , int page) {
		Animation inAnim = gotoRightPage ? slideInLeft : slideInRight;
		Animation outAnim = gotoRightPage ? slideOutLeft : slideOutRight;

		guerrilla_viewflipper.setInAnimation(inAnim);
		guerrilla_viewflipper.setOutAnimation(outAnim);
		guerrilla_viewflipper.setDisplayedChild(page);
		pageControl.currentPage = currentPage;
	}

	/**
	 * True when the area code is not a multiple of 10, or is exactly 90: 13 gives true, 20 gives
	 * false, 90 gives true. It gates the hex tap lookup and the tap icon.
	 */
	private Boolean isBlockDataArea() {
		return (currentArea % 10 != 0 || currentArea == 90) ? true : false;
	}

	/**
	 * Centres the icon on (x, y) using its current measured size: a 40x40 icon at (100, 200) gets
	 * left margin 80 and top margin 180.
	 */
	private void setTapIcon(int x,int y) {
		RelativeLayout.LayoutParams rLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rLayout.topMargin = y - (ivTapIcon.getHeight()/2);
		rLayout.leftMargin = x - (ivTapIcon.getWidth() /2);
		ivTapIcon.setLayoutParams(rLayout);
	}

	/**
	 * Decode options that turn off density scaling and dithering and ask for 16-bit RGB_565
	 * pixels.
	 */
	private BitmapFactory.Options initOpt() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = false;
		opt.inDither = false;
		opt.inScaled = false;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return opt;
	}

	/**
	 * Stores the colour map and derives ratio from display width. A 720-pixel-wide bitmap on a
	 * 480-pixel-wide screen gives 1.5, so a touch at x 100 samples pixel column 150. The same
	 * ratio is applied to y.
	 */
	private void setMapColorResource(Bitmap b) {
		this.bmp = b;

		int bmpW = bmp.getWidth();
		@SuppressWarnings("unused")
		int bmpH = bmp.getHeight();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		screenW = disp.getWidth();
		screenH = disp.getHeight();

		ratio = (float) bmpW / screenW;
	}

	public GuerrillaMain getRef(){
		return ref;
	}

	public void setVisibilityBanner(Boolean visibile){
		ivBanner.setVisibility(visibile ? View.VISIBLE : View.GONE);
	}

	/**
	 * Loads the animation resource, overrides its duration and gives it an ease-in-out curve.
	 */
	Animation setAnimWithInterpolator(int animId, int duration) {
		AccelerateDecelerateInterpolator inpo = new AccelerateDecelerateInterpolator();
		Animation anim = AnimationUtils.loadAnimation(this, animId);
		anim.setDuration(duration);
		anim.setInterpolator(inpo);
		return anim;
	}

	/**
	 * Binds views, builds the four 300 ms slide animations, the cache, the loading overlay and the
	 * gesture detector, and reads a start area from a VIEW intent or a "StartArea" extra. No GL
	 * objects are made here; they wait for the map frame's size.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.guerrilla);

		this.ivBanner = (ImageView)this.findViewById(R.id.guerrilla_banner);
		this.ivTapIcon =(ImageView)this.findViewById(R.id.guerrilla_tap_icon);
		this.ivBanner.setVisibility(View.GONE);
		this.ivTapIcon.setVisibility(View.INVISIBLE);
		this.jumpArea = null;
		if (Intent.ACTION_VIEW.equals(getIntent().getAction()) || getIntent().hasExtra("StartArea")) {
			updateJumpAreaFromIntent(getIntent());
		}
		// Auth key later passed to the mail page and the report list.
		this.authId = LoginPrefs.getAuthkey(this.ref);

		this.blockData = (GuerrillaBlockData)this.findViewById(R.id.guerrilla_block_data);
		this.blockData.init();
		this.pageControl = (GuerrillaPageControl)this.findViewById(R.id.guerrilla_pagecontrol);
		// The page control shows three dots, starting at the static page so it matches a page kept
		// from an earlier instance.
		this.pageControl.currentPage = currentPage;
		this.pageControl.numberOfPages = 3;
		this.pageControl.postInvalidate();

		this.setLegend(currentPage);

		int duration = 300;
		slideInLeft = setAnimWithInterpolator(R.anim.lc_slide_in_left, duration);
		slideInRight = setAnimWithInterpolator(R.anim.lc_slide_in_right, duration);
		slideOutLeft = setAnimWithInterpolator(R.anim.lc_slide_out_left, duration);
		slideOutRight = setAnimWithInterpolator(R.anim.lc_slide_out_right, duration);

		guerrilla_layout = (GuerrillaLayout)findViewById(R.id.guerrilla_layout);
		guerrilla_viewflipper = (ViewFlipper)findViewById(R.id.guerrilla_viewflipper);
		guerrilla_dateview = (TextView)findViewById(R.id.guerrilla_dateview);
		guerrilla_map = (SizeReporterFrameLayout)findViewById(R.id.guerrilla_map);

		cache = new CacheMap<Integer,GuerrillaDataSet>();
		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loadingdata);
		uiHandler = new Handler();

		nameList = new Constants.L10N(this.getResources());

		touchListener = new TouchListener();
		gestureDetector = new GestureDetector(this, touchListener);

		guerrilla_dateview.setVisibility(View.INVISIBLE);

		// Centred overlay that setCurrentArea adds to guerrilla_layout and ready() removes.
		loadingView = new ImageView(this);
		loadingView.setImageBitmap(loadingBitmap);
		loadingView.setScaleType(ImageView.ScaleType.CENTER);

		// When Introduction.checkPrefs returns false, the introduction page opens one second
		// later.
		if (Introduction.checkPrefs(this, "guerrilla") == false) {
			guerrilla_viewflipper.postDelayed(new splashHandler(), 1000);
		}
	}

	/**
	 * Opens the channel's introduction web page with its URL, titles and channel key.
	 */
	class splashHandler implements Runnable{
		public void run(){
			Intent i = new Intent(GuerrillaMain.this,Introduction.class);
	        i.putExtra("url", "https://intro.example/smart/gtdf/introduction/");
	        i.putExtra("overtitle", "ゲリラ雷雨 Ch.");
	        i.putExtra("title", "ゲリラ雷雨 Ch.とは？");
	        i.putExtra("ch_name", "guerrilla");
	        startActivity(i);
		}
	}
	/**
	 * The work is posted to the UI handler. The layer manager, map and HUD are built only the
	 * first time, when layerManager is null. A new GLSurfaceView is built on every call because
	 * onStop discards the old one. The listener is removed at the end, so later size changes do
	 * not run this again.
	 */
	@Override
	public void clientSizeChanged(SizeReporterFrameLayout view, int w, int h, int oldw, int oldh) {
		uiHandler.post(new Runnable(){
			@Override
			public void run(){
				width = guerrilla_map.getWidth();
				height = guerrilla_map.getHeight();
				final boolean create = layerManager == null;
				if(create){
					Map<Integer,MapEntry> data = mapData();
					layerManager = new GLLayerManager(ref);
					// A pending jump area takes priority over currentArea as the map's first area.
					int i = jumpArea == null ? currentArea : jumpArea;
					map = new GLFadingMap<GuerrillaMain>(ref, guerrilla_map, i, data, getBackground(), false);
					map.setGuerrillaMode(true);
					int[] hudIcons = new int[]{ 9,10,1,4 };
					hud = new GLAreaDisplayHud<GuerrillaMain>(ref, hudIcons, map, data, nameList);
				}
				surface = new GLSurfaceView(ref);
				// The false argument asks for an EGL configuration without a depth buffer.
				surface.setEGLConfigChooser(false);
				surface.setRenderer(layerManager);
				if(create){
					layerManager.addLayer(map);
					layerManager.addLayer(hud);
				}
				// Index 0 places the surface beneath the frame's other children.
				guerrilla_map.addView(surface, 0);

				// surfaceをセットした後にエリアを設定する
				if(jumpArea != null){
					// The HUD is set first, then the data is loaded, and the jump is cleared so
					// onResume does not apply it again.
					hud.initArea(jumpArea);
					setCurrentArea(jumpArea);
					jumpArea = null;
				}else{
					setCurrentArea(currentArea);
				}
			}
		});

		guerrilla_map.setListener(null);
	}

    /**
     * Empties the flipper on the UI thread and sets the animating flag. The HUD shows the new
     * area's name right away, before the transition ends.
     */
    @Override
	public void onStartChangeArea(int oldVal, int newVal) {
		uiHandler.post(new Runnable(){
			@Override
			public void run() {
				guerrilla_viewflipper.removeAllViews();
			}});
		animating = true;
		if(hud != null){
			hud.setAreaName(newVal);
		}
	}
	/**
	 * Loading waits until the transition has finished. animating is cleared immediately, even
	 * though setCurrentArea only runs later from the handler.
	 */
	@Override
	public void onEndChangeArea(final int oldVal, final int newVal) {
		// エリア切り替えの終了後に画像を差し替える
		uiHandler.post(new Runnable(){
			@Override
			public void run() {
				setCurrentArea(newVal);
			}
		});
		animating = false;
	}
	/**
	 * For ".../mdf/#/guerrilla/area/c=1/" the greedy ".*#" removes everything up to the '#',
	 * leaving "/guerrilla/area/c=1/". Splitting on "/" gives "", "guerrilla", "area", "c=1", and
	 * only "c=1" matches, so jumpArea becomes 1. Other intents read "StartArea" and fall back to
	 * currentArea.
	 */
	protected void updateJumpAreaFromIntent(Intent intent) {
		// 例: .../mdf/#/guerrilla/area/c=1/
		if(Intent.ACTION_VIEW.equals(intent.getAction())){
			String data = intent.getData().toString();
			data = data.replaceFirst(".*#", "");
			String[] ss = data.split("/");
			for(String s : ss){
				String s2[] = s.split("=");
				if("c".equals(s2[0])){
					jumpArea = Integer.parseInt(s2[1]);
				}
			}
		}else{
			jumpArea = intent.getIntExtra("StartArea", currentArea);
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		updateJumpAreaFromIntent(intent);
	}
	@Override
	public void onPause(){
		super.onPause();

		// Pausing the GL surface is posted, so it runs after any work already queued on the
		// handler.
		if(surface != null){
			uiHandler.post(new Runnable(){
				@Override
				public void run() {
					surface.onPause();
				}});
		}
	}
	@Override
	public void onResume(){
		super.onResume();

		// After onStop the surface is still null here, because onStart's clientSizeChanged builds
		// it in a posted runnable; that runnable then applies the jump itself. This branch runs
		// only when the activity was paused but not stopped.
		if(surface != null){
			uiHandler.post(new Runnable(){
				@Override
				public void run() {
					surface.onResume();
					if(jumpArea != null){
						map.skipArea(jumpArea);
						jumpArea = null;
					}
				}});
		}
	}

	@Override
	public void onStop() {
		// Stops reads and frees pages and bitmaps before dropping the surface, which the next
		// onStart rebuilds.
		cancelConnect();
		clearViews();

		// SurfaceViewをremoveし、次のonStartで再度addする
		if(guerrilla_map != null && surface != null){
			guerrilla_map.removeView(surface);
		}
		surface = null;

		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();

		// A frame that already has a width is handled at once; otherwise the listener waits for
		// layout to report a size.
		if(guerrilla_map != null){
			if(guerrilla_map.getWidth() != 0){
				// サイズが決まっている場合はすぐに処理を開始する
				clientSizeChanged(guerrilla_map, guerrilla_map.getWidth(), guerrilla_map.getHeight(), 0, 0);
			}else{
				guerrilla_map.setListener(this);
				guerrilla_map.requestLayout();
			}
		}
		// Restarts a read that onStop cut off.
		resumeConnect();
		subPageLaunched = false;
	}

	/**
	 * Set to true when a sub page is launched, and reset to false in onStart.
	 */
	Boolean subPageLaunched = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not handled on key down, so onKeyUp alone decides what it does.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean r = true;
		switch (keyCode) {
		default:
			// Back first closes an open block panel. During an area animation it is ignored.
			// Otherwise it moves to the parent area, or finishes when the area has no entry or its
			// parent is Integer.MIN_VALUE.
			if (KeyEvent.KEYCODE_BACK == keyCode) {	// 戻る
				this.ivTapIcon.setVisibility(View.INVISIBLE);// ブロック情報出てれば消す。
				if (blockData.getVisibility() == View.VISIBLE) {
					blockData.hide();
				} else {
					// アニメ中は何もしない
					if (animating) {
						r = false;
					} else {
						// 戻る動作
						MapEntry entry = mapData().get(currentArea);
						if (entry == null) {
							// 戻り先がなければ終了
							this.finish();
						} else {
							int parent = entry.parent;
							if (Integer.MIN_VALUE == parent) {
								// 親エリアがない場合も終了
								this.finish();
							} else {
								backArea();
							}
						}
					}
				}
			} else {
				r = super.onKeyUp(keyCode, event);
			}
		}
		return r;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case RELOAD_REQCODE:
			// Cleared for any result, so a later failure can open the dialog again. RESULT_OK
			// retries; any other result just ends the HUD loading indicator.
			networkerror = false;
			switch (resultCode) {
			case RESULT_OK:
				reload();
				break;
			default:
				if(hud != null){
					hud.loadingEnded();
				}
				break;
			}
			break;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent m) {
		// Moves the event into guerrilla_layout coordinates, the space the tap icon and the
		// colour-map offsets use.
		m.offsetLocation(-guerrilla_layout.getLeft(), -guerrilla_layout.getTop());

		if(this.animating)
			return true;

		// The gesture detector gets the event first, then touchListener.up handles a finger lift,
		// then the default handling.
		return 	gestureDetector.onTouchEvent(m) || touchListener.up(m) || super.onTouchEvent(m);
	}

	public void reload() {
		cancelConnect();
		clearViews();
		// Dropping the cached set makes setCurrentArea fetch fresh data instead of replaying the
		// cache.
		cache.remove(currentArea);
		setCurrentArea(currentArea);
	}
	/**
	 * Integer.MIN_VALUE as a parent means there is no parent, so the map does not move.
	 */
	public void backArea() {
		MapEntry entry = mapData().get(currentArea);
		if (entry != null) {
			int parent = entry.parent;
			if (Integer.MIN_VALUE != parent) {
				map.gotoArea(parent);
			}
		}
	}

	private void setLegend(int mode){
		ImageView legend = (ImageView)findViewById(R.id.guerrilla_legend);
		// Page 0 shows the hazard legend, page 1 the radar legend, page 2 the ten-minute forecast
		// legend; any other value hides it.
		switch (mode) {
		case 0:
			legend.setImageResource(R.drawable.legend_guerrilla_hazard);
			legend.setVisibility(View.VISIBLE);
			break;
		case 1:
			legend.setImageResource(R.drawable.legend_radar);
			legend.setVisibility(View.VISIBLE);
			break;
		case 2:
			legend.setImageResource(R.drawable.legend_guerrilla_fcst10);
			legend.setVisibility(View.VISIBLE);
			break;
		default:
			legend.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * A null result opens one NetworkError dialog; a non-null result has no effect here.
	 */
	public void display(int areaCode, final GuerrillaDataSet data) {
		if(data == null && !this.networkerror) {
			this.networkerror = true;

			Intent intent = new Intent(this, NetworkError.class);
			startActivityForResult(intent, RELOAD_REQCODE);
		}
	}
	@Override
	public void ready(int areaCode, final GuerrillaDataSet data) {
		// The set is cached before the area check, so results for an area that is no longer shown
		// are kept for a later visit.
		cache.put(areaCode, data);
		if(currentArea == areaCode){
			if(data != null){
				dataSet = data;
			}
			uiHandler.post(new Runnable() {
				public void run() {
					if(guerrilla_layout.indexOfChild(loadingView) >= 0){
						guerrilla_layout.removeView(loadingView);
					}

					// On the UI thread: remove the loading overlay, then add one page per item,
					// each with the loading placeholder, and mark every item and the set as not
					// loaded so that update() refills them.
					setVisibilityBanner(data.member);
					Iterator<GuerrillaDataSet.Data> i = data.datas.iterator();
					while(i.hasNext()){
						GuerrillaDataSet.Data dt = i.next();
						GuerrillaImageView giv = getGuerrillaImageView();

						Bitmap b = null;
						if(b != null && !b.isRecycled()){
							b.recycle();
						}

						giv.setLoading(loadingBitmap);
						dt.loaded = false;
						data.loaded = false;
						guerrilla_viewflipper.addView(giv);
					}
					// Because the loop marks the set unloaded, this ends the HUD indicator only
					// when the set has no items.
					if(data.loaded && hud != null){
						hud.loadingEnded();
					}
					showView(currentPage);
				}
			});
		}
	}
	/**
	 * Called once per item. The bitmap is clipped to the space between the HUD's top and bottom
	 * bars. A null bitmap marks the item loaded and records it as forecast-only. A null item
	 * cancels all reads and opens the error dialog.
	 */
	@Override
	public void update(int areaCode, final GuerrillaDataSet.Data data, Bitmap bitmap) {
		if (currentArea == areaCode) {
			Bitmap b;

			if (data != null) {
				if(bitmap != null) {
					b = createClippedBitmap(bitmap, width, height, hud.getTopHeight(), hud.getBottomHeight(),data.index);
				} else {
					b = null;
					forecastOnlyIndexset.add(data.index);
					data.loaded = true;
				}
				final int index = data.index;
				final boolean isGrid = index == 3;

				// Nothing is drawn when the area has no cached set.
				final GuerrillaDataSet d = cache.get(areaCode);
				if (d != null) {
					final Bitmap bitmap1 = b;
					uiHandler.post(new Runnable() {

						@Override
						public void run() {

							GuerrillaImageView giv = null;

							boolean allLoaded;
							Iterator<GuerrillaDataSet.Data> i;
							// Index 4 is the colour map for tap lookups and gets no page, only the
							// all-loaded check.
							if (index == 4) {
								setMapColorResource(bitmap1);
								allLoaded = true;
								i = d.datas.iterator();
								while (i.hasNext()) {
									GuerrillaDataSet.Data dt = i.next();
									if (dt.loaded == false) {
										allLoaded = false;
									}
								}
								d.loaded = allLoaded;
								if(allLoaded && ref.hud != null){
									hud.loadingEnded();
								}
							} else {
								// Index 3 draws into child 0, the same page used by index 0;
								// indexes 0 to 2 use their own page number. getChildAt returns
								// null for a missing child, and nothing is drawn then.
								giv = (GuerrillaImageView) guerrilla_viewflipper.getChildAt(isGrid ? 0 : index);
							}
							if (giv != null) {
								giv.setImageBitmap(bitmap1);
								giv.fit(width, height, bitmap1);
								giv.setTitle(index);
								// The HUD indicator ends only when every item of the cached set is
								// loaded.
								allLoaded = true;
								i = d.datas.iterator();
								while (i.hasNext()) {
									GuerrillaDataSet.Data dt = i.next();
									if (dt.loaded == false) {
										allLoaded = false;
									}
								}
								d.loaded = allLoaded;

								if (allLoaded && ref.hud != null) {
									hud.loadingEnded();
								}
							}
						}

					});
				}
			} else {
				cancelConnect();
				if (!this.networkerror) {
					this.networkerror = true;

					Intent intent = new Intent(this, NetworkError.class);
					startActivityForResult(intent, RELOAD_REQCODE);
				}
			}
		}
	}
	/**
	 * Clears and removes each page, then, under the instance lock, drops the colour map and
	 * recycles every bitmap queued by createClippedBitmap.
	 */
	private void clearViews() {

		while(guerrilla_viewflipper.getChildCount() > 0){
			GuerrillaImageView giv = (GuerrillaImageView)guerrilla_viewflipper.getChildAt(0);
			if(giv != null){
				giv.clear();
				guerrilla_viewflipper.removeViewAt(0);
			}
		}
		synchronized(this) {
			bmp = null;
			while (!bitmapQueue.isEmpty()) {
				try {
					Bitmap b = bitmapQueue.poll();
					if (b != null) {
						b.recycle();
					}
				} catch (NoSuchElementException e) {
					continue;
				}
			}
		}

		System.gc();
		System.gc();
	}
	/**
	 * Order matters: earlier reads are cancelled before the area changes, so their callbacks fail
	 * the currentArea check. A cached set is shown at once through ready() and is then re-read
	 * with a reader seeded with that set; an area with no cache starts an empty read.
	 */
	public void setCurrentArea(int a) {
		cancelConnect();
		currentArea = a;
		if(hud != null){
			hud.loadingStart();
		}

		if(guerrilla_layout.indexOfChild(loadingView) < 0){
			guerrilla_layout.addView(loadingView);
		}
		guerrilla_dateview.setVisibility(View.INVISIBLE);
		clearViews();

		GuerrillaDataSet ds  = cache.get(a);
		dataSet = ds;
		if(ds != null){
			ready(a, ds);
			dataReader = new GuerrillaDataReader(this, loadingBitmap,
					new GuerrillaDataReader.GuerrillaReturnType(currentArea, ds),
					null);
			dataReader.execute(a);
		} else {
			dataReader = new GuerrillaDataReader(this, loadingBitmap);
			dataReader.execute(a);
		}
	}
	/**
	 * Switches page without a slide animation.
	 */
	public void showView(int index){
		guerrilla_viewflipper.setInAnimation(null);
		guerrilla_viewflipper.setOutAnimation(null);
		guerrilla_viewflipper.setDisplayedChild(index);
	}

	public GLSurfaceView surface() { return surface; }

	@Override
	public String getChannelTitle() {
		return getString(R.string.guerrilla_overtitle);
	}

	/**
	 * Restarts reading when a set exists but not all of its items have arrived.
	 */
	protected void resumeConnect(){
		// データの読み出しがまだ終了していない場合は読み出しを再開する
		if(dataSet != null && !dataSet.loaded){
			dataReader = new GuerrillaDataReader(this, loadingBitmap,
					new GuerrillaDataReader.GuerrillaReturnType(currentArea, dataSet),
					null);
			dataReader.execute(currentArea);
			if(hud != null){
				hud.loadingStart();
			}
		}
	}

	/**
	 * Stops image and hex reads and ends the HUD loading indicator.
	 */
	protected void cancelConnect(){
		if(dataReader != null){
			dataReader.cancelImageRead();
		}

		if(hexDataReader != null){
			hexDataReader.cancelHexDataRead();
		}

		if(hud != null){
			hud.loadingEnded();
		}
	}

	protected void clearCache() {}
	protected Map<Integer,MapEntry> mapData(){ return GuerrillaMapData.D; }
	protected int getBackground(){return R.drawable.guerrilla_background;}

	/**
	 * Keeps the full width and crops a centred band whose aspect matches the visible map. Example:
	 * screen 480x800, top 100, bottom 60, bitmap 600x1200 gives h = 640*600/480 = 800 and offset =
	 * 200. Rect takes left, top, right, bottom, so src is (0,200,600,1000) drawn into
	 * (0,0,600,800). The source bitmap is recycled and the result is queued for clearViews.
	 */
	protected final static Bitmap createClippedBitmap(Bitmap b,int screen_w,int screen_h, int clipTopHeight , int clipBottomHeight,int index){
		int sx, sy, sw, sh;
		Paint p = new Paint();

		p.setAntiAlias(false);
		p.setFilterBitmap(false);

		Rect src, dst;
		int w, h;

		int bw = b.getWidth();
		int bh = b.getHeight();
		w = bw;
		h = (screen_h - clipTopHeight - clipBottomHeight) * w / screen_w;
		final int offset = (bh - h) / 2;


		if (index == 4) {
			hexColorImageOffset = clipTopHeight;
		}

		sx = 0 ;
		sh = bh - offset;// 画像の下からoffsetの位置
		sy = offset;// 画像の上からoffsetの位置
		sw = bw;
		{
			// 画像の中から切り取る範囲
			src = new Rect(sx, sy, sw, sh);
			// 切り取ったBitmapを入れるRectタングル
			dst = new Rect(0, 0, w, h);
		}

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		canvas.drawBitmap(b, src, dst, p);
		b.recycle();
		bitmapQueue.add(bitmap);

		return bitmap;
	}
	@Override
	public void onDestroy () {
		// Releases the process connection before the activity is destroyed.
		this.processConnector.unbind();
		super.onDestroy ();
	}

	/**
	 * 引数を設定すると、そのViewをクリックした時のメソッド呼ばれる
	 * 
	 * @param v
	 */
	public void onCloseAreaInfo (View v) {
		// Hides the tap marker together with the block panel.
		this.ivTapIcon.setVisibility(View.INVISIBLE);
		blockData.hide();
	}
	public void onDummy (View v) {}

	/**
	 * Opens GuerrillaMyPage and marks a sub page as launched.
	 */
	public void callBanner (View v) {
		subPageLaunched = true;
		Intent i = new Intent(this, GuerrillaMyPage.class);
		startActivity(i);
	}

	public void callMyCh (View v) {
		// Other channels open through processConnector rather than this activity's startActivity.
		processConnector.startActivity(new Intent(this, My.class)); 
	}

	public void callAllCh (View v) {
		processConnector.startActivity(new Intent(this, All.class));
	}
	public void callKanshiMode(View v){
		subPageLaunched = true;
		Intent i = new Intent(this, GuerrillaMyPage.class);
		startActivity(i);
	}
	public void callComment (View v) {

	}
	public void callMail (View v) {
		subPageLaunched = true;
		// Opens the notification web page and passes the auth key as "akey".
		String sUrl = "http://notify.example/gtdf_notify/";
		Intent i = new Intent(this, GuerrillaWebkit.class);
		i.putExtra("url", sUrl);
		i.putExtra("title","ゲリラ雷雨Ch.");
		i.putExtra("title2", "ゲリラ雷雨通知");
		i.putExtra("akey", authId);
		startActivity(i);
	}

	public void callAddMyCh (View v) {

	}
	/**
	 * Passes the reporter id and, when a hex was tapped, its grid number. The flags bring an
	 * existing report list to the front, and the 0,0 transition turns off the window animation.
	 */
	public void onReportListClicked(View v) {
		subPageLaunched = true;
		Intent i = new Intent(this, GuerrillaReportList.class);
		i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle b = new Bundle();
		b.putString("reporterid", authId);
		if(hexInfo != null) {			
			b.putString("hexid", hexInfo.gridNo);
		} 
		i.putExtras(b);
		startActivity(i);
		Util.overridePendingTransition(this, 0, 0);
	}
	public void onCheckinClicked(View v) {
		subPageLaunched = true;
		Intent i = new Intent(this, GuerrillaMyPage.class);
		startActivity(i);
	}

	/**
	 * Inflates a new page with no parent each time; the caller adds it to the flipper.
	 */
	private GuerrillaImageView getGuerrillaImageView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return (GuerrillaImageView)inflater.inflate(R.layout.guerrilla_image_view, null);
	}

	/**
	 * Mostly horizontal flings page through 0..2. A fling past either end returns without changing
	 * anything. The map's guerrilla mode is on only on page 0. For example, a left fling on page 2
	 * stops at the bound.
	 */
	class TouchListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			ivTapIcon.setVisibility(View.INVISIBLE);

			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				// 左に向っている
				if (velocityX < 0) {
					if (currentPage + 1 >= 3) {
						//pageControlで3つ目の○を超えないようにする
						return true;
					} else {
						currentPage++;
					}
					setLegend(currentPage);
					setFlipperPage(true, currentPage);
					// 右に向っている
				} else {
					if (currentPage - 1 < 0) {
						return true;
					} else {
						currentPage --;
					}
					setLegend(currentPage);
					setFlipperPage(false, currentPage);
				}
				map.setGuerrillaMode(currentPage == 0);
			}
			layerManager.up(e2);
			return true;

		}
		/**
		 * The layer manager claims the touch first. Otherwise, on page 0 of a block area, the tap
		 * icon appears when y lies between the offset and screen height minus the offset: with
		 * offset 100 and height 800, that is 100..700.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			boolean down = false;
			if(layerManager.down(e)){
				down = true;
			}
			else if( isBlockDataArea() && currentPage ==0){

				int org_x = Math.round(e.getX());
				int org_y = Math.round(e.getY());
				int h = screenH;

				if (org_y >= hexColorImageOffset
						&& (h - hexColorImageOffset) >= org_y) {
					ivTapIcon.setVisibility(View.VISIBLE);
					setTapIcon(org_x, org_y);
				}
			}
			return down;
		}


		/**
		 * On page 0 with a colour map, touch coordinates are scaled into the map. With ratio 1.5
		 * and offset 100, a tap at (100, 300) samples (150, 300). Returns false when there is no
		 * colour map or the page is not 0.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if(layerManager.tap(e)){
				return true;
			}
			else if(bmp != null && currentPage == 0){
				if(isBlockDataArea()){
					int org_x = Math.round(e.getX());
					int org_y = Math.round(e.getY());
					int y = Math.round((e.getY() - hexColorImageOffset) * ratio);
					int x = Math.round(e.getX() * ratio);

					int pixel = bmp.getPixel(x, y);
					// The alpha is discarded: the lookup key is rebuilt with alpha 255, so only
					// the RGB values select a hex.
					int i = (pixel >> 24) & 0xff;
					int r = (pixel >> 16) & 0xff;
					int g = (pixel >> 8) & 0xff;
					int b = pixel & 0xff;

					hexInfo = null;

					hexInfo = GuerrillaHexPoints.hexInfo.get(Color.argb(255, r, g, b));
					if (hexInfo != null) {
						hexDataReader = new GuerrillaHexDataReader(ref);
						hexDataReader.execute(hexInfo.gridNo);
						// The panel opens at once with placeholder values, and displayBlockData
						// fills it when the hex read returns.
						blockData.set(-999, false, false, 0, hexInfo.gridNo, "-", -999.0, -999, -999, null,true);
						blockData.show(org_x, org_y);
					} 
					else {
						// The tap is passed to the layer manager again with guerrilla mode turned
						// off, then the mode is restored.
						map.setGuerrillaMode(false);
						layerManager.tap(e);// マーカーのタップをレイヤーマネージャに渡す
						map.setGuerrillaMode(true);
						ivTapIcon.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				return false;
			}
			return true;
		}
		/**
		 * On a finger lift, hides the icon and forwards the event to the layer manager; any other
		 * action returns false.
		 */
		public boolean up(MotionEvent e){
			if(e.getAction() == MotionEvent.ACTION_UP){
				ivTapIcon.setVisibility(View.INVISIBLE);
				return layerManager.up(e);
			}
			return false;
		}
	}
	/**
	 * Callback of the hex reader: a null result hides the panel, anything else fills it.
	 */
	@Override
	public void displayBlockData(GuerrillaHexData d) {
		if(d == null){
			blockData.hide();
		} else {
			blockData.set(d.hazard, d.thunder, d.flood, d.report_num, d.hexid,
					d.fcst10m, d.direction, d.comrade_num, d.caprate, d.landmark, d.isCheckin());
		}
	}

	@Override
	public int getCurrentArea() {
		return 0;
	}

}
