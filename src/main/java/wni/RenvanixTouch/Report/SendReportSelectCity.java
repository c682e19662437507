/*
 * Drives a drill-down location picker by starting this same activity again at each level, with
 * startActivityForResult. The "level" extra picks the list: 1 shows areas, 2 shows the prefectures
 * of one area, 10 shows cities passed in as arrays, and 4 shows names whose cities are fetched by
 * name. At levels 2 and 4 a tap fetches cities with ReportCityLoader on a new thread, then a
 * main-thread Handler either starts the next level or shows an error alert. A tap at level 10
 * returns the chosen city with RESULT_OK, and each level's onActivityResult copies it and
 * finishes, so the choice unwinds to the first caller. The "koyo" type selects an alternate layout
 * and is passed down to every child level.
 */
package wni.RenvanixTouch.Report;

import android.app.AlertDialog;
import android.app.ListActivity;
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
import wni.RenvanixTouch.jp.R;

public class SendReportSelectCity extends ListActivity
{

    /**
     * Request code for starting the prefecture level (level 2) from the area level.
     */
    private static final int AREA_ACTIVITY = 4001; // 地域選択レベルでのActivityのID
    /**
     * Request code for starting a city level (level 10) after cities were fetched.
     */
    private static final int PREF_ACTIVITY = 4002; // 都道府県選択レベルでのActivityのID

    private RepoListAdapter adapter;
    /**
     * Row of the last tapped item. onResume hides its spinner when a child screen returns.
     */
    private View oldselect;
    /**
     * Read from the "level" extra in display(), and overwritten in onActivityResult by the level
     * the child returns.
     */
    private int level = 1;
	private String type;
    private String url_citylist = null;
    /**
     * Kept so that onResume and the error handler can re-attach the click listener, which is
     * removed on every tap.
     */
    private AdapterView.OnItemClickListener itemListener;
    Handler uiHandler;

	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent i = this.getIntent();
		Bundle extras = i.getExtras();

		if( extras != null ) {
			type = extras.getString("type");

			// Only "koyo" selects the koyo layout. A missing or empty type becomes "" so that the
			// later type.equals checks cannot throw.
			if (type != null && type.length()>0) {
				if (type.equals("koyo")) {
					// 紅葉用画面を表示
					setContentView(R.layout.koyo_input_weather);
				} else {
					setContentView(R.layout.sendreport_input_weather);
				}
			} else {
				type = "";
			    setContentView(R.layout.sendreport_input_weather);
			}

		} else {
			type = "";
		    setContentView(R.layout.sendreport_input_weather);
		}

		uiHandler = new Handler();

		// display() is posted back to the main thread from an executor task, so it runs after
		// onCreate has returned and on the UI thread.
		CommonExecutor.instance.execute(new Runnable() {
		    public void run(){
		        uiHandler.post(new Runnable() {
		            public void run(){
		            	display();
		            }
		        });
		    }
		});
	}

	public void onResume()
	{
		super.onResume();
		// Coming back from a child screen, clears the spinner on the row that was tapped and
		// restores tap handling.
		if(oldselect!=null){
			((ProgressBar)oldselect.findViewById(R.id.srepo_list_progress)).setVisibility(View.INVISIBLE);
		}
		if(itemListener != null){
			((ListView)findViewById(android.R.id.list)).setOnItemClickListener(itemListener);
		}
	}

	private void display()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// The "level" extra is a numeric string, such as "10". It must be present because
		// toString() is called on it.
		level = Integer.valueOf(getIntent().getStringExtra("level").toString());
		String wtitle = this.getResources().getString(R.string.srepo_locale_title);
		TextView title = (TextView)findViewById(R.id.srepo_title);

		// The selector is the constant 1, so url_citylist is always the JP pref2city.cgi URL.
		switch(1) {
			case 1:
				// Fall through to the below case: JP.
			default:
				url_citylist = "http://data-server.example/ip/wxrepo/pref2city.cgi?cc=JP";
				break;
			case 2:
				url_citylist = "http://info-portal.example/smart/citylist.cgi?cc=KR";
				break;
		}

		String[] areanames_g = this.getResources().getStringArray(R.array.report_area_array);
		String[] prefnames_g = null;
		// Stays this ten-element placeholder only when the area index is outside 0 to 6.
		String[] prefcodes_g = new String[10];
		String prefname_g = null;
		String[] areacodes_g = null;
		String[] citycodes_g = null;
		String[] citynames_g = null;
		String[] lats_g = null;
		String[] lons_g = null;

		//地域選択画面
		if(level == 1){
			title.setText(wtitle);
			adapter = new RepoListAdapter(this, R.layout.srepo_list_item, areanames_g,-1);
		}
		//都道府県選択画面
		else if(level == 2){
			Button bt = (Button)findViewById(R.id.all_back_btn);
			bt.setText(this.getResources().getText(R.string.back));

			title.setText(wtitle +"・"+getIntent().getStringExtra("areaname"));
			int ac = getIntent().getIntExtra("area", 0);

			// Area index 0 to 6, taken from the level-1 row position, picks a pair of name and
			// code arrays. A prefecture row's position indexes both, so each pair must be
			// parallel.
			if(ac == 0){
				prefnames_g = this.getResources().getStringArray(R.array.report_hokkaido_array);
				prefcodes_g = this.getResources().getStringArray(R.array.report_hokkaido_num_array);
			}
			else if(ac == 1){
				prefnames_g = this.getResources().getStringArray(R.array.report_tohoku_array);
				prefcodes_g = this.getResources().getStringArray(R.array.report_tohoku_num_array);
			}
			else if(ac == 2){
				prefnames_g = this.getResources().getStringArray(R.array.report_kanto_array);
				prefcodes_g = this.getResources().getStringArray(R.array.report_kanto_num_array);
			}
			else if(ac == 3){
				prefnames_g = this.getResources().getStringArray(R.array.report_chubu_array);
				prefcodes_g = this.getResources().getStringArray(R.array.report_chubu_num_array);
			}
			else if(ac == 4){
				prefnames_g = this.getResources().getStringArray(R.array.report_kinki_array);
				prefcodes_g = this.getResources().getStringArray(R.array.report_kinki_num_array);
			}
			else if(ac == 5){
				prefnames_g = this.getResources().getStringArray(R.array.report_chugoku_array);
				prefcodes_g = this.getResources().getStringArray(R.array.report_chugoku_num_array);
			}
			else if(ac == 6){
				prefnames_g = this.getResources().getStringArray(R.array.report_kyusyu_array);
				prefcodes_g = this.getResources().getStringArray(R.array.report_kyusyu_num_array);
			}
			adapter = new RepoListAdapter(this, R.layout.srepo_list_item, prefnames_g,-1);
		}
		//市区町村から選択した都道府県をの市区町村を表示する
		else if(level == 10 ){
			Button bt = (Button)findViewById(R.id.all_back_btn);
			bt.setText(this.getResources().getText(R.string.back));

			prefname_g  = getIntent().getStringExtra("prefname");
			// Parallel arrays from the level-2 or level-4 fetch. Position in citynames indexes
			// each of them on a level-10 tap.
			areacodes_g = getIntent().getStringArrayExtra("area");
        	citycodes_g = getIntent().getStringArrayExtra("city");
        	citynames_g = getIntent().getStringArrayExtra("cityname");
        	lats_g      = getIntent().getStringArrayExtra("lat");
        	lons_g      = getIntent().getStringArrayExtra("lon");
        	title.setText(wtitle +"・"+prefname_g);
        	adapter = new RepoListAdapter(this, R.layout.srepo_list_item,citynames_g,-1);
		}
		// 地域名の一覧から市区町村を取得する
		else if(level == 4 ){
			Button bt = (Button)findViewById(R.id.all_back_btn);
			bt.setText(this.getResources().getText(R.string.back));
			areacodes_g = getIntent().getStringArrayExtra("area");
			citycodes_g = getIntent().getStringArrayExtra("city");
			citynames_g = getIntent().getStringArrayExtra("cityname");
        	lats_g      = getIntent().getStringArrayExtra("lat");
        	lons_g      = getIntent().getStringArrayExtra("lon");
			title.setText(wtitle);
			adapter = new RepoListAdapter(this, R.layout.srepo_list_item,citynames_g,-1);
		}

		final String[] areanames = areanames_g;
		final String[] prefnames = prefnames_g;
		final String[] prefcodes = prefcodes_g;
		final String prefname = prefname_g;
		final String[] areacodes = areacodes_g;
		final String[] citycodes = citycodes_g;
		final String[] citynames = citynames_g;
		final String[] lats = lats_g;
		final String[] lons = lons_g;

		final Intent i = new Intent(this,SendReportSelectCity.class);
		final ListView lv = (ListView) findViewById(android.R.id.list);
	    lv.setAdapter(adapter);
	    lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    // Single-choice mode with row 0 checked. The adapter's getView always hides the checkmark
	    // image, though.
	    lv.setItemChecked(0, true);
	    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener(){
			public void onItemClick(final AdapterView<?> parent, final View view,
									final int position, final long id){
				// Records the tapped row and rebinds the adapter so it redraws with the spinner on
				// that row. The listener is then removed to block further taps until onResume or
				// the error handler restores it.
				adapter.select=position;
				final ListView lv = (ListView)findViewById(android.R.id.list);
				lv.setAdapter(adapter);
	        	lv.setOnItemClickListener(null);

	            if(level == 1){
	                i.putExtra("area", position);
	                i.putExtra("areaname", areanames[position]);
	                // The next level is passed as a string, for example "2" from level 1, because
	                // display() parses it back with Integer.valueOf.
	                i.putExtra("level", String.valueOf(level+1));
	                if (type.equals("koyo")) {	// pass info that's for KOYO or not.
	                    i.putExtra("type", type);
	                }
	                SendReportSelectCity.this.startActivityForResult(i,AREA_ACTIVITY);
	                Log.e("TEST","--->level1");
	            }
	            else if(level == 2){
	            	Runnable looper = new Runnable() {
	            		public void run() {
		       	            	// The network fetch runs on a new Thread. The prefecture code
		       	            	// comes from the array parallel to prefnames at the same position.
		       	            	ReportCityLoader REPO = new ReportCityLoader(url_citylist,"&prefcode="+prefcodes[position],0,0);
		       	            	String[] areaArr = REPO.AreaCodes;
		       	            	String[] codeArr = REPO.CityCodes;
		       	            	String[] nameArr = REPO.CityNames;
		       	            	String[] latArr = REPO.CityLatitudes;
		       	            	String[] lonArr = REPO.CityLongitudes;
		       	            	// A failed or empty result shows an error alert through handler2 instead of
		       	            	// opening the next level.
		       	            	if(areaArr == null || areaArr.length == 0){
		       	            		handler2.sendEmptyMessage(0);
		       	            		return;
		       	            	}else{
		       	            		i.putExtra("prefname", prefnames[position]);
		       	            		i.putExtra("area",areaArr);
		       	            		if(codeArr != null)i.putExtra("city",codeArr);
		       	            		if(nameArr != null)i.putExtra("cityname",nameArr);
		       	            		if(latArr  != null)i.putExtra("lat",latArr);
		       	            		if(lonArr  != null)i.putExtra("lon",lonArr);
		       	                	if (type.equals("koyo")) {	// pass info that's for KOYO or not.
		       	                		i.putExtra("type", type);
		       	                	}
		       	            		i.putExtra("level", "10");
		       	            		// Posts to the Handler built on the main thread, which clears
		       	            		// curThread and starts the level-10 screen with PREF_ACTIVITY.
		       	            		handler.sendEmptyMessage(0);
		       	            		return;
		       	            	}
	            		}
	            	};
	            	curThread = new Thread(looper);
	            	curThread.start();
	            }
	            else if(level == 10){
	            	// Result intent for the caller. "level" is set to "0" so each parent's
	            	// onActivityResult passes 0 upward.
	            	Intent i = new Intent(SendReportSelectCity.this,SendReportInputLocale.class);
	            	Log.e("CITY","level:"+level);


	            	if(prefname != null)         i.putExtra("prefname", prefname);
	            	if(areacodes[position] != null)i.putExtra("area", areacodes[position]);
	            	if(citycodes[position] != null)	i.putExtra("city",	 citycodes[position]);
	            	if(citynames[position] != null)	i.putExtra("cityname", citynames[position]);
	            	if(lats[position] != null)	i.putExtra("lat",		 lats[position]);
	            	if(lons[position] != null)	i.putExtra("lon",		 lons[position]);
	            	if (type.equals("koyo")) {	// pass info that's for KOYO or not.
	            		i.putExtra("type", type);
	            	}
	            	i.putExtra("level", "0");

	            	SendReportSelectCity.this.setResult(RESULT_OK,i);
	            	SendReportSelectCity.this.finish();
	            }
	            else if(level == 4){
	            	Runnable looper = new Runnable() {
	            		public void run() {
	            			String str = null;
	            			try {
								// The tapped name is URL-encoded as UTF-8 for the area query. If
								// encoding throws, str stays null and the query carries "null".
								str = URLEncoder.encode(citynames[position],"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
			       	        ReportCityLoader REPO = new ReportCityLoader(url_citylist,"&area="+str,0,0);
			   	            String[] areaArr = REPO.AreaCodes;
			   	            String[] codeArr = REPO.CityCodes;
			   	            String[] nameArr = REPO.CityNames;
			   	            String[] latArr = REPO.CityLatitudes;
			   	            String[] lonArr = REPO.CityLongitudes;
			   	            if(areaArr == null || areaArr.length == 0){
	            	        	handler2.sendEmptyMessage(0);
	            	        	return;
	            	        }
	            	        else{
		   	            		i.putExtra("prefname", citynames[position]);
		   	            		i.putExtra("area",areaArr);
		   	            		// Each city code is replaced with "00000". For example, a 3-entry
		   	            		// result gives codeArr as {"00000","00000","00000"}. codeArr must
		   	            		// be at least as long as areaArr.
		   	            		for(int cnt =0;cnt<areaArr.length;cnt++){
		   	            			codeArr[cnt] = "00000";
		   	            		}
		   	            		if(codeArr != null)i.putExtra("city",codeArr);
		   	            		if(nameArr != null)i.putExtra("cityname",nameArr);
		   	            		if(latArr  != null)i.putExtra("lat",latArr);
		   	            		if(lonArr  != null)i.putExtra("lon",lonArr);
		   	            		if (type.equals("koyo")) {	// pass info that's for KOYO or not.
		   	            			i.putExtra("type", type);
		   	            		}
		   	            		i.putExtra("level", "10");
		   	            		handler.sendEmptyMessage(0);
		   	            		return;
	            	        }
	            		}
	            	};
	            		curThread = new Thread(looper);
	            		curThread.start();
	            }
		    }
			private Thread curThread;
			// Both handlers are created while display() runs on the main thread, so handleMessage
			// runs there even though the worker thread sends the message.
			private Handler handler = new Handler(){
				public void handleMessage(final Message msg){
	         		curThread = null;
	            	// Reuses the shared intent i, which already holds the extras put by the worker
	            	// thread.
	            	SendReportSelectCity.this.startActivityForResult(i,PREF_ACTIVITY);
				}
			};
			// Error path for an empty or missing fetch result: shows an alert and re-attaches the
			// listener so the user can tap again.
			private Handler handler2 = new Handler(){
	        	public void handleMessage(final Message msg){
	        		curThread = null;
					alert.setTitle(R.string.srepo_alert_title);
					alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
					alert.setPositiveButton(R.string.close, null);
					alert.show();
					((ListView)findViewById(android.R.id.list)).setOnItemClickListener(itemListener);
	        	}
	        };

	    };
	    lv.setOnItemClickListener(listener);
	    itemListener = listener;

	    Button bt = (Button)findViewById(R.id.all_back_btn);
        bt.setOnClickListener(new View.OnClickListener(){
				public void onClick(final View view){
					// Cancelling returns RESULT_CANCELED. The parent's onActivityResult ignores
					// it, so the parent stays on its own list.
					SendReportSelectCity.this.setResult(RESULT_CANCELED);
					SendReportSelectCity.this.finish();
				}
			});
	}

	/**
	 * Only RESULT_OK is acted on. It copies the selection from the child and finishes with it.
	 * Example: level 1 starts level 2, which starts level 10. Level 10 returns level "0", level 2
	 * copies it and finishes, then level 1 does the same.
	 */
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data){
		Intent i = new Intent();
		if(resultCode == RESULT_OK){
			// The values were put as Strings, so the CharSequence casts hold.
			final String prefname = (String)data.getCharSequenceExtra("prefname");
   		  	final String area = (String)data.getCharSequenceExtra("area");
   		  	final String city = (String)data.getCharSequenceExtra("city");
   		  	final String cityname = (String)data.getCharSequenceExtra("cityname");
   		  	final String lat = (String)data.getCharSequenceExtra("lat");
   		  	final String lon = (String)data.getCharSequenceExtra("lon");
   	   		level = Integer.valueOf(data.getCharSequenceExtra("level").toString());
   	   		Log.e("TEST","lvel---> "+level);
   		  	i.putExtra("prefname", prefname);
   		  	i.putExtra("area", area);
   		  	i.putExtra("city", city);
   		  	i.putExtra("cityname", cityname);
   		  	i.putExtra("lat", lat);
   		  	i.putExtra("lon", lon);
   		  	i.putExtra("level", String.valueOf(level));
   		  	this.setResult(RESULT_OK,i);
   		    this.finish();
   		}
	}

	/**
	 * List adapter over plain strings. "select" is the tapped row, or -1 for none, and it decides
	 * which row shows the progress spinner.
	 */
	public class RepoListAdapter extends ArrayAdapter<String>
	{
		private String[] items;
		private LayoutInflater inflater;
		private int select;

		public RepoListAdapter(final Context context, final int textViewResourceId, final String[] items,final int select)
		{
			super(context, textViewResourceId, items);
			this.items = items;
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.select = select;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent)
		{
			final View view;
			if (convertView == null)
				view = inflater.inflate(R.layout.srepo_list_item, null);
			else
				view = convertView;
			final String curName = items[position];
			if (curName != null)
			{
				final TextView listText = (TextView) view.findViewById(R.id.srepo_list_text);
				listText.setText(curName);
			}

			final ProgressBar pb = (ProgressBar) view.findViewById(R.id.srepo_list_progress);
			final ImageView checked = (ImageView) view.findViewById(R.id.srepo_list_checked);
			final ImageView arrow = (ImageView)view.findViewById(R.id.srepo_list_arrow);

			checked.setVisibility(View.INVISIBLE);

			// The arrow and spinner appear only below level 10. At the last level a tap returns a
			// result instead of loading another list.
			if(level < 10) arrow.setVisibility(View.VISIBLE);
			if (select == position)
			{
				// Remembers the view drawn for the selected row so that onResume can hide its
				// spinner later.
				oldselect = view;
				if(level < 10) pb.setVisibility(View.VISIBLE);
			}
			else
				pb.setVisibility(View.INVISIBLE);

			return view;
		}
	}
}
