/*
 * Shows one reporter's reports as a list and opens a detail screen for the tapped report. onCreate
 * reads the reporter ids from the intent. When a hexid is present, it shows a spinner and submits
 * SoratomoDataServiceGetter to the shared executor; otherwise it shows a dialog whose OK button
 * finishes the activity. The getter binds SoratomoDataService, waits for its binder, then queues a
 * task that fetches the report data and posts the result to the UI thread through handler1. There
 * either a no-report dialog or the List2Adapter-backed list is built, and a click copies the
 * chosen ListReportArrayItem's fields into extras for GuerrillaReportView.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.SoratomoDataService;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class GuerrillaReportList extends Activity {
	private Context con;
	private TextView title;
	private ListView list;
	private Handler handler1;
	/**
	 * Filled from the same "reporterid" extra as paramId, but read as an int; only paramId is
	 * passed on to the fetch and the notification screen.
	 */
	private int ReporterId;
	private String Origin;
	private String hexid;
	private String paramId = null;
	/**
	 * Future of the binder lookup. The fetch task queued inside SoratomoDataServiceGetter.call
	 * blocks on it, so the fetch proceeds only after call has returned.
	 */
	private Future<SoratomoDataService.Binder> soratomoRepoDataGetter;
	/**
	 * The activity itself, used as the Context inside anonymous and inner classes and as the root
	 * for setGlow lookups.
	 */
	final GuerrillaReportList ref = this;
	/**
	 * Written on an executor thread by the fetch task and read by the runnable it posts to
	 * handler1.
	 */
	private GuerrillaReportData guerrillaReport;
	private ProgressDialog progressDialog;
	/**
	 * The builder is created once in onCreate and reused for the no-report dialog; ad holds the
	 * last dialog it produced.
	 */
	AlertDialog ad;
	AlertDialog.Builder adb;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guerrilla_report_list);
		list = (ListView)findViewById(R.id.report_list);
		handler1 = new Handler();

		con = this;


        //各エラーダイアログの生成
        adb = new AlertDialog.Builder(this);

		Intent intent = getIntent();
		// getIntExtra falls back to 0 when the extra is missing or not stored as an int.
		// getStringExtra below returns null in the matching case, so the two reads of one key can
		// disagree.
		ReporterId = intent.getIntExtra("reporterid", 0);
		Origin = intent.getStringExtra("origin");
		hexid = intent.getStringExtra("hexid");
		paramId = intent.getStringExtra("reporterid");

		String strTitle = getText(R.string.soratomo_top_listbutton_myreports).toString();
		Log.w(this.getClass().getName(), String.format("ReportList : %s/%s",paramId ,Origin));
		setTitle(strTitle);

		// Loading starts only for a non-empty hexid. Cancelling the spinner only dismisses the
		// dialog; the submitted task keeps running.
		if(hexid != null && hexid.length() > 0){
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Now Loading.....");
			progressDialog.setCancelable(true);
			progressDialog.show();
			soratomoRepoDataGetter = CommonExecutor.instance.submit(new SoratomoDataServiceGetter());
		} else {
	        // This local builder shadows the field, so the failure dialog here is separate from
	        // the one reused after loading.
	        AlertDialog.Builder adb = new AlertDialog.Builder(this);
	        adb.setTitle("リポート情報取得に失敗しました。");
	        adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int which) {
                	finish();
	        	}
	        });
	 	    AlertDialog ad = adb.create();

	 	    ad.show();
		}

		// Each button gets a touch listener that shows its glow overlay while pressed.
		setGlow(ref, R.guerrilla_my.button_map, R.guerrilla_my.MapGlow);
		setGlow(ref, R.guerrilla_my.button_notification, R.guerrilla_my.MailGlow);
		setGlow(ref, R.guerrilla_my.AllChBtn, R.guerrilla_my.AllChGlow);
		setGlow(ref, R.guerrilla_my.MyChBtn, R.guerrilla_my.MyChGlow);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The spinner exists only if loading was started, hence the null check.
		if(progressDialog != null) progressDialog.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is ignored on key down so that onKeyUp alone handles it.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Menu opens the all-channels screen and Back finishes; both report the key as consumed,
		// and any other key falls through to the default handling.
		boolean result = true;
		Log.e("faketab backkey", "onKeyup");
		if(KeyEvent.KEYCODE_MENU == keyCode){
			startActivity(new Intent(this, All.class));
		}else if(KeyEvent.KEYCODE_BACK == keyCode){
			finish();
		}else{
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	/**
	 * Row adapter for ListReportArrayItem that fills GuerrillaReportRow views. The list given to
	 * the superclass is the same one kept in items, so ArrayAdapter's clear and add in setList
	 * also change items.
	 */
	private class List2Adapter extends ArrayAdapter<ListReportArrayItem> {
		private ArrayList<ListReportArrayItem> items;
		private LayoutInflater inflater;
		private int viewResourceId;

		public List2Adapter(Context context, int textViewResourceId, ArrayList<ListReportArrayItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.viewResourceId = textViewResourceId;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setList(ArrayList<ListReportArrayItem> items) {
			this.clear();
			int size2 = items.size();
			for (int i = 0; i < size2; i++) {
				this.add(items.get(i));
			}
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			// A recycled convertView is cast directly, so the inflated row layout's root must be a
			// GuerrillaReportRow.
			GuerrillaReportRow v = (GuerrillaReportRow) convertView;

			if (v == null) {
				v = (GuerrillaReportRow) inflater.inflate(viewResourceId, null);
			}
			// Resetting to the placeholder first also cancels any thumbnail load still running for
			// the item this recycled row showed before.
			v.setImage(R.drawable.photo_nophoto);

			ListReportArrayItem p = items.get(position);
			if (p != null) {
				// An empty thumbnail keeps the placeholder. Otherwise the loading image stays
				// until the row's loader posts the bitmap through handler1.
				String imageURL = "";

				imageURL = p.getThumb();

				try {
					if(!imageURL.equals("")){
						v.setImage(R.drawable.photo_loading);
						// A malformed URL throws here, before the text fields are set, so the
						// catch clears the image and the reporter, comment and icon are left
						// untouched for this row.
						v.load(new URL(imageURL), handler1);
					}
					// The row's header line is the reporter name and the time, separated by two
					// spaces.
					String sReporter = p.getReporter() + "  " + p.getTime();
					v.setReporter(sReporter);
					if(p.getDate() != null) v.setComment(p.getComment());
					if(p.getIcons() != null) v.setIcon(p.getIcons());
				}
				catch (MalformedURLException mue) {
					v.clear();
				}
			}
			return v;
		}
	}
	/**
	 * Snapshot of one GuerrillaRepo. The click handler reads its fields directly rather than
	 * through the getters.
	 */
	class ListReportArrayItem {
		private int id;
		private String date;
		private String day;
		private String time;
		private String reporter;
		private String comment;
		private String x;
		private String y;
		private String distance;
		private String direction;
		private String place;
		private String area;
		private String thumbnail;
		private String photo;
		private String icons;

		public ListReportArrayItem(GuerrillaRepo reo){

			id = reo.id;
			date = reo.date;
			day = reo.day;
			time = reo.time;
			reporter = reo.reporter;
			comment = reo.comment;
			distance = reo.distance;
			direction = reo.direction;
			place = reo.place;
			area = reo.area;
			// reo.thumbnail must be non-null here, because equals is called on it.
			if(reo.thumbnail.equals("")){
				thumbnail = "";
			}else{
				thumbnail = reo.thumbnail;
			}
			photo = reo.photo;
			icons = reo.icons;
		}

		public int getID(){
			return id;
		}
		public String getDate(){
			return date;
		}
		public String getDay(){
			return day;
		}
		public String getTime(){
			return time;
		}
		public String getReporter(){
			return reporter;
		}
		public String getComment(){
			return comment;
		}
		public String getDist(){
			return distance;
		}
		public String getDir(){
			return direction;
		}
		public String getPlace(){
			return place;
		}
		public String getCity(){
			return area;
		}
		public String getThumb(){
			return thumbnail;
		}
		public String getPhoto(){
			return photo;
		}
		public String getIcons(){
			return icons;
		}


	}
	/**
	 * Runs on the shared executor. Its result is the bound service's binder, which completes
	 * soratomoRepoDataGetter.
	 */
	private class SoratomoDataServiceGetter implements Callable<SoratomoDataService.Binder> {
		final SoratomoServiceConnection conn = new SoratomoServiceConnection();

		public SoratomoDataServiceGetter(){

		}

		@Override
		public SoratomoDataService.Binder call() {
			// The binding is made on the application context, and the unbind below uses the same
			// context.
			Intent i = new Intent(ref,SoratomoDataService.class);
		 	//ソラトモサービス起動
		 	synchronized (conn) {
				getApplicationContext().bindService(i,  conn, BIND_AUTO_CREATE);
		 		while (conn.loader == null) {
					try {
						conn.wait();
					}catch (InterruptedException e) {
						//なにもしない
					}
		 		}
			}
			// The queued task first waits on the future of this very call, which completes only
			// when call returns the binder below.
			CommonExecutor.instance.execute( new Runnable() {
				@Override
				public void run() {
					try{
						SoratomoDataService.Binder b = soratomoRepoDataGetter.get();
						// This local future shadows the field of the same name and carries the
						// report data, not the binder.
						Future<GuerrillaReportData> soratomoRepoDataGetter = b.getGuerrillaRepoDataFor(paramId,hexid);
						guerrillaReport = soratomoRepoDataGetter.get();
						handler1.post(new Runnable(){
							@Override
							public void run(){
								// Results that arrive after the activity has started finishing are
								// dropped.
								if(isFinishing()) return;
								// A non-zero error code dismisses the spinner and shows the
								// no-report dialog, whose OK button finishes the activity.
								if (guerrillaReport.error_code != 0){
									progressDialog.dismiss();
									Log.e("G Repo List", "guerrillaReport.error_code = " + guerrillaReport.error_code);
									//リポートが登録されていないメッセージを表示
									adb.setTitle(R.string.noreport);
									adb.setIcon(0);
									adb.setPositiveButton("OK", new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog, int which) {
											finish();
										}});
									ad = adb.create();
									 ad.show();
								}else{
									// A null list gets the same dialog. An empty non-null list
									// gives an empty ListView with no dialog.
									if(guerrillaReport.repo != null){
										int id;
										//ListViewをセット
										final ArrayList<ListReportArrayItem> items = new ArrayList<ListReportArrayItem>();
										for (int i=0; i < guerrillaReport.repo.size(); i++){
											id = guerrillaReport.repo.get(i).id;
											Log.e("MAIN", "report id = "+id);
											items.add(new ListReportArrayItem(guerrillaReport.repo.get(i)));
										}
										// The click listener reads the same items list the adapter
										// displays, so a click position indexes the tapped item.
										final ListAdapter adapter = new List2Adapter(con, R.layout.guerrilla_report_row, items);
										list.setAdapter(adapter);

										list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
											@Override
											public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
												// 選択された項目をLogに出力
												Log.e("LIST", "Clicked Item's id=" + items.get(position).id);

												// インテントのインスタンス生成
												Intent intent = new Intent(ref, GuerrillaReportView.class);
												// Each item field is copied into an extra of the
												// same name for the detail screen.
												intent.putExtra("id", items.get(position).id);
												intent.putExtra("date", items.get(position).date);
												intent.putExtra("day", items.get(position).day);
												intent.putExtra("time", items.get(position).time);
												intent.putExtra("reporter", items.get(position).reporter);
												intent.putExtra("comment", items.get(position).comment);
												intent.putExtra("x", items.get(position).x);
												intent.putExtra("y", items.get(position).y);											intent.putExtra("distance", items.get(position).distance);
												intent.putExtra("direction", items.get(position).direction);
												intent.putExtra("place", items.get(position).place);
												intent.putExtra("area", items.get(position).area);
												intent.putExtra("thumbnail", items.get(position).thumbnail);
												intent.putExtra("photo", items.get(position).photo);
												intent.putExtra("icons", items.get(position).icons);

												// 画面遷移
												startActivity(intent);
											}
										});

										list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
											@Override
											public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id){
											}
											@Override
											public void onNothingSelected(AdapterView<?> adaptersView){
											}
										});

									}else{
										adb.setTitle(R.string.noreport);
										adb.setIcon(0);
										adb.setPositiveButton("OK", new DialogInterface.OnClickListener(){
											@Override
											public void onClick(DialogInterface dialog, int which) {
												finish();
											}});
										ad = adb.create();
										 ad.show();
									}
								}
							}
						});
					} catch (InterruptedException e) {
						Log.e("RenvanixTouch", "Guerrilla cannot display MyProfile : "+e.toString());
					} catch (ExecutionException e) {
						Log.e("RenvanixTouch", "Guerrilla cannot display MyProfile : "+e.toString());
					}
					// Runs on the worker thread after every outcome, independent of when the
					// posted runnable executes.
					progressDialog.dismiss();
				}
			});
			// The binder is returned after the fetch task has been queued; returning it is what
			// releases that task's wait.
			getApplicationContext().unbindService(conn);
			return conn.loader;
		}
		private class SoratomoServiceConnection implements ServiceConnection {

			/**
			 * Set by the system callback on the main thread and read by the waiting worker, both
			 * while holding this connection's lock.
			 */
			public SoratomoDataService.Binder loader = null;

			@Override
			public void onServiceConnected(ComponentName className, IBinder service) {
				synchronized (this) {
					loader = (SoratomoDataService.Binder)service;
					notifyAll();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
					//なにもしない
			}
		}
	}

	// ----------------------- OnClickEvent -------------------------
	private void setGlow(Activity ref, int btnId, final int glowId) {
		// Shows the glow on touch down and hides it on touch up. Returning false lets the button
		// still receive its click.
		final ImageView glow = (ImageView)ref.findViewById(glowId);
		ref.findViewById(btnId).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					glow.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					glow.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
	}
	/**
	 * Opens the web view screen with a fixed URL, two titles and paramId as "akey". The transition
	 * animation is set to none for both directions.
	 */
	public void onNotificationClicked(View v){
		String sUrl = "http://apns.example/gtdf_notify/";
		Intent i = new Intent(this,GuerrillaWebkit.class);
		i.putExtra("url",sUrl);
		i.putExtra("title","ゲリラ雷雨Ch.");
		i.putExtra("title2","ゲリラ雷雨通知");
		i.putExtra("akey",paramId);
		startActivity(i);
		Util.overridePendingTransition(this,0,0);
	}
	public void onSendReportClicked(View v){

		Intent i = new Intent(this, GuerrillaSelectReportType.class);
		i.setFlags(android.R.id.background);
		startActivity(i);
	}
	public void onGuerrillaMapClicked(View v){
		Intent i = new Intent(this, GuerrillaMain.class);
		i.setFlags(android.R.id.background);
		startActivity(i);
	}
	public void onMyChClicked(View v){
		startActivity(new Intent(this, My.class));
	}
	public void onAllChClicked(View v){
		startActivity(new Intent(this, All.class));
	}
	/**
	 * View-argument variant of finish, for use as a layout onClick handler.
	 */
	public void finish(View v){
		finish();
	}
}
