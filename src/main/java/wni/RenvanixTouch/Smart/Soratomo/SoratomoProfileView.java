/*
 * Shows a reporter's profile screen inside a tab host. It shows either another reporter's public
 * profile or, when opened from "mypage", the signed-in user's own profile. onCreate reads the
 * origin and ids from the launching Intent, then either asks the user to log in or starts a
 * SoratomoDataGetter on the shared executor. That worker binds SoratomoDataService, waits for its
 * binder, blocks on the profile Future and posts the result to the main-thread handler, where
 * fillInProfile or fillInMyProfile fills the views, wires the actions, dismisses the spinner and
 * unbinds. Login, bookmark and edit screens return through onActivityResult and
 * onTabbedActivityResult, which update the button or reload the profile.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Help.HelpLogin;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoMyProfile;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoMyProfileDataLoader;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoProfile;
import wni.RenvanixTouch.Smart.TabbedActivity;
import wni.RenvanixTouch.SoratomoDataService;
import wni.RenvanixTouch.jp.R;

public class SoratomoProfileView extends TabbedActivity{
	/**
	 * Current connection to SoratomoDataService. Each SoratomoDataGetter replaces it in its
	 * constructor, and its monitor is what the worker waits on until the binder arrives.
	 */
	public SoratomoDataGetter.SoratomoServiceConnection conn;
	
	/**
	 * Request codes: BOOKMARK and UNBOOKMARK for the confirm screen, UPDATE_PROFILE for the edit
	 * screen through the tab host, and GOTO_LOGIN for the login screen. onActivityResult and
	 * onTabbedActivityResult dispatch on them.
	 */
	private static final int BOOKMARK = 1000;
	private static final int UNBOOKMARK = 1001;
	private static final int UPDATE_PROFILE = 1002;
	private static final int GOTO_LOGIN = 1012;

	Future<SoratomoDataService.Binder> soratomoDataGetter;
	/**
	 * Reporter being viewed. It stays 0 when the bundle is missing or lacks an origin, and when
	 * the origin is "mypage", where the "reporterid" extra is read as a string instead.
	 */
	private int mReporterID = 0;
	/**
	 * Where the screen was opened from; "mypage" selects the own-profile path everywhere. It
	 * becomes null when the bundle has no "origin" extra.
	 */
	private String mOrigin = "";
	/**
	 * Authentication key sent with profile and bookmark requests. Null or empty at startup makes
	 * onCreate show the login dialog instead of loading.
	 */
	private String mAuthenticationID = null;
	/**
	 * One builder is reused for every dialog, so each dialog setup sets its message, icon and
	 * buttons again. ad holds the last dialog created, which the Cancel and Close handlers cancel.
	 */
	private AlertDialog.Builder adb;
	private AlertDialog ad;
	private ProgressDialog progressDialog;
	
	/**
	 * Created on the main thread in onCreate, so runnables posted by worker threads touch views on
	 * the main thread.
	 */
	private Handler		handler;

	private FakeTabHolder parent;
	/**
	 * Set by the Edit button and cleared in onResume, so only one edit screen starts per visit.
	 */
	private boolean isClick = false;	//二重タップを避ける
	/**
	 * Written by the worker thread after the fetch and read on the main thread when filling the
	 * views and opening the edit screen.
	 */
	private SoratomoMyProfile myProfile;
	/**
	 * Outer instance for use inside anonymous classes and as the Context for the service Intent.
	 */
	final SoratomoProfileView ref = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
	    // Must come before setContentView, as Android requires for window features.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    adb = new AlertDialog.Builder(this); 
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		// With no extras every id keeps its default, and a null mAuthenticationID leads to the
		// login dialog below.
		if(bundle == null) {
			Log.w(getClass().getName(), "bundle is null");
		}else{
			Log.w(getClass().getName(), "bundle is not null" + bundle.getString("origin"));
			mOrigin = bundle.getString("origin");
			if (mOrigin != null) {
				// For "mypage" the "reporterid" extra is read as a string and used as the
				// authentication key. For other origins the same extra holds an int reporter id,
				// and the key comes from the stored login.
				if (mOrigin.equals("mypage")) {
					mAuthenticationID = bundle.getString("reporterid");
				}else {
					mAuthenticationID = LoginPrefs.getAuthkey(this);
					mReporterID	= bundle.getInt("reporterid");
				}
			}else{
				mAuthenticationID = LoginPrefs.getAuthkey(this);				
			}
		}
		setContentView(R.layout.soratomo_profile);
		
		// Null when this activity is not hosted by a FakeTabHolder; later code branches on that to
		// start activities directly.
		parent = (FakeTabHolder)getParent();
		if(parent != null){
			// The selector is a constant, so the default branch runs. Both branches install the
			// same back button, which hands the reporter id back to the tab host as RESULT_OK and
			// closes this tabbed screen.
			switch (1) {
			case 2:
				parent.setTopLeftButton(SoratomoProfileView.this, R.layout.back_button_blue, new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent data = new Intent();
				    	data.putExtra("reporterid", mReporterID);
						parent.setTabbedResult(ref, Activity.RESULT_OK, data);
						parent.finishTabbedActivity();
					}
				});	
				break;
			default:
				parent.setTopLeftButton(SoratomoProfileView.this, R.layout.back_button_blue, new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent data = new Intent();
				    	data.putExtra("reporterid", mReporterID);
						parent.setTabbedResult(ref, Activity.RESULT_OK, data);
						parent.finishTabbedActivity();
					}
				});	
				break;
			}	
		}
		
		// Must exist before the worker starts, since the worker posts its results here.
		handler = new Handler();
		// Example: origin "mypage" with no "reporterid" string leaves this null, so the login
		// dialog appears and nothing is fetched.
		if( mAuthenticationID == null || mAuthenticationID.length() == 0){
			showLoginAlertDialog();
		}else{
	        // The spinner stays up until fillInProfile or fillInMyProfile dismisses it. It is
	        // cancelable, so the user can close it with the back key.
	        this.progressDialog = new ProgressDialog(this);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setMessage("Now Loading.....");
	        progressDialog.setCancelable(true); 
	        progressDialog.show();
	        if(conn != null){
	        	unbindService(conn);
	        }
	          
	        // Runs off the main thread because the worker blocks while binding and while waiting
	        // on the profile Future.
	        CommonExecutor.instance.execute(new SoratomoDataGetter());	    
		}

    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	// Re-enables the Edit button after returning from the edit screen or any other activity.
    	isClick = false;
    }
	
	/**
	 * Called on the main thread with the public profile of mReporterID. A nonzero error_code only
	 * dismisses the spinner, leaving the layout's default contents. Otherwise every view is
	 * filled, the report-list row and bookmark button are wired, and the spinner is dismissed
	 * last.
	 */
	public void fillInProfile(SoratomoProfile profile) {
		if(profile.error_code != 0) {
			this.progressDialog.dismiss();
		}else{		
			ImageView im1 = (ImageView)findViewById(R.id.ImageView01);
			Log.e("profile photo", "PHOTO URL = " + profile.photo);
			// An empty URL shows the placeholder icon. Otherwise the image is fetched on a
			// worker thread and set when it arrives, and a failed fetch sets a null drawable.
			if (profile.photo.length() == 0) {
				im1.setImageResource(R.drawable.report_icon_feeling_enabled);				
			}else {
				loadImageInto(im1, profile.photo);
			}

			TextView tv11 = (TextView)findViewById(R.id.TextView011);
			// An empty name keeps the layout's text. Negative rid or tp values likewise leave
			// their views unchanged.
			if (profile.name.length() != 0) {
				tv11.setText(profile.name);
			}			
			
			TextView tv12 = (TextView)findViewById(R.id.TextView012);
			tv12.setTextColor(Color.argb(255, 119, 194, 213));
			if (profile.rid >= 0) {
				tv12.setText("Reporter No. " + Integer.toString(profile.rid));				
			}

			TextView tv2 = (TextView)findViewById(R.id.TextView02);
			if (profile.tp >= 0) {
				tv2.setText(Integer.toString(profile.tp));				
			}
			
			TextView tv4 = (TextView)findViewById(R.id.TextView04);
			String strLevel;
			// Server level codes map to short labels, so "SORAYOMIEXPERT" becomes "EXPERT". Any
			// other code is shown as received.
			if (profile.level.equals("SORAYOMIBEGINNER")) {
				strLevel = "BEGINNER";
			}else if (profile.level.equals("SORAYOMIEXPERT")) {
				strLevel = "EXPERT";
			}else if (profile.level.equals("SORAYOMIMASTER")) {
				strLevel = "MASTER";
			}else {
				strLevel = profile.level;
			}
			tv4.setText(strLevel);
			
			TextView tv6 = (TextView)findViewById(R.id.TextView06);
			tv6.setText(profile.loc);
			
			TextView tv8 = (TextView)findViewById(R.id.TextView08);
			String	age;
			// An age of 0 hides the age: gender "M" gives "M/---", while age 30 gives "M/30".
			if( profile.age == 0 ) {
				age = String.format("%s/---",profile.gender);
			}
			else {
				age = String.format("%s/%s",profile.gender,profile.age);
			}
			tv8.setText(age);
			
			TextView tv9 = (TextView)findViewById(R.id.TextView09);
			tv9.setTextSize(16);
			tv9.setText(profile.msg);
						
			final Button btnBookmark = (Button) findViewById(R.soratomo_profile.bookmark_button);
			final String SoratomoType = profile.soratomo;
			Log.e("SoratomoType A", SoratomoType);
			
			final LinearLayout	gotoWeatherReport;
			gotoWeatherReport = (LinearLayout) findViewById(R.id.WeatherReportList);
			// Opens the report list for this reporter, through the tab host when there is one so
			// it stays inside the tab.
			gotoWeatherReport.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v)
				{
					String log = String.format("show wxreport : %d/%s", mReporterID, mOrigin);
					Log.w(getClass().getName(),log);
	
					final Intent textintent = new Intent();
					textintent.setClassName(SoratomoProfileView.this.getPackageName(),
							getClass().getPackage().getName() + ".SoratomoReportList");
					textintent.putExtra("reporterid", mReporterID);
					textintent.putExtra("origin", mOrigin);
					
					if (parent != null) {
						parent.startTabbedActivity(textintent);						
					}else {
						startActivity(textintent);						
					}
				}
			});
			
			// Gives pressed feedback: ACTION_DOWN shows the pressed background, ACTION_MOVE keeps
			// it, and up or cancel restore it. Returning false leaves the event unconsumed, so the
			// click listener still fires.
			gotoWeatherReport.setOnTouchListener(new View.OnTouchListener() {
				@Override	public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						gotoWeatherReport.setBackgroundResource(R.drawable.smart_profile_background_pressed);	
						break;
	                case MotionEvent.ACTION_MOVE:
	                	break;
					default:
						gotoWeatherReport.setBackgroundResource(R.drawable.smart_profile_background);	
						break;
					}
					return false;
				}
			});
			
			Log.e("SoratomoType", SoratomoType);
			// The profile's relation decides the button: "soratomo" or "favorite" offers unfollow,
			// "myself" hides it, and any other value offers follow.
			if ((SoratomoType.equals("soratomo")) || (SoratomoType.equals("favorite"))) {
				Log.w(getClass().getName(), "UNFOLLOW THIS REPORTER");				
				btnBookmark.setText(R.string.unbookmark_reporter);
				btnBookmark.setVisibility(View.VISIBLE);
				// The confirm screen performs the change. Its result comes back under UNBOOKMARK,
				// and onActivityResult flips the button.
				btnBookmark.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						Log.w(getClass().getName(), "push weather textview mOrigin");

						Intent textintent = new Intent();
						textintent.setClassName(SoratomoProfileView.this.getPackageName(),
								getClass().getPackage().getName() + ".SoratomoConfirmScreen");
						textintent.putExtra("reporterid", mReporterID);
						textintent.putExtra("authid", mAuthenticationID);
						textintent.putExtra("origin","unfollowed");
						startActivityForResult(textintent, UNBOOKMARK);
					}
				});
			}else if (SoratomoType.equals("myself")) {
				btnBookmark.setVisibility(View.GONE);
			}else {
				Log.w(getClass().getName(), "BOOKMARK THIS REPORTER");				
				btnBookmark.setText(R.string.bookmark_reporter);
				btnBookmark.setVisibility(View.VISIBLE);
				btnBookmark.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v)	{
						// Without an authentication key, a dialog offers the registration screen
						// instead of the confirm screen.
						if( mAuthenticationID == null )	{
							adb.setTitle("can not bookmark");
							adb.setMessage("please login or register a id");
							adb.setIcon(android.R.drawable.ic_menu_info_details);
							adb.setPositiveButton("OK", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int id) 
								{
									final Intent textintent = new Intent();
									textintent.setClassName(SoratomoProfileView.this.getPackageName(),
											getClass().getPackage().getName() + ".SoratomoRegistReporter");
									textintent.putExtra("reporterid", mReporterID);
									textintent.putExtra("origin", "unfollowed");
									
									if (parent != null) {
										parent.startTabbedActivity(textintent);						
									}else {
										startActivity(textintent);						
									}
								}
							});
							adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int id) 
								{
									ad.cancel();
								}
							});
							ad = adb.create();				// <- AlertDialogが生成される
							ad.show();
	
						}else {
							Log.w(getClass().getName(), "push weather textview");
							Intent textintent = new Intent();
							textintent.setClassName(SoratomoProfileView.this.getPackageName(),
									getClass().getPackage().getName() + ".SoratomoConfirmScreen");
							textintent.putExtra("reporterid", mReporterID);
							textintent.putExtra("authid", mAuthenticationID);
							textintent.putExtra("origin","followed");
							// The result comes back under BOOKMARK, where onActivityResult turns
							// the button into an unfollow action.
							startActivityForResult(textintent, BOOKMARK);
						}
					}
				});
			}		
			// Dismissed only after all views are filled and wired.
			this.progressDialog.dismiss();
		}
	}
	
	/**
	 * Opens the profile editor in update mode, passing the loaded own profile when there is one.
	 * Through the tab host the result arrives in onTabbedActivityResult under UPDATE_PROFILE;
	 * without a host no result is requested.
	 */
	public void gotoEditPage() {
		final Intent textintent = new Intent();
		textintent.setClassName(SoratomoProfileView.this.getPackageName(),
				getClass().getPackage().getName() + ".SoratomoEditProfile");
		if (myProfile != null) {
			Log.e("myprofile", "is not null");
			textintent.putExtra("myProfile", myProfile);
		}

		textintent.putExtra("reporterid", mReporterID);
		textintent.putExtra("origin", mOrigin);
		textintent.putExtra("type","update");
		if (parent != null) {
			parent.startTabbedActivityForResult( textintent, UPDATE_PROFILE );
		}else {
			startActivity(textintent);						
		}
	}
	
	/**
	 * Called on the main thread with the signed-in user's profile. A null or empty name means no
	 * profile is set up yet: the connection is released, the spinner closed, and a dialog offers
	 * the editor or closes the tab. The views are still filled afterwards with whatever the
	 * profile holds.
	 */
	public void fillInMyProfile(SoratomoMyProfile myProfile) {
		if( myProfile.name == null || myProfile.name.length() == 0 ) {
			// releaseConnection clears loader, so the later call from the worker's posted runnable
			// does not unbind a second time.
			if( conn != null ){ releaseConnection( conn ); }
			if( this.progressDialog != null ) { this.progressDialog.dismiss(); }
			
			String errTxt = getResources().getString(R.string.common_alert_message_11);
			String loginTxt = getResources().getString(R.string.common_alert_setup);
			String closeTxt = getResources().getString(R.string.common_alert_close);
			
			adb.setMessage(errTxt);
			adb.setIcon(android.R.drawable.ic_menu_info_details);
			adb.setPositiveButton(loginTxt, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					gotoEditPage();
				}
			});
			adb.setNegativeButton(closeTxt, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int id) 
				{
					ad.cancel();
					// Close also leaves the screen through the tab host.
					parent.finishTabbedActivity();
				}
			});
			ad = adb.create();				// <- AlertDialogが生成される
	    	Log.e("alert", "dialog show");
			ad.show();
		}
		
		ImageView im1 = (ImageView)findViewById(R.id.ImageView01);
		Log.e("profile photo", "PHOTO URL = " + myProfile.photo);
		if (myProfile.photo.length() == 0) {
			im1.setImageResource(R.drawable.report_icon_feeling_enabled);				
		}else {
			loadImageInto(im1, myProfile.photo);
		}

		TextView tv11 = (TextView)findViewById(R.id.TextView011);
		tv11.setText(myProfile.name);
		
		// Reporters ID
		TextView tv12 = (TextView)findViewById(R.id.TextView012);
		tv12.setTextColor(Color.argb(255, 119, 194, 213));
		tv12.setText("Reporter No. " + Integer.toString(myProfile.rid));

		TextView tv2 = (TextView)findViewById(R.id.TextView02);
		tv2.setText(Integer.toString(myProfile.tp));
		
		TextView tv4 = (TextView)findViewById(R.id.TextView04);
		String strLevel;
		if (myProfile.level.equals("SORAYOMIBEGINNER")) {
			strLevel = "BEGINNER";
		}else if (myProfile.level.equals("SORAYOMIEXPERT")) {
			strLevel = "EXPERT";
		}else if (myProfile.level.equals("SORAYOMIMASTER")) {
			strLevel = "MASTER";
		}else {
			strLevel = myProfile.level;
		}
		tv4.setText(strLevel);
		
		TextView tv6 = (TextView)findViewById(R.id.TextView06);
		tv6.setText(myProfile.loc);
		
		TextView tv8 = (TextView)findViewById(R.id.TextView08);
		String	age;
		// birthday_visible, not the age value, decides here whether the age is hidden.
		if( myProfile.birthday_visible == false ) {
			age = String.format("%s/---",myProfile.gender);			
		}
		else {
			new SoratomoMyProfileDataLoader();
			age = String.format("%s/%s",myProfile.gender,myProfile.age);
		}
		tv8.setText(age);
		
		TextView tv9 = (TextView)findViewById(R.id.TextView09);
		tv9.setText(myProfile.msg);
		
		final LinearLayout	gotoWeatherReport;			
		gotoWeatherReport = (LinearLayout) findViewById(R.id.WeatherReportList);
		gotoWeatherReport.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				String log = String.format("show wxreport : %s", mOrigin);
				Log.w(getClass().getName(),log);

				Intent textintent = new Intent();
				textintent.setClassName(SoratomoProfileView.this.getPackageName(),
						getClass().getPackage().getName() + ".SoratomoReportList");
				// Passes the authentication key string under "reporterid", unlike the int id the
				// public-profile path sends.
				textintent.putExtra("reporterid", mAuthenticationID);
				textintent.putExtra("origin", mOrigin);
				
				if (parent != null) {
					parent.startTabbedActivity(textintent);						
				}else {
					startActivity(textintent);						
				}
			}
		});
		
		// Same pressed feedback as the public profile, except that ACTION_MOVE also restores the
		// normal background.
		gotoWeatherReport.setOnTouchListener(new View.OnTouchListener() {
			@Override	public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					gotoWeatherReport.setBackgroundResource(R.drawable.smart_profile_background_pressed);
					break;
				default:
					gotoWeatherReport.setBackgroundResource(R.drawable.smart_profile_background);
					break;
				}
				return false;
			}
		});

		// Only the own-profile screen gets an Edit button in the tab host's top right.
		if( mOrigin.equals("mypage") ) {
			parent.setTopRightButton(SoratomoProfileView.this, R.layout.edit_button_blue, new OnClickListener() {
	    		@Override
				public void onClick(View v) {
	    			// isClick blocks repeated taps from opening several edit screens before
	    			// onResume clears it.
	    			if( !isClick ) {	    				
	    				isClick = true;
	    				final Intent textintent = new Intent();
	    				textintent.setClassName(SoratomoProfileView.this.getPackageName(),
		    				getClass().getPackage().getName() + ".SoratomoEditProfile");
	    				Log.e("myprofile", "is not null");
	    				textintent.putExtra("myProfile", myProfile);
	    				textintent.putExtra("reporterid", mReporterID);
	    				textintent.putExtra("origin", mOrigin);
	    				textintent.putExtra("type","update");
	    				if (parent != null) {
	    					parent.startTabbedActivityForResult(textintent, UPDATE_PROFILE);
	    				}else {
	    					startActivity(textintent);						
	    				}
	    			}
				}
			});					
		}
		// When the name check already dismissed the spinner, dismissing it again has no further
		// effect.
		this.progressDialog.dismiss();
	}	
		
	/**
	 * Downloads the URL's content and decodes it into a Drawable. Any exception, such as a network
	 * error or a malformed URL, is printed and yields null.
	 */
	private Drawable LoadImageFromWebOperation(String url) {
		try
        {
            InputStream is = (InputStream) new URL(url).getContent();
            Drawable drawable = Drawable.createFromStream(is, "src name");
            is.close();
            return drawable;
        }catch (Exception e) {
            System.out.println("Exc="+e);
            return null;
        }       
	}
	
	/**
	 * Needs the handler to exist already. The download runs on the shared executor, and only
	 * setImageDrawable runs on the main thread.
	 */
	private void loadImageInto(final ImageView im, final String url) {
		CommonExecutor.instance.execute(new Runnable() {
			public void run() {
				final Drawable dw = LoadImageFromWebOperation(url);
				handler.post(new Runnable() {
					public void run() {
						im.setImageDrawable(dw);
					}
				});
			}
		});
	}
	
	/**
	 * Unbinds only while the connection still holds a binder, then clears it, so later calls for
	 * the same connection do nothing. It uses the application context because the bind was made
	 * through it.
	 */
	private void releaseConnection(SoratomoDataGetter.SoratomoServiceConnection c) {
		if (c.loader != null) {
			getApplicationContext().unbindService(c);
			c.unbind();
		}
	}
	
	/**
	 * Closes the login dialog, then opens the login screen. Its result returns under GOTO_LOGIN,
	 * where a stored key restarts loading.
	 */
	private void openLoginPage() {
		ad.dismiss();
		final Intent i = new Intent(this, HelpLogin.class);
		i.putExtra("reporterid", mReporterID);
		i.putExtra("origin", mOrigin);
		i.putExtra("type", "login");
		startActivityForResult(i, GOTO_LOGIN);
	}
	
	/**
	 * Shown when no authentication key is available. Login opens the login screen; Close cancels
	 * the dialog and closes the tab through parent.
	 */
	private void showLoginAlertDialog() {
		String errTxt = getResources().getString(R.string.common_alert_message_8);
		String loginTxt = getResources().getString(R.string.common_alert_login);
		String closeTxt = getResources().getString(R.string.common_alert_close);
		
		adb.setMessage(errTxt);
	    adb.setIcon(android.R.drawable.ic_menu_info_details);
	    adb.setPositiveButton(loginTxt, new DialogInterface.OnClickListener() 
	    {
	       public void onClick(DialogInterface dialog, int id) 
	       {
	    	   openLoginPage();
	       }
	    });
	    adb.setNegativeButton(closeTxt, new DialogInterface.OnClickListener() 
	    {
	       public void onClick(DialogInterface dialog, int id) 
	       {
	    	   ad.cancel();
	    	   parent.finishTabbedActivity();
	       }
	    });
	    ad = adb.create();				// <- AlertDialogが生成される
    	Log.e("alert", "dialog show");
	    ad.show();		
	}
	
    /**
     * Worker that connects to SoratomoDataService and loads one profile. Its constructor runs on
     * the creating thread before run and installs the fresh connection that run binds and waits
     * on.
     */
    public class SoratomoDataGetter implements Runnable{
    	public SoratomoDataGetter(){
        	if(SoratomoProfileView.this.conn != null){
        		SoratomoProfileView.this.conn = null;
        	}
    		SoratomoProfileView.this.conn = new SoratomoServiceConnection();
    	}
    	
    	/**
    	 * Binds, then waits on the connection's monitor until onServiceConnected stores the
    	 * binder. wait releases the monitor, so that callback, which synchronizes on the same
    	 * object, can enter and call notifyAll. Interrupts are ignored and the loop keeps waiting.
    	 * The Future's get then blocks this worker thread, and the result goes to the main thread
    	 * with the connection captured as c so it can be released after filling.
    	 */
    	public void run(){
    		final Intent i = new Intent(SoratomoProfileView.this.ref, SoratomoDataService.class);
    		synchronized (SoratomoProfileView.this.conn){
                SoratomoProfileView.this.getApplicationContext().bindService(i, SoratomoProfileView.this.conn, Context.BIND_AUTO_CREATE);
      	  		while(SoratomoProfileView.this.conn.loader == null){
	     	  		try {
						SoratomoProfileView.this.conn.wait();
					} catch (InterruptedException e) {
						
					}
    	   		}
    		}// end of synchronized
    		
    		try {
    			final SoratomoServiceConnection c = SoratomoProfileView.this.conn;
    			// Falls back to the stored login key when neither the launch Intent nor an earlier
    			// result set one.
    			if( mAuthenticationID == null || mAuthenticationID.length() <= 0 ) {
    				mAuthenticationID = LoginPrefs.getAuthkey(SoratomoProfileView.this.ref);
    			}
    			Log.e("SoratomoProfileView", "AuthID set = " + (mAuthenticationID != null && mAuthenticationID.length() > 0));
    			
    			if ("mypage".equals(mOrigin)) {
    				// On the own-profile path the key alone identifies the profile.
    				SoratomoProfileView.this.myProfile = SoratomoProfileView.this.conn.loader.getMyProfileDataFor(mAuthenticationID).get();
    				SoratomoProfileView.this.handler.post(new Runnable(){
						@Override
						public void run() {
							SoratomoProfileView.this.fillInMyProfile(SoratomoProfileView.this.myProfile);
							SoratomoProfileView.this.releaseConnection(c);
						}
    				});		    				
    			}else {
    				final SoratomoProfile profile = SoratomoProfileView.this.conn.loader.getProfileDataFor(
    						SoratomoProfileView.this.mReporterID,
    						SoratomoProfileView.this.mAuthenticationID).get();
    				SoratomoProfileView.this.handler.post(new Runnable(){
						@Override
						public void run() {
							SoratomoProfileView.this.fillInProfile(profile);
							SoratomoProfileView.this.releaseConnection(c);
						}
    				});	    				
    			}
    		} catch (ExecutionException e) {
    			e.printStackTrace();
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	/**
    	 * Bridges the asynchronous bind to the waiting worker: loader is null until the service
    	 * connects, and run loops until it is set.
    	 */
    	private class SoratomoServiceConnection implements ServiceConnection{
    		public SoratomoDataService.Binder loader = null;
    		
    		@Override
    		public void onServiceConnected(ComponentName className, IBinder service) {
                // Synchronizes on the connection itself, the same monitor run waits on.
                synchronized(this){
                    this.loader = (SoratomoDataService.Binder) service;
                    this.notifyAll();
                }
    		}
    		
    		@Override
    		public void onServiceDisconnected(ComponentName className) {
    		}
    		
    		/**
    		 * Only clears the reference; releaseConnection does the unbinding from the service.
    		 */
    		public void unbind(){
    			if(this.loader != null){
        			this.loader = null;
    			}
    		}
    	}
    }	
    
	/**
	 * Handles results of the login and confirm screens started with startActivityForResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Looked up here because the bookmark button's handler is replaced to match the new follow
		// state.
		final Button btnBookmark = (Button) findViewById(R.soratomo_profile.bookmark_button);
		getResources();
		
		// A result without an Intent is ignored for every request code except login.
		if (data != null || requestCode == GOTO_LOGIN) {
			final String res = (data != null) ? data.getStringExtra("result") : null;
			String log = String.format("[profileview] res : %s requestCode : %d", res, requestCode);
			Log.w(getClass().getName(), log);
			
			switch( requestCode ) {
			case GOTO_LOGIN:
				// A successful login with a stored key reloads the profile. A cancelled login or a
				// missing key closes the screen, through the tab host when there is one.
				if ( resultCode == Activity.RESULT_OK ) {
					mAuthenticationID = LoginPrefs.getAuthkey(this);
			    	Log.e("ProfileView", "get AuthenticationID = " + (mAuthenticationID != null && mAuthenticationID.length() != 0));
					if ((mAuthenticationID != null) && (mAuthenticationID.length() != 0)) {
				        progressDialog = new ProgressDialog(this);
				        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				        progressDialog.setMessage("Now Loading.....");
				        progressDialog.setCancelable(true); 
				        progressDialog.show();
				    	Log.e("ProfileView", "ProgressDialog show");
				        
				        CommonExecutor.instance.execute(new SoratomoDataGetter());
					}else if (parent != null) {
						parent.finishTabbedActivity();							
					}else {
						finish();
					}
				}else if (parent != null) {
					parent.finishTabbedActivity();							
				}else {
					finish();
				}
				break;
			case BOOKMARK:
				// After following, the button becomes an unfollow action. Its label changes only
				// when the confirm screen returned "OK" in "result".
				if (resultCode == Activity.RESULT_OK) {				
					Log.w(getClass().getName(), "UNFOLLOW THIS REPORTER");				
					if (res.equals("OK")) {
						btnBookmark.setText(R.string.unbookmark_reporter);					
					}
					btnBookmark.setVisibility(View.VISIBLE);
					btnBookmark.setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							Log.w(getClass().getName(), "push weather textview mOrigin");
	
							Intent textintent = new Intent();
							textintent.setClassName(SoratomoProfileView.this.getPackageName(),
									getClass().getPackage().getName() + ".SoratomoConfirmScreen");
							textintent.putExtra("reporterid", mReporterID);
							textintent.putExtra("authid", mAuthenticationID);
							textintent.putExtra("origin","unfollowed");
							startActivityForResult(textintent, UNBOOKMARK);
						}
					});			
				}
				break;
				
			case UNBOOKMARK:
				// After unfollowing, the button goes back to a follow action that runs through the
				// confirm screen again.
				if (resultCode == Activity.RESULT_OK) {			
					Log.w(getClass().getName(), "BOOKMARK THIS REPORTER");				
					btnBookmark.setText(R.string.bookmark_reporter);
					btnBookmark.setVisibility(View.VISIBLE);
					btnBookmark.setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v)	{
							Log.w(getClass().getName(), "push weather textview");
							Intent textintent = new Intent();
							textintent.setClassName(SoratomoProfileView.this.getPackageName(),
									getClass().getPackage().getName() + ".SoratomoConfirmScreen");
							textintent.putExtra("reporterid", mReporterID);
							textintent.putExtra("authid", mAuthenticationID);
							textintent.putExtra("origin","followed");
							startActivityForResult(textintent, BOOKMARK);
						}
					});			
				}
				break;
			}
		}		
	}
	


	/**
	 * Receives results that the tab host routes for activities started with
	 * startTabbedActivityForResult.
	 */
	@Override
	public void onTabbedActivityResult(int requestCode, int resultCode, Intent data) {		
		switch( requestCode ) {
			case UPDATE_PROFILE:	// 本人のプロフィール保存完了
				if (resultCode == Activity.RESULT_OK) {	
					// The editor's "TYPE" extra replaces mOrigin, so it decides which path the
					// reload takes. Any value other than "mypage" switches to the public-profile
					// path.
					mOrigin = data.getStringExtra("TYPE");				
					// progress dialog
					this.progressDialog = new ProgressDialog(this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage("Now Loading.....");
					progressDialog.setCancelable(true); 
					progressDialog.show();
			        
					// A new getter creates a new connection, replacing conn.
					CommonExecutor.instance.execute(new SoratomoDataGetter());
				}
		}	
	}    

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();	
		}
	}
	
}
