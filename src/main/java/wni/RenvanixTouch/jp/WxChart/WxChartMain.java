/*
 * Shows up to ten weather chart images as a swipeable full-size Gallery above a five-column
 * thumbnail GridView. A background task downloads an XML chart list into the cache folder and
 * parses it into the static mDataList. It then downloads each chart image into files named from
 * its URL and posts handler messages: 0 when the list is ready, 1 when nothing loaded, 2 when an
 * image is available, 3 when offline. Each message rebuilds or redraws both adapters, which decode
 * those files and keep the results in mGalleryBitmapList and mGridBitmapList until recycleBitmap
 * frees them. mCurrentChartPos is the selection shared by the gallery, grid, fling gestures and
 * comment button, and it is saved across recreation. Orientation is locked to portrait while
 * reloading and set back to sensor once a message arrives after the download has finished with
 * data.
 */
package wni.RenvanixTouch.jp.WxChart;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wni.RenvanixTouch.Dialogs.Comment;
import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.LiveCamera.ProgressRotateAnimation;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.MyEntry;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;

/**
 * 天気チャートトップ画面。
 */
public class WxChartMain extends Activity implements OnItemSelectedListener, OnItemClickListener {

	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_wxchart;
	public static final int ALL_CH_DESC = R.string.all_wxchart_desc;
	public static final int ALL_CH_TITLE = R.string.all_wxchart_name;
	
	static final String TAG = "WN_WXCHART";
	private static final String WXCHART_URL = "http://charts.example/ip/wxchart.cgi";
	private static final String WXCHART_CACHE_FOLDER = "/wxchart/";
	private static final String WXCHART_CACHE_CONTENT_NAME = "wxchart.xml";
	private static final String WXCHART_THREAD_NAME = "WxChartMain_Downloading";
	private static final String KEY_CHART_POS = "chart_position";
	private static final String KEY_CHART_BMP = "chart_bitmap";
	private static final int DIALOG_OFFLINE = 1;
	
	/** 一度にダウンロードされる天気チャート画像数 */
	private static final int MAX_CHART_COUNT =10;
	/** 天気チャート一覧表示で一行に表示される画像数 */
	private static final int MAX_CHART_COUNT_IN_ROW =5;
	
	/** オフラインボタンイベント用のコード */
	private final static int NETWORK_ERROR = 0x1000;
	
	/** ディスプレイ情報 **/
	private float mScale;
	
	// View
	/** リサイズした空の天気チャートの画像 **/
	private Bitmap mBlankChartBmp;
	/** 天気チャートの高さ **/
	private float mChartHeight;
	/** 天気チャートの幅 **/
	private float mChartWidth;
	
	/** 天気チャートView 天気チャート空のView+天気チャートを切り替えるGallery **/
	private FrameLayout mChartView;
	/** 天気チャート画像が読み込み中であることを表すImageBox */  
	private ImageView mLoadingChartView;
	/** サムネイル画像が読み込み中であることを表すImageBox */  
	private ImageView mLoadingThumbView;
	/** 天気チャート画像の読み込み失敗を表示するTextView */
	private TextView mLoadingFailedView;
	/** 全く天気チャート画像がないことを示すImageBox **/
	private ImageView mBlankChart;
	/** 天気チャートを切り替えるGallery **/
	private Gallery mGalleryView;

	/** 天気チャート一覧表示できるThumbnailのView **/
	private FrameLayout mThumbView;
	/** サムネイル一覧のGridView **/
	private GridView mGridView;

	/** Bottombarに表示する天気チャートのsubtitle **/
	private TextView mSubTitle;

	/** プログレスバー **/
	private ImageView mProgressLoad;
	
	/** 天気チャートのリロードボタン **/
	private ImageButton mBtnReload;
	
	/** サムネイル一覧の各要素のレイアウト設定 **/
	private AbsListView.LayoutParams mGridParams;					// 親要素
	/** サムネイル画像のレイアウト設定 **/			
	private LinearLayout.LayoutParams mThumbParams;					// サムネイルの画像
	/**
	 * Pixel size of the thumbnail image set in setView: the grid cell width, and two thirds of it
	 * for the height. Both are passed to createThumbBitmap and ThumbView.setImageBitmap.
	 */
	private int mThumbWidth;
	private int mThumbHeight;
	/** サムネイルのテキストのレイアウト設定 **/
	private LinearLayout.LayoutParams mTextParams;					// サムネイルの文字要素
	
	/** リロードボタン押されたときに表示 **/
	private ImageView mBtnReloadSelected;
	/** Chボタン **/
	private ImageView mBtnCh;
	/** Chボタン押されたときに表示 **/
	private ImageView mBtnChSelected;
	/** コメントボタン **/
	private ImageView mBtnComment;				
	/** コメントボタン押されたときに表示 **/
	private ImageView mBtnCommentSelected;
	/* Mychボタン **/
	private ImageView mBtnMy;
	/* Mychボタン選択時 **/
	private ImageView mBtnMySelected;
	/**　+ボタン**/
	private ImageView mBtnPlus;
	/**　+ボタン選択時**/
	private ImageView mBtnPlusSelected;

	/** プログレスバー回転アニメーション **/
	private Animation mRotateAnim;
	
	/** ボトムバーの高さ */
	private static final float BOTTOMBAR_HEIGHT_DIP = 42f;
	/** 天気チャートサムネールリストのグリッドビュー縦のスペース **/
	private static final float GRID_VERTICAL_SPACE_DIP = 6f;	// グリッドの上下に空きをとる
	/**
	 * Each dip constant is turned into pixels in setView as (int)(dip * density + 0.5f). For
	 * example, 25 dip at density 1.5 gives 38 px.
	 */
	private static final float TITLEBAR_HEIGHT_DIP = 25f;		// ステータスバーの高さ
	private static final float TOPBAR_HEIGHT_DIP = 45f;			// MYch All ch のレイアウトトップバー
	/**
	 * Shorthands for the layout size constants used when building the gallery, grid and chart
	 * views.
	 */
	private static final int WC = LayoutParams.WRAP_CONTENT;
	private static final int FP = LayoutParams.FILL_PARENT;

	// フラグ
	/** ネットワークと天気チャートのリストをダウンロードが終了したか **/
	private boolean mDownloadDone = false;
	/** スレッドを使用してサムネイル画像を読み込んでいるとき．スレッドでの読み込み中は黒塗りのサムネイルを表示 **/
	private boolean mShowDummyThumb = false;
	/**
	 * Set by the download thread when the currently selected chart has been handled. Message 2
	 * then hides the chart loading indicator and clears this flag.
	 */
	private boolean mRefreshChart = false;
	/**
	 * Set by onFling so that the next onItemSelected call from the Gallery is ignored once and
	 * only clears the flag. onFling has already moved the selection and rebuilt the grid.
	 */
	private boolean mOnFling = false;
	/**
	 * Set when a selection came through onItemSelected, so that a following onFling leaves
	 * mCurrentChartPos as it is and only clears this flag. onDown resets it and mOnFling at the
	 * start of each gesture.
	 */
	private boolean mOnSelected = false;
	
	/**
	 * Becomes true once reflection finds setOverScrollMode. While it stays false, the grid
	 * subclass drops ACTION_MOVE events, so the thumbnail list cannot be dragged.
	 */
	private boolean overscrollSupported = false;
	
	/** 画像ファイルの保存ディレクトリ */
	private String mChartDirectory;
	
	/** 現在の天気チャート**/
	private int mCurrentChartPos;
	/**	ジェスチャーを検出するGestureDetector **/
	private GestureDetector m_clGestureDetector;
	
	/** 天気チャートの情報をもつデータのリスト */
	private static List<WxChartInfo> mDataList = null;
	
	/** このインスタンスが開始したダウンロードスレッド */
	private Thread mDownloadThread;
	
	/** 天気チャートを保存するルートディレクトリ（キャッシュディレクトリ） **/
	static String ROOT_DIRECTORY;
	
	/**
	 * Thumbnail bitmaps indexed by grid position. An entry may be null where the file was missing
	 * or could not be decoded. The blank and error images are never stored here.
	 */
	private List<Bitmap> mGridBitmapList = new ArrayList<Bitmap>();
	/**
	 * One map per gallery position, holding KEY_CHART_POS (Integer) and KEY_CHART_BMP (clipped
	 * chart or null). The map is found by a linear search on the position, and mBlankChartBmp is
	 * never stored in it.
	 */
	private List<Map> mGalleryBitmapList = new ArrayList<Map>();
	/**
	 * Used to start the All and My activities, and unbound in onDestroy.
	 */
	final ProcessConnector pc = new ProcessConnector(this);
	
	/**
	 * アクティビティ生成時に呼び出される
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);        
    
    	// ROOT_DIRECTORY is static and is set again by every onCreate. The download task and
    	// refreshCache build their paths from it, so it must be set before startDownloadThread
    	// runs.
    	ROOT_DIRECTORY = getCacheDir().getPath();
		mChartDirectory = ROOT_DIRECTORY + WXCHART_CACHE_FOLDER;
		mCurrentChartPos = 0;
		
		// On a fresh start the cached files are deleted so that charts are fetched again. On
		// recreation the files are kept and the position is restored. mDataList is static and can
		// outlive an instance, and the download task skips the XML fetch while it is non-empty.
		if(savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_CHART_POS)) {
                mCurrentChartPos = savedInstanceState.getInt(KEY_CHART_POS);
            }
		} else {
			clearCache();
		}
		
		// Screen density used for every dip-to-pixel conversion in setView.
		mScale = getResources().getDisplayMetrics().density;
		
		// The detector must exist before setView attaches the gallery's touch listener, which
		// forwards every event to it.
		m_clGestureDetector = new GestureDetector(this, simpleOnGestureListener);
		
		// Views and adapters have to be built before the download starts, because the task posts
		// to mBtnComment and its handler messages touch these views.
		setView();
	    
	    startDownloadThread();
	}

	@Override
	protected void onDestroy() {
		// Frees the cached chart and thumbnail bitmaps before the activity's views go away.
		recycleBitmap();
		pc.unbind();
		super.onDestroy();
	}
	
	/**
	 * 現在メモリ上にキャッシュされているbitmapを解放する
	 */
	private void recycleBitmap() {
		// Recycles every non-null bitmap in both caches and then empties the lists, so the
		// adapters decode files again on their next getView. mBlankChartBmp and the grid's blank
		// and error images are not in these lists and are left alone.
		int i = 0;
		
		if(mGridBitmapList != null) {
			
			int size = mGridBitmapList.size();
			for(i=0; i<size; i++) {
				Bitmap bmp = mGridBitmapList.get(i);
				if(bmp != null) {
					bmp.recycle();
				}
			}
			mGridBitmapList.clear();
		}
		
		if(mGalleryBitmapList != null) {

			int size = mGalleryBitmapList.size();
			for(i=0; i<size; i++) {
				Map map = mGalleryBitmapList.get(i);
				if(map != null) {
					Bitmap bmp= (Bitmap)map.get(KEY_CHART_BMP);
					if(bmp != null) bmp.recycle();
					map.clear();
				}
			}
			mGalleryBitmapList.clear();			
		}
		
		// A hint to the VM to reclaim the native memory of the recycled bitmaps.
		System.gc();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	    // Restored in onCreate; handler message 0 later clamps it to the size of the new list.
	    outState.putInt(KEY_CHART_POS, mCurrentChartPos);
	}

	/**
	 * 画面解像度に応じてViewを設定する
	 */
	private void setView() {
		
		// 横画面ではステータスバーとタイトルバーを表示しない
		Resources res = getResources();
		// FEATURE_NO_TITLE has to be requested before setContentView, so this branch must stay
		// above it. Only the first setView call requests it; a later turn to landscape comes
		// through setLandscapeView and only adds the flag.
		if(res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if(mChartView == null) requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		// Every call replaces the whole layout, so all view fields and touch listeners below are
		// looked up again. The bitmap caches, mDataList and the cached files remain as they were.
		setContentView(R.layout.wxchart);
		
		// Vertical gap between thumbnail rows. Together with the cell height it sets the two-row
		// grid height.
		int nGridVInterval_ = (int)(GRID_VERTICAL_SPACE_DIP*mScale+0.5f);	// グリッドのマージン
		int nTopMargin = (int)(12f*mScale+0.5f);	// 天気チャート上の余白
		Display clDisplay = getWindowManager().getDefaultDisplay();
		// 画面全体の横の長さ
		int nScreenWidth = clDisplay.getWidth();
		// The chart is always as wide as the screen. Only its height differs between portrait and
		// landscape.
		mChartWidth = nScreenWidth;
		// 5つのサムネイルが並ぶための一つのサムネイルの幅
		int nGridWidth_ = nScreenWidth / MAX_CHART_COUNT_IN_ROW;
		// サムネイルの横の間隔
		int nGridHInterval_;
		
		// 横の間隔が2ピクセルより大きくなるまでサムネイルを1ピクセルずつ小さくする
		do {
			// Starts from a fifth of the screen width and always shrinks at least once. For a 480
			// px screen: 95 gives gaps of 0, 94 gives 1, 93 gives 2, and 92 gives (480-460)/6 = 3,
			// so the cells are 92 px with 3 px gaps.
			nGridWidth_--;
			nGridHInterval_ = (nScreenWidth - nGridWidth_ * MAX_CHART_COUNT_IN_ROW) / (MAX_CHART_COUNT_IN_ROW + 1);
		} while (nGridHInterval_ <= 2);
		
		// Cells are square. The image takes two thirds of the height and the date text the rest; a
		// 92 px cell gives 61 px for the image and 31 px for the text.
		int nGridHeight_ = nGridWidth_;
		int nThumbHeight_ = nGridHeight_ * 2 / 3;
		// サムネイル一覧（2行分）の高さ
		int nGridViewHeight = nGridHeight_ * 2 + nGridVInterval_ * 3;
		
		// In landscape the chart uses the full display height, since that view is fullscreen.
		// Example in portrait at density 1.5 with an 800 px display and 92 px cells: 800 - 38 - 68
		// - 63 - 18 - (184 + 27) = 402 px.
		mChartHeight = clDisplay.getHeight();
		int nStatusBarHeight = (int)(TITLEBAR_HEIGHT_DIP * mScale + 0.5f);
		int nTopBarHeight = (int)(TOPBAR_HEIGHT_DIP * mScale + 0.5f);
		int nBottomBarHeight = (int)(BOTTOMBAR_HEIGHT_DIP * mScale + 0.5f);
		if(res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 縦画面ではバーとサムネイル一覧の分だけ天気チャートを低くする
			mChartHeight = mChartHeight - nStatusBarHeight - nTopBarHeight - nBottomBarHeight - nTopMargin
					- nGridViewHeight;
			// The My and plus button listeners are attached only in portrait.
			setUpMyCh();
		}
		
		// Thumb Size
		mGridParams = new AbsListView.LayoutParams(nGridWidth_, nGridHeight_);
		mThumbParams = new LinearLayout.LayoutParams(nGridWidth_, nThumbHeight_);
		mThumbWidth = nGridWidth_;
		mThumbHeight = nThumbHeight_;
		mTextParams = new LinearLayout.LayoutParams(nGridWidth_, nGridHeight_ - nThumbHeight_);
		// Chart Size
		mChartView = (FrameLayout)findViewById(R.id.wxchart_chart_area);
		mBlankChart = ((ImageView)findViewById(R.id.blank_chart));
		mLoadingChartView = (ImageView)findViewById(R.id.loading_chart);
		mLoadingThumbView = (ImageView)findViewById(R.id.loading_thumb);
		mLoadingFailedView = (TextView)findViewById(R.id.load_no_data);
		// The decoded resource is cut to the chart size. createClipBitmap recycles the decoded
		// source, so only the clipped copy is kept.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.wxchart_blank_chart);
		mBlankChartBmp = createClipBitmap(bmp, (int)mChartWidth, (int)mChartHeight);
		if(mBlankChartBmp != null) {
			mBlankChart.setImageBitmap(mBlankChartBmp);
		}
		// A new Gallery is created on every setView, because the inflated frame is new each time.
		// setSelection restores the shared position. The blank chart shows as the empty view while
		// the adapter count is zero.
		mGalleryView = new Gallery(this);
		Gallery.LayoutParams paramsGallery = new Gallery.LayoutParams(FP, (int)mChartHeight);
		mGalleryView.setLayoutParams(paramsGallery);
		mGalleryView.setAdapter(new GalleryImageAdapter(this));
		mGalleryView.setEmptyView(mBlankChart);
		mGalleryView.setOnItemSelectedListener(this);
		mGalleryView.setSelection(mCurrentChartPos);
		mGalleryView.setFadingEdgeLength(0);
		
		// Returning the detector's result keeps an event from the Gallery's own handling only when
		// a listener method returned true. Here that is onFling; down and scroll events still
		// reach the Gallery.
		mGalleryView.setOnTouchListener(new OnTouchListener() {
	
			public boolean onTouch(View v, MotionEvent event) {
				return m_clGestureDetector.onTouchEvent(event);
			}
		});
		
		mChartView.addView(mGalleryView);

		// Thumb Size
		mThumbView = (FrameLayout)findViewById(R.id.wxchart_thumb_area);	
		// Anonymous GridView that ignores drag moves unless overscroll could be switched off.
		mGridView = new GridView(this) {

			@Override
			public boolean onTouchEvent (MotionEvent ev) {
				if (!overscrollSupported &&
					ev.getAction() == MotionEvent.ACTION_MOVE ) {
					return false;
				}
				return super.onTouchEvent(ev);
			}
		};
		AbsListView.LayoutParams paramsGrid = new AbsListView.LayoutParams(FP, nGridViewHeight);
		mGridView.setLayoutParams(paramsGrid);
		mGridView.setVerticalSpacing(nGridVInterval_);
		mGridView.setHorizontalSpacing(nGridHInterval_);
		mGridView.setGravity(Gravity.CENTER);	// 中央寄せ
		mGridView.setColumnWidth(nGridWidth_);
		// With a fixed column width and no stretch, AUTO_FIT yields the five columns that the
		// width loop above was sized for.
		mGridView.setNumColumns(GridView.AUTO_FIT);	// 必ず最大列数
		mGridView.setStretchMode(GridView.NO_STRETCH);
		mGridView.setAdapter(new GridImageAdapter(this));
		// The loading thumbnail shows while the grid adapter count is zero, which is while
		// mDataList is null.
		mGridView.setEmptyView(findViewById(R.id.loading_thumb));
		mGridView.setOnItemClickListener(this);
		// 対応している端末ではオーバースクロールを無効にする
		try {
			Method method = mGridView.getClass().getMethod("setOverScrollMode", Integer.TYPE);
			Field field = View.class.getField("OVER_SCROLL_NEVER");
			method.invoke(mGridView, (Object[]) new Integer[] {(Integer) field.get(null)});
			Log.d(TAG, "Overscroll supported; disabling...");
			overscrollSupported = true;
		} catch(NoSuchFieldException e) {
			
		} catch (NoSuchMethodException e) {

		} catch (SecurityException e) {
			
		} catch (IllegalAccessException e) {
			
		} catch (IllegalArgumentException e) {
			
		} catch (InvocationTargetException e) {
			
		}
		mThumbView.addView(mGridView);
		
		mSubTitle = (TextView)findViewById(R.id.wxchart_subtitle);
		// Initial subtitle. The grid's getView replaces it with the chart type of the selected
		// item.
		mSubTitle.setText(R.string.wxchart_chooser_analysis);
		
		mProgressLoad = (ImageView)findViewById(R.id.wxchart_loading);
		// The spinner keeps rotating until the handler sees mDownloadDone, or until the checks
		// below find the download already done when the layout is rebuilt.
		mRotateAnim = new ProgressRotateAnimation();
		mProgressLoad.startAnimation(mRotateAnim);
		
		// reload button
		mBtnReload = (ImageButton)findViewById(R.id.wxchart_button_reload);
		mBtnReload.setBackgroundDrawable(null);
		
		mBtnReloadSelected = (ImageView)findViewById(R.id.wxchart_button_reload_selected);
		mBtnReloadSelected.setBackgroundDrawable(null);
		mBtnReloadSelected.setClickable(false);
		mBtnReloadSelected.setFocusable(false);
		mBtnReloadSelected.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// After a rotation the rebuilt layout shows the reload button or the spinner according to
		// the current download state.
		mBtnReload.setVisibility(mDownloadDone ? View.VISIBLE : View.INVISIBLE);
		mProgressLoad.setVisibility(mDownloadDone ? View.INVISIBLE : View.VISIBLE);
		if(mDownloadDone) mProgressLoad.clearAnimation();
		
		// Shows the pressed overlay image while the finger is down. Returning false leaves the
		// button's own press and click handling untouched.
		mBtnReload.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					// 押されたら
					case MotionEvent.ACTION_DOWN:
						mBtnReloadSelected.setVisibility(View.VISIBLE);
						break;
					// 離されたら
					case MotionEvent.ACTION_UP:
						mBtnReloadSelected.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_MOVE:
						// During a move the overlay follows the button's pressed state, so it
						// disappears when the finger slides off the button.
						if ( mBtnReload.isPressed() == false ) {
							mBtnReloadSelected.setVisibility(View.INVISIBLE);
						}
						else{
							mBtnReloadSelected.setVisibility(View.VISIBLE);
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						mBtnReloadSelected.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_OUTSIDE:
						mBtnReloadSelected.setVisibility(View.INVISIBLE);
						break;
				}
				return false;
			}
		});
		
		// ch button
		mBtnCh = (ImageView)findViewById(R.id.wxchart_button_ch);
		
		mBtnChSelected = (ImageView)findViewById(R.id.wxchart_button_ch_selected);
		mBtnChSelected.setBackgroundDrawable(null);
		mBtnChSelected.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		// Same pressed-overlay pattern as the reload button.
		mBtnCh.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					// 押されたら
					case MotionEvent.ACTION_DOWN:
						mBtnChSelected.setVisibility(View.VISIBLE);
						break;
					// 離されたら
					case MotionEvent.ACTION_UP:
						mBtnChSelected.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_MOVE:
						if ( mBtnCh.isPressed() == false )
							mBtnChSelected.setVisibility(View.INVISIBLE);
						else
							mBtnChSelected.setVisibility(View.VISIBLE);
						break;
					case MotionEvent.ACTION_CANCEL:
						mBtnChSelected.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_OUTSIDE:
						mBtnChSelected.setVisibility(View.INVISIBLE);
						break;
				}
				return false;
			}
		});
		
		// comment button
		mBtnComment = (ImageView)findViewById(R.id.wxchart_button_comment);
		
		mBtnCommentSelected = (ImageView)findViewById(R.id.wxchart_button_comment_selected);
		mBtnCommentSelected.setBackgroundDrawable(null);

		// set false if no data
		if(mDataList == null) toggleCommentButton(false);
		
		// Same pressed-overlay pattern for the comment button.
		mBtnComment.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					// 押されたら
					case MotionEvent.ACTION_DOWN:
						mBtnCommentSelected.setVisibility(View.VISIBLE);
						break;
					// 離されたら
					case MotionEvent.ACTION_UP:
						mBtnCommentSelected.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_MOVE:
						if ( mBtnComment.isPressed() == false )
							mBtnCommentSelected.setVisibility(View.INVISIBLE);
						else
							mBtnCommentSelected.setVisibility(View.VISIBLE);
						break;
					case MotionEvent.ACTION_CANCEL:
						mBtnCommentSelected.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_OUTSIDE:
						mBtnCommentSelected.setVisibility(View.INVISIBLE);
						break;
				}
				return false;
			}
		});
		
	}

	/**
	 * Attaches pressed-overlay listeners to the My and plus buttons. setView calls it only in
	 * portrait.
	 */
	private void setUpMyCh() {
		// My Ch button
		mBtnMy = (ImageView)findViewById(R.id.wxchart_button_my);
        
        mBtnMySelected = (ImageView)findViewById(R.id.wxchart_button_my_selected);
        mBtnMySelected.setBackgroundDrawable(null);
		mBtnMySelected.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		// Same pressed-overlay pattern as the other buttons.
		mBtnMy.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				// 押されたら
				case MotionEvent.ACTION_DOWN:
					mBtnMySelected.setVisibility(View.VISIBLE);
					break;
				// 離されたら
				case MotionEvent.ACTION_UP:
					mBtnMySelected.setVisibility(View.INVISIBLE);
					break;
				case MotionEvent.ACTION_MOVE:
					if ( mBtnMy.isPressed() == false )
						mBtnMySelected.setVisibility(View.INVISIBLE);
					else
						mBtnMySelected.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_CANCEL:
					mBtnMySelected.setVisibility(View.INVISIBLE);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					mBtnMySelected.setVisibility(View.INVISIBLE);
					break;
				}				
				return false;
			}
		});
		
        // add My Ch button = plus button
		mBtnPlus = (ImageView)findViewById(R.id.wxchart_button_plus);
        
		mBtnPlusSelected = (ImageView)findViewById(R.id.wxchart_button_plus_selected);
        mBtnPlusSelected.setBackgroundDrawable(null);
		mBtnPlusSelected.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		// Same pressed-overlay pattern for the plus button.
		mBtnPlus.setOnTouchListener(new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				switch ( event.getAction() ) {
				// 押されたら
				case MotionEvent.ACTION_DOWN:
					mBtnPlusSelected.setVisibility(View.VISIBLE);
					break;
				// 離されたら
				case MotionEvent.ACTION_UP:
					mBtnPlusSelected.setVisibility(View.INVISIBLE);
					break;
				case MotionEvent.ACTION_MOVE:
					if ( mBtnPlus.isPressed() == false )
						mBtnPlusSelected.setVisibility(View.INVISIBLE);
					else
						mBtnPlusSelected.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_CANCEL:
					mBtnPlusSelected.setVisibility(View.INVISIBLE);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					mBtnPlusSelected.setVisibility(View.INVISIBLE);
					break;
				}				
				return false;
			}
		});
	}

	/**
	 * データを破棄して再ダウンロードする。ダウンロード中はリロードボタンを無効にし、プログレスを表示する。
	 */
	private void reload() {		
		// Portrait is held while downloading. The handler sets sensor orientation again only once
		// the download is done and some data exists.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		toggleCommentButton(false);
		mBtnReload.setVisibility(View.INVISIBLE);
		mBtnReload.setEnabled(false);
		mProgressLoad.setVisibility(View.VISIBLE);
        mProgressLoad.startAnimation(mRotateAnim);
		
		mDownloadDone = false;
		// Setting the list to null makes the download task fetch and parse the XML again. The
		// cache files are deleted only when there was a non-empty list.
		if(mDataList != null && mDataList.size()>0) {
			clearCache();
			mDataList.clear();
			mDataList = null;
		}
		
		// The new adapters see a null list and report zero items, so both empty views show until
		// message 0 arrives.
		mCurrentChartPos = 0;
		mGalleryView.setAdapter(new GalleryImageAdapter(this));
		mGridView.setAdapter(new GridImageAdapter(this));
		// Runs after the adapters are replaced, so the new adapters start from empty caches.
		recycleBitmap();
		
		mSubTitle.setText(R.string.wxchart_chooser_analysis);
		
		mBlankChart.setVisibility(View.VISIBLE);
		mLoadingChartView.setVisibility(View.VISIBLE);
		mLoadingThumbView.setVisibility(View.VISIBLE);
		mLoadingFailedView.setVisibility(View.INVISIBLE);
		
		// Starts nothing if this instance's download thread is still running.
		startDownloadThread();
	}
	
	/**
	 * 天気チャートのキャッシュを削除する
	 */
	private void clearCache() {
		// Deletes only plain files in the folder. listFiles returns null when the folder does not
		// exist, and then nothing happens.
		File dir = new File(mChartDirectory);
		File[] files = dir.listFiles();
		if(files != null) {
			for(int i = 0, len = files.length; i < len; i++) {
				if(files[i].isFile()) {
					files[i].delete();
				}
			}
		}
	}
	
	/**
	 * 天気チャート表示のために横画面に切り替える
	 */
	private void setLandscapeView(){
		// The fullscreen flag is added here because setView requests no title only on its first
		// call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setView();
	}

	/**
	 * 指定サイズのBitmapを作る。bmpが指定サイズ以上ならば右端に合わせて切り抜き、
	 * 小さい場合は指定サイズを覆うように拡大してから切り抜く。元のbmpは解放される。
	 * @param	resBitmap	bitmap resource
	 * @param	destWidth	widthDestination bmp width
	 * @param	destHeight heightDestination bmp height
	 * @return	result		chart bitmap
	 */
	private Bitmap createClipBitmap(Bitmap resBitmap, int destWidth, int destHeight) {
		// Two cases. If the source is smaller than the target in either dimension, it is scaled by
		// the larger ratio and cut from its right edge at the top; for example 320x480 to 480x402
		// scales by 1.5 to 480x720 and keeps the top 402 rows. Otherwise it is cut directly from
		// the right edge; for example 800x600 to 480x402 uses x = 320. The source is recycled in
		// both cases.
		Bitmap result = null;
		
		if(resBitmap == null || destWidth <= 0 || destHeight <= 0) return result;
		
		int bmpWidth = resBitmap.getWidth();
		int bmpHeight = resBitmap.getHeight();
		int transX = 0;
		int transY = 0;
		
		if(destWidth > bmpWidth || destHeight > bmpHeight-transY) {
			Bitmap scaleBmp = null;
			float scaleX = (float)destWidth/bmpWidth;
			float scaleY = (float)destHeight/bmpHeight;
			
			if(scaleX > scaleY) {
				bmpHeight = (int)(bmpHeight * scaleX);
				bmpWidth = destWidth;
				transY = (int)(transY * scaleX);
			} else {
				bmpWidth = (int)(bmpWidth * scaleY);
				bmpHeight = destHeight;
				transY = (int)(transY * scaleY);
			}
			
			// After scaling, the source is no longer needed and is recycled right away. Callers
			// must not use the bitmap they passed in.
			scaleBmp = Bitmap.createScaledBitmap(resBitmap, bmpWidth, bmpHeight, true);
			resBitmap.recycle();
			resBitmap = null;
			if(scaleBmp == null) return result;

			// An x offset of bmpWidth-destWidth keeps the right-hand part of the image. transY is
			// always 0 here, so the crop starts at the top.
			result = Bitmap.createBitmap(scaleBmp, (bmpWidth-destWidth), transY, destWidth, destHeight);
			// 同じサイズの場合は元のBitmapがそのまま返されるので解放しない
			if(result != scaleBmp) scaleBmp.recycle();
			scaleBmp = null;
		} else {
			transX = bmpWidth - destWidth;
			result = Bitmap.createBitmap(resBitmap, transX, transY, destWidth, destHeight);
			// 同じサイズの場合は元のBitmapがそのまま返されるので解放しない
			if(result != resBitmap) resBitmap.recycle();
			resBitmap = null;
		}
		
		System.gc();
		
		return result;
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the network error screen starts a fresh reload. Any other result leaves
        // the failure views in place.
        switch(requestCode) {
        case NETWORK_ERROR:
            if(resultCode == Activity.RESULT_OK) {
                reload();
            }
            break;
        }
    }

    
    /* (非 Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);

    	// The layout is rebuilt for the new orientation. The adapters are recreated, but the list,
    	// the files and the bitmap caches remain, so no download is needed.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    	if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		setLandscapeView();
		} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			setView();
		}
    }

	/**
	 * 未取得の天気チャート画像をダウンロードする。forceがtrueならば既にあるものも上書き
	 */
	private void downloadCharts(boolean force) {
		// Runs on the download thread and covers at most the first ten entries. Precondition: each
		// image URL has a '?' after its last '/', and the file name is the text between them; for
		// example "…/img/c01.png?t=1" is stored as c01.png.
		if(mDataList != null) {
			
			int sizeOfDatas = mDataList.size();
			if ( sizeOfDatas > MAX_CHART_COUNT) sizeOfDatas = MAX_CHART_COUNT;
			
			for(int i = 0; i < sizeOfDatas; i++) {
				String url = mDataList.get(i).getImageURL();
				if(url != null && url.length() > 0) {
					String path = mChartDirectory + url.substring(
							url.lastIndexOf('/') + 1, url.lastIndexOf('?'));
					File file = new File(path);
					// The download task passes false, so existing readable files are reused. Only
					// missing or unreadable ones are fetched.
					if(force || !file.exists() || !file.canRead())
						WebAPI.httpGetFile(this, url, path); //GETメソッドでリソースを取得します
					if(i == mCurrentChartPos) mRefreshChart = true;
					// Sends message 2 after every entry with a URL, including ones that were not
					// re-downloaded, so the gallery and grid fill in one by one.
					handler.sendEmptyMessage(2); // Update image gallery view	
				}
			}
		}
	}
	
	/**
	 * リストにない天気チャート画像をキャッシュから削除する（XMLファイルは残す）。
	 */
	private void refreshCache() {
		// Runs on the download thread after the final message. It deletes every cached file whose
		// name matches none of the first ten chart names, and the XML file is always kept.
		if(mDataList == null || mDataList.size() == 0) return;
		
		String rootDir = ROOT_DIRECTORY + WXCHART_CACHE_FOLDER;
		File cacheDir = new File(rootDir);
		if(cacheDir.exists() && cacheDir.isDirectory()) {

			File[] files = cacheDir.listFiles();
			int num = files.length;	// ファイル数
			int i, j;
			int size = mDataList.size();
			if(size > MAX_CHART_COUNT) size = MAX_CHART_COUNT;
			String name=null, fileName = null, url=null;
			boolean isExist = false;
			
			// For each file, it searches the chart names; entries with a null URL are skipped.
			for(i=0; i<num; i++) {
				isExist = false;
				fileName = files[i].getName();
				if(fileName.equals(WXCHART_CACHE_CONTENT_NAME) ) continue;
				 
				for(j=0; j<size; j++) {
					url = mDataList.get(j).getImageURL();
					if(url == null) continue;
					name = url.substring(url.lastIndexOf('/')+1, url.lastIndexOf('?'));
					
					if(name.equals(fileName)) {
						isExist = true;
						break;
					}
				}
				
				if(!isExist) files[i].delete();
			}
		}
	}
	
	/**
	 * 天気チャート画像を保存するスレッドを開始させる。このインスタンスのスレッドが動いていれば新たに開始しない。
	 * 以前のインスタンスのスレッドが動いていれば、その終了を待ってから開始する。
	 */
	private void startDownloadThread() {
		// Shows the window's indeterminate progress indicator for the duration of the download.
		setProgressBarIndeterminateVisibility(true);

		boolean isThreadAlive = false;
		Thread aliveThread_ = null;
		
		// Threads are looked up by name in the calling thread's group, which lets this instance
		// see a download thread started by an earlier instance.
		ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();
		// Prints the group's threads to standard output; nothing here uses the result.
		threadGroup.list();
		
		int count=threadGroup.activeCount();
		Thread threadArray[];
		threadArray = new Thread[count];
		// enumerate returns how many threads it actually copied, which can be fewer than the
		// earlier active count.
		count = threadGroup.enumerate(threadArray);
		
		for(int thread=0,j=count;thread<j;thread++){
				String threadName_ = threadArray[thread].getName();
			if(WXCHART_THREAD_NAME.equals(threadName_)) {
				isThreadAlive =  true;
				aliveThread_ = threadArray[thread];
				Log.d(TAG, "[WxChartMain][onCreate] Thread " + WXCHART_THREAD_NAME
						+ " is alive.");
				break;
			}
		}
		
		// Three cases: no thread with this name starts a new one; the named thread being
		// mDownloadThread starts nothing; a thread from another instance starts a chained thread.
		// The chained thread has the same name, so a later call from this instance recognises it
		// as its own.
		if(!isThreadAlive){
			Thread thread_ = new Thread(null, mDownloadTask, WXCHART_THREAD_NAME);
			mDownloadThread = thread_;
			thread_.start();
			Log.d(TAG, "[WxChartMain][onCreate] Thread " + WXCHART_THREAD_NAME
					+ " is created.");
		} else if(aliveThread_ != mDownloadThread) {
			// The earlier instance's thread reports to its own handler, so this instance runs
			// the task itself once that thread has ended.
			final Thread previous_ = aliveThread_;
			mDownloadThread = new Thread(null, new Runnable() {
				public void run() {
					try {
						previous_.join();
					} catch (InterruptedException e) {
						return;
					}
					mDownloadTask.run();
				}
			}, WXCHART_THREAD_NAME);
			mDownloadThread.start();
		}
	}

	/**
	 * オフライン時にリロードまたはキャンセルが選べるダイアログを表示
	 * @param id ダイアログのID
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG_OFFLINE builds a dialog; any other id returns null.
		Dialog dialog = null;
		switch(id){
		case DIALOG_OFFLINE:
			dialog = new AlertDialog.Builder(WxChartMain.this)
				.setTitle(R.string.dialog_network_disconnected_title)
				.setMessage(R.string.dialog_network_disconnected_message)
				.setPositiveButton(R.string.dialog_network_disconnected_reload,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton){
							// Reload discards the list and files and starts a new download.
							reload();
						}
					}
				)
				.setNegativeButton(R.string.dialog_network_disconnected_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// キャンセルの場合は何もしない
						}
					}
				)
				.create();
			break;
		default:
			break;
		}
		return dialog;
	}
	
	/**
	 * Handles selections that the Gallery makes itself, such as drags or key moves. A fling has
	 * already updated the position and grid, so the callback that follows a fling is skipped once.
	 */
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		// when change view by pressing mouse
		if(!mOnFling) {
			Log.d(TAG, "onItemSelected mOnFling = false");
			mOnSelected = true;
			mCurrentChartPos = position;
			// A new grid adapter redraws every thumbnail, moving the selection frame and updating
			// the subtitle.
			mGridView.setAdapter(new GridImageAdapter(this));			
		} else {
			Log.d(TAG, "onItemSelected mOnFling = true");
			mOnFling = false;
		}
	}

	public void onNothingSelected(AdapterView parent) {
	}

	/**
	 * A tapped thumbnail becomes the current chart. The gallery animates to it and the grid is
	 * rebuilt to move the frame.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		mCurrentChartPos = position;
		mLoadingChartView.setVisibility(View.GONE);
		mGalleryView.setSelection(position, true);
		mGridView.setAdapter(new GridImageAdapter(this));
	}

	public class GalleryImageAdapter extends BaseAdapter {
		private Context mContext;
		
		public GalleryImageAdapter(Context context) {
			mContext = context;
		}
		
		public int getCount() {
			// Returns the smaller of the list size and ten, and zero for a null list, in which
			// case the blank chart empty view is shown.
			return getChartCount(mDataList);
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/** 
		 * ギャラリーに表示する天気チャートのViewを返す。メモリにない画像はファイルから読み込み、
		 * 天気チャートのサイズに切り抜いてメモリにキャッシュする。
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ImageView chartView = (ImageView) convertView;
			if(mDataList == null) return chartView;
			
			if (chartView == null) {
				chartView = new ImageView(mContext);
				chartView.setAdjustViewBounds(true);
				chartView.setScaleType(ImageView.ScaleType.FIT_XY);
				chartView.setLayoutParams(new Gallery.LayoutParams(WC, WC));
				chartView.setBackgroundResource(R.drawable.wxchart_picture_frame);
			}

			boolean isInGalleryList = false;
			Bitmap bitmap = null;
			
			// True between message 0 and the first message 2, so every chart shows the blank image
			// while the first images download.
			if(mShowDummyThumb) {
				if(mBlankChartBmp != null)
					chartView.setImageBitmap(mBlankChartBmp);
			} else {
				// メモリにあるかチェックする
				if(mGalleryBitmapList != null) {
					int size = mGalleryBitmapList.size();
					for(int i=0; i<size; i++) {
						Map map = mGalleryBitmapList.get(i);
						if(map == null) continue;
						int pos = (Integer)map.get(KEY_CHART_POS);
						if(pos == position) {
							bitmap = (Bitmap)map.get(KEY_CHART_BMP);
							isInGalleryList = true;
							break;
						}
					}
				}
				
				if(bitmap != null) {
					// メモリにあり
					chartView.setImageBitmap(bitmap);
				} else {
					// メモリにない場合はファイルからとる
					String chartUrl = mDataList.get(position).getImageURL();
					if (chartUrl != null && chartUrl.length() > 0) {
			
						String path = mChartDirectory + chartUrl.substring(chartUrl.lastIndexOf('/') + 1, chartUrl.lastIndexOf('?'));
						File file = new File(path);
						// If decoding fails, decodeFile returns null and createClipBitmap passes
						// that null on, so the blank chart is shown instead.
						if (file.exists() && mChartHeight > 0) {
							bitmap = BitmapFactory.decodeFile(path);
							bitmap = createClipBitmap(bitmap, (int) mChartWidth, (int) mChartHeight);
						}
						if (bitmap != null) {
							chartView.setImageBitmap(bitmap);
						} else {
							if (mBlankChartBmp != null)
								chartView.setImageBitmap(mBlankChartBmp);
						}
					} else {
						if (mBlankChartBmp != null)
							chartView.setImageBitmap(mBlankChartBmp);
					}
					// メモリにキャッシュする
					if(mGalleryBitmapList != null) {
						// 既にあったらデータを消去する
						if(isInGalleryList) {
							int size = mGalleryBitmapList.size();
							Map map = null;
							for(int i=0; i<size; i++) {
								map = mGalleryBitmapList.get(i);
								if(map == null) continue;
								int pos = (Integer)map.get(KEY_CHART_POS);
								if(pos == position) {
									break;
								}
								map = null;
							}
							
							if(map != null) {
								mGalleryBitmapList.remove(map);
								map.clear();
							}
						}
						
						// bitmapと位置情報を登録
						Map map = new HashMap();
						map.put(KEY_CHART_POS, position);
						map.put(KEY_CHART_BMP, bitmap);
						mGalleryBitmapList.add(map);
					}
				}
			}
			return chartView;
		}
	}

	public class GridImageAdapter extends BaseAdapter {
		private Context mContext;
		private BitmapFactory.Options mOpt;
		private Bitmap mBlankBmp=null;
		private Bitmap mErrorBmp=null;
		
		/**
		 * The blank and error thumbnails are decoded again each time an adapter is created, which
		 * happens on every selection change.
		 */
		public GridImageAdapter(Context context) {
			mContext = context;
			mBlankBmp = BitmapFactory.decodeResource(getResources(), R.drawable.wxchart_thumb);
			mErrorBmp = BitmapFactory.decodeResource(getResources(), R.drawable.wxchart_thumb_error);
			
			mOpt = new BitmapFactory.Options();
			// Thumbnails are decoded at 32 bits per pixel.
			mOpt.inPreferredConfig = Bitmap.Config.ARGB_8888;	// 32bit
		}
		
		public int getCount() {
			return getChartCount(mDataList);
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * サムネイル１つ分のView（画像と日時）を作成します。選択中のサムネイルには枠を付けます。
		 */
		// create a new view for each item referenced by the Adapter
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(mDataList != null) {
				ViewHolder holder = null;
				// A new cell is a vertical LinearLayout with the image on top and the date below,
				// sized by the params from setView. The holder lets recycled cells skip the
				// findViewById-style lookups.
				if (convertView == null) {
					// サムネイルの全体を囲うViewを作る
					LinearLayout _container_ = new LinearLayout(mContext);
					_container_.setLayoutParams(mGridParams);	// 各チャートの一つの枠の大きさ
					_container_.setOrientation(LinearLayout.VERTICAL);	// 向かう方向を設定
					
					// サムネイルイメージを表示するViewを作成する
					ThumbView _thumb_ = new ThumbView(mContext);
					_thumb_.setLayoutParams(mThumbParams);	// 画像の大きさを設定
					_container_.addView(_thumb_);
					// 文字を表示
					TextView _time_ = new TextView(mContext);
					_time_.setLayoutParams(mTextParams);
					_time_.setTextSize(12);
					_time_.setGravity(Gravity.CENTER);
					_time_.setTextColor(Color.WHITE);
					_container_.addView(_time_);
					
					convertView = _container_;
					holder = new ViewHolder();
					holder.thumb = _thumb_;
					holder.datetime = _time_;
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				Bitmap bitmap = null;
				
				// While placeholders are shown, no file is read and nothing is cached.
				if(mShowDummyThumb) {
					holder.thumb.setImageBitmap(mBlankBmp, mThumbWidth, mThumbHeight);
				} else {
					// メモリにあるかチェックする
					if(mGridBitmapList != null && position < mGridBitmapList.size()) {
						bitmap = mGridBitmapList.get(position);
					}
					
					if(bitmap != null) {
						// メモリにあるときは使い回し
						holder.thumb.setImageBitmap(bitmap, mThumbWidth, mThumbHeight);
					} else {
						// ファイルから画像を読み込む
						String chartUrl = mDataList.get(position).getImageURL();
						if(chartUrl != null && chartUrl.length() > 0) {
							String path = mChartDirectory + chartUrl.substring(chartUrl.lastIndexOf('/')+1, chartUrl.lastIndexOf('?'));
							File file = new File(path);
							// The full image is decoded and then halved until it is near the
							// thumbnail size. The intermediate bitmaps are recycled.
							if(file.exists()) {
								bitmap = BitmapFactory.decodeFile(path, mOpt);
								bitmap = createThumbBitmap(bitmap, mThumbWidth, mThumbHeight);
							}
							
							if(bitmap != null) {
								holder.thumb.setImageBitmap(bitmap, mThumbWidth, mThumbHeight);
							} else {
								// A missing file means the chart is not downloaded yet, so the
								// blank thumbnail is shown. A file that exists but did not decode
								// gets the error thumbnail.
								file = new File(path);
								if(!file.exists()) {
									holder.thumb.setImageBitmap(mBlankBmp, mThumbWidth, mThumbHeight);
								} else {
									holder.thumb.setImageBitmap(mErrorBmp, mThumbWidth, mThumbHeight);
								}
							}
						} else {
							// An entry without an image URL always shows the error thumbnail.
							holder.thumb.setImageBitmap(mErrorBmp, mThumbWidth, mThumbHeight);
						}
						// メモリにキャッシュする
						if(mGridBitmapList != null) {
							if(position < mGridBitmapList.size()) {
								mGridBitmapList.set(position, bitmap);
							} else {
								mGridBitmapList.add(bitmap);
							}
						}
					}
				}
				
				// Only the current position gets the frame. The subtitle is set to analysis when
				// the chart type is exactly "analysis", and to prediction for any other type.
				if(position == mCurrentChartPos){
					// 選択されたものに枠を乗せる
					holder.thumb.setBackgroundResource(R.drawable.wxchart_thumb_frame);
					// subtitleはチャートの種類に合わせる
					if(mDataList.get(position).getChartType().equals("analysis")){
						mSubTitle.setText(R.string.wxchart_chooser_analysis);
					} else {
						mSubTitle.setText(R.string.wxchart_chooser_prediction);
					}
				} else {
					holder.thumb.setBackgroundResource(R.drawable.wxchart_thumb_frame_transparent);
				}
				
				String date = mDataList.get(position).getDate();
				if(date != null && date.length() > 0) {
					// The date is shown with a time suffix string appended; an empty or null date
					// leaves the previous text in a recycled cell.
					holder.datetime.setText(date+getString(R.string.wxchart_time));
				}
			}
			
			return convertView;
		}
		
		class ViewHolder {
			ThumbView thumb;
			TextView datetime;
		}
	}
	
	/**
	 * 実際のダウンロードは別スレッドで行う。
	 */
	Runnable mDownloadTask = new Runnable() {
		// Runs on a background thread. View changes go only through the handler or through post,
		// which runs them on the UI thread.
		public void run() {
			if(Utilities.isNetworkConnected(WxChartMain.this)) {
				Log.d(TAG, "[WxChartMain] Network connected!");
				
				// The XML is fetched only when no list is present. A list kept in the static field
				// from an earlier instance goes straight to the image download.
				if(mDataList == null || mDataList.size() <= 0) {
					// XMLのダウンロード
					String xmlPath = ROOT_DIRECTORY + WXCHART_CACHE_FOLDER + WXCHART_CACHE_CONTENT_NAME;
					WebAPI.httpGetFile(WxChartMain.this, WXCHART_URL, xmlPath);
					// A failed download or parse can leave the list null or empty. That ends in
					// message 1 below.
					mDataList = WxChartXmlParser.parse(xmlPath);
					// XMLを取得したらコメントボタンを使用可能にする
					mBtnComment.post(new Runnable() {
						public void run() {
							toggleCommentButton(true);
						}
					});
					// Message 0 shows blank placeholders for every chart before any image is
					// fetched.
					handler.sendEmptyMessage(0); // 新しい画像とブランク画像を表示する（まだダウンロードが終わっていないとき
				}
				// ダウンロード時は、まだない画像だけダウンロードする
				downloadCharts(false);
			} else {
				// When offline, message 3 opens the network error screen, and message 1 or 2 still
				// follows below.
				handler.sendEmptyMessage(3); // network error
			}
			// Set before the final message, so that message and any queued earlier ones re-enable
			// reload and stop the spinner.
			mDownloadDone = true;
			if(mDataList == null || mDataList.size() == 0) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(2);
			}
			
			// Called after the final message, so stale files are removed while the user can
			// already see the charts.
			refreshCache();
		}
	};
	
	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what) {
			case 0: // 新しい天気チャート画像と読み込み済みの画像を表示する
				// Keeps the position inside the new list; an empty list gives -1, which the next
				// line raises to 0.
				int count = getChartCount(mDataList);
				if(mCurrentChartPos > count-1) mCurrentChartPos = count -1;
				if(mCurrentChartPos < 0) mCurrentChartPos = 0;
				// Placeholders stay until the first image message arrives.
				mShowDummyThumb = true;
				mBlankChart.setVisibility(View.GONE);
				mGalleryView.setAdapter(new GalleryImageAdapter(WxChartMain.this));
				mGridView.setAdapter(new GridImageAdapter(WxChartMain.this));
				mGalleryView.setSelection(mCurrentChartPos, true);
				break;
			case 1: // 読み込み失敗しました
				mBlankChart.setVisibility(View.VISIBLE);
				mLoadingChartView.setVisibility(View.INVISIBLE);
				mLoadingFailedView.setVisibility(View.VISIBLE);
				mLoadingThumbView.setVisibility(View.INVISIBLE);
				break;
			case 2: // 他の天気チャートを更新する
				if(mRefreshChart) {
					mLoadingChartView.setVisibility(View.GONE);
					mRefreshChart = false;
				}
				mShowDummyThumb = false;
				mGalleryView.setAdapter(new GalleryImageAdapter(WxChartMain.this));
				// The grid keeps its adapter and only redraws. With placeholders now off, cells
				// read the downloaded files.
				mGridView.invalidateViews();
				mGalleryView.setSelection(mCurrentChartPos, true);
				break;
			case 3: // network error
				mLoadingChartView.setVisibility(View.INVISIBLE);
				mLoadingFailedView.setVisibility(View.VISIBLE);
				mLoadingThumbView.setVisibility(View.INVISIBLE);
				// The error screen's result comes back to onActivityResult under NETWORK_ERROR.
				Intent intent = new Intent(WxChartMain.this, NetworkError.class);
				startActivityForResult(intent, NETWORK_ERROR);
				break;
			}
			
			// 全てのデータをダウンロードし終えたら
			if(mDownloadDone){
				// 画面の回転を許可
				if(mDataList != null && mDataList.size() > 0) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
				mBtnReload.setVisibility(View.VISIBLE);
				mBtnReload.setEnabled(true);
				Log.d(TAG, "Reload button is enabled.");
				mProgressLoad.setVisibility(View.INVISIBLE);
				mProgressLoad.clearAnimation();
			}
		}
	};
	
	/**
	 * 画像がサムネイルの大きさに近づくまで半分ずつ縮小する。元の画像は解放される。
	 * @param bmp 元の画像
	 * @param width サムネイルの幅
	 * @param height サムネイルの高さ
	 * @return 縮小した画像
	 */
	private Bitmap createThumbBitmap(Bitmap bmp, int width, int height) {
		// Halves both sides while both exceed the target, truncating to int each time. For example
		// 640x480 to 92x61 goes to 320x240, then 160x120, then 80x60, and stops because 80 is not
		// above 92. The caller's bitmap and each intermediate are recycled.
		Bitmap result = bmp;
		
		if(result == null || width <= 0 || height <= 0) return null;
		
		int origW = result.getWidth();
		int origH = result.getHeight();
	
		// 幅と高さの両方がサムネイルより大きい間は縮小する
		while(origW > width && origH > height) {
			origW *= 0.5;
			origH *= 0.5;
			bmp = result;
			result = Bitmap.createScaledBitmap(result, origW, origH, true);
			bmp.recycle();
		}
		
		return result;
	}

	/**
	 * MyCh用のエントリを返す
	 */
	public static MyEntry getMyChannelThumbnail(Context _context, String _option) {
		// Builds the My channel entry from string resources and a drawable. A decoding failure is
		// logged and leaves the image null; the option is passed through unchanged.
		String _chname = _context.getResources().getString(R.string.wxchart_overtitle);
		String _title = _context.getResources().getString(R.string.wxchart_chooser_analysis);
		Bitmap _image = null;
		try {
			_image = BitmapFactory.decodeResource(_context.getResources(), R.drawable.my_wxchart);
		} catch(Exception e) {
			Log.e("WxChartMain", "can not create wxchart thumbnail");
		}
		return new MyEntry(WxChartMain.class, _option, _chname, _title, _image, false, false);
	}

	/**
	 * Passes the string resource to Util.createBitmap; the option is not read.
	 */
	public static Bitmap getMyChannelBitmap(Context _context, String _option) {
		final String _spec = _context.getString(R.string.myscr_wxchart_url);		
		return Util.createBitmap(_spec);
	}

	public static void startFromMyCh(Activity _activity, String _option) {
		Intent _intent = new Intent(_activity, WxChartMain.class);
		_intent.setFlags(android.R.id.background);
		_activity.startActivity(_intent);
	}

	/**
	 * Shared by both adapters and message 0, so every view caps the list at ten.
	 */
	private int getChartCount(List<WxChartInfo> dataList) {
		int count = 0;
		if(dataList == null) count = 0;
		else {
			int size = dataList.size();
			count = size>MAX_CHART_COUNT ? MAX_CHART_COUNT : size;
		}
		return count;
	}
	
	/**
	 * Finds the button by id on each call, so it acts on the layout currently set.
	 */
	private void toggleCommentButton(boolean isEnable) {
		WxChartMain.this.findViewById(R.id.wxchart_button_comment).setEnabled(isEnable);
	}

	public void callReload(View v) {
		reload();		
	}
	
	public void callComment(View v) {
		// Does nothing unless the list exists and the current position is inside it.
		if(mDataList != null && mCurrentChartPos < mDataList.size()){
			Intent intent = new Intent(this, Comment.class);
			intent.putExtra("title", mDataList.get(mCurrentChartPos).getCommentTitle());
			intent.putExtra("comment", mDataList.get(mCurrentChartPos).getCommentBody());
			startActivity(intent);
		}
	}
	
	public void callAllCh(View v) {
		pc.startActivity(new Intent(this, All.class));
	}
	
	public void callMyCh(View v) {
		pc.startActivity(new Intent(this, My.class));
	}
	
	public void callAddMyCh(View v) {
    	// Registers this activity's class name as a channel, with no option.
    	My.addChannel(this, getClass().getName(), null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is ignored on key down; onKeyUp then finishes the activity.
		if(KeyEvent.KEYCODE_BACK == keyCode) return false;
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		final boolean ret = true;
		// The menu key opens the All screen. Both the menu and back keys report the key up as
		// handled.
		if(KeyEvent.KEYCODE_MENU == keyCode) {
			pc.startActivity(new Intent(this, All.class));
		}
		else if(KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return ret;
	}	
	
	/**
	 *  ギャラリーのフリックで天気チャートを切り替える
	 */
	private final SimpleOnGestureListener simpleOnGestureListener = new SimpleOnGestureListener() {

		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}

		// Every gesture starts by clearing both selection flags, so each fling is judged on its
		// own.
		public boolean onDown(MotionEvent event) {
			// one finger push
			mOnSelected = false;
			mOnFling = false;
			return super.onDown(event);
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// update picture when flick
			Log.d(TAG, "onFling mOnFling = true");
			if(!mOnSelected) {
				mOnFling = true;

				// 左へフリック：次のチャート
				if(e1.getX() - e2.getX() > 0 && Math.abs(velocityX - velocityY) > 200) {
				    mCurrentChartPos++;
			        // The position stops at the last item and does not wrap around.
			        int count = mGalleryView.getCount();
			        if(mCurrentChartPos > count-1)
			        	mCurrentChartPos = count-1;
			    
				// 右へフリック：前のチャート
				} else if(e2.getX() - e1.getX() > 0 && Math.abs(velocityX - velocityY) > 200) {
					mCurrentChartPos--;
					if(mCurrentChartPos < 0) mCurrentChartPos = 0;
				}			    
			} else {
				mOnSelected = false;
			}			
			// Runs for every fling, including ones below the speed threshold. The gallery is
			// re-selected at the current position and the grid is rebuilt.
			mGalleryView.setSelection(mCurrentChartPos);
			mGridView.setAdapter(new GridImageAdapter(WxChartMain.this));
			return true;
		}

		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}

		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}

		public boolean onSingleTapUp(MotionEvent event) {
			return super.onSingleTapUp(event);
		}
	};
	
}
