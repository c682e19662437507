/*
 * Shows an earthquake feed. At creation, and whenever the login state has changed, a background
 * task parses the quake list from a premium or a standard URL, chosen by whether an auth key
 * exists, and selects the first entry. Selecting an entry fetches its small map image (from a
 * one-entry cache or the network) and an optional large image on the executor, posting most view
 * changes back to the UI thread with View.post. A double tap on the image area cross-fades between
 * the small map (flipper child 0) and the large image (child 1). The disable flag stops a second
 * child screen from opening until onResume or onActivityResult clears it, and isLoading and
 * isImgLoading together switch the reload button and the spinner.
 */
package wni.RenvanixTouch.jp.Quake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Dialogs.Comment;
import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.LiveCamera.ProgressRotateAnimation;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.MyEntry;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;

public class QuakeMain extends Activity
{
    public static final int ALL_CH_TITLE = R.string.all_quake_name;
    public static final int ALL_CH_DESC = R.string.all_quake_desc;
    public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_quake;
    /**
     * pushImage keeps at most this many decoded small images, so with 1 the cache holds only the
     * last entry shown and recycles the previous one's bitmap.
     */
    private static final int MAX_CACHE_SIZE = 1;

    /**
     * Last list returned by the parser; entry 0 is shown after each reload, and
     * QuakeDataModel.link and the DB list's "selected" result are indexes into it.
     */
    private ArrayList<QuakeDataModel> list = null;
    private QuakedataParser parser = null;
    
    /**
     * quake is the entry on screen; equake is the entry its link points to, and cquake is the
     * entry whose linkLabel the emergency banner shows.
     */
    private QuakeDataModel quake = null;
    private QuakeDataModel equake = null;
    private QuakeDataModel cquake = null;
    
    /**
     * map holds the decoded small image and lmap the large one; both are nulled at the start of
     * loadImages, so double-tap zoom stays off until a large image has decoded.
     */
    private Bitmap map = null;
    private Bitmap lmap = null;
    
    /**
     * Auth key seen at the last check; null selects the standard list URL, and onStart and reload
     * compare it with the current key to detect a login or logout.
     */
    private String authId = null;
    
    private TextView topSpot = null;
    private View   reload = null;
    private View   progress = null;
    private ViewFlipper  flipper = null;
    private ImageView  loadingdata = null;
    private ImageView  quakeImage = null;
    private ImageView  quakeSight = null;
    private QuakeLargeImage quakeLargeImage = null;
    
    private ImageView  topHighlight = null;

    private ImageView quake_commentBtn = null;
    private ImageView quake_dbBtn = null;
    private ImageView quake_allBtn = null;
    private ImageView quake_myBtn = null;
    private ImageView quake_plusBtn = null;

    private ImageView quake_commentGlow = null;
    private ImageView quake_dbGlow = null;
    private ImageView quake_allGlow = null;
    private ImageView quake_myGlow = null;
    private ImageView quake_plusGlow = null;
    
    private GestureDetector gestureDetector = null;

    private View emergency = null;
    private View message = null;
    /**
     * True while the tap hint is faded in; both the 8-second timer and a double tap test and clear
     * it, so the fade-out runs only once.
     */
    private boolean messageVisible = false;

    /**
     * isLoading covers the list parse and isImgLoading the image fetch; loadingMode shows the
     * spinner while either is true.
     */
    boolean isLoading = false;
    boolean isImgLoading = false;
    /**
     * Set when a child screen or error dialog is started, so taps cannot open another; cleared in
     * onResume and onActivityResult.
     */
    private boolean disable = false;

    final ProcessConnector pc = new ProcessConnector(this);

    /**
     * Request codes passed to startActivityForResult and dispatched in onActivityResult.
     */
    final int REQUEST_DB = 0xf2;
    final int SHOW_COMMENT = 0x106;
    final int SHOW_INFO = 0x1a8;
    final int NETWORK_ERROR_IMAGE = 0x2ae;
    final int NETWORK_ERROR_RELOAD = 0x364;
    
    /**
     * Most callbacks return true so the gesture is treated as handled; only onDoubleTap does any
     * work.
     */
    private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
	    	return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    	return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	    	return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			// viewTop is the screen y of the image's top edge, on the basis that the image sits
			// directly above the bottom bar; e.g. display 800, image 480 and bar 80 give viewTop
			// 240.
			final int botbarHeight = findViewById(R.id.quake_bottombar).getHeight();
	        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();		        
			final int viewTop = display.getHeight() - findViewById(R.id.quake_image).getHeight() - botbarHeight;

			// Only taps inside the image band count: with the numbers above, a tap at raw y 300
			// passes, while one at 200 (above the image) or on the bar at 750 is ignored.
			if ((viewTop < (int) e.getRawY())
					&& ((int) e.getY() < (display.getHeight() - botbarHeight))) {

		        switch (flipper.getDisplayedChild()) {
		        case 0:
		        	Log.v("QUAKE", "dtap: case 0");
		        	
		        	Log.v("QUAKE", "lmap: " + lmap + ", isImgLoading: " + isImgLoading);
		        	
		        	// 拡大画像がある場合のみ行う
		        	if(lmap != null && !isImgLoading){
						
		        	    // Hides the tap hint early if it is still showing; clearing messageVisible
		        	    // stops the 8-second timer from fading it a second time.
		        	    message.post(new Runnable(){		        	    	
			        	    public void run() {
				        	   	if(messageVisible){
				        	   		messageVisible = false;
				        	   		fadeView(message, 1.0f, 0.0f);
				        	   	}		        	    	
			        	    }
			        	});
		        	    
		        	    // 拡大画像にタップした位置をマーキング
		        	    quakeLargeImage.setPoint(e.getRawX(), e.getRawY() - viewTop);
		        	    // The large view is redrawn to show the mark set just above, at the tap
		        	    // position relative to the image top.
		        	    quakeLargeImage.postInvalidate();
		        	    
		        	    // The sight belongs to the small map, so it is hidden while the large
		        	    // image is shown.
		        	    hideSight();
		        	    
		        	    // 縮小画像をalpha=1.0->0.0のアニメーション
						AlphaAnimation q_a1 = new AlphaAnimation(1.0f, 0.0f) {
							{setDuration(500);}};
						quakeImage.startAnimation(q_a1);
						
						// 拡大画像をalpha=0.0->1.0のアニメーション
		        	    AlphaAnimation q_a2 = new AlphaAnimation(0.0f, 1.0f) {
		        	    	{setDuration(500);}};
		        	    quakeLargeImage.startAnimation(q_a2);
		        	    
		        	    // The flip waits 500 ms to match the fade length, then clears both
		        	    // animations so the views return to their own alpha.
		        	    flipper.postDelayed(new Runnable() {
							public void run() {
				        	    flipper.setDisplayedChild(1);
				        	    flipper.invalidate();
								quakeImage.clearAnimation();
								quakeLargeImage.clearAnimation();
							}
						}, 500);
		        	}
		        	break;
		        // Zooming back out needs no lmap check, because child 1 can only be reached after
		        // a large image was present.
		        case 1:
		        	Log.v("QUAKE", "dtap: case 1");
		        	
		        	// 拡大画像をalpha=1.0->0.0のアニメーション
		        	AlphaAnimation q_a1 = new AlphaAnimation(1.0f, 0.0f) {
		        		{
		        			setDuration(500);
		        		}
		        	};
		        	quakeLargeImage.startAnimation(q_a1);

		        	// 縮小画像をalpha=0.0->1.0のアニメーション
		        	AlphaAnimation q_a2 = new AlphaAnimation(0.0f, 1.0f) {
		        		{
		        			setDuration(500);
		        		}
		        	};
		        	quakeImage.startAnimation(q_a2);
		        	
		        	flipper.postDelayed(new Runnable() {
						public void run() {
							flipper.setDisplayedChild(0);
				        	flipper.invalidate();
							quakeImage.clearAnimation();
							quakeLargeImage.clearAnimation();
							
							// The sight hidden when zooming in is shown again once the small map
							// is back.
							showSight();
						}
					}, 500);

		        	break;
		        default:
		        	break;
		        }
			}
				
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        final Context ref = this;
        
        // The auth key is read before the parser URL is chosen below.
        authId = LoginPrefs.getAuthkey(ref);
        
        setContentView(R.layout.quake);
        
        gestureDetector = new GestureDetector(this, simpleOnGestureListener);
        
        ImageView bgView = (ImageView)findViewById(R.id.quake_bg);
        
        // The background is decoded at full 32-bit colour without density scaling.
        BitmapFactory.Options opt = new BitmapFactory.Options() {
			{
				inPreferredConfig = Bitmap.Config.ARGB_8888;
				inScaled = false;
			}
		};
		Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_quake, opt);
        
		bgView.setImageBitmap(bg);
        topSpot = (TextView)findViewById(R.id.quake_top_spot);
        // Comment and DB buttons stay disabled until a list has been loaded and an entry selected.
        toggleCommentButton( false );
        toggleDbButton( false );
        reload = findViewById(R.id.quake_reload);
        progress = findViewById(R.id.quake_progress);
        loadingdata = (ImageView) findViewById(R.id.quake_loading);
        quakeImage= (ImageView) findViewById(R.id.quake_image);
        quakeLargeImage= (QuakeLargeImage) findViewById(R.id.quake_large_image);
        
        flipper= (ViewFlipper) findViewById(R.id.quake_flipper);
        
        quakeSight = (ImageView) findViewById(R.id.quake_sight);
        topHighlight = (ImageView) findViewById(R.id.quake_top_highlight);
        
        quake_commentBtn = (ImageView) findViewById(R.id.quake_comment);
        quake_dbBtn = (ImageView) findViewById(R.id.quake_db);
        quake_allBtn = (ImageView) findViewById(R.id.quake_all);
        quake_myBtn = (ImageView) findViewById(R.id.quake_my);
        quake_plusBtn = (ImageView) findViewById(R.id.quake_plus);

        quake_commentGlow = (ImageView) findViewById(R.id.quake_commentGlow);
        quake_dbGlow = (ImageView) findViewById(R.id.quake_dbGlow);
        quake_allGlow = (ImageView) findViewById(R.id.quake_allGlow);
        quake_myGlow = (ImageView) findViewById(R.id.quake_myGlow);
        quake_plusGlow = (ImageView) findViewById(R.id.quake_plusGlow);

        // While the reload button is pressed, a square highlight sized to the top bar's height is
        // shown; returning false leaves the event unconsumed, so the view's own click handling
        // still runs.
        reload.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					ViewGroup.LayoutParams layoutParams = topHighlight.getLayoutParams();
		        	layoutParams.width = QuakeMain.this.findViewById(R.id.quake_topbar).getHeight();
		        	layoutParams.height = QuakeMain.this.findViewById(R.id.quake_topbar).getHeight();
		        	topHighlight.setVisibility(View.VISIBLE);
		        } else if (event.getAction() == MotionEvent.ACTION_UP) {
		        	topHighlight.setVisibility(View.INVISIBLE);
		        }
		        return false;
			}
        });

        Util.setGlow(this, R.id.quake_comment, R.id.quake_commentGlow);
        Util.setGlow(this, R.id.quake_db, R.id.quake_dbGlow);
        Util.setGlow(this, R.id.quake_all, R.id.quake_allGlow);
        Util.setGlow(this, R.id.quake_my, R.id.quake_myGlow);
        Util.setGlow(this, R.id.quake_plus, R.id.quake_plusGlow);
        
        // Tapping the sight opens the detail screen for the current quake.
        quakeSight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showInfo(v);
			}
		});
        
        message = findViewById(R.id.quake_tap_message);
        emergency = findViewById(R.id.quake_emergency);
        
        // A logged-in user gets the premium list URL, and anyone else gets the standard one.
        if (authId != null) {
        	parser = new QuakedataParser(getString(R.string.quake_list_premium_url));
        } else {
        	parser = new QuakedataParser(getString(R.string.quake_list_standard_url));
        }
        
        // Loads the list right away; onStart reloads again only if the login state changes later.
        reload();
        
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	
    	final Context ref = this;
    	
    	String curAuthId = LoginPrefs.getAuthkey(ref);
    	if (curAuthId != null && authId == null) {
    		authId = curAuthId;
    		parser = new QuakedataParser(getString(R.string.quake_list_premium_url));
    		reload();
    	} else if (curAuthId == null && authId != null) {
    		authId = curAuthId;
    		parser = new QuakedataParser(getString(R.string.quake_list_standard_url));
    		reload();
    	}
    }
    
    @Override
    public void onPause(){
    	super.onPause();    	
    }

    @Override
    public void onStop(){
    	super.onStop();
    }
    
    @Override
    public void onResume(){
        super.onResume();
        
        // Re-enables the buttons after returning from a child screen that was started without a
        // result.
        disable = false;
    }
    
	/**
	 * Touches not consumed by child views go to the gesture detector, which drives the double-tap
	 * zoom.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){		
		return gestureDetector.onTouchEvent(event);
	}

    /**
     * For REQUEST_DB the list screen returns the chosen index (0 if missing). For SHOW_INFO the
     * sight hidden by showInfo comes back. For the network-error codes an OK result retries the
     * failed step, and disable is cleared for every code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch( requestCode ){
        
        case REQUEST_DB:
            if( resultCode == RESULT_OK )
                setCurrentQuake(list.get(data.getIntExtra("selected", 0)));
            break;
        case SHOW_INFO:
            showSight();
            break;						
        case NETWORK_ERROR_IMAGE:
        	Log.v("QUAKE", "image read error"); 
    		if (resultCode == RESULT_OK) 
    			loadImages();		
        	break;
        case NETWORK_ERROR_RELOAD:
        	Log.v("QUAKE", "reload error");
    		if (resultCode == RESULT_OK) 
    			reload();
        default:
        	break;
        }
        disable = false;
    }

    /**
     * May run on an executor thread (from reload) or on the UI thread, so view updates are posted;
     * the images are then fetched on the executor.
     */
    private void setCurrentQuake(QuakeDataModel q)
    {
        quake = q;
        // A link of -1 means no linked entry; otherwise it indexes list, and the emergency banner
        // shows this entry's linkLabel.
        if (q.link > -1) {
        	equake = list.get(q.link);
        	cquake = q;
        	showEmergency();
        } else {
        	goneEmergency();
        }
        findViewById(R.id.quake_comment).post(new Runnable() {
			
			public void run() {
				toggleCommentButton(true);
			}
		});
        topSpot.post(new Runnable() {

			public void run() {
		        topSpot.setText(quake.title);
		        topSpot.setTextSize(16.0f);
			}
		});
        
        flipper.post(new Runnable() {
        	
			public void run() {
				flipper.setDisplayedChild(0);
			}
		});
        
        loadingdata.post(new Runnable() {
			
			public void run() {
		        loadingdata.setVisibility(View.VISIBLE);
		        loadingdata.invalidate();
			}
		});
        // The sight stays hidden until loadImages places it on the new image.
        hideSight();
        CommonExecutor.instance.execute(new Runnable() {
			
			public void run() {
				loadImages();
			}
		});
    }
    
    /**
     * Always starts a new parse, unlike reload(View), which is ignored while one is running. The
     * parse runs on the executor; an empty list opens the network error screen instead of
     * selecting an entry, and the DB button is re-enabled either way.
     */
    public void reload() {
        isLoading = true;
        loadingMode();
    	toggleCommentButton( false );
    	toggleDbButton( false );
        quake = null;
        equake = null;
        
        String curAuthId = LoginPrefs.getAuthkey(this);
    	if (curAuthId != null && authId == null) {
    		authId = curAuthId;
    		parser = new QuakedataParser(getString(R.string.quake_list_premium_url));
    	} else if (curAuthId == null && authId != null) {
    		authId = curAuthId;
    		parser = new QuakedataParser(getString(R.string.quake_list_standard_url));
    	}
        
        CommonExecutor.instance.execute(new Runnable() {
			
			public void run() {
				parser.parse();
		        list = parser.getLastList();
		        if ( parser.getLastList().size() == 0 ) {
		        	reloadError();
		        } else {
		            list = parser.getLastList();
		            setCurrentQuake(list.get(0));
		        }
		        findViewById(R.id.quake_db).post(new Runnable() {
					
					public void run() {
						toggleDbButton(true);
					}
				});
	            // The spinner can stay up after this if the image task started by setCurrentQuake
	            // is still running, since loadingMode also checks isImgLoading.
	            isLoading = false;
	            loadingMode();
			}
		});
    }
    
    /**
     * Click handler form of reload with the same steps, skipped while isLoading is set so repeated
     * taps do not start parallel parses.
     */
    public void reload(View v) {
    	if( !isLoading ) {
    		isLoading = true;
    		loadingMode();
    	    toggleCommentButton( false );
    	    toggleDbButton( false );
            quake = null;
            equake = null;
            
            String curAuthId = LoginPrefs.getAuthkey(this);
        	if (curAuthId != null && authId == null) {
        		authId = curAuthId;
        		parser = new QuakedataParser(getString(R.string.quake_list_premium_url));
        	} else if (curAuthId == null && authId != null) {
        		authId = curAuthId;
        		parser = new QuakedataParser(getString(R.string.quake_list_standard_url));
        	}
            
            CommonExecutor.instance.execute(new Runnable() {
				
				public void run() {
					parser.parse();
			        list = parser.getLastList();
			        if ( parser.getLastList().size() == 0 ) {
			        	reloadError();
			        } else {
			            list = parser.getLastList();
			            setCurrentQuake(list.get(0));
			        }
			        findViewById(R.id.quake_db).post(new Runnable() {
						
						public void run() {
			    	        toggleDbButton( true );
						}
					});
		            isLoading = false;
		            loadingMode();
				}
			});
    	}
    }
    
    /**
     * Sets disable so no other screen opens over the error dialog; its result comes back as
     * NETWORK_ERROR_RELOAD, and OK reloads.
     */
    private void reloadError() {
    	disable = true;
    	
    	CommonExecutor.instance.execute(new Runnable() {			
			public void run() {
				Intent intent = new Intent(QuakeMain.this, NetworkError.class);
		    	startActivityForResult(intent, NETWORK_ERROR_RELOAD);
			}
		});
    }    

    /**
     * quakeCache keeps cached entries oldest first and imageCache maps each to its bitmap; keys
     * are matched through QuakeDataModel's equals and hashCode.
     */
    private final ArrayList<QuakeDataModel> quakeCache = new ArrayList<QuakeDataModel>();
    private final HashMap<QuakeDataModel, Bitmap> imageCache = new HashMap<QuakeDataModel, Bitmap>();
    
    /**
     * A cached entry is moved to the end and keeps its stored bitmap (b is ignored); a new one is
     * stored. If the count then exceeds MAX_CACHE_SIZE, the oldest is dropped and its bitmap
     * recycled; e.g. cache [A], push B gives [A, B], then A is evicted, leaving [B].
     */
    private void pushImage(QuakeDataModel q, Bitmap b){
    	if(quakeCache.contains(q)){
    		quakeCache.remove(q);
    	}else{
    		imageCache.put(q, b);
    	}
    	
    	quakeCache.add(q);
    	
    	Log.d("Quake", "quakeCache.size() = " + quakeCache.size());
    	
    	if(MAX_CACHE_SIZE < quakeCache.size()){
    		QuakeDataModel remove = quakeCache.remove(0);
    		Bitmap t = imageCache.remove(remove);
    		t.recycle();
    	}
    }
    
    /**
     * Returns null on a miss, which makes loadImages fetch from the network.
     */
    private Bitmap popImage(QuakeDataModel q){
    	return imageCache.get(q);
    }
    
    /**
     * Runs on the executor, from setCurrentQuake or from an OK on the image error dialog. Small
     * image first (cache or network), then the optional large image, which is always fetched and
     * never cached; any exception opens the network error screen.
     */
    private void loadImages() {
        try {
        	// Clearing both bitmaps turns off double-tap zoom while loading.
        	map = null;
        	lmap = null;
            isImgLoading = true;
            loadingMode();
            
            quakeImage.post(new Runnable() {
				
				public void run() {
		            quakeImage.setVisibility(View.INVISIBLE);
		            quakeImage.invalidate();
				}
			});

            quakeLargeImage.post(new Runnable() {

				public void run() {
		            quakeLargeImage.setVisibility(View.INVISIBLE);
		            quakeLargeImage.invalidate();
				}
			});
            
            Bitmap temp = null;
            
            temp = popImage(quake);
            
            if(temp == null){
            	// BitmapFactory.decodeStream returns null for data it cannot decode, which the
            	// null check below treats as a failure.
            	InputStream in = new URL(quake.imageURL).openStream();
            	try {
            		temp = BitmapFactory.decodeStream(in);
            	} finally {
            		in.close();
            	}
            }
            
            if (temp == null) {
            	Log.e("Quake", "Loading a smaller image failed");
            } else {
            	map = temp;
            
	            quakeImage.post(new Runnable() {
					
					public void run() {
			            quakeImage.setImageBitmap(map);
			            quakeImage.setVisibility(View.VISIBLE);
			            quakeImage.invalidate();
					}
				});
	            
	            // The sight is placed unless both coordinates are -1. Bitmap pixels are scaled to
	            // the view size, then half the sight width is subtracted to centre it; e.g. x 200,
	            // bitmap width 400, view width 320 and sight 40 give 200*320/400-20 = 140.
	            if( quake.x != -1.0f || quake.y != -1.0f ) {
					int conditionViewSize = quakeSight.getWidth();
					int x = (int) (((quake.x*quakeImage.getWidth())/map.getWidth()) - conditionViewSize/2);
					int y = (int) (((quake.y*quakeImage.getHeight())/map.getHeight()) - conditionViewSize/2);
					moveSight(x, y);
				}
	            
	            loadingdata.post(new Runnable() {
					
					public void run() {
				        loadingdata.setVisibility( View.INVISIBLE);
				        loadingdata.invalidate();
					}
				});
	            
	            // The bitmap is cached only after it is displayed; a cache hit is pushed again,
	            // which moves it to the newest position.
	            pushImage(quake, temp);
            }
            
            // Display a larger image, if possible
            if( quake.largeImageURL.length() > 0 ) {
            	// The large image comes straight from the network each time.
            	InputStream lin = new URL(quake.largeImageURL).openConnection().getInputStream();
            	try {
            		temp = BitmapFactory.decodeStream(lin);
            	} finally {
            		lin.close();
            	}

            	if (temp == null) {
            		Log.e("Quake", "Loading a larger image failed");
            	} else {
            		lmap = temp;
            		
            		quakeLargeImage.post(new Runnable() {

						public void run() {
		    	            quakeLargeImage.setVisibility(View.VISIBLE);
		    	            quakeLargeImage.setBitmap(lmap);
		    	            quakeLargeImage.invalidate();	
						}
					});
      
		            // The double-tap hint is shown only when a large image is available.
		            showTapMessage();
            	}
          }
        } catch (Exception e) {
        	// Any exception here, whether network, decode or otherwise, opens the network error
        	// screen; OK on it runs loadImages again.
        	Log.v("QUAKE", "exception in loadImages"); 
        	Log.e("Quake", "Exception occurred in loadImages():", e);
        	
        	CommonExecutor.instance.execute(new Runnable() {
    			
    			public void run() {
    				Intent intent = new Intent(QuakeMain.this, NetworkError.class);
    		    	startActivityForResult(intent, NETWORK_ERROR_IMAGE);
    			}
    		});
    		
        } finally {
            // Runs after success or failure, so the spinner state is updated and the flipper
            // always returns to the small image.
            isImgLoading = false;
            loadingMode();
            
            flipper.post(new Runnable() {
				public void run(){
		            flipper.setDisplayedChild(0);
				}
			});
        }
    }
    
    /**
     * The sight's animation is cleared before hiding it so the animation stops.
     */
    private void hideSight() {
    	quakeSight.post(new Runnable() {
    		
			public void run() {
		        quakeSight.clearAnimation();
		        quakeSight.setVisibility(View.INVISIBLE);
		        quakeSight.invalidate();
			}
		});
    }
    
    /**
     * Reloads the sight animation each time, because hideSight cleared it.
     */
    private void showSight() {
    	quakeSight.post(new Runnable() {
			
			public void run() {
		        quakeSight.setAnimation(
		        		AnimationUtils.loadAnimation(QuakeMain.this, R.anim.quake_sight) );
		        quakeSight.setVisibility(View.VISIBLE);
		        quakeSight.invalidate();
			}
		});
    }

    /**
     * cquake is read when the posted task runs, so it reflects the entry set in setCurrentQuake.
     */
    private void showEmergency() {
    	final TextView mes =  (TextView)findViewById(R.id.quake_emergency_message);
    	emergency.post(new Runnable() {
			
			public void run() {
				mes.setText(cquake.linkLabel);
				mes.setVisibility(View.VISIBLE);
		        emergency.setVisibility(View.VISIBLE);
		        emergency.invalidate();
			}
		});
    }

    private void goneEmergency() {
    	final TextView mes =  (TextView)findViewById(R.id.quake_emergency_message);
    	emergency.post(new Runnable() {
			
			public void run() {
				mes.setVisibility(View.GONE);
		        emergency.setVisibility(View.GONE);
			}
		});
    }
    
    /**
     * Negative offsets, from a point too near the top or left edge for a centred sight, leave the
     * sight hidden. The margins are set directly and take effect through requestLayout in the
     * posted task.
     */
    private void moveSight(int x, int y) {
    	if (x < 0 || y < 0)
    		return;
		ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) quakeSight.getLayoutParams();
		margins.setMargins(x, y, 0, 0);
		quakeSight.post(new Runnable() {
			public void run() {
		        quakeSight.setAnimation(
		        		AnimationUtils.loadAnimation(QuakeMain.this, R.anim.quake_sight) );
		        quakeSight.setVisibility(View.VISIBLE);
		        quakeSight.requestLayout();
		        quakeSight.invalidate();
			}
		});
    }

    /**
     * Shows the reload button when nothing is loading, and the rotating spinner in its place
     * otherwise; callable from any thread because each change is posted.
     */
    private void loadingMode() {
    	if( !isLoading && !isImgLoading ) {
			reload.post(new Runnable() {
				public void run() {
	    			reload.setVisibility(View.VISIBLE);
	    			reload.invalidate();
				}
			});
			progress.post(new Runnable() {
				public void run() {
	    			progress.setVisibility(View.INVISIBLE);
	    			progress.invalidate();
	    			progress.clearAnimation();
				}
			});
    	} else {
			reload.post(new Runnable() {
				public void run() {
					reload.setVisibility(View.INVISIBLE);
					reload.invalidate();
				}
			});
			progress.post(new Runnable() {
				public void run() {
	    			progress.setVisibility(View.VISIBLE);
	    			Animation anim = new ProgressRotateAnimation();
	    			progress.setAnimation(anim);
	    			progress.invalidate();
				}
			});
    	}
    }
    
    /**
     * The comment text is waveComment followed by pointsInfo after a blank line, or pointsInfo
     * alone when waveComment is empty. It is started without a result, so onResume clears disable.
     */
    public void showComment(View v)
    {
        if( quake == null || disable ) return;
        
        disable  = true;
        CommonExecutor.instance.execute(new Runnable() {
			
			public void run() {
		        QuakeDataModel q = quake;
		        Intent intent = new Intent(QuakeMain.this, Comment.class);
		        intent.putExtra("title", getString(R.string.quake_comment_title));
		        String comment = q.waveComment;
	            if( comment.length() == 0 )
	                comment = q.pointsInfo;
	            else
	                comment += ("\n\n" + q.pointsInfo);
		        intent.putExtra("comment", comment);
		        startActivity(intent);
			}
		});
    }
    
    /**
     * If the shown entry has both coordinates, switches to the linked entry equake set by
     * setCurrentQuake; otherwise opens the detail screen.
     */
    public void check_emmergency(View v) {
		if (quake == null) return;
		if (quake.x != -1.0f && quake.y != -1.0f) {
			setCurrentQuake(equake);
		} else {
			showInfo(v);
		}
    }
    
    /**
     * Passes the whole list and the current entry's index to the list screen; the chosen index
     * returns through REQUEST_DB.
     */
    public void showDBList(View v)
    {
    if( list.size() != 0 && !disable) {
      disable = true;
      Intent i = new Intent(this, QuakeList.class);
      i.putExtra("list", list);
      i.putExtra("selected", list.indexOf(quake));
      startActivityForResult(i, REQUEST_DB);
      }
    }
    
    /**
     * q captures the current entry, so the detail screen shows it even if quake changes before the
     * task runs. The sight hidden here returns on the SHOW_INFO result.
     */
    public void showInfo(View v)
    {
    	if (!disable && quake != null) {
    		disable = true;
    		hideSight();
    		final QuakeDataModel q = quake;
    		
    		CommonExecutor.instance.execute(new Runnable() {
				
				public void run() {
		            Intent intent = new Intent(QuakeMain.this, QuakeInfo.class);
		            intent.putExtra("date", q.dateString);
		            intent.putExtra("spot", q.spot);
		            intent.putExtra("latlon", q.location);
		            intent.putExtra("mag", String.valueOf(q.magnitude) );
		            intent.putExtra("dep", q.depth);
		            startActivityForResult(intent, SHOW_INFO);
				}
			});
    	}
    }
    
    /**
     * disable stays set until onResume on return.
     */
    public void goAllChannels(View v)
    {
    	disable = true;
    	startActivity(new Intent(this, All.class));
    }

    /**
     * Fades the hint in over one second and out after 8 seconds, unless a double tap hides it
     * first.
     */
    private void showTapMessage(){
    	
        fadeView(message, 0.0f, 1.0f);
   
        messageVisible = true;

        message.postDelayed(new Runnable() {
			public void run() {
				if(messageVisible){
	        	   	messageVisible = false;
	        	   	fadeView(message, 1.0f, 0.0f);
	        	}	 
			}
		}, 8000);
    }
    
    /**
     * setFillAfter keeps the final alpha after the animation ends, so a faded-out view stays
     * invisible although its visibility is unchanged; the start is posted so it can be called from
     * the executor.
     */
    private void fadeView(View v, float from, float to){
		final View v_ = v;
		final AlphaAnimation a = new AlphaAnimation(from, to) {{
            setDuration(1000);
            setFillAfter(true);
        }};
        v.post(new Runnable() {		
			public void run() {
				v_.startAnimation(a); 
			}
		});    	
    }
    
    /**
     * setEnabled is called directly, so callers on the executor post this to the UI thread.
     */
    private void toggleCommentButton(boolean flag) {
        final boolean _flag = flag;
        findViewById(R.id.quake_comment).setEnabled(_flag);
    }
    
    private void toggleDbButton(boolean flag) {
        final boolean _flag = flag;
        findViewById(R.id.quake_db).setEnabled(_flag);
    }
    
    /**
     * The back key does nothing on press; onKeyUp finishes the activity on release.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e)
    {
        if( KeyEvent.KEYCODE_BACK == keyCode )
            return false;
        
        return super.onKeyDown(keyCode, e);
    }
    
    /**
     * Menu on release opens the all-channels screen through pc; back on release finishes; other
     * keys go to the default handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent e)
    {
        boolean returnVal = true;
        if(KeyEvent.KEYCODE_MENU == keyCode)
            pc.startActivity(new Intent(this, All.class));
        else if( KeyEvent.KEYCODE_BACK == keyCode )
            finish();
        else {
            returnVal = super.onKeyUp(keyCode, e);            
        }

        return returnVal;
    }
    
    public void callMyCh(View v) {
    	disable = true;
    	startActivity(new Intent(this, My.class));
    }

    /**
     * Registers this screen as a My channel under its class name with a null option.
     */
    public void callAddMyCh(View v) {
        My.addChannel(this, getClass().getName(), null);
    }
    
    /**
     * Builds the My channel entry with a placeholder loading image; if decoding throws, the entry
     * gets a null image.
     */
    public static MyEntry getMyChannelThumbnail(Context context, String option) {
    	final String chname = context.getResources().getString(R.string.quake_title);
        final String title = context.getResources().getString(R.string.quake_my_title);
        Bitmap image = null;
		try {
			image = BitmapFactory.decodeResource(context.getResources(), R.drawable.my_loading);
		} catch (Exception e) {
			Log.e("Quake", "Thumbnail creation for My Ch. failed");
		}

		return new MyEntry(QuakeMain.class, option, chname, title, image, false, false);
    }
    
    /**
     * Creates the My screen bitmap from a URL stored in resources.
     */
    public static Bitmap getMyChannelBitmap(Context context, String option) {
        final String spec = context.getString(R.string.myscr_quake_url);
        return Util.createBitmap(spec);
    }
    
    /**
     * REORDER_TO_FRONT brings an existing instance of this screen forward instead of stacking a
     * new one; option is not used.
     */
    public static void startFromMyCh(Activity parent, String option) {
        Intent intent = new Intent(parent, QuakeMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        parent.startActivity(intent);
    }
    
    @Override
    public void onDestroy(){
    	// Releases pc's binding before the activity is torn down.
    	pc.unbind();
    	super.onDestroy();
    }
}
