/*
 * Shows the user's soratomo, favorite or followed reporter list, chosen by the origin extra,
 * inside a FakeTabHolder parent when one exists. onCreate shows a progress dialog and submits
 * SoratomoDataServiceGetter, whose call binds SoratomoDataService, waits for the binder and queues
 * a task that asks it for the list data. That task posts to handler1, which turns each entry into
 * an IconTextArrayItem with a full photo URL and installs IconTextArrayAdapter, whose rows are
 * SoratomoListItem views. Tapping a row with a nonzero rid opens SoratomoProfileView for that
 * reporter.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Smart.Soratomo.Data.SoratomoListData;
import wni.RenvanixTouch.SoratomoDataService;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

public class SoratomoListView extends Activity {

	private Context con;
	private ListView list;
	private Handler handler1;
	private String paramId = "";
	/**
	 * 1, 2 or 3 for the soratomo, favorite and followed lists; passed as the list type to
	 * getListDataFor.
	 */
	private int paramType = 1;
	private ProgressDialog progressDialog;
	private FakeTabHolder parent;
	private SoratomoListData soratomoList;
	/**
	 * Future of SoratomoDataServiceGetter.call; the fetch task reads the binder from it.
	 */
	private Future<SoratomoDataService.Binder> soratomoListDataGetter;
	final SoratomoListView ref = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		if (bundle == null){
			Log.w(this.getClass().getName(), "bundle is null");
		} else {
			Log.w(this.getClass().getName(), "bundle is not null");
			String mOrigin = bundle.getString("origin");
			paramId = bundle.getString("reporterid");
			// Example: origin followed gives paramType 3 and the followed-reporters title below.
			if (mOrigin.equals("soratomo")) {
				paramType = 1;
			} else if (mOrigin.equals("favorite")) {
				paramType = 2;
			} else if (mOrigin.equals("followed")) {
				paramType = 3;
			} else {
				paramType = 1;	
			}
		}

		//タブヘッダにタイトルを表示
		String strTitle = "";
		switch (paramType) {
		case 1:
			strTitle = getText(R.string.soratomo_top_listbutton_mysoratomo).toString();
			break;
		case 2:
			strTitle = getText(R.string.soratomo_top_listbutton_myfavorite).toString();
			break;
		case 3:
			strTitle = getText(R.string.soratomo_top_listbutton_followedreporters).toString();
			break;
		default:
			break;
		}
		setTitle(strTitle);
		
		setContentView(R.layout.soratomo_list);
		
		list = (ListView)findViewById(R.id.ListView01);
		
		parent = (FakeTabHolder)this.getParent();
		
		if (parent != null) {
			// the list type is fixed, so only the default branch is taken
			switch (1) {
			case 2:
				parent.setTopLeftButton(this, R.layout.back_button_blue, new View.OnClickListener() {
					public void onClick(View v) {
						if (paramId != null) {
							Intent data = new Intent();
							data.putExtra("reporterid", paramId);
							parent.setTabbedResult(ref, Activity.RESULT_OK, data);
							parent.finishTabbedActivity();
						}
					}
				});			
				break;
			default:
				// The back button hands reporterid back to the parent as a RESULT_OK result before
				// closing this tab.
				parent.setTopLeftButton(this, R.layout.back_button_blue, new View.OnClickListener() {
					public void onClick(View v) {
						if (paramId != null) {
							Intent data = new Intent();
							data.putExtra("reporterid", paramId);
							parent.setTabbedResult(ref, Activity.RESULT_OK, data);
							parent.finishTabbedActivity();
						}
					}
				});
				break;
			}
		}
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Now Loading.....");
		progressDialog.setCancelable(true);
		// Stays up until the fetch task dismisses it, or onDestroy does.
		progressDialog.show();

		con=this;
		
		// Created on the UI thread, so runnables posted to it from executor threads run there and
		// may touch views.
		handler1 = new Handler();
		
		soratomoListDataGetter = CommonExecutor.instance.submit(new SoratomoDataServiceGetter());

	}

 	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
 	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e){
		// Key code 4 is the back key; returning false here leaves its handling to onKeyUp.
		if (4 == keyCode){
			return false;
		} else {
			return super.onKeyDown(keyCode, e);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e){
		Log.e("faketab backkey", "onKeyup");
		// Key code 82 is the menu key and opens the All activity; back closes this screen or its
		// tab.
		if (82 == keyCode){
			startActivity(new Intent(this , All.class));
		} else if (4 == keyCode) {
			if (parent == null) {
				finish();
			} else {
				parent.finishTabbedActivity();			
			}
		} else {
			return super.onKeyUp(keyCode,e);
		}
		return true;
	}

	public class IconTextArrayAdapter extends ArrayAdapter<IconTextArrayItem> {
		 
		private int viewResourceId;
		private List<IconTextArrayItem> items;
		private LayoutInflater inflater;
	 
		public IconTextArrayAdapter(
				Context context,
				int viewResourceId,
				List<IconTextArrayItem> items) {
			super(context, viewResourceId, items);
			this.viewResourceId = viewResourceId;
			this.items = items;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Assumes the row layout's root view is a SoratomoListItem, so recycled views can be
			// cast back.
			SoratomoListItem v = (SoratomoListItem)convertView;
	 
			if (v == null) {
				v = (SoratomoListItem)inflater.inflate(this.viewResourceId,null);
			}
	 
			// Reset to the disabled placeholder first; this also cancels any load still running
			// for the item this recycled row showed before.
			v.setImage(R.drawable.report_icon_feeling_disabled);

			IconTextArrayItem p = items.get(position);
	 
			if (p != null) {
				String ImageUrl = p.getPhoto();
				try {
					// An empty URL, as built for entries without a photo, shows the enabled icon
					// instead of fetching.
					if (!ImageUrl.equals("")) {
						v.load(new URL(ImageUrl), handler1);
					} else {
						v.setImage(R.drawable.report_icon_feeling_enabled);
					}
					if (p.getText() != null) {
						v.setName(p.getText());
					}

					v.setAlpha(p.getRid());
				} catch (MalformedURLException e) {
					v.clear();
				}
				
			}
	 
			return v;
		}
	}

	public class IconTextArrayItem {
		private int rid;
		private String photo;
		private String text;
	 
		public IconTextArrayItem(int rid, String photo, String text) {
			this.rid = rid;
			this.photo = photo;
			this.text = text;
		}
		
		public int getRid() {
			return rid;
		}
		public void setRid(int rid) {
			this.rid = rid;
		}
	 
		public String getPhoto() {
			return photo;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
	 
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
	}

	private class SoratomoDataServiceGetter implements Callable<SoratomoDataService.Binder> {
		public SoratomoDataServiceGetter() { }

		final SoratomoServiceConnection conn = new SoratomoServiceConnection();

		private class SoratomoServiceConnection implements ServiceConnection {

			public SoratomoDataService.Binder loader = null;

			public SoratomoServiceConnection() {
				super();
			}

			public void onServiceConnected(ComponentName className, IBinder service) {
				synchronized (this) {
					loader = (SoratomoDataService.Binder)service;
					notifyAll();
				}
			}

			public void onServiceDisconnected(ComponentName arg0) {
			}
			
		}

		/**
		 * Runs on an executor thread and blocks it until the service is connected.
		 */
		public SoratomoDataService.Binder call() {
				
			Intent serviceIntent = new Intent(ref, SoratomoDataService.class);

			// bindService is called while holding conn's monitor; wait releases it so
			// onServiceConnected can store the binder and notifyAll, and the loop keeps waiting
			// through any wakeup that comes before loader is set.
			synchronized (conn) {

				getApplicationContext().bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);

				while (conn.loader == null) {
					try {
						conn.wait();
					} catch (InterruptedException e) {
						// 握りつぶす
					}
				}
			}

			// The fetch runs as a separate task: soratomoListDataGetter.get() there waits until
			// this call returns the binder, since the future only completes afterwards.
			CommonExecutor.instance.execute(new Runnable(){
				public void run () {
					try {
						SoratomoDataService.Binder b = soratomoListDataGetter.get();

						Future<SoratomoListData> listDataFuture = b.getListDataFor(paramId, paramType);
						soratomoList = listDataFuture.get();
						
						handler1.post(new Runnable() {
							public void run () {
								// A nonzero error_code only closes the dialog and leaves the list
								// empty.
								if (soratomoList.error_code != 0) {
									progressDialog.dismiss();
								} else {
									List<IconTextArrayItem> items = new ArrayList<IconTextArrayItem>();
									String url;
									String baseurl = soratomoList.photo_base_url;
									if(soratomoList.soratomoList != null){
										for(int i=0;i<soratomoList.soratomoList.size();i++){
											String item = soratomoList.soratomoList.get(i).name;
											int rid = soratomoList.soratomoList.get(i).rid;
											String photo = soratomoList.soratomoList.get(i).photo;
											// Each photo URL is photo_base_url followed by the
											// entry's photo name, so a base ending in / and photo
											// a.jpg give base/a.jpg; an empty photo gives an empty
											// URL.
											url = baseurl;
											if (photo.equals("")) {
												url = "";
											}else{
											url += photo;
											}
											Log.e("MAIN", "reporter name = " + item + ", url = " + url);
											items.add(new IconTextArrayItem(rid,url,item));
										}
										ListAdapter adapter = new IconTextArrayAdapter(con, R.layout.soratomo_list_item, items);
										list.setAdapter(adapter);
										list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
												int pos = position; // リストビュー上の位置を取得
												// Row positions match indices in
												// soratomoList.soratomoList because items was built
												// from it one-to-one and in order.
												int rid = soratomoList.soratomoList.get(pos).rid;
		
												// Rows with rid 0 open nothing; setAlpha shows them
												// dimmed.
												if (rid != 0) {
													Intent intent = new Intent(SoratomoListView.this, SoratomoProfileView.class);
			
			
													intent.putExtra("reporterid", rid);
													intent.putExtra("origin", "soratomo");
														
													if (parent != null) {
														parent.startTabbedActivity(intent);
													} else {
														startActivity(intent);
													}
												}
											}
										});
									}
								}
							}
						});

					} catch (InterruptedException e) {
						Log.e("RenvanixTouch", "Soratomo cannot display MyProfile : " + e.toString());
					} catch (ExecutionException e) {
						Log.e("RenvanixTouch", "Soratomo cannot display MyProfile : " + e.toString());					
					}
					
					// Dismissed after the post is queued, whether the fetch succeeded or threw.
					progressDialog.dismiss();
				}
			});

			// The binding is dropped once the fetch task is queued; the returned binder was
			// obtained while it was bound.
			getApplicationContext().unbindService(conn);
			return conn.loader;
		}
		
	}
	
}
