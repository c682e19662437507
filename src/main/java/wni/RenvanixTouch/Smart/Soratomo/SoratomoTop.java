/*
 * Shows the Soratomo top screen: the user's profile counts, question counts and a strip of up to
 * 20 report photos, with buttons that open question, report, list and profile screens. onCreate
 * reads the stored auth key. With a key, a SoratomoAuthIDDataGetter runs on CommonExecutor: it
 * binds SoratomoDataService, waits for the binder, blocks on the profile and first report page,
 * and posts the results to the UI thread through handler. Without a key, a login dialog is shown,
 * and the login screen's result restarts the same load. Load failures show a close-and-finish
 * alert, and a missing auth id opens AuthenticationError. Navigation goes through the
 * FakeTabHolder parent when one exists, otherwise through plain startActivity.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Dialogs.AuthenticationError;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Report.ReportCategory;
import wni.RenvanixTouch.Report.SendReportSelectCategory;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.Map.SmartMap;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoAuthID;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoMyProfile;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoRepo;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoRepoData;
import wni.RenvanixTouch.Smart.TabbedActivity;
import wni.RenvanixTouch.SoratomoDataService;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Member.MemberMain;
import wni.RenvanixTouch.jp.R;

// スマート版 そらとも メインクラス

public class SoratomoTop extends TabbedActivity{
	/**
	 * Prefix for every gallery image URL; getAuthId sets it from the report data's thumb_base_url
	 * before fillInRepoData runs, so it stays empty until a load succeeds.
	 */
	private String BASE_URL = "";
	/**
	 * Auth key sent as "reporterid" to every child screen; most click handlers do nothing while it
	 * is null. Written on the worker thread in getAuthId and on the UI thread in onCreate,
	 * onResume and onActivityResult.
	 */
	private String paramId = null;
	
	/**
	 * Replaced by each new SoratomoAuthIDDataGetter; getAuthId, authError and the getter's error
	 * path all unbind this same instance.
	 */
	public SoratomoAuthIDDataGetter.SoratomoServiceConnection conn;
	/**
	 * When AuthenticationError returns RESULT_CANCELED, onActivityResult closes this screen or its
	 * tab.
	 */
	private static final int AUTH_ERROR_ACTIVITY = 1010;
	/**
	 * Result of MemberMain; onActivityResult rereads the key and restarts the load, or shows the
	 * login dialog again.
	 */
	private static final int GOTO_LOGIN = 1012;
	private static final int SEND_QUESTION = 1011;
	/**
	 * These request codes are used only when a tab parent exists, through
	 * startTabbedActivityForResult; standalone launches use startActivity and get no result.
	 */
	private static final int PROFILE = 1111;
	private static final int SORATOMO = 1112;
	private static final int FAVORITE = 1113;
	private static final int FOLLOWED = 1114;
	/**
	 * Shown in onCreate and again after a login result; onPause, onStop, onDestroy, the error
	 * paths and the posted UI update all dismiss it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Created on the UI thread just before the getter is submitted, so the Runnable that getAuthId
	 * posts runs on the main thread where views may be touched.
	 */
	private Handler handler;
	/**
	 * Horizontal container that receives one GalleryFrame plus a 4x4 spacer for each report shown.
	 */
	private LinearLayout scrollGallery;
	/**
	 * Both dialogs share this one builder, so settings from an earlier dialog stay on it; ad holds
	 * whichever dialog was created last, so the button handlers and onPause can close it.
	 */
	private AlertDialog ad;
	private AlertDialog.Builder adb;
	private Context con;
	private Button question_btn_everyone;
	private Button question_btn_reporter;
	private Button question_btn_answer;
	private Button question_btn_question;
	/**
	 * Null when the activity has no parent. Every navigation branch checks it and falls back to
	 * startActivity.
	 */
	private FakeTabHolder parent;
	/**
	 * Set true in onCreate and onResume, false in onPause and onStop; authError only opens its
	 * screen while this is true.
	 */
	private Boolean isForeground;
	/**
	 * The first four ids are bound, in order, to the four question_btn fields in onCreate.
	 * fillInMyProfileData disables every id here on a server error, except the last one (my
	 * profile) when a key is present.
	 */
	private int buttons[] = {
			R.soratomo_top.soratomo_top_label_question_tome,
			R.soratomo_top.soratomo_top_label_question_answer,
			R.soratomo_top.soratomo_top_label_question_all,
			R.soratomo_top.soratomo_top_label_question_send,
			R.soratomo_top.soratomo_top_listbutton,			
			R.soratomo_top.soratomo_top_listbutton_myfavorite,
			R.soratomo_top.soratomo_top_listbutton_followedreporters,
			R.soratomo_top.soratomo_top_listbutton_myreports,
			R.soratomo_top.soratomo_top_listbutton_myprofile				
	};
	/**
	 * Outer instance used by the anonymous and inner classes for Intents and dialog calls.
	 */
	final SoratomoTop ref = this;
	
	// そらとも画像表示用クラス
	class ListReportArrayItem{
		private int id = 0;
	private int rid = 0;
	private long time = 0;
	private String reporter = "";
	private String title = "";
	private String comment = "";
	private String place = "";
	private String city = "";
	private int weather = 0;
	private String thumbnail = "";
	private String photo = "";
	private ReportCategory category = null;
	
	/**
	 * Copies every field of a SoratomoRepo one by one. fillInRepoData reads photo directly to drop
	 * entries that have no picture.
	 */
	public ListReportArrayItem(SoratomoRepo rep){
		this.id = rep.id;
		this.rid = rep.rid;
		this.time = rep.time;
		this.reporter = rep.reporter;
		this.title = rep.title;
		this.comment = rep.comment;
		this.place = rep.place;
		this.city = rep.city;
		this.weather = rep.weather;
		this.thumbnail = rep.thumbnail;
		this.photo = rep.photo;
		this.category=rep.category;
		}
		
		public int getID(){
		return id;
		}
		
		public int getRID(){
		return rid;
		}
		
		public long getTime(){
		return time;
		}
		
		public String getReporter(){
		return reporter;
		}
		
		public String getTitle(){
		return title;
		}
		
		public String getComment(){
		return comment;
		}
		
		public String getPlace(){
		return place;
		}
		
		public String getCity(){
		return city;
		}
		
		public int getWeather(){
		return weather;
		}
		
		public String getThumb(){
		return thumbnail;
		}
		
		public String getPhoto(){
		return photo;
		}

    public ReportCategory getCategory (){
    	return this.category;	
    }
	
	};

	/**
	 * Called from the worker thread when no auth id can be obtained. It unbinds the data service
	 * before leaving, because the normal unbind in the posted UI update never runs on this path.
	 */
	public void authError(){
		// AuthenticationError（既存）を表示
		if(isForeground == true){
			Intent i = new Intent(this,AuthenticationError.class);
			i.putExtra("origin", "soratomo");
			getApplicationContext().unbindService(conn);
			startActivityForResult(i, AUTH_ERROR_ACTIVITY);

		}
	}
	/**
	 * Runs on the executor thread and blocks on each Future with get(). On success the UI work and
	 * the unbind are posted to handler; on failure the spinner is dismissed and showAlertDialog
	 * reports the error.
	 */
	private void getAuthId(SoratomoDataService.Binder b){
		try {
			// Only reached with an empty key when the getter was started without one. The service
			// is then asked for an id, which is saved under "prefs_authkey" so later LoginPrefs
			// reads find it.
			if(paramId == null||paramId.length() == 0){
				Log.e("devlog", "paramId = null || paramId.length()==0 ");
				//認証
				Log.e("RenvanixTouch", "getAuthId()");
				// get() waits for the service's result; an interrupt or a failed task jumps to the
				// outer catches below.
				SoratomoAuthID idInfo = b.getAuthID().get();
				Log.e("RenvanixTouch", "get idInfo");
				paramId = idInfo.authid;
				
				//ＩＤを端末に保存
				SharedPreferences pref = getSharedPreferences("WNLoginInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor prefE = pref.edit();
				prefE.putString("prefs_authkey", paramId);
				// commit() writes the preference synchronously, which this worker thread can
				// afford.
				prefE.commit();
			}
			Log.e("RenvanixTouch", "get param ID");
			// A key that is still empty after the service call is treated as an authentication
			// failure, not a network error.
			if (paramId != null && paramId.length() != 0){
				try{
					// マイプロフィール情報取得
					Log.e("RenvanixTouch", "run myProfile & soratomoReport");
					// The profile and page 1 of reports are fetched one after the other; both must
					// succeed before any view is updated.
					final SoratomoMyProfile myProfile = conn.loader.getMyProfileDataFor(paramId).get();
					// そらとも画像
					final SoratomoRepoData soratomoReport = conn.loader.getRepoDataFor(paramId, 1).get();
					// 画像のベースURL取得
					BASE_URL = soratomoReport.thumb_base_url;

					// Views may only be changed on the UI thread. The profile is filled first,
					// then the gallery; the spinner is dismissed and the service unbound only
					// after both.
					handler.post(new Runnable(){
						public void run() {
							fillInMyProfileData(myProfile);
							//そらとも画像描画
							fillInRepoData(soratomoReport);
							progressDialog.dismiss();
							getApplicationContext().unbindService(conn);
						}
					});
				}catch(final InterruptedException e){
					// A failure of either fetch ends here, and the screen offers only a close
					// button that finishes the activity.
					Log.e("RenvanixTouch", "Soratomo cannot display MyProfile : " + e.toString());
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ref.showAlertDialog();
				}catch(final ExecutionException e){
					Log.e("RenvanixTouch", "Soratomo cannot display MyProfile : " + e.toString());
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					ref.showAlertDialog();
				}
			}
			else{
				Log.e("RenvanixTouch", "authID is not registered or something");
				// authError does nothing while the screen is in the background, so the spinner
				// stays until onPause or onStop dismiss it.
				authError();
			}
		}catch (InterruptedException e) {
			// These outer catches cover the auth-id Future and any other exception thrown outside
			// the inner try, including the preference write.
			e.printStackTrace();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ref.showAlertDialog();
			Log.e("loadErr", "InterruptedException");
		} catch (ExecutionException e) {
			e.printStackTrace();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ref.showAlertDialog();
			Log.e("loadErr", "ExecutionException");
		} catch (Exception e){
			e.printStackTrace();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ref.showAlertDialog();
			Log.e("loadErr", "Exception");
		}
	}
	// 設置したＵＩ部品にデータを格納する
	public void fillInMyProfileData(SoratomoMyProfile myProfile){
		// サーバーのエラーがあるときの処理
		if (myProfile.error_code != 0) {
			// A non-zero error_code leaves all counters hidden and skips the gallery. The loop
			// below disables the buttons so no screen is opened with incomplete data.
			progressDialog.dismiss();
			// 登録済みの場合はマイプロフィールボタンのみ押せるようにする。
			for (int id : buttons) {
				// paramId is non-empty here because getAuthId checked it before loading, so only
				// the my-profile button stays usable.
				if(paramId.length()!=0 && id == R.soratomo_top.soratomo_top_listbutton_myprofile){
					continue;
				}
				
				Button button = (Button) findViewById(id);
				button.setEnabled(false);
			}
			// Logs the error code and the three counts as slash-separated numbers, e.g. 3/0/0/0.
			String log_msg = String.format("%d/%d/%d/%d" , myProfile.error_code , myProfile.soratomo_count , myProfile.favorite_count , myProfile.followed_count);
			Log.w(getClass().getName() , log_msg);
			return;
		}
		// サンクスポイント
		TextView tv2 = (TextView) findViewById(R.soratomo_top.soratomo_top_thanks_point_text);
		// The format string is prefixed to the thanks points, e.g. a tp of 120 gives "<format
		// text> 120".
		String thanksPoint = String.format("%s %d",getResources().getString(R.string.soratomo_top_subtitle_format),myProfile.tp);
		tv2.setText(thanksPoint);
		// マイそらとも数
		TextView tvSoratomo = (TextView) findViewById(R.soratomo_top.count_mysoratomo);
		// Counts are wrapped in parentheses, e.g. soratomo_count 5 shows "(5)", and the view is
		// made visible only now.
		tvSoratomo.setText("(" + Integer.toString(myProfile.soratomo_count) + ")");
		tvSoratomo.setVisibility(View.VISIBLE);
		// マイそらともタイトル
		TextView tvTitle = (TextView) findViewById(R.soratomo_top.soratomo_top_soratomo_ring_text);
		// The same soratomo count is repeated in the ring title after its format text.
		String title = String.format("%s %d",getResources().getString(R.string.soratomo_top_title_format),myProfile.soratomo_count);
		tvTitle.setText(title);
		// お気に入り数
		TextView tvFavorite = (TextView) findViewById(R.soratomo_top.count_myfavorite);
		tvFavorite.setText("(" + Integer.toString(myProfile.favorite_count) + ")");
		tvFavorite.setVisibility(View.VISIBLE);
		// フォロー数
		TextView tvFollowed = (TextView) findViewById(R.soratomo_top.count_followedreporters);
		tvFollowed.setText("(" + Integer.toString(myProfile.followed_count) + ")");
		tvFollowed.setVisibility(View.VISIBLE);
		//「自分宛て」質問数
		TextView tvToMe = (TextView) findViewById(R.soratomo_top.tome_count);
		String cnt = Integer.toString(myProfile.q_to_me_count);
		// A zero count leaves the badge as the layout defines it; the same rule applies to the
		// answer count below.
		if(myProfile.q_to_me_count>0){
			tvToMe.setText(cnt);
			tvToMe.setVisibility(View.VISIBLE);
		}
		//「回答可能」質問数
		TextView tvAnswer = (TextView) findViewById(R.soratomo_top.answer_count);
		cnt = Integer.toString(myProfile.a_to_me_count);
		if(myProfile.a_to_me_count>0){
			tvAnswer.setText(cnt);
			tvAnswer.setVisibility(View.VISIBLE);
		}
		// 各件数をログに出力する
		String log_msg = String.format("%d/%d/%d" ,myProfile.soratomo_count , myProfile.favorite_count , myProfile.followed_count);
		Log.w(getClass().getName() , log_msg);
	}
    // ちょっとしたUIを構築
    public void fillInRepoData(SoratomoRepoData soratomoReport)
    {
		//	そらとも投稿取得
		int reportNum = 0;
		// Counts the entries already removed, so i - removeItems is the index of the item just
		// added. Example with three reports where the second has no photo: i=1 checks index 1 and
		// removes it, then i=2 adds at index 1 and checks 2-1=1, leaving two items.
		int removeItems = 0;
		if(soratomoReport.repo != null){
			ArrayList<ListReportArrayItem> items = new ArrayList<ListReportArrayItem>();
			for (int i = 0; i < soratomoReport.repo.size(); i++) {
				int id = soratomoReport.repo.get(i).id;
				Log.e("MAIN", "report id = " + id);
				items.add(new ListReportArrayItem(soratomoReport.repo.get(i)));
				// Counts every report received, including those removed for having no photo; the
				// empty-state text below depends only on this count.
				reportNum = i + 1;
				
	            // 写真が空の場合は除外する
				String photo = items.get(i - removeItems).photo;
	            if (photo.length() == 0) {
	                items.remove(i - removeItems);
	                removeItems++;
	            }
			}
			Log.e("MAIN", "Soratomo Report Number = " + reportNum); 

			// At most the first 20 items with photos are shown; the rest are ignored.
			int counter = items.size();
			// とりあえずリスト数を20個に制限
			if (counter > 20) counter = 20;
			for(int i = 0; i < counter; ++i)
			{
				final ListReportArrayItem p = items.get(i);
			
				if (p == null) continue;
					
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Each report gets its own inflated GalleryFrame; no parent is passed, and the
				// frame is attached below with addView.
				final GalleryFrame gf = (GalleryFrame)vi.inflate(R.layout.soratomo_topview_repopicture, null);

		        // タップした時に渡す情報を設定
		        gf.setParams(
		        		p.getID() , p.getRID() , p.getTime() , p.getReporter() , 
		        		p.getTitle() , p.getComment() , p.getPlace() , p.getCity() , 
		        		p.getWeather() , p.getThumb() , p.getPhoto() , soratomoReport.photo_base_url , 
		        		soratomoReport.thumb_base_url , soratomoReport.movie_base_url , p.getCategory() 
		        		);
		        
		        // サムネイルと写真の表示
				String ImageUrl = p.getPhoto();
				try {
					// The image URL is BASE_URL (the thumb base) joined with the report's photo
					// path; load is given the handler so it can post back to the UI thread.
					gf.load( new URL( BASE_URL + ImageUrl ) , handler );
				} catch (MalformedURLException e1) {
					// A URL that cannot be parsed leaves the frame cleared instead of stopping the
					// whole gallery.
					gf.clear();
				}
				// The detail screen gets the report fields from the frame plus the three base URLs
				// from this report page, which the listener captures.
				gf.setOnClickListener(new View.OnClickListener() {
	                public void onClick(View v) {
	                    // レポート詳細画面へ遷移
                        Intent intent = new Intent( ref, SoratomoReportView.class );
                        intent.putExtra( "id", gf.id );
                        intent.putExtra( "rid", gf.rid );
                        intent.putExtra( "time", gf.time );
                        intent.putExtra( "reporter", gf.reporter );
                        intent.putExtra( "title", gf.title );
                        intent.putExtra( "comment", gf.comment );
                        intent.putExtra( "place", gf.place );
                        intent.putExtra( "city", gf.city );
                        intent.putExtra( "weather", gf.weather );
                        intent.putExtra( "thumbnail", gf.thumbnail );
                        intent.putExtra( "photo", gf.photo );
                        intent.putExtra( "base_photo", soratomoReport.photo_base_url );
                        intent.putExtra( "base_thumb", soratomoReport.thumb_base_url );
                        intent.putExtra( "base_movie", soratomoReport.movie_base_url );
                        // Only the category's name is passed, not the ReportCategory object.
                        intent.putExtra( "category", gf.category.name );
                        if (parent != null) {
                        	parent.startTabbedActivity(intent);
                        }
                        else {
                        	startActivity(intent);	
                        }
	                }
	            });
				// Highlights the frame blue while it is pressed and resets it to white on any
				// other action except MOVE, which keeps the highlight during a drag.
				gf.setOnTouchListener(new View.OnTouchListener() {
		            public boolean onTouch(View v, MotionEvent event) {

		                switch (event.getAction()) {
		                case (MotionEvent.ACTION_DOWN): {
		                    gf.setBackgroundColor(0xff0000ff);
		                    break;
		                }
		                case (MotionEvent.ACTION_MOVE):
		                    break;
		                default: {
		                    gf.setBackgroundColor(0xffffffff);
		                    break;
	                }
	            }
	            // Returning false leaves the event unconsumed, so the click listener above still
	            // fires.
	            return false;
            }
        });
				scrollGallery.addView(gf);
				// A 4x4 FrameLayout after each frame acts as a gap between pictures.
				FrameLayout fl = new FrameLayout(this);
				fl.setLayoutParams(
						new FrameLayout.LayoutParams(4, 4));
				scrollGallery.addView(fl);
			}
		}
		// Shown when the page had no reports or repo was null, but not when reports existed and
		// all lacked photos, since reportNum counts those too.
		if( reportNum == 0 )
		{
			TextView tv_nonetextrepo = (TextView)findViewById(R.soratomo_top.nonrepo_text);
			tv_nonetextrepo.setVisibility(View.VISIBLE);
		}
    }
    
	/*
	 * 通信エラーを表示するアラートダイアログ
	 */
	private void showAlertDialog(){
		final String errTxt = getResources().getString(R.string.common_alert_message_2);
		final String closeTxt = getResources().getString(R.string.common_alert_close);
		// Any positive button set earlier by showLoginAlertDialog is still on the shared builder
		// when this dialog is created.
		adb.setMessage(errTxt);
		adb.setIcon(android.R.drawable.ic_menu_info_details);
		adb.setNegativeButton(closeTxt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ad.cancel();
				finish();
			}
		});
		// 読み込みスレッドから呼ばれるため、ダイアログはUIスレッドで作成・表示する
		runOnUiThread(new Runnable() {
			public void run() {
				// Creating and showing the dialog inside runOnUiThread lets the worker thread's
				// error paths call this method.
				ad = adb.create();
				ad.show();
			}
		});
	}
	/*
	 * ログイン画面を開く
	 */
	private void openLoginPage(){
		// The login dialog is closed before MemberMain opens; its GOTO_LOGIN result restarts
		// loading in onActivityResult.
		ad.dismiss();
		Intent i = new Intent(this, MemberMain.class);
		startActivityForResult(i, GOTO_LOGIN);
	}
	/**
	 * Called on the UI thread when no key is stored. Login opens MemberMain; Close cancels the
	 * dialog and finishes this screen.
	 */
	private void showLoginAlertDialog(){
		final String errTxt = getResources().getString(R.string.common_alert_message_8);
		final String loginTxt = getResources().getString(R.string.common_alert_login);
		final String closeTxt = getResources().getString(R.string.common_alert_close);
		adb.setMessage(errTxt);
		adb.setIcon(android.R.drawable.ic_menu_info_details);
		adb.setPositiveButton(loginTxt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openLoginPage();
			}
		});
		adb.setNegativeButton(closeTxt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ad.cancel();
				finish();
			}
		});
		// Unlike showAlertDialog, this creates and shows the dialog directly, because its callers
		// already run on the UI thread.
		ad = adb.create();
		Log.e("alert", "dialog show");
		ad.show();
    }
	/*
	 * 認証情報の取得を行うRunable
	 */
	public class SoratomoAuthIDDataGetter implements Runnable{
		/**
		 * Constructing the getter installs a fresh connection in the outer conn field, which run,
		 * getAuthId and authError then use.
		 */
		public SoratomoAuthIDDataGetter(){
			conn = new SoratomoServiceConnection();
			Log.e("RenvanixTouch", "connect SoratomoService");
		}

		/**
		 * Runs on the executor thread, so the blocking wait and the later network calls never
		 * stall the UI.
		 */
		public void run() {
		Intent serviceIntent = new Intent(ref, SoratomoDataService.class);
		// bindService is called while holding the connection's monitor; onServiceConnected
		// synchronizes on the same object, so it can only store loader after wait releases the
		// lock.
		synchronized(conn){
			getApplicationContext().bindService(serviceIntent, conn, BIND_AUTO_CREATE);
			while (conn.loader == null) {
				try {
					Log.e("RenvanixTouch", "conn wait");
					// The loop re-checks loader after each wake-up, so a wake without a connection
					// waits again.
					conn.wait();
				} catch (InterruptedException e1) {
					Log.e("RenvanixTouch", "con.wait InterruptedException");
					getApplicationContext().unbindService(conn);
					progressDialog.dismiss();
					ref.showAlertDialog();
				}
			}
		}
		// Called outside the synchronized block, so the monitor is not held during the network
		// calls.
		getAuthId(conn.loader);
	}
	/**
	 * Hands the bound binder from the main thread, where Android delivers onServiceConnected, to
	 * the getter waiting on this object.
	 */
	private class SoratomoServiceConnection implements ServiceConnection{
		public SoratomoDataService.Binder loader = null;
		public void onServiceConnected(ComponentName className, IBinder service) {
			synchronized(this) {
				loader = (SoratomoDataService.Binder)service;
				Log.e("RenvanixTouch", "bind service");
				// Wakes the getter blocked in conn.wait().
				notifyAll();
				}
		}
		/**
		 * Loss of the service is not handled; loader keeps the last binder.
		 */
		public void onServiceDisconnected(ComponentName className) {
		}
}
	}
	
	
	/**
	 * Builds the screen, shows the spinner, then either starts the background load or asks the
	 * user to log in.
	 */
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soratomo_top);
		Log.e("RenvanixTouch", "onCreate");
		scrollGallery = (LinearLayout)findViewById(R.soratomo_top.scrollGallery);
		con = this;
		adb = new AlertDialog.Builder(this);
		// getParent() is cast to FakeTabHolder, so the parent must be one when it is not null.
		parent= (FakeTabHolder)getParent();
		
		// 前景フラグ現在値をセット
		isForeground = true;
		
		// The four question buttons come from the first four entries of buttons, in array order.
		question_btn_everyone = (Button)findViewById(buttons[0]);
		question_btn_reporter = (Button)findViewById(buttons[1]);
		question_btn_answer = (Button)findViewById(buttons[2]);
		question_btn_question = (Button)findViewById(buttons[3]);
		// Each question button swaps to its pressed drawable on DOWN and back on any other action
		// except MOVE; the first uses the left-edge drawables, the fourth the right-edge ones, and
		// the two middle ones the plain ones. Returning false keeps the button's own click
		// handling.
		question_btn_everyone.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                case (MotionEvent.ACTION_DOWN): {
                	question_btn_everyone.setBackgroundResource(R.drawable.soratomo_top_button_gradient_left_pressed);
                	break;	
                }
                case (MotionEvent.ACTION_MOVE):
                    break;
                default: {
                	question_btn_everyone.setBackgroundResource(R.drawable.soratomo_top_button_gradient_left);
                    break;
                  }
                }
               return false;
            }
		});
		
		question_btn_reporter.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		
		        switch (event.getAction()) {
		        case (MotionEvent.ACTION_DOWN): {
		        	question_btn_reporter.setBackgroundResource(R.drawable.soratomo_top_button_gradient_pressed);
		        	break;	
		        }
		        case (MotionEvent.ACTION_MOVE):
		            break;
		        default: {
		    		question_btn_reporter.setBackgroundResource(R.drawable.soratomo_top_button_gradient);
		            break;
		          }
		        }
		        return false;
		    }
		});
		question_btn_answer.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		
		        switch (event.getAction()) {
		        case (MotionEvent.ACTION_DOWN): {
		        	question_btn_answer.setBackgroundResource(R.drawable.soratomo_top_button_gradient_pressed);
		        	break;	
		        }
		        case (MotionEvent.ACTION_MOVE):
		            break;
		        default: {
		    		question_btn_answer.setBackgroundResource(R.drawable.soratomo_top_button_gradient);
		            break;
		          }
		        }
		        return false;
		    }
		});
		question_btn_question.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		
		        switch (event.getAction()) {
		        case (MotionEvent.ACTION_DOWN): {
		        	question_btn_question.setBackgroundResource(R.drawable.soratomo_top_button_gradient_right_pressed);
		        	break;	
		        }
		        case (MotionEvent.ACTION_MOVE):
		            break;
		        default: {
		    		question_btn_question.setBackgroundResource(R.drawable.soratomo_top_button_gradient_right);
		            break;
		          }
		        }
		        return false;
		    }
    });  		    
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.setMessage("Now Loading.....");
		// The spinner can be cancelled by the user, but the background load keeps running.
		progressDialog.setCancelable(true);
		progressDialog.show();
		
		//ＩＤを端末から取得
		paramId = LoginPrefs.getAuthkey(ref);
		Log.e("devlog", "paramId set = " + (paramId != null && paramId.length() > 0));
		// The handler must exist before the getter is submitted, since getAuthId posts to it.
		if(paramId != null && paramId.length()>0){//ログイン済みの場合
			handler = new Handler();
			CommonExecutor.instance.execute(new SoratomoAuthIDDataGetter());
		}else{
			showLoginAlertDialog();
		}
	}

	
    /**
     * Runs after onCreate as well, so isForeground is true again when returning from a child
     * screen.
     */
    public void onResume(){
    	super.onResume();
    	isForeground = true;
		Log.e("RenvanixTouch", "onResume");
		// 認証キーが消えていれば画面を閉じる
		if(paramId != null){
    	// A null paramId skips this check; an empty but non-null key finishes the screen if the
    	// stored key is still empty.
    	paramId = LoginPrefs.getAuthkey(ref);
		Log.e("devlog", "paramId set = " + (paramId != null && paramId.length() > 0));
		if(paramId == null || paramId.length() <= 0){
			finish();
		}
		}
    	
    }
    /**
     * Dismissing both dialogs here prevents them from outliving the visible window; authError is
     * suppressed from now on.
     */
    public void onPause(){
    	super.onPause();
    	isForeground = false;
    	Log.e("RenvanixTouch", "onPause");
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (ad != null) {
			ad.dismiss();
		}
    }
       
    /**
     * Repeats the background flag and spinner dismissal in case onPause did not run first.
     */
    public void onStop(){
    	super.onStop();
    	isForeground = false;
		// ProgressDialogが表示されたままの場合は消す
    	Log.e("RenvanixTouch", "onStop");
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
    }

    /**
     * Dismisses the spinner so it is not left attached to a destroyed window.
     */
    public void onDestroy(){
    	super.onDestroy();
    	Log.e("RenvanixTouch", "onDestroy");
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		finish();
    }
    /**
     * Handles returns from the login screen and from AuthenticationError; other request codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Repeats onCreate's load sequence with a new spinner, because the earlier one was
        // dismissed when the login screen covered this one.
        if(requestCode == GOTO_LOGIN){
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressDialog.setMessage("Now Loading.....");
			progressDialog.setCancelable(true);
			progressDialog.show();
			
			//ＩＤを端末から取得
			paramId = LoginPrefs.getAuthkey(this);
			if(paramId != null && paramId.length()>0){//ログイン済みの場合
				handler = new Handler();
				CommonExecutor.instance.execute(new SoratomoAuthIDDataGetter());
			}else{
				showLoginAlertDialog();
			}
        }
		
        //AuthenticationError（既存）からの場合
        if(requestCode == AUTH_ERROR_ACTIVITY && resultCode==RESULT_CANCELED){
    		// A cancelled authentication-error screen closes the whole tab, or this screen when it has none.
    		if (parent == null) {
    			finish();
    		} else {
    			parent.finishTabbedActivity();
    		}
        }
    }

    @Override
    public void onTabbedActivityResult(int requestCode, int resultCode, Intent data) {
    	// 結果をログに出力するのみ
    	Log.e("Result", "requestCode:"+requestCode+" resultCode:"+resultCode+ " ? -1");

    }
	
	/**
	 * Opens the question list with type "me"; like most handlers here, it does nothing until
	 * paramId is set.
	 */
	public void onClickToMe(View v)
	{
		if(paramId != null){
			Intent i = new Intent(this, SoratomoQuestionListView.class);
			i.putExtra("type","me");
			i.putExtra("reporterid", paramId);
			if (parent != null) {
				parent.startTabbedActivity(i);
			}
			else {
				startActivity(i);	
			}
		}
	}
	/**
	 * Opens the question list with type "my" for this reporter.
	 */
	public void onClickAnswer(View v)
	{
		if(paramId != null){
			Intent i = new Intent(this, SoratomoQuestionListView.class);
			i.putExtra("type","my");
			i.putExtra("reporterid", paramId);
			if (parent != null) {
				parent.startTabbedActivity(i);
			}
			else {
				startActivity(i);	
			}
		}
	}
	
	/**
	 * Opens the question list with type "all"; the reporter id is still passed.
	 */
	public void onClickQuestionAll(View v)
	{
		if(paramId != null)
		{
			Intent i = new Intent(this, SoratomoQuestionListView.class);
			i.putExtra("type", "all");
			i.putExtra("reporterid", paramId);
			if (parent != null) {
				parent.startTabbedActivity(i);
			}
			else {
				startActivity(i);	
			}
		}
	}
	
	/**
	 * Opens the question form with type "sendquestion".
	 */
	public void onClickSendQuestion(View v)
	{
		if(paramId != null)
		{
			Intent i = new Intent(this, SoratomoSendQuestion.class);
			i.putExtra("type","sendquestion");
			i.putExtra("reporterid", paramId);
			if (parent != null) {
				parent.startTabbedActivity(i);
			}
			else {
				startActivity(i);	
			}
		}		
	}

    /**
     * The only list handler without a null check, so it may pass a null reporterid to the profile
     * screen.
     */
    public void onClickOnMyProfile(View v) {
    	Log.e("SoratomoTop", "tapped onClickOnMyProfile");
        Intent i = new Intent(this, SoratomoProfileView.class);
        i.putExtra("origin", "mypage");
        i.putExtra("reporterid", paramId );
		if (parent != null) {
			parent.startTabbedActivityForResult(i, PROFILE);
		}
		else {
			startActivity(i);	
		}
    }

    /**
     * The three SoratomoListView handlers differ only in the "origin" value (soratomo, favorite,
     * followed) and the request code.
     */
    public void onClickOnMySoratomoList(View v) {
    	if(paramId != null){
	    	Intent i = new Intent(this, SoratomoListView.class);
	        i.putExtra("origin", "soratomo");
	        i.putExtra("reporterid", paramId );
			if (parent != null) {
				parent.startTabbedActivityForResult(i, SORATOMO);
			}
			else {
				startActivity(i);	
			}
    	}
    }

    public void onClickOnFavoriteReporterList(View v) {
    	if(paramId != null){
	    	Intent i = new Intent(this, SoratomoListView.class);
	        i.putExtra("origin", "favorite");
	        i.putExtra("reporterid", paramId );
			if (parent != null) {
				parent.startTabbedActivityForResult(i, FAVORITE);
			}
			else {
				startActivity(i);	
			}
    	}
    }

    public void onClickOnFollowedReporterList(View v) {
    	if(paramId != null){
	    	Intent i = new Intent(this, SoratomoListView.class);
	        i.putExtra("origin", "followed");
	        i.putExtra("reporterid", paramId );
			if (parent != null) {
				parent.startTabbedActivityForResult(i, FOLLOWED);;
			}
			else {
				startActivity(i);	
			}
    	}
    }

    /**
     * Opens this reporter's own report list with origin "mypage".
     */
    public void onClickOnMyReport(View v) {
    	if(paramId != null){
    		Intent i = new Intent(this, SoratomoReportList.class);
    		i.putExtra("origin", "mypage");
    		i.putExtra("reporterid", paramId );
			if (parent != null) {
				parent.startTabbedActivity(i);
			}
			else {
				startActivity(i);	
			}
    	}
    }

    /**
     * Opens reporter registration without any extras.
     */
    public void onClickRegistReporter(View v) {
    	if(paramId != null){
    		Intent i = new Intent(this, SoratomoRegistReporter.class);
			if (parent != null) {
				parent.startTabbedActivity(i);
			}
			else {
				startActivity(i);	
			}
    	}
    }
    
    /**
     * Always uses startActivity, even inside a tab, then applies a slide-up animation through the
     * parent.
     */
    public void onClickOnSendReport(View v) {
        Intent i = new Intent(this, SendReportSelectCategory.class);
	      
        startActivity(i);
        Util.overridePendingTransition(parent, R.anim.allch_slide_in_up, 0);
    }    	
	/**
	 * Returns false for BACK without calling super, so the default back handling on key down is
	 * skipped; onKeyUp handles the back key instead.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent msg) {
		if(KeyEvent.KEYCODE_BACK == keyCode){
			//Soratomoのトップからは戻れないようにする
			return false;
		} else {
			// その他のキーは通常通り処理
			return super.onKeyDown(keyCode, msg);
		}
	}
	
	/**
	 * MENU closes the spinner and opens All. BACK goes to the map screen instead of a previous
	 * one.
	 */
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent msg) {
		if(KeyEvent.KEYCODE_MENU == keyCode){
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			final Intent intent = new Intent(this, All.class);
			startActivity(intent);
			return true;
		}
		else if(KeyEvent.KEYCODE_BACK == keyCode){
			// 地図画面へ戻る
			Intent i = new Intent(this, SmartMap.class);
			// The map is started before this screen or its tab is finished, so something stays on
			// screen.
			startActivityForResult(i, 1);
			if (parent == null) {
				finish();
			} else {
				parent.finishTabbedActivity();
			}
			return true;
		}
		else{
			return super.onKeyUp(keyCode, msg);
		}
	}
}
