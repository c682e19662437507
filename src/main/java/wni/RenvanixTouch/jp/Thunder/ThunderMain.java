/*
 * Runs the lightning map screen: an OpenGL surface stacking a fading area map, a lightning data
 * layer and an area HUD, plus a frame selector, a date label and a comment box. The first layout
 * size report builds the GL layers once; later starts only rebuild the surface around them. Each
 * start, area change or reload runs setCurrentArea, which clears views, shows a loading image and
 * asks GetThunder to fetch that area's data set. Results come in through ready, which caches the
 * set and sizes the selector, and update, which reveals frames as they load. A null result opens a
 * network error screen whose answer may trigger reload.
 */
package wni.RenvanixTouch.jp.Thunder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.AreaName;
import wni.RenvanixTouch.CacheMap;
import wni.RenvanixTouch.ChannelInfo;
import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.DataReloader;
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

public class ThunderMain extends Activity implements SizeReporterFrameLayout.Listener, ThunderSequenceControlView.ShowFunc, MapContent, ChannelInfo, DataReloader
{
  /**
   * Resource ids describing this channel, exposed as public constants.
   */
  public static final int ALL_CH_TITLE = R.string.all_thunder_name;
  public static final int ALL_CH_DESC = R.string.all_thunder_desc;
  public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_thunder;
  public static final int ALL_CH_ICON_KO = R.drawable.allch_thumbnail_weather_kr;

  /**
   * Request code that ties the NetworkError screen's answer back to onActivityResult.
   */
  private static final int RELOAD_REQCODE = 1;

  final ProcessConnector pc = new ProcessConnector(this);

  protected static final int DATA_LIFETIME = 300000;

  protected static final Map<Integer, MapEntry> MAPDATA = ThunderMapData.D;

  /**
   * Bitmaps placed here are recycled and drained by clearViews; being static, the queue is shared
   * by every instance.
   */
  protected static Queue<Bitmap> bitmapQueue = new LinkedList<Bitmap>();

  /**
   * Alias of the activity so anonymous inner classes can pass it on.
   */
  final ThunderMain ref = this;

  /**
   * Data sets keyed by area code. ready fills it (null results included), update reads it, and
   * reload drops the current area's entry.
   */
  CacheMap<Integer, DataSet> cache;
  Handler uiHandler;

  /**
   * Area whose data is shown; stop, reload, back navigation and the My channel entry all act on
   * it.
   */
  int currentArea = 0;

  SizeReporterFrameLayout thunder_map = null;
  ThunderLayout thunder_layout = null;
  ViewFlipper thunder_viewflipper = null;
  TextView thunder_dateview = null;
  ThunderSequenceControlView thunder_sequencecontrolview = null;

  int width = 0;
  int height = 0;
  GestureDetector gd;
  TouchListener touchListener;

  protected GLSurfaceView surface = null;
  protected GLLayerManager lm = null;
  protected GLFadingMap<ThunderMain> map = null;
  protected GLAreaDisplayHud<ThunderMain> hud = null;
  public GLThunderData thunder = null;
  protected Constants.L10N nameList = null;

  static int DisplayWidth;
  static String ResoDir;
  private static final int[] resos = { 320 };
  private static final String[] resoDirs = { "/320" };

  /**
   * True from onStartChangeArea until onEndChangeArea; while set, touches are swallowed and back
   * and comment requests are ignored.
   */
  boolean animating = false;

  ArrayList<Integer> disabledIndexset;

  // Dataset 変数
  DataSet dataSet = null;             //ダウンロード済みデータ保持用変数
  GetThunder getThunder;              //ダウンロード実行用クラス
  boolean networkerror = false;
  int progressIndex = 0;              //画像更新用インデックス

  Bitmap loadingBitmap;
  ImageView loadingView;

  /**
   * Area requested by an intent or start extra; onResume applies it and resets it to null.
   */
  protected Integer jumpArea = null;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.thunder);

    // Intentからのリクエストを解析
    updateJumpAreaFromIntent(getIntent());

    thunder_layout = (ThunderLayout) findViewById(R.id.thunder_layout);
    thunder_viewflipper = (ViewFlipper) findViewById(R.id.thunder_viewflipper);
    thunder_dateview = (TextView) findViewById(R.id.thunder_dateview);
    thunder_sequencecontrolview = (ThunderSequenceControlView) findViewById(R.id.thunder_sequencecontrolview);
    thunder_map = (SizeReporterFrameLayout) findViewById(R.id.thunder_map);

    getThunder = new GetThunder();
    cache = new CacheMap<Integer, DataSet>();
    // Decoded once and shown centered while an area's data set is being fetched.
    loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loadingdata);

    uiHandler = new Handler();
    nameList = new Constants.L10N(getResources());

    touchListener = new TouchListener();
    gd = new GestureDetector(this, touchListener);

    // The date stays hidden until update sees the last observed frame loaded.
    thunder_dateview.setVisibility(View.INVISIBLE);

    loadingView = new ImageView(this);
    loadingView.setImageBitmap(loadingBitmap);
    loadingView.setScaleType(ImageView.ScaleType.CENTER);
  }

  @Override
  public void clientSizeChanged(SizeReporterFrameLayout view, int w, int h, int oldw, int oldh) {
    // The work runs later on the UI queue, and the listener is detached right after posting, so
    // only the first size report reaches here.
    uiHandler.post(new Runnable() {
      public void run() {
        width = thunder_map.getWidth();
        height = thunder_map.getHeight();

        // Map, HUD, lightning layer and layer manager are built once per activity; later calls,
        // such as from onStart after a stop, only swap in a new GLSurfaceView bound to the
        // existing manager.
        final boolean create = (lm == null);

        // データの準備
        if (create) {
          Map<Integer, MapEntry> D = mapData();

          lm = new GLLayerManager(ref);
          // A pending jump target wins over the remembered area.
          int startArea = jumpArea==null ? currentArea : jumpArea;
          map = new GLFadingMap<ThunderMain>(ref, thunder_map, startArea,
              D, getBackground(), false);
          int[] hudIcons= new int[]{
             2, 1, 4, 5};
          hud = new GLAreaDisplayHud<ThunderMain>(ref, hudIcons, map, D, nameList);
          thunder = new GLThunderData(ref);
        }

        if (surface != null)
          thunder_map.removeView(surface);
        surface = new GLSurfaceView(ref);
        surface.setEGLConfigChooser(false);
        surface.setRenderer(lm);
        if (create) {
          // Layers are added only on the first build; a rebuilt surface reuses the manager that
          // already holds them.
          lm.addLayer(map);
          lm.addLayer(thunder);
          lm.addLayer(hud);
        }

        // add the surface
        thunder_map.addView(surface, 0);

        if (jumpArea != null) {
          hud.initArea(jumpArea);
          setCurrentArea(jumpArea);
        } else {
          setCurrentArea(currentArea);
        }
      }
    });

    thunder_map.setListener(null);
  }

  @Override
  public void onStartChangeArea(int oldVal, int newVal)
  {
    // The old area's download is abandoned and the frame UI hidden before the area animation
    // starts.
    cancelConnect(oldVal);
    thunder_dateview.setVisibility(View.INVISIBLE);
    thunder_sequencecontrolview.setVisibility(View.INVISIBLE);

    animating = true;
    if (hud != null)
      hud.setAreaName(newVal);
  }

  @Override
  public void onEndChangeArea(int oldVal, int newVal)
  {
    final int finalNewVal = newVal;
    // The new area loads on a later UI turn, while animating is cleared at once so input resumes.
    uiHandler.post(new Runnable() { public void run() { setCurrentArea(finalNewVal); } });
    animating = false;
  }

  protected void updateJumpAreaFromIntent(Intent intent) {
    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
      // The greedy pattern drops everything through the last '#', and the remainder is split into
      // key=value segments; for "x#c=3/y=1" this gives ["c=3", "y=1"] and jumpArea becomes 3.
      String[] r = intent.getData().toString().replaceFirst(".*#", "").split("/");
      for (String a : r) {
        String[] kv = a.split("=");
        // The length check skips a bare "c" with no value; if several c entries parse, the last
        // one wins.
        if ("c".equals(kv[0]) && kv.length > 1) {
          try {
            jumpArea = Integer.parseInt(kv[1]);
          } catch (NumberFormatException e) {
            // 数値でない場合は無視する
          }
        }
      }
    } else if (intent.hasExtra("StartArea")) {
      // Extra written by startFromMyCh.
      jumpArea = intent.getIntExtra("StartArea", currentArea);
    }
  }

  protected void onNewIntent(Intent intent) {
    // Only records the target; onResume applies it.
    updateJumpAreaFromIntent(intent);
  }

  @Override
  public void onPause() {
    super.onPause();

    if (surface != null) {
      // The surface pause is deferred to the UI queue.
      uiHandler.post(new Runnable() {
        public void run() {
            surface.onPause();
        }
      });
    }
  }

  @Override
  public void onStop() {
    // Stopping abandons the pending load and frees queued bitmaps; onStart starts the data flow
    // again.
    cancelConnect(currentArea);
    clearViews();
    super.onStop();
  }

  @Override
  public void onDestroy() {
    // The surface is detached and dropped so a later build creates a new one.
    if (thunder_map != null && surface != null)
      thunder_map.removeView(surface);
    surface = null;

    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();

    if (thunder_map != null) {
      // A nonzero width means layout is already done, so the GL setup runs directly; otherwise it
      // waits for the size report.
      if (thunder_map.getWidth() != 0) {
        clientSizeChanged(thunder_map, thunder_map.getWidth(), thunder_map.getHeight(), 0, 0);
      } else {
        thunder_map.setListener(this);
        thunder_map.requestLayout();
      }
    }

    // Empty hook here; subclasses may restart connections.
    resumeConnect();
  }

  @Override
  public void onResume()
  {
    super.onResume();

      // A surface means the screen was already built: jump to the requested area, or force a
      // redisplay of the current one.
      if (surface != null)
    {
      surface.onResume();

      uiHandler.post(new Runnable() {
        public void run() {
          surface.onResume();

          if (jumpArea != null) {
            map.skipArea(jumpArea);
            jumpArea = null;
          } else {
            map.skipAreaByForce(currentArea);
          }
        }
      });
    } else if (jumpArea != null) {
      // 起動エリアを currentArea にセット
      currentArea = jumpArea;
      // With no surface yet, the target moves into currentArea and is cleared, so the size handler
      // posted from onStart starts from there.
      jumpArea = null;
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent e) {
    // Back skips the default handling on key down, so onKeyUp alone chooses between leaving and
    // going up to the parent area.
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      return false;
    } else {
      return super.onKeyDown(keyCode, e);
    }
  }

  public boolean onKeyUp(int keyCode, KeyEvent keyEvent)
  {
    boolean r = true;
    if (KeyEvent.KEYCODE_MENU == keyCode) {
      Intent intent = new Intent(this, All.class);
      startActivity(intent);
    } else if (KeyEvent.KEYCODE_BACK == keyCode) {
      // During an area animation back is consumed and does nothing.
      if (!animating) {
        MapEntry current = mapData().get(currentArea);
        if (current == null) {
          finish();
          return r;
        }
        int parent = current.parent;
        // A parent of Integer.MIN_VALUE marks a top-level area, where back closes the screen.
        if (Integer.MIN_VALUE == parent) {
          finish();
        } else {
          backArea();
        }
      }
    } else {
      r = super.onKeyUp(keyCode, keyEvent);
    }

    return r;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch(requestCode)
    {
      case RELOAD_REQCODE:
      {
        // Cleared for either answer so a later failure can open the error screen again.
        networkerror = false;
        if(resultCode == Activity.RESULT_OK)
          reload();
        else
        {
          if(hud != null)
            hud.loadingEnded();
        }
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Shifts the event into thunder_layout's coordinates before the gesture detector and layer
    // manager see it.
    event.offsetLocation(-thunder_layout.getLeft(), -thunder_layout.getTop());
    // Short-circuits: animating consumes the event; otherwise the detector, then the raw release
    // handler, then the default handling get it in turn.
    return animating || gd.onTouchEvent(event) || touchListener.up(event) || super.onTouchEvent(event);
  }

  public void reload()
  {
    cancelConnect(currentArea);
    clearViews();
    // Dropping the cached set lets the new download replace it.
    cache.remove(currentArea);
    setCurrentArea(currentArea);
  }

  // 親エリアへ戻る
  public void backArea() {
    MapEntry current = mapData().get(currentArea);
    if (current != null) {
      int parent = current.parent;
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
    startActivity(intent);
  }

  public void callComment(View v)
  {
    if (!animating) {
      // dataSet is the last set ready accepted for the current area.
      String title = dataSet.title;
      String comment = dataSet.comment;
      showCommentBox(title, comment);
    }
  }

  public void showCommentBox(String title, String comment) {
    TextView title_box = (TextView)findViewById(R.out.comment_title);
    // An empty title gets a white "Comment" heading; any other title is shown in orange.
    if ("".equals(title)) {
      title_box.setTextColor(Color.WHITE);
      title_box.setText("Comment");
    } else {
      title_box.setTextColor(Color.rgb(0xff, 0x99, 0x00));
      title_box.setText(title);
    }

    // Comments shorter than two characters are replaced by a fixed message.
    if (comment.length() < 2)
      comment = "今後の天気は、天気予報Ch.でご確認ください。";

    TextView text = (TextView)findViewById(R.out.comment_text);
    text.setText(comment);

    LinearLayout ll = (LinearLayout)findViewById(R.out.comment_layout);
    ll.setVisibility(View.VISIBLE);
    ImageView back = (ImageView)findViewById(R.id.comment_background);
    back.setVisibility(View.VISIBLE);

    Animation tr = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
    // Slide-in lasts 400 ms; close_comment uses the same length for the slide-out.
    tr.setDuration(400);
    ll.startAnimation(tr);
  }

  public void close_comment(View v) {
    LinearLayout ll = (LinearLayout)findViewById(R.out.comment_layout);

    Animation tr = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);
    tr.setDuration(400);
    ll.startAnimation(tr);

    // The layout is hidden right after the slide-out is started.
    ll.setVisibility(View.GONE);
    ImageView back = (ImageView)findViewById(R.id.comment_background);
    back.setVisibility(View.GONE);
  }

  public void display(int areaCode, DataSet data) {
    // The networkerror flag keeps a single error screen open until onActivityResult clears it.
    if (data == null && !networkerror)
    {
      networkerror = true;
      Intent intent = new Intent(this, NetworkError.class);
      startActivityForResult(intent, RELOAD_REQCODE);
    }
  }

  public void ready(final int areaCode, final DataSet data) {
    // Caches the result for any area, null included, before checking whether that area is still
    // shown.
    cache.put(areaCode, data);

    if (currentArea != areaCode) return;

    if (data != null)
    {
      dataSet = data;
    }
    if (data == null) return;

    uiHandler.post(new Runnable()
    {
      public void run()
      {
        thunder_sequencecontrolview.setShowView(ref);
        // The selector gets one slot per frame and learns where forecast frames begin.
        thunder_sequencecontrolview.setNumberOfSequences(data.datas.size());
        thunder_sequencecontrolview.setForecastStartIndex(data.forecastStartIndex);
      }
    });
  }

  public void update(final int areaCode, final DataSet.Data data) {
    // Frames for an area that is no longer shown are dropped.
    if (currentArea != areaCode) return;

    if (data == null)
    {
      // A missing frame stops the whole load before the error screen is offered.
      cancelConnect(currentArea);
      if(!networkerror) {
        networkerror = true;
        Intent intent = new Intent(this, NetworkError.class);
        startActivityForResult(intent, RELOAD_REQCODE);
      }

    } else {
      final DataSet cachedData = cache.get(areaCode);
      // Nothing is shown until ready has cached the set for this area.
      if (cachedData != null)
        uiHandler.post(new Runnable() {
          public void run() {
            if (-1 != thunder_layout.indexOfChild(loadingView))
              thunder_layout.removeView(loadingView);

            boolean allLoaded = true;
            // A set whose exists flag is false counts as fully loaded without checking its frames.
            if (cachedData.exists) {
              for (DataSet.Data dt : cachedData.datas) {
                if (dt.loaded == 0) allLoaded = false;
              }
            }
            cachedData.loaded = allLoaded;

            // The frame just before the first forecast is the latest observation: with
            // forecastStartIndex 6, frame 5 is selected and dated once it has loaded and the list
            // holds at least 6 frames.
            int lastObs = cachedData.forecastStartIndex - 1;
            if (cachedData.datas.size() > lastObs && cachedData.datas.get(lastObs).loaded != 0) {
              thunder_dateview.setVisibility(View.VISIBLE);
              thunder_sequencecontrolview.setCurrentSequence(lastObs);
              showView(lastObs);
            }
            
            if (allLoaded && hud != null) {
              hud.loadingEnded();

              if (cachedData.exists) {
                // Only frames with loaded above zero are marked in the selector.
                for (DataSet.Data dt : cachedData.datas)
                  if (dt.loaded>0)
                    thunder_sequencecontrolview.visualize(dt.index);
                thunder_sequencecontrolview.setVisibility(View.VISIBLE);
                thunder_sequencecontrolview.invalidate();
              }
            }
          }
        });
    }
  }
  
  private void clearViews() {
    thunder_sequencecontrolview.setVisibility(View.INVISIBLE);
    thunder_dateview.setVisibility(View.INVISIBLE);

    // The activity's lock guards draining the shared queue.
    synchronized(this) {
      while(!bitmapQueue.isEmpty()) {
        Bitmap b = bitmapQueue.poll();
        if (b != null) b.recycle();
      }
    }
    System.gc();
    System.gc();
  }
  
  public void setCurrentArea(int areaCode)
  {
    clearViews();

    currentArea = areaCode;
    if (hud != null)
      hud.loadingStart();
    
    // indexOfChild returns -1 when the view is not a child, so the loading image is added only
    // once.
    if (-1 == thunder_layout.indexOfChild(loadingView))
    {
      thunder_layout.addView(loadingView);
    }

    // Starts the download and returns at once; the result is applied later on the UI thread.
    getThunder.loadThunderData();
  }

  public void showView(int index)
  {
    // Sets the layout's date measuring flag before the date text changes.
    thunder_layout.dateMeasure = true;
    progressIndex = index;
    Resources res = getResources();

    String date_format = res.getString(R.string.radar_date_format);
    int normalColor = res.getColor(R.color.radar_seq_normal);

    SimpleDateFormat formatter = new SimpleDateFormat(date_format);
    // Formats the chosen frame's date from dataSet, so ready must have accepted a set first.
    thunder_dateview.setText(formatter.format(dataSet.datas.get(index).date));
    thunder_dateview.setTextColor(normalColor);
  }



  public GLSurfaceView surface() { return surface; }
  public String getChannelTitle() { return getString(R.string.thunder_overtitle); }

  protected void resumeConnect() {
  }


  protected void cancelConnect(int AreaCode) {
    // Clearing the Future makes the waiting thread's identity check fail, so its late result is
    // discarded; the HUD's loading state ends at once.
    getThunder.loaded = false;
    getThunder.thunderDataFuture = null;
    dataLoadCanceled = true;
    if (hud != null)
      hud.loadingEnded();
  }

  boolean dataLoadCanceled;

  /**
   * Strips "-area" from the area id before filling the URL template, so "abc-area" yields "abc".
   */
  public String getIndexURL(int area) {
    String areaid = nameList.areaNames.get(area).id.replaceAll("-area", "");
    return String.format(getString(R.string.thunder_url), areaid);
  }

  protected void clearCache() {}

  /**
   * Overridable hooks supplying the map areas and background drawable used when the map is built.
   */
  protected Map<Integer, MapEntry> mapData() { return ThunderMapData.D; }
  protected int getBackground() {
    return R.drawable.thunder_background;
  }

  public void callMyCh(View v)
  {
    pc.startActivity(new Intent(this, My.class));
  }

  public void callAddMyCh(View v)
  {
    // The option string is the current area code in decimal, which the static My channel methods
    // parse back.
    My.addChannel(ref, getClass().getName(), String.valueOf(currentArea));
  }

  /**
   * option must be a decimal area code; Integer.valueOf throws NumberFormatException for anything
   * else before the try block. Hyphens in the area id become underscores to form the drawable name
   * "my_thunder_<id>"; a failure there is logged and the thumbnail image stays null.
   */
  public static MyEntry getMyChannelThumbnail(Context context, String option){
    String chname = context.getResources().getString(R.string.thunder_overtitle);
    Constants.L10N nameList = new Constants.L10N(context.getResources());
    AreaName area = nameList.areaNames.get(Integer.valueOf(option));
    String areaid = area.id.replace("-", "_");
    Bitmap image = null;
    try{
      int id = context.getResources().getIdentifier("my_thunder_"+areaid, "drawable", "wni.RenvanixTouch.jp");
      image = BitmapFactory.decodeResource(context.getResources(), id);
    } catch(Exception e){
      Log.e("thunderMain","can not create thunder thumbnail");
    }
    return new MyEntry(ThunderMain.class, option,
        chname, area.name, image, false, false);
  }
  
  public static Bitmap getMyChannelBitmap
    (Context context, String option) {
    Constants.L10N nameList = new Constants.L10N(context.getResources());
    // Same id stripping as getIndexURL, applied to a different URL template whose image is fetched
    // by Util.createBitmap.
    String areaid = nameList.areaNames.get(Integer.valueOf(option)).id.replaceAll("-area", "");
    String spec = String.format(context.getString(R.string.myscr_thunder_url), areaid);
    return Util.createBitmap(spec);
  }
  
  public static void startFromMyCh(Activity parent, String option) {
    Intent intent = new Intent(parent, ThunderMain.class);
    intent.setFlags(android.R.id.background);
    // Read back as jumpArea by updateJumpAreaFromIntent.
    intent.putExtra("StartArea", Integer.valueOf(option));
    parent.startActivity(intent);
  }

  public void callMail(View v) {}
  public void callKanshiMode(View v) {}

  /**
   * Forwards detector gestures to the layer manager and reports its result as consumed or not.
   */
  class TouchListener extends GestureDetector.SimpleOnGestureListener
  {

    @Override
    public boolean onFling(MotionEvent e1,MotionEvent e2,
        float velocityX, float velocityY) {
      // A fling is passed on as a release and always reported as consumed.
      lm.up(e2);
      return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
      return lm.down(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      return lm.tap(e);
    }

    public boolean up(MotionEvent e) {
      // Only ACTION_UP events reach lm.up; anything else returns false so onTouchEvent keeps
      // looking.
      return e.getAction() == MotionEvent.ACTION_UP ? lm.up(e) : false;
    }
  }
  
  // ダウンロード
  public class GetThunder {
    private ThunderDataLoader thunderDataLoader;
    /**
     * Future of the latest request, compared by identity against the one each background thread
     * waits on.
     */
    private Future<DataSet> thunderDataFuture;
    private DataSet thunderData;
    /**
     * True only once an accepted result holds at least one frame; cancelConnect and each new load
     * reset it.
     */
    public boolean loaded;
    GetThunder() {
      thunderDataLoader = new ThunderDataLoader();
      thunderDataFuture = null;
      thunderData = null;
      loaded = false;
    }
    public void loadThunderData() {
      // Always fetches for whatever currentArea holds at call time.
      loaded = false;
      final Future<DataSet> future = thunderDataLoader.getDataFor(getIndexURL(currentArea), currentArea);
      thunderDataFuture = future;
      // Waits on the Future on a background thread. The result is applied on the UI thread, and
      // only if no later load or cancelConnect has replaced this Future meanwhile.
      new Thread(new Runnable() { public void run() {
        final DataSet data;
        try {
          data = future.get();
        } catch (InterruptedException e) {
          // On interruption or failure nothing is posted, so thunderData and loaded keep their
          // previous values.
          e.printStackTrace();
          return;
        } catch (ExecutionException e) {
          e.printStackTrace();
          return;
        }
        uiHandler.post(new Runnable() { public void run() {
          if (thunderDataFuture != future) return;
          thunderData = data;
          dataLoadCanceled = false;
          if(thunderData != null && thunderData.datas.size() > 0)
            loaded = true;
        }});
      }}).start();
    }
    /**
     * Returns the last accepted set, or null before any result has been accepted.
     */
    public DataSet get() {
      return thunderData;
    }
  }

}
