/*
 * Shows a drill-down list for picking a ski site, reusing this one activity for every step. The
 * level extra decides whether it lists areas, the entries of one area, or the sites of one entry.
 * Picking an area starts a new copy at level 2. Picking an entry loads its sites on a background
 * thread and starts a copy at level 10. Picking a site returns its code, name, area and pref name
 * with RESULT_OK; each parent forwards that result from onActivityResult and finishes, so the
 * stack of copies unwinds in one go. While a child opens, the list ignores taps until onResume
 * restores them.
 */
package wni.RenvanixTouch.jp.Ski;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Report.ReportCityLoader;
import wni.RenvanixTouch.jp.R;

public class SkiSelectSight extends Activity {
	
	/**
	 * These are the request codes for the child started from the area list and for the child
	 * started after sites load; onActivityResult does not look at them.
	 */
	private final static int AREA_ACTIVITY = 4001;
	private final static int PREF_ACTIVITY = 4002;
	
	private RepoListAdapter adapter;
	/**
	 * This is the row view that last showed the spinner, kept so onResume can hide it when a child
	 * returns.
	 */
	private View oldselect;
	/**
	 * The click listener is saved here on each tap while the list's listener is removed; onResume
	 * and the load-failure handler put it back.
	 */
	private AdapterView.OnItemClickListener itemListener;
	/**
	 * The current step is read from the level extra in display(); 1, 2, 10 and 4 have branches,
	 * and RepoListAdapter shows arrows and spinners only below 10.
	 */
	private int level = 1;
	private String url_citylist = null;
	Handler uiHandler;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ski_input_sight);
		// The handler is created on the main thread, so the executor task's post runs display()
		// there, as view work on Android must.
		uiHandler = new Handler();
		CommonExecutor.instance.execute(new Runnable() {
			public void run() {
				uiHandler.post(new Runnable() {
					public void run() {
						display();
					}
				});
			}
		});
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Hides the spinner left on the row tapped before a child opened, whether the child
		// returned a result or was backed out of.
		if(oldselect != null){
			ProgressBar pb = (ProgressBar)oldselect.findViewById(R.id.srepo_list_progress);
			pb.setVisibility(ProgressBar.INVISIBLE);
		}
		// Reattaches the listener removed in onItemClick, so taps work again after coming back.
		if(itemListener != null){
			((ListView)findViewById(android.R.id.list)).setOnItemClickListener(itemListener);
		}
	}
	
	private void display(){
		final String[] areanames;
		String[] prefnames = null;
		String[] prefcodes = null;
		String prefname = null;
		String area = null;
		String sitecode[] = null;
		String sitename[] = null;
		String citynames[] = null;
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// Level travels as a String extra and is parsed here, so a launcher must put it as text,
		// e.g. "2", and must not leave it out.
		level = Integer.valueOf(getIntent().getStringExtra("level").toString());
		
		// タイトルの設定
		String wtitle = getResources().getString(R.string.srepo_locale_title);
		TextView title = (TextView)findViewById(R.id.srepo_title);
		url_citylist = "http://weather-app.example/smart/ski/ski_site_list.cgi?cc=JP";
		// This placeholder keeps rprefcodes non-null; level 2 replaces it with a resource array
		// when the area index is 0 to 6.
		prefcodes = new String[10];
		areanames = getResources().getStringArray(R.array.report_area_array);
		
		// 都道府県or都市名
		if(level == 1){
			title.setText(wtitle);
			adapter = new RepoListAdapter(this, R.layout.srepo_list_item, areanames, -1);
		} else if(level == 2){
			// 戻るボタンの設定
			Button bt = (Button)findViewById(R.id.all_back_btn);
			bt.setText(getResources().getText(R.string.back));
			title.setText(wtitle+"・"+getIntent().getStringExtra("areaname"));
			// The area index is the position tapped at level 1. Each index picks a pair of name
			// and code arrays, which must match in length and order because the tapped position
			// indexes both.
			int ac = getIntent().getIntExtra("area", 0);
			
			if(ac == 0){
				prefnames = getResources().getStringArray(R.array.report_hokkaido_array);
				prefcodes = getResources().getStringArray(R.array.koyo_hokkaido_array);
	    	} else if(ac == 1){
	    		prefnames = getResources().getStringArray(R.array.report_tohoku_array);
	    		prefcodes = getResources().getStringArray(R.array.koyo_tohoku_array);
	    	} else if(ac == 2){
	    		prefnames = getResources().getStringArray(R.array.report_kanto_array);
	    		prefcodes = getResources().getStringArray(R.array.koyo_kanto_array);
	    	} else if(ac == 3){
	    		prefnames = getResources().getStringArray(R.array.report_chubu_array);
	    		prefcodes = getResources().getStringArray(R.array.koyo_chubu_array);
	    	} else if(ac == 4){
	    		prefnames = getResources().getStringArray(R.array.report_kinki_array);
	    		prefcodes = getResources().getStringArray(R.array.koyo_kinki_array);
	    	} else if(ac == 5){
	    		prefnames = getResources().getStringArray(R.array.report_chugoku_array);
	    		prefcodes = getResources().getStringArray(R.array.koyo_chugoku_array);
	    	} else if(ac == 6){
	    		prefnames = getResources().getStringArray(R.array.report_kyusyu_array);
	    		prefcodes = getResources().getStringArray(R.array.koyo_kyusyu_array);
	    	}
			adapter = new RepoListAdapter(this, R.layout.srepo_list_item, prefnames, -1);
		} else if(level == 10){
			// 戻るボタンの設定
			Button bt = (Button)findViewById(R.id.all_back_btn);
			bt.setText(getResources().getText(R.string.back));
			prefname = getIntent().getStringExtra("prefname");
			area = getIntent().getStringExtra("area");
			// These are parallel arrays from the level 2 loader; a tapped position indexes both.
			sitecode = getIntent().getStringArrayExtra("sitecode");
			sitename = getIntent().getStringArrayExtra("sitename");
			title.setText(wtitle+"・"+prefname);
			adapter = new RepoListAdapter(this, R.layout.srepo_list_item, sitename, -1);
		}else if(level == 4){
			// 戻るボタンの設定
			Button bt = (Button)findViewById(R.id.all_back_btn);
			bt.setText(getResources().getText(R.string.back));
			sitecode = getIntent().getStringArrayExtra("sitecode");
			sitename = getIntent().getStringArrayExtra("sitename");
			title.setText(wtitle);
			adapter = new RepoListAdapter(this, R.layout.srepo_list_item, citynames, -1);
		}
	
		// Final copies let the click listener and its background Runnable read these values after
		// display() returns.
		final String[] rprefnames = prefnames;
		final String[] rareanames = areanames;	
		final String[] rprefcodes = prefcodes;
		final String rprefname = prefname;
		final String rarea = area;
		final String[] rsitecode = sitecode;
		final String[] rsitename = sitename;
		final String[] rcitynames = citynames;
		// One Intent is shared by the level 1 and level 2 branches; extras are added before it is
		// started, either directly or through handler.
		final Intent i = new Intent(this,SkiSelectSight.class);

		ListView lv = (ListView)findViewById(android.R.id.list);
		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Marks the first row checked; the adapter's own select value, -1 at first, decides which
		// row shows a spinner.
		lv.setItemChecked(0, true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public Thread thread;

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id){
				// Setting select and resetting the adapter redraws the rows so the tapped one
				// shows its spinner. The listener is then removed so further taps are ignored
				// until a child returns or loading fails.
				adapter.select = position;
				ListView lv = (ListView)findViewById(android.R.id.list);
				lv.setAdapter(adapter);
				itemListener = this;
				lv.setOnItemClickListener(null);

				if(level == 1){
					// Example: tapping the third area sends area=2, that area's name and level "2"
					// to the child copy.
					i.putExtra("area", position);
					i.putExtra("areaname", rareanames[position]);
					i.putExtra("level", String.valueOf(level+1));
					startActivityForResult(i, AREA_ACTIVITY);
				} else if(level ==2){
					Runnable looper = new Runnable(){
						public void run()
						{   
							// This runs off the main thread because the loader fetches over the
							// network in its constructor; the request is the site list URL with
							// &area= and the tapped entry's code appended.
							SkiSightLoader REPO = new SkiSightLoader(url_citylist, "&area="+rprefcodes[position],0,0);
							String[] sitecode = REPO.SiteCodes;
							String[] sitename = REPO.SiteNames;
							// When there are no sites, handler2 shows an alert instead of opening
							// an empty level 10 list.
							if(sitecode == null || sitecode.length == 0) {
								handler2.sendEmptyMessage(0);
								return;
							} else {
								Log.e("SkiSLSight","pos = " + position);
								// The child's area extra is this level's areaname text, which
								// level 10 passes back unchanged.
								i.putExtra("area", getIntent().getStringExtra("areaname"));
								i.putExtra("prefname", rprefnames[position]);
								i.putExtra("sitecode", sitecode);
								if(sitename != null)
									i.putExtra("sitename",sitename);
								i.putExtra("level","10");
								// Starting the Intent is left to handler, which runs on the main
								// thread.
								handler.sendEmptyMessage(0);
							}
						}
					};
					thread = new Thread(looper);
					thread.start();

				} else if(level == 10){
					// This local Intent is the result returned to the level 2 parent; it carries
					// single strings for the tapped site rather than the arrays this level
					// received.
					Intent i = new Intent(SkiSelectSight.this, SkiSelectSight.class);
					if(rarea != null)
						i.putExtra("area", rarea);
					if(rprefname != null)
						i.putExtra("prefname", rprefname);
					if(rsitecode[position] != null)
						i.putExtra("sitecode", rsitecode[position]);
					if(rsitename[position] != null)
						i.putExtra("sitename", rsitename[position]);
					// Level "0" marks a finished pick; each parent copies it into its own result
					// unchanged.
					i.putExtra("level", "0");
					setResult(RESULT_OK, i);
					finish();
				}else if(level ==4){
					// This follows the same pattern as level 2 but goes through ReportCityLoader,
					// with the tapped name URL-encoded as UTF-8 for the area parameter.
					Runnable looper = new Runnable(){
						public void run()
						{   
							String encodedArea=null;
							try {
								encodedArea = URLEncoder.encode(rcitynames[position], "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							ReportCityLoader REPO = new ReportCityLoader(url_citylist, "&area="+encodedArea,0,0);
							String[] citycodes = REPO.AreaCodes;
							String[] prefcodes = REPO.CityCodes;
							String[] prefnames = REPO.CityNames;
							String[] sjisprefnames = REPO.CityLatitudes;
							String[] cityarea = REPO.CityLongitudes;
							if(citycodes.length != 0) {
								i.putExtra("prefname", rcitynames[position]);
								i.putExtra("area", citycodes);
								for(int j= 0; j < citycodes.length; j++ ){
									prefcodes[j] = "00000";
								}
								if(prefcodes!=null)
									i.putExtra("city",prefcodes);
								if(prefnames != null)
									i.putExtra("cityname",prefnames);
								if(sjisprefnames != null)
									i.putExtra("lat",sjisprefnames);
								if(cityarea !=null)
									i.putExtra("lon",cityarea);
								i.putExtra("level","10");
								handler.sendEmptyMessage(0);
								thread.stop();
							} else {
								handler2.sendEmptyMessage(0);
								thread.stop();
							}
						}
					};
					thread = new Thread(looper);
					thread.start();
				}
			}
		        // The handler is created while display() runs on the main thread, so its messages
		        // are handled there; it interrupts the loader thread and opens the prepared child.
		        private Handler handler= new Handler() {
					@Override
					public void handleMessage(Message msg) {
						thread.interrupt();
						startActivityForResult(i, PREF_ACTIVITY);
					}
		        };
		        // On the load-failure path, taps are restored before a closable alert is shown.
		        private Handler handler2= new Handler() {
					@Override
					public void handleMessage(Message msg) {
						thread.interrupt();
						((ListView)findViewById(android.R.id.list)).setOnItemClickListener(itemListener);
						alert.setTitle(R.string.srepo_alert_title);
						alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
						alert.setPositiveButton(R.string.close, null);
						alert.show();
					}
		        };
		});
		Button bt = (Button)findViewById(R.id.all_back_btn);
		// Backing out returns RESULT_CANCELED, which parents leave alone in onActivityResult, so
		// only this copy closes.
		bt.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				setResult(RESULT_CANCELED);
		    	finish();
			}
		});
	}

	// Activityに戻ってきた際の対応
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		// Only RESULT_OK is handled; any other result leaves this copy open, and onResume then
		// re-enables its list.
		Intent i = new Intent();
		if (resultCode == RESULT_OK){
			// The values were put as Strings, so reading them as CharSequence and casting back
			// gives the same text.
			String area = (String)data.getCharSequenceExtra("area");
			String prefname = (String)data.getCharSequenceExtra("prefname");
			String sitename = (String)data.getCharSequenceExtra("sitename");
			String sitecode = (String)data.getCharSequenceExtra("sitecode");
			level = Integer.valueOf(data.getCharSequenceExtra("level").toString());
			Log.e("TEST","level---> " + level);
			Log.e("SkiInputLocale","result = " + prefname
								   +" "+ sitecode 
								   +" " + sitename);
			
			i.putExtra("area", area);
			i.putExtra("prefname", prefname);
			i.putExtra("sitecode",sitecode);
			i.putExtra("sitename", sitename);
			i.putExtra("level", String.valueOf(level));
			// Forwards the pick unchanged and finishes, so each level copy in turn passes it up to
			// the screen that started the first one.
			setResult(RESULT_OK, i);
			finish();
		}
	}
	
	/**
	 * One row adapter serves every level; select is the row that shows the spinner, or -1 for
	 * none.
	 */
	public class RepoListAdapter extends ArrayAdapter<String> {
	    private String[] items;
	    private LayoutInflater inflater;
	    private int select;
	    
        public RepoListAdapter(Context context, int textViewResourceId, String[] items, int select) {
                super(context, textViewResourceId, items);
                this.items = items;
                inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                this.select = select;
        }
	    
        public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                // Rows are reused through convertView, which is why the checkmark and the spinners
                // of non-selected rows are reset on every call.
                if (view == null) {
                        view = inflater.inflate(R.layout.srepo_list_item, null);
                }
              
                // テキストを表示
                String curName = items[position];
                if (curName != null) {
                        TextView listText = (TextView)view.findViewById(R.id.srepo_list_text);
                        listText.setText(curName);
                }

                // 選択中の項目にはプログレスを表示
                ProgressBar pb = (ProgressBar)view.findViewById(R.id.srepo_list_progress);
                ImageView checked = (ImageView)view.findViewById(R.id.srepo_list_checked);
                ImageView arrow = (ImageView)view.findViewById(R.id.srepo_list_arrow);
                // 一旦チェックを消しておく
                checked.setVisibility(View.GONE);
                // Arrows appear only below level 10, since level 10 rows end the drill-down rather
                // than open another list.
                if(level < 10) arrow.setVisibility(View.VISIBLE);
                if(select == position){
                	// Remembers the selected row's view so onResume can hide its spinner later.
                	oldselect = view;
                    if(level < 10) pb.setVisibility(View.VISIBLE);
                }else{
                	pb.setVisibility(View.GONE);
                }

                return view;
        }
	}
}
