/*
 * Shows one report passed in through the launching Intent's extras. onCreate reads the fields,
 * fills the text views and hides the comment section when there is no comment. A worker thread
 * then downloads the photo and posts back to handler's thread, which adds the icon row and shows
 * the image. Tapping the loaded photo opens a full-size overlay, which a tap or onBackKeyTapped
 * hides again; with no overlay showing, onBackKeyTapped closes the screen according to mode. The
 * login dialog and onActivityResult form a loop that reopens HelpLogin while no auth key is
 * stored, and the bottom-bar handlers launch the other channel screens.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONTokener;

import wni.RenvanixTouch.Help.HelpLogin;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class GuerrillaReportView extends Activity{
	
	//*************************************************************//
	// CONSTANTS
	//*************************************************************//
    private static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    private static final int FP = LinearLayout.LayoutParams.FILL_PARENT;
	/**
	 * Same map that mapData() returns; setIcons reads through mapData(), so a subclass overriding
	 * that method changes the icons without touching this constant.
	 */
	protected static final Map<String, Integer> MAPDATA = GuerrillaIconMap.D;
	
	/**
	 * Request code for the HelpLogin screen; onActivityResult matches on it to re-check the auth
	 * key when that screen returns.
	 */
	private static final int GOTO_LOGIN = 1012;
	
	protected ViewFlipper contentFrame;
	
	/**
	 * Read from the Intent with -1 when absent; onBackKeyTapped finishes this activity directly
	 * only when it is 3, and otherwise asks parent to close the tabbed activity.
	 */
	private int mode;
	private int id;
	
	private String mAuthID;
	private String date;
	private String day;
	private String time;
	private String reporter;
	private String direction;
	private String distance;
	private String comment;
	private String place;
	private String area;
	private String icons;
	private String x;
	private String y;
	private String thumbnail;
	private String photo;
	private String authId;
	
	private String base_photo;
	private String base_movie;
	private String base_thumb;
	
	/**
	 * Set from the download result on handler's thread and cleared in onStop; null means no photo
	 * is shown.
	 */
	private Drawable Image;
	private Drawable Thumb;
	/**
	 * Becomes true only after a download succeeds; onResume uses it to tell whether the photo is
	 * still pending.
	 */
	private boolean photoLoaded = false;
	
	private Boolean isPush = false;
	
	private Button SendKansha;
	private Button SendComment;
	private Button ViewComment;
	
	private AlertDialog ad;
	private AlertDialog.Builder adb;
	
	private LinearLayout llToProfile;
	
	private ImageView ivReporter;
	private ImageView ivPhoto;
	private RelativeLayout rllIcon;
	
	private TextView tvRepoter;
	private TextView tvTitle;
	private TextView tvComment;
	private TextView tvDate;
	private TextView tvReporterName;
	private TextView tvPlace;
	
	protected Animation slide_in_left;
    protected Animation slide_out_right;
    protected Animation slide_in_right;
    protected Animation slide_out_left;
    
    /**
     * Set in onCreate from getParent(); the full-image overlay reports its state to it, and
     * onBackKeyTapped closes through it unless mode is 3.
     */
    private FakeTabHolder parent;
    
	
	// Handler
	public final Handler handler = new Handler() {
		// Receives message 1 after LoadImageFromURL stores Image, and -1 on its failures; any code
		// other than 1 shows the no-photo image. Case 1 also needs a drawable with positive
		// intrinsic width and height, so an empty decode shows the placeholder too.
		public void handleMessage(Message message) {
			Log.e("MSG", "receive messge = " + message.what);
			switch (message.what) {
			case 1:
					if(Image != null){
						if(Image.getIntrinsicHeight() > 0 && Image.getIntrinsicWidth() > 0){
							Log.e("photo size", "Height:" + Image.getIntrinsicHeight()+ "  width:" + Image.getIntrinsicWidth());
							ivPhoto.setImageDrawable(Image);
							ivPhoto.setOnClickListener(new OnClickListener(){
								@Override
								public void onClick(View v){
									ImageView fullImage =  (ImageView)findViewById(R.guerrilla.report_full_image);
									fullImage.setImageDrawable(Image);
									fullImage.setVisibility(View.VISIBLE);
									// Tells the holder the overlay is up; the overlay's own click
									// listener below clears that flag and hides the view.
									parent.setFullImageView(true);
									fullImage.setOnClickListener(new OnClickListener(){
										@Override
										public void onClick(View v){
											parent.setFullImageView(false);
											((ImageView)findViewById(R.guerrilla.report_full_image)).setVisibility(View.INVISIBLE);
										}
									});
								}
							});
						} else {
							ivPhoto.setImageResource(R.drawable.photo_nophoto);
						}
					} else {
						ivPhoto.setImageResource(R.drawable.photo_nophoto);
					}
				break;
			default:
				ivPhoto.setImageResource(R.drawable.photo_nophoto);
				break;
			}
		}
	};
	
	/**
	 * Outer-instance handle used as the Context inside anonymous listeners and runnables.
	 */
	final GuerrillaReportView ref = this;
	
	
	/**
	 * Dismisses the current dialog before leaving, then starts HelpLogin for a result so
	 * onActivityResult can re-check the auth key.
	 */
	private void openLoginPage(){
        ad.dismiss();
        Intent i = new Intent(this, HelpLogin.class);
        startActivityForResult(i, GOTO_LOGIN);
    }
    
    /**
     * Builds the dialog on adb and keeps it in ad so openLoginPage and the close button can
     * dismiss it. Login leads to onActivityResult, which calls this again while the key is still
     * empty; close cancels the dialog.
     */
    private void showLoginAlertDialog(){
        /*
         *  ログインを促すアラートダイアログを表示します
         */
    	
    	String errTxt 		= getResources().getString(R.string.common_alert_message_8);
    	String loginTxt 	= getResources().getString(R.string.common_alert_login);
    	String closeTxt		= getResources().getString(R.string.common_alert_close);
    	
        adb.setMessage(errTxt);
        adb.setIcon(android.R.drawable.ic_menu_info_details);
        adb.setPositiveButton(loginTxt, new DialogInterface.OnClickListener() { 
            @Override 
            public void onClick(DialogInterface arg0, int arg1) { 
                openLoginPage();
            } 
        });
        adb.setNegativeButton(closeTxt, new DialogInterface.OnClickListener() { 
            @Override 
            public void onClick(DialogInterface arg0, int arg1) { 
                ad.cancel();
                // Closing without logging in leaves this screen as well, not just the dialog.
                finish();
            } 
        });
        ad = adb.create();
        Log.e("alert", "dialog show");
        ad.show();
    }
	
	
	// ********************************************** //
	// setIcons - add Icon ImageVies
	// Parameters : String iconJSONList
	// Parameters format : [ IcononName, IconOnName, ......]
	// ********************************************** //
	public void setIcons(String aIcons){
		// Builds one right-aligned row holding one icon per name in the JSON array; for example
		// ["a","b"] gives two ImageViews that share iconParams. Each call appends a new row to
		// rllIcon, and onCreate's posted runnable calls it once.
		LinearLayout ill = new LinearLayout(ref);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(FP, FP);
		lParams.setMargins(25, 1, 5, 1);
		lParams.gravity = 5;
		lParams.weight = 1;
		ill.setLayoutParams(lParams);
		ill.setGravity(Gravity.RIGHT);
		
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(WC, WC);
		iconParams.gravity = 5;
		iconParams.setMargins(5, 1, 5, 1);
		try{
			// Bad JSON, a non-array value, or a name missing from the map (its null Integer fails
			// when unboxed) ends in the empty catch; icons added before the failure stay, and the
			// row is still attached below.
			JSONArray jdata = (JSONArray)new JSONTokener(icons).nextValue();
			Log.e("Guerrilla Repo", "Repo Data JSONObject = " + jdata);
			int len = jdata.length();
			
			for(int i = 0 ; i < len ; i++){
				String type = jdata.getString(i);
				ImageView iv = new ImageView(ref);
				iv.setImageResource(mapData().get(type));
				iv.setLayoutParams(iconParams);
				ill.addView(iv);
			}
		}catch(Exception e){ }
		
		rllIcon.addView(ill);
	}
	
	
	// Called when this activity is started
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guerrilla_report_view);
		
		// The cast assumes this activity is embedded in a FakeTabHolder; getParent() returns null
		// when the activity is not embedded.
		parent = (FakeTabHolder) getParent();
		
		
		authId = LoginPrefs.getAuthkey(ref);
		
		tvDate 		 		= (TextView) 	findViewById(R.guerrilla.report_date);
		tvReporterName  	= (TextView) 	findViewById(R.guerrilla.report_reporterName);
		ivPhoto				= (ImageView) 	findViewById(R.guerrilla.report_image);
		tvPlace				= (TextView)	findViewById(R.guerrilla.report_place);
		tvComment			= (TextView) 	findViewById(R.guerrilla.report_comment);
		llToProfile			= (LinearLayout) findViewById(R.guerrilla.toprofile);
		rllIcon 			= (RelativeLayout)	findViewById(R.guerrilla.report_icon_layout);
		
		Intent intent = getIntent();
		
		// A missing int extra defaults to -1, which onBackKeyTapped handles like any mode other
		// than 3.
		mode = intent.getIntExtra("]", -1);
		id = intent.getIntExtra("id", -1);
		
		date 			= intent.getStringExtra("date");
		day 			= intent.getStringExtra("day");
		time			= intent.getStringExtra("time");
		reporter		= intent.getStringExtra("reporter");
		comment			= intent.getStringExtra("comment");
		x				= intent.getStringExtra("x");
		y				= intent.getStringExtra("y");
		distance		= intent.getStringExtra("distance");
		direction		= intent.getStringExtra("direction");
		place			= intent.getStringExtra("place");
		area			= intent.getStringExtra("area");
		thumbnail		= intent.getStringExtra("thumbnail");
		photo			= intent.getStringExtra("photo");
		icons			= intent.getStringExtra("icons");
		
		isPush			= false;
		
		tvReporterName.setText(reporter);
		
		// The loading image appears only when a photo URL is present; the background download
		// later replaces it.
		if(null != photo && photo.length() > 0){
			ivPhoto.setImageResource(R.drawable.photo_loading);
		} else{
			ivPhoto.setImageResource(R.drawable.photo_nophoto);
		}
		
		// An empty or absent comment hides both the comment body and its header bar.
		if(null == comment || comment.length() == 0){
			LinearLayout commentlayout = (LinearLayout) findViewById(R.guerrilla.report_comment_layout);
			LinearLayout commentbar = (LinearLayout) findViewById(R.guerrilla.report_comment_bar);
			commentlayout.setVisibility(View.GONE);
			commentbar.setVisibility(View.GONE);
		}
		
		// Add Datetime && place info.
		String strDate = day + " - " + time;
        tvDate.setText(strDate);
        tvPlace.setText(place);
        tvComment.setText(comment);
        
        // Animation Glow
        setGlow(ref, R.guerrilla_my.button_map, R.guerrilla_my.MapGlow);
		setGlow(ref, R.guerrilla_my.button_notification, R.guerrilla_my.MailGlow);
		setGlow(ref, R.guerrilla_my.AllChBtn, R.guerrilla_my.AllChGlow);
		setGlow(ref, R.guerrilla_my.MyChBtn, R.guerrilla_my.MyChGlow);		
		
		// The photo download runs on the new thread. setIcons and the view updates are posted to
		// handler, so they run on the thread that created handler.
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Runs even when photo is null or empty; the URL constructor then throws and the
				// method returns null.
				final Drawable loaded = LoadImageFromWebOperation(photo);
				handler.post(new Runnable(){
					@Override
					public void run() {
						// Icons are added only after the download attempt ends, whether or not it
						// succeeded.
						setIcons(icons);
						// Returns null on any failure, in which case the placeholder is shown.
						Image = loaded;
						if(Image == null){
							ivPhoto.setImageResource(R.drawable.photo_nophoto);
							return;
						}
						photoLoaded = true;
						ivPhoto.setImageDrawable(Image);
						// Tapping the shown photo copies the ImageView's current drawable into the
						// full-size overlay; tapping the overlay hides it again.
						ivPhoto.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v){
								ImageView fullImage =  (ImageView)findViewById(R.guerrilla.report_full_image);
								fullImage.setImageDrawable(ivPhoto.getDrawable());
								fullImage.setVisibility(View.VISIBLE);
								fullImage.setOnClickListener(new OnClickListener(){
									@Override
									public void onClick(View v){
										((ImageView)findViewById(R.guerrilla.report_full_image)).setVisibility(View.INVISIBLE);
									}
								});
							}
						});
					}
				});
				
			}
		}).start();
		
	}
	
	// Called when this activity gets to have focus
	@Override
	public void onResume(){
		super.onResume();
		
		// Re-reads the key each time the screen comes back to the foreground.
		mAuthID = LoginPrefs.getAuthkey(ref);
		
		// When a photo URL exists but the photo has not loaded yet, this sets a click listener
		// that does nothing.
		if(null != photo && photo.length() > 0 && !photoLoaded){
			ivPhoto.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v){
				}
			});
		}
	}

	@Override
	public void onPause(){
		super.onPause();
		
		Log.e("ReportView", "onPause");
	}
	
	@Override
	public void onStop(){
		// Drops the drawable references while the screen is not visible; photoLoaded stays true,
		// so onResume does not replace the photo's listener.
		Image = null;
		Thumb = null;
		ivPhoto.removeCallbacks(null);
		super.onStop();
		Log.e("ReportView", "onStop");
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		Log.e("ReportView", "onDestroy");
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		if (requestCode == GOTO_LOGIN) {
			// ログインページ(HelpLogin.class)からの戻りの場合はLoginUser情報を取得
			mAuthID = LoginPrefs.getAuthkey(this);
			
			// 戻ってきてもログインしていない場合にアラートダイアログを表示
			if(null == mAuthID || mAuthID.length() <= 0){
				this.showLoginAlertDialog();
			}
		}
	}
	
	
	/**
	 * Fetches aUrl with URL.getContent and decodes it into a Drawable. Any exception, including a
	 * null or malformed URL or a network failure, is printed and yields null, which callers treat
	 * as no photo. It blocks on the network, so onCreate calls it from its worker thread.
	 */
	private Drawable LoadImageFromWebOperation(String aUrl){
		 InputStream is;
		 Drawable d;
		 try{
		   is = (InputStream) new URL(aUrl).getContent();
		   // createFromStream returns null when the bytes do not decode, and the caller handles
		   // that the same way as a failure.
		   d = Drawable.createFromStream(is, "src name");
		   is.close();
		   return d;
		}catch (Exception e) {
		   System.out.println("Exc="+e);
		   return null;
		}
	 }
	
	public void setImage(){
		ivPhoto.setImageDrawable(Image);
	}
	
	/**
	 * Reports through handler: fetches base_photo followed by photo into Image, then sends message
	 * 1 on success or -1 on URL or I/O errors, and handler updates the ImageView on its own
	 * thread.
	 */
	public void LoadImageFromURL(){
		Message msg;
		try{
			Log.e("Photo URL", base_photo + photo);
			Image = Drawable.createFromStream( ( InputStream )new URL( base_photo + photo ).getContent(), "src" );
			msg = handler.obtainMessage( 1 );
		}catch( MalformedURLException e ){
			e.printStackTrace();
			msg = handler.obtainMessage( -1 );
		}catch( IOException e ){
			e.printStackTrace();
			msg = handler.obtainMessage( -1 );
		}
		handler.sendMessage(msg);
	}
	
	// Map Data (icon resources)
	protected Map<String, Integer> mapData(){
		// Icon lookup used by setIcons; returns the same map as MAPDATA.
		return GuerrillaIconMap.D;
	}
	
	
	// BackHandle when Photo is displayed, ImateView : Invisible
	public void onBackKeyTapped(){
		// A press while the overlay is showing only hides it and clears the parent's flag; a later
		// press closes the screen.
		Log.e("SoratomoReportView", "backKeyTapped was called");
		
		ImageView fullImage =  (ImageView)findViewById(R.guerrilla.report_full_image);
		if(fullImage.getVisibility() == View.VISIBLE){
			if(parent != null){
				parent.setFullImageView(false);
			}
			fullImage.setVisibility(View.INVISIBLE);
		} else {
			// mode 3 の場合は finish で閉じる。それ以外は parent.finishTabbedActivity() で閉じる。
			if(mode == 3) {
				finish();
			} else {
				parent.finishTabbedActivity();
			}
		}
	}
	
	
	
	
	//========================================================
	// Animation Glow !!!!!!!!!!
	//========================================================
	
	private void setGlow(Activity ref, int btnId, int glowId ){
		// Returning false below leaves the touch unconsumed, so the button's click handling still
		// runs; the glow shows on ACTION_DOWN and hides on ACTION_UP.
		final ImageView glow = (ImageView)ref.findViewById(glowId);
		ref.findViewById(btnId).setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event){
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					glow.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					glow.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	//========================================================
	// Bottom bar actions
	//========================================================
	
	// Send Report 
	public void onSendReportClicked(View v){
			// REORDER_TO_FRONT brings an existing instance of the report-type screen forward
			// instead of stacking a new one.
			Intent i = new Intent(this, GuerrillaSelectReportType.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
	}
	
	// To Guerrilla MapeView
	public void onGuerrillaMapClicked(View v){
		Intent i = new Intent(this, GuerrillaMain.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}
	
	public void onMyChClicked(View v){
		startActivity(new Intent(this, My.class));
	}
	
	public void onAllChClicked(View v){
		startActivity(new Intent(this, All.class));
	}
	
	/**
	 * Public with a View parameter so that a layout onClick attribute can close the screen.
	 */
	public void finish(View v){
		finish();
	}
	/**
	 * Falls back to the stored key only when onCreate found none; the key goes to GuerrillaWebkit
	 * as the akey extra along with the page titles.
	 */
	public void onNotificationClicked(View v){
		String sUrl = "http://notify.example/gtdf_notify/";
		
		if (authId == null) {
            authId = LoginPrefs.getAuthkey(this);
		}
		
        Intent i = new Intent(this, GuerrillaWebkit.class);
        
        i.putExtra("url", sUrl);
        i.putExtra("title", 	"ゲリラ雷雨Ch."); 
        i.putExtra("title2", 	"ゲリラ雷雨通知");
        i.putExtra("akey", authId);
        startActivity(i);
        
        Util.overridePendingTransition(this, 0, 0);
    }
	
}
