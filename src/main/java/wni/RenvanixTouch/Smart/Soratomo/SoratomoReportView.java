/*
 * Shows one report whose details arrive as Intent extras, with buttons to view or send comments
 * and to give thanks. onCreate fills the text views and hides empty title and comment sections,
 * and onResume hands a SoratomoDataGetter to CommonExecutor. That runnable binds
 * SoratomoDataService, waits for its binder, fetches an auth ID, the reporter profile, the icon
 * and a comment count, then posts the view updates to the UI thread. The posted block starts a
 * thread for the main photo, which reports back to handler with message 1 on success or -1 on
 * failure. Navigation goes through the FakeTabHolder parent when one exists; mode 3 finishes this
 * activity directly.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Help.HelpLogin;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoAuthID;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoProfile;
import wni.RenvanixTouch.SoratomoDataService;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

public class SoratomoReportView extends Activity{
	private ImageView ivReporter;
	private TextView tvRepoter;
	private TextView tvReporterName;
	private ImageView ivPhoto;
	private TextView tvDate;
	private TextView tvCategory;
	private TextView tvTitle;
	private TextView tvPlace;
	private TextView tvComment;
	private LinearLayout llToProfile;
	/**
	 * Full photo decoded by LoadImageFromURL on a worker thread and read by handler on the UI
	 * thread; cleared in onStop and by the back button.
	 */
	private Drawable Image;
	private Drawable Thumb;
	private Button ViewComment;
	private Button SendComment;
	private Button SendKansha;
	private String photo;
	private String base_photo;
	private String base_thumb;
	private String base_movie;
	private String place;
	private String city;
	private String comment;
	private String title;
	private String reporter;
	private String category;
	private String thumbnail;
	/**
	 * Report id, sent to the comment list, the comment count request and the thanks request.
	 */
	private int id;
	/**
	 * Reporter number, shown as "Reporter No." and used to fetch the profile.
	 */
	private int rid;
	private int mode;
	/**
	 * Report time in seconds, not milliseconds; every use multiplies it by 1000.
	 */
	private long time;
	/**
	 * Login key from LoginPrefs, or the service's auth ID when no key is stored.
	 */
	private String mAuthID;
	private int weather;
	private AlertDialog.Builder adb;
	private AlertDialog ad;
	/**
	 * Makes showLeftButton install the back button only once; onCreate resets it just before its
	 * own call.
	 */
	private Boolean isPush = false;
	private static final int GOTO_LOGIN = 1012;
	private FakeTabHolder parent;
	protected ViewFlipper contentFrame;
	protected Animation slide_in_left;
	protected Animation slide_in_right;
	protected Animation slide_out_left;
	protected Animation slide_out_right;
	/**
	 * With a parent, registers a back button whose action matches onBackKeyTapped when no full
	 * image is shown; without a parent, the activity finishes at once.
	 */
	public void showLeftButton(){
	if(isPush==false){
		isPush=true;
		if(parent!=null){
				parent.setTopLeftButton(this, R.layout.back_button_blue, new OnClickListener() {
					public void onClick(View v) {
						Image=null;
						if(mode==3){
							finish();
						}
						else{
							parent.finishTabbedActivity();	
						}
					}
				});
			}else{
				finish();	
			}
		}
	}

	/**
	 * Replaced by every new SoratomoDataGetter, so it refers to the getter most recently built in
	 * onResume.
	 */
	public SoratomoDataGetter.SoratomoServiceConnection conn;
	
	/**
	 * Built during construction on the UI thread, so both the photo messages and the posted
	 * runnables run there and may touch views.
	 */
	public final Handler handler  = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			Log.e("MSG","receive messge = "+msg.what);
			// Only message 1 means Image was set; -1 or any other value shows the no-photo
			// placeholder.
			if(msg.what == 1)
			{
				if(Image != null)
				{
					// A drawable with zero or negative intrinsic size counts as a failed decode
					// and gets the placeholder.
					if (Image.getIntrinsicHeight() > 0 && Image.getIntrinsicWidth() > 0) {
						Log.e("photo size","Height:"+Image.getIntrinsicHeight()+"  width:"+ Image.getIntrinsicWidth());
						ivPhoto.setImageDrawable(Image);
						// Tapping the photo shows it in the full-size view and tells the parent;
						// tapping the full view hides it again.
						ivPhoto.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								ImageView fullImage = (ImageView)findViewById(R.id.report_full_image);
								fullImage.setImageDrawable(Image);
								fullImage.setVisibility(View.VISIBLE);
								parent.setFullImageView(true);
								fullImage.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										parent.setFullImageView(false);
										((ImageView)findViewById(R.id.report_full_image)).setVisibility(View.INVISIBLE);	
									}
								});
							}
						});
					} else {
						ivPhoto.setImageResource(R.drawable.photo_nophoto);
					}
				}
				else
				{
					ivPhoto.setImageResource(R.drawable.photo_nophoto);
				}
			}
			else
			{
				ivPhoto.setImageResource(R.drawable.photo_nophoto);
			}
		}
	};
	/**
	 * Outer instance used as the Context inside the inner classes.
	 */
	final SoratomoReportView ref = this;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soratomo_report_view);
		parent = (FakeTabHolder)getParent();

		ivReporter = (ImageView)findViewById(R.id.roww_xrepo_icon);
		tvRepoter = (TextView)findViewById(R.id.report_reporter);
		tvReporterName =(TextView)findViewById(R.id.report_reporterName);
		ivPhoto = (ImageView)findViewById(R.id.report_image);
		tvDate = (TextView)findViewById(R.id.report_date);
		tvCategory = (TextView)findViewById(R.id.report_category);
		tvTitle = (TextView)findViewById(R.id.report_title);
		tvPlace = (TextView)findViewById(R.id.report_place);
		tvComment = (TextView)findViewById(R.id.report_comment);
		llToProfile =(LinearLayout)findViewById(R.id.toprofile);

		Intent intent = getIntent();
		// Missing int and long extras default to -1.
		mode = intent.getIntExtra("]",-1);
		id = intent.getIntExtra("id", -1);
		rid = intent.getIntExtra("rid", -1);
		time = intent.getLongExtra("time", -1);
		reporter = intent.getStringExtra("reporter");
		category = intent.getStringExtra("category");
		title = intent.getStringExtra("title");
		comment = intent.getStringExtra("comment");
		place = intent.getStringExtra("place");
		city = intent.getStringExtra("city");
		weather = intent.getIntExtra("weather", -1);
		thumbnail = intent.getStringExtra("thumbnail");
		photo = intent.getStringExtra("photo");
		base_photo = intent.getStringExtra("base_photo");
		base_thumb = intent.getStringExtra("base_thumb");
		base_movie = intent.getStringExtra("base_movie");
		ViewComment = (Button)findViewById(R.id.viewcomment);
		SendComment = (Button)findViewById(R.id.sendcomment);
		SendKansha = (Button)findViewById(R.id.sendkansha);
		
		isPush=false;
		
		Calendar cl = Calendar.getInstance();
		// Seconds become milliseconds; Calendar months are zero-based, hence MONTH+1 in the format
		// below.
		cl.setTimeInMillis(time * 1000);
		final String DateStr = String.format("%04d.%02d.%02d - %02d:%02d", 
				cl.get(Calendar.YEAR), cl.get(Calendar.MONTH)+1, cl.get(Calendar.DATE), cl.get(Calendar.HOUR_OF_DAY), cl.get(Calendar.MINUTE));
		
		long ms = System.currentTimeMillis();
		Log.i("rvdebug","report time="+time+" current time="+ms);
		// Comment and thanks buttons become visible only for reports under 86,400,000 ms (24
		// hours) old; a report from 23 hours ago gives 82,800,000 and qualifies, while older ones
		// keep the layout's visibility.
		if((ms-time*1000) < 86400000){
		SendComment.setVisibility(View.VISIBLE);
		SendKansha.setVisibility(View.VISIBLE);
		}

		
		tvReporterName.setText(reporter);
		tvRepoter.setText("Reporter No. " + rid);
		
		// Only mode 3 sets up the flipper, and only the slide-out animations are loaded.
		if(mode == 3){
			contentFrame = (ViewFlipper) findViewById(R.id.content_frame);
			contentFrame.setAnimateFirstView(false);
			
			slide_out_left = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
			slide_out_right = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

		}
		

		// A loading image is shown while the photo downloads; handler replaces it later.
		if((photo != null) && (photo.length() > 0))
		{
			ivPhoto.setImageResource(R.drawable.photo_loading);
		}
		else
		{
			ivPhoto.setImageResource(R.drawable.photo_nophoto);
		}
		
		// An empty or missing title hides both the title row and its bar.
		if(title == null || title.length() == 0){
		Log.e("title","title is null");
		LinearLayout titlelayout = (LinearLayout)findViewById(R.id.report_title_layout);
		LinearLayout titlebar =(LinearLayout)findViewById(R.id.report_title_bar);
		titlelayout.setVisibility(View.GONE);
		titlebar.setVisibility(View.GONE);
		}
		
		// With no comment, the date row becomes the last visible block, so it takes the
		// rounded-bottom background.
		if(comment == null || comment.length() == 0){
			LinearLayout commentlayout = (LinearLayout)findViewById(R.id.report_comment_layout);
			LinearLayout commentbar =(LinearLayout)findViewById(R.id.report_comment_bar);
			LinearLayout datelayout =(LinearLayout)findViewById(R.id.report_date_layout);
			commentlayout.setVisibility(View.GONE);
			commentbar.setVisibility(View.GONE);
			datelayout.setBackgroundResource(R.drawable.rect_round_bottom);
			}
		
		tvDate.setText(DateStr);
		Log.e("category",category);
		tvCategory.setText(category);
		tvTitle.setText(title);
		tvPlace.setText(place);
		tvComment.setText(comment);
		
		ViewComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SoratomoReportView.this, SoratomoCommentList.class);
				intent.putExtra("id",id);
				if(parent!=null){
					parent.startTabbedActivity(intent);	
				}
				else{
				startActivity(intent);	
				}

			}
		});
		
		llToProfile.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SoratomoReportView.this, SoratomoProfileView.class );
				intent.putExtra("origin","report");
				intent.putExtra("reporterid",rid);
				if(parent!=null){
				parent.startTabbedActivity(intent);	
				}
				else{
				startActivity(intent);	
				}
			}
		});
		// Highlights the profile row while pressed; returning false lets the click listener still
		// receive the tap, and ACTION_MOVE keeps the highlight.
		llToProfile.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					llToProfile.setBackgroundResource(R.color.soratomo_pressed);
					break;
				case MotionEvent.ACTION_MOVE:
					
					break;
				default:
					llToProfile.setBackgroundResource(R.color.soratomo_normal);
					break;
				}
				return false;
			}
		});

		// Runs after isPush was reset above, so the back button is always installed on creation.
		showLeftButton();

	}

	/**
	 * Each resume starts a fresh download, replacing conn, because onStop drops the drawables.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		// アイコン、サムネイルをダウンロードする
		CommonExecutor.instance.execute((new SoratomoDataGetter()));
		
		mAuthID = LoginPrefs.getAuthkey(ref);
		
		if((photo != null) && (photo.length() > 0))
		{
			// An empty listener is installed here; handler sets the real one once the photo
			// decodes.
			ivPhoto.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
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
	public void onStop()
	{
		// Releases the downloaded drawables while stopped.
		Image = null;
		Thumb = null;
		
		ivReporter.removeCallbacks(null);
		ivPhoto.removeCallbacks(null);


		super.onStop();
		Log.e("ReportView", "onStop");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.e("ReportView", "onDestroy");
	}

    /**
     * On return from the login page, the key is read again, and the login prompt reappears while
     * it is still empty.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {	
    	case GOTO_LOGIN:
    		mAuthID = LoginPrefs.getAuthkey(this);
    		if ((mAuthID != null) && (mAuthID.length() > 0)) {
        		// do nothing
    		}else{
    			showLoginAlertDialog();
    		}
    		break;
    	}
    }
	
	// URLから画像を取得する
	private Drawable LoadImageFromWebOperation(String url)
	{
		Drawable drawable = null;
	    try {
	    	InputStream is = (InputStream) new URL(url).getContent();
	        drawable = Drawable.createFromStream(is, "src name");
	        is.close();
	    }catch (Exception e) {
	        System.out.println("Exc="+e);
	    }
	    return drawable;
	}
	
	
	public void setImage(){
		ivPhoto.setImageDrawable(Image);
	}

	/**
	 * Runs on its own thread; the URL is base_photo followed directly by photo, with no separator
	 * added.
	 */
	public void LoadImageFromURL()
	{
		Message msg;
		try {
				Log.e("Photo URL",base_photo+photo);
			InputStream is = (InputStream)new URL(base_photo+photo).getContent();
			try {
				// The stream is closed in finally even if decoding throws; a null decode result is
				// left for handler's null check.
				Image = Drawable.createFromStream(
						is,
						"src");
			} finally {
				is.close();
			}
			msg = handler.obtainMessage(1);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			msg = handler.obtainMessage(-1);
		}catch (IOException e) {
			e.printStackTrace();
			msg = handler.obtainMessage(-1);
		}
		
		// handlerへメッセージを送る
		handler.sendMessage(msg);
		
		
	}
	
	/**
	 * Runs on an executor thread and may block there; all view work is posted to handler.
	 */
	public class SoratomoDataGetter implements Runnable
	{

		private final SoratomoServiceConnection mConn;

		public SoratomoDataGetter() {
			// Keeps its own connection in mConn, which the finally block unbinds, as well as
			// publishing it in the outer conn.
			conn = mConn = new SoratomoServiceConnection();
		}
		public void run()
		{
			// サービスに接続する
			Intent serviceIntent = new Intent(ref, SoratomoDataService.class);
			// Binding while holding the monitor means onServiceConnected, which locks the same
			// object, cannot set loader until wait releases it; the loop re-checks loader so an
			// early callback or a spurious wakeup is handled, and interrupts are ignored.
			synchronized(conn){
			getApplicationContext().bindService(serviceIntent, conn, BIND_AUTO_CREATE);
		
				// サービスに接続完了するまで待つ
				while(conn.loader == null){
					try {
						conn.wait();
					} catch (InterruptedException e) { ;;;; }
				}

			}
				try {
					// get() blocks until the service's future finishes; its failures arrive as
					// ExecutionException.
					final SoratomoAuthID idInfo = conn.loader.getAuthID().get();
					
					// ID取得完了
					
					// プロフィール情報を取得する
					mAuthID = LoginPrefs.getAuthkey(ref);
					if((mAuthID == null) || (mAuthID.length() <= 0))
						mAuthID = idInfo.authid;
					
					// Blocks again for the profile of reporter rid, fetched with the chosen key.
					final SoratomoProfile prof = conn.loader.getProfileDataFor(rid, mAuthID).get();
					// The icon and the comment count are fetched on this executor thread.
					final Drawable icon = ((prof.photo != null) && (prof.photo.length() > 0)) ? LoadImageFromWebOperation(prof.photo) : null;
					// コメント数
					final String BaseUrl="https://reports.example/smart/comment_count.cgi?rpid=%d";
					String url = String.format(BaseUrl, id);
					Log.i("Check comment","URL = "+url);
					// Returns the count as text, the server's auth value when it is not "OK", or
					// "NG" after five failed attempts.
					final String auth=checkComment(url);
					Log.i("Check comment","auth = "+auth);
					handler.post(new Runnable(){
						@Override
						public void run() {
							if((prof.photo != null) && (prof.photo.length() > 0))
							{
								Thumb = icon;
								// A null icon falls back to the default icon; a zero-size one
								// leaves the current image in place.
								if(Thumb != null)
								{
									if (Thumb.getIntrinsicHeight() > 0 && Thumb.getIntrinsicWidth() > 0) {
										ivReporter.setImageDrawable(Thumb);
									}
								}
								else
								{
									ivReporter.setImageResource(R.drawable.report_icon_feeling_enabled);
								}
							}
							else
							{
								ivReporter.setImageResource(R.drawable.report_icon_feeling_enabled);
							}
							
							// The main photo starts loading only after the profile step, on a new
							// thread that later messages handler.
							if((photo != null) && (photo.length() > 0))
							{
								Thread loadimage = (new Thread(new Runnable(){
									@Override
									public void run() {
										LoadImageFromURL();
									}
								}));
								loadimage.start();
							}
							
							final TextView tv2 = (TextView) (ref).findViewById(R.id.count_comment);
							
							// The count is shown only for a positive number: "3" shows 3, while
							// "0" leaves the view as the layout sets it.
							if(!auth.equals("NG"))
							{
								if( Integer.parseInt(auth) > 0)
								{
									String strlog2 = String.format("%s",auth);
									tv2.setText(strlog2);
									tv2.setVisibility(View.VISIBLE);
								}
							}
						}});
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				} finally {
					// Always unbinds, whether the fetch succeeded or threw.
					getApplicationContext().unbindService(mConn);
				}
		}
		 /**
		  * Holds the binder once connected; until then loader stays null, which is what run waits
		  * on.
		  */
		 private class SoratomoServiceConnection implements ServiceConnection
		 {
			public SoratomoDataService.Binder loader = null;
			

			public void onServiceConnected(ComponentName className, IBinder service)
			{
				synchronized (this) {
					loader = (SoratomoDataService.Binder)service;
					notifyAll();
				}
			}

			/**
			 * Does nothing, so loader keeps the last binder after a disconnect.
			 */
			public void onServiceDisconnected(ComponentName className)
			{

			}
		 }

	}

	/**
	 * Makes up to five attempts and stops at the first parsed response. Post-decrement leaves
	 * tries at 4, 3, 2, 1, 0 during them, so only a failed third attempt pauses 500 ms and a
	 * failed fourth pauses 3000 ms.
	 */
	private String checkComment(String url)
	{
		String strData;
		String auth = "";
		
		int tries = 5;
		while (tries-- > 0) {
			try {
				strData = Util.getStringFromUrl(url);
				JSONObject data = (JSONObject)new JSONTokener(strData).nextValue();
				auth = Util.getStringFromJSONObject(Util.getJSONObjectFromJSONObject(data, "status"), "auth");
				// On "OK" the comment_count field replaces the status, so callers get a number as
				// text.
				if(auth.equals("OK")){
					auth = Util.getStringFromJSONObject(data, "comment_count");
				}
				break;
			
			} catch (Exception ex) {
				Log.e("Unexpected exception", ex.toString());
				if (tries == 2) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				else if (tries == 1){
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				auth = "NG";
			}
		}
		return auth;
}
	
	/**
	 * Same five-attempt retry and pauses as checkComment; it returns "OK", the server's reason
	 * code as text when the status is "NG", or "NG" when all attempts fail.
	 */
	private String sendThanksPoint(String url)
	{
		String strData;
		String auth = "";
		
		int tries = 5;
		while (tries-- > 0) {
			try {
				strData = Util.getStringFromUrl(url);
				JSONObject data = (JSONObject)new JSONTokener(strData).nextValue();
				JSONObject status = Util.getJSONObjectFromJSONObject(data, "status");
				auth = Util.getStringFromJSONObject(status, "auth");
				if(auth.equals("NG"))
				{
					auth = Util.getStringFromJSONObject(status, "reason");
				}
				break;
			
			} catch (Exception ex) {
				Log.e("Unexpected exception", ex.toString());
				if (tries == 2) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				else if (tries == 1){
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				auth = "NG";
			}
		}
		return auth;
}

	/**
	 * Passes the report's identity and text to the comment form, through the parent when there is
	 * one.
	 */
	public void onClickSendComment(View v)
	{
		Intent i = new Intent(this, SoratomoSendComment.class);
		i.putExtra("id",id);
		i.putExtra("rid",rid);
		i.putExtra("reporter",reporter);
		i.putExtra("title",title);
		i.putExtra("place",place);
		i.putExtra("city",city);
		if(parent!=null){
		parent.startTabbedActivity(i);	
		}
		else{
		startActivity(i);
		}
	}
	/**
	 * The request and its retries run off the UI thread, and only the dialog is built on it
	 * through handler.
	 */
	public void onClickGiveThanks(View v)
	{

		final String BaseUrl="https://reports.example/smart/thanks_submit.cgi?id=%s&rpid=%d";
		final String url = String.format(BaseUrl, mAuthID, id);
		Log.e("SendThanksPoint","URL = "+url);

		// The request and its retries run on an executor thread before the dialog is built.
		CommonExecutor.instance.execute(new Runnable(){ public void run(){
		final String auth = sendThanksPoint(url);
		handler.post(new Runnable(){ public void run(){
		
		String strlog = String.format("connect url result = %s",auth);
		Log.w(SoratomoReportView.this.getClass().getName(), strlog);


		AlertDialog.Builder adb = new AlertDialog.Builder(SoratomoReportView.this);
		adb.setIcon(0);
		adb.setTitle(R.string.thanks);
		Log.e("Send Thanks point : ",auth);
		if(auth.equals("OK"))
		{
			adb.setMessage(R.string.saythanks);
			adb.setPositiveButton("OK", null);
			
			
		}
		else
		{
			int reason;
			try
			{
				// A non-numeric result, such as the "NG" left after failed attempts, becomes -1
				// and falls through to the later branches.
				reason = Integer.valueOf(auth);
			}
			catch (NumberFormatException e)
			{
				// 通信失敗時など数値以外の結果
				reason = -1;
			}
			if(reason == 431)
			{
				adb.setMessage(R.string.tp_error_431);
			}
			else if(reason == 433)
			{
				adb.setMessage(R.string.tp_error_433);
			}
			else if(reason == 441)
			{
				adb.setMessage(R.string.tp_error_441);
			}
			else if(reason == 442)
			{
				adb.setMessage(R.string.tp_error_442);
			}
			else if(reason == 443)
			{
				adb.setMessage(R.string.tp_error_443);
			}
			else if((mAuthID == null) || (mAuthID.length() == 0))
			{
				adb.setMessage(R.string.common_alert_message_8);
			}
			else if((reason == 444) || (reason == 445)|| (reason == 446))
			{
				String Msg,Msgformat;
				Msgformat = SoratomoReportView.this.getString(R.string.tp_error_444);
				Msg = String.format(Msgformat,reporter);
				adb.setMessage(Msg);
			}
			else
				adb.setMessage(R.string.tp_error_999);
			adb.setPositiveButton("OK", null);
		}
		AlertDialog ad = adb.create();	
		ad.show();
		}});
		}});
	}
	
	/**
	 * Starts the login page with GOTO_LOGIN so that onActivityResult re-checks the key.
	 */
	private void openLoginPage(){
		ad.dismiss();
		Intent i = new Intent(this, HelpLogin.class);
		startActivityForResult(i,GOTO_LOGIN);
	}
	/**
	 * Uses the shared adb and ad fields: Login opens the login page, and Close cancels the dialog
	 * and finishes the activity.
	 */
	private void showLoginAlertDialog(){
   	 String errTxt = getResources().getString(R.string.common_alert_message_8);
   	 String loginTxt = getResources().getString(R.string.common_alert_login);
   	 String closeTxt = getResources().getString(R.string.common_alert_close);
   	 adb.setMessage(errTxt)
   	 .setIcon(android.R.drawable.ic_menu_info_details)
   	 .setPositiveButton(loginTxt, new DialogInterface.OnClickListener() { 
   	 public void onClick(DialogInterface dialog, int which) {
   		 openLoginPage();
   	 }
   	 }).setNegativeButton(closeTxt, new DialogInterface.OnClickListener() { 
   	  public void onClick(DialogInterface dialog, int which) {
   		  ad.cancel();
				finish();
   	  }
   	 });
   	 ad = adb.create();
   	 Log.e("alert","dialog show");
   	 ad.show();
   	}
	/**
	 * A visible full-size image is hidden first; otherwise this behaves like the back button,
	 * finishing directly in mode 3.
	 */
	public void onBackKeyTapped() {
		Log.e("SoratomoReportView", "backKeyTapped was called");
		ImageView fullImage = (ImageView) findViewById(R.id.report_full_image);
		if (fullImage.getVisibility() == View.VISIBLE) {
			if (parent != null) {
				parent.setFullImageView(false);
			}
			fullImage.setVisibility(View.INVISIBLE);
		} else {
			if (mode == 3) {
				finish();
			} else {
				parent.finishTabbedActivity();
			}
		}
	}

}
