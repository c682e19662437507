/*
 * List screen for picking a ski site. It reads parallel string arrays from the launching intent,
 * lists the site names, and returns the chosen site's fields as the activity result. When an
 * accuracy string is supplied, it also shows a location-accuracy message. Building the screen is
 * handed to a background executor, which posts display() back to the UI thread. The arrays must be
 * index-aligned and equally long, because a click reads every array at the clicked position.
 * Cancel returns RESULT_CANCELED.
 */
package wni.RenvanixTouch.jp.Ski;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.jp.R;

public class SendReportSelectSkiSiteByPos extends ListActivity {
	private RepoListAdapter adapter;
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//選択されたタイプを受け取る。
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// Both branches use the same layout; the only difference is that "type" is read only when
		// extras exist.
		if(b != null){
			type = b.getString("type");

			setContentView(R.layout.sendreport_input_weather);


		}else{
			setContentView(R.layout.sendreport_input_weather);
		}

		String wtitle = getResources().getString(R.string.srepo_locale_title);
		TextView title = (TextView) findViewById(R.id.srepo_title);
		title.setText(wtitle);

		// Created in onCreate on the main thread, so runnables posted to it run there; display()
		// therefore runs after onCreate has returned.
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
    Handler uiHandler;

	private void display(){
		//リストセット
		final String[] area = getIntent().getStringArrayExtra("area");
		final String[] sitecode = getIntent().getStringArrayExtra("sitecode");
		final String[] sitename = getIntent().getStringArrayExtra("sitename");
		final String[] lat = getIntent().getStringArrayExtra("lat");
		final String[] lon = getIntent().getStringArrayExtra("lon");
		String accuracy = getIntent().getStringExtra("accuracy");

		Log.e("TEST3","accuracy "+accuracy);

		// accuracy must parse as a float and is treated as metres. Example: "1500" → 1.5 → rounded
		// to 1.5 → "…1.5 km…". Zero or a negative value shows the not-available message instead.
		if(accuracy != null){
			float accuracy_f = Float.parseFloat(accuracy);
			if(accuracy_f > 0.0f){
				accuracy_f = accuracy_f/1000;
				double d = Float.valueOf(accuracy_f).floatValue();
				// BigDecimal(double) keeps the exact binary value of the float, so HALF_UP
				// rounding to two places acts on that value rather than on its decimal spelling.
				BigDecimal accuracy_bd = new BigDecimal(d);
				accuracy_bd = accuracy_bd.setScale(2, BigDecimal.ROUND_HALF_UP);
				double accuracy_d = accuracy_bd.doubleValue();
				accuracy = getResources().getText(R.string.srepo_locale_accuracy_msg) +
						String.valueOf(accuracy_d) + " km" + getResources().getText(R.string.srepo_locale_accuracy_range);
			}else{
				accuracy = (String)getResources().getText(R.string.srepo_locale_accuracy_msg_ng);
			}
			FrameLayout fl = (FrameLayout)findViewById(R.id.srepo_location_frame);
			fl.setVisibility(View.VISIBLE);
			TextView lt = (TextView)findViewById(R.id.srepo_location_accuracy);
			lt.setText(accuracy);
		}

		// The adapter shows only the names; -1 marks no preselected row.
		adapter = new RepoListAdapter(this, R.layout.srepo_list_item,sitename ,-1);

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(adapter);	
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Row 0 is checked in the ListView, but the adapter always hides its check image.
		lv.setItemChecked(0, true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.select = position;//選択位置をセット

				ListView list = (ListView) findViewById(android.R.id.list);
				list.setItemChecked(position, true);

				Intent i = new Intent();

				// The prefname extra is always an empty string from this screen.
				i.putExtra("prefname", "");
				i.putExtra("area", area[position]);
				// A site whose code is null (for example a JSON item with no "glno") is returned
				// with the code "00000".
				if(sitecode[position]==null){// placeholder code when the site has none
					i.putExtra("sitecode", "00000");
				}else{
					i.putExtra("sitecode", sitecode[position]);
				}
				i.putExtra("sitename", sitename[position]);
				i.putExtra("lat", lat[position]);
				i.putExtra("lon", lon[position]);

				Log.e("SendReportSelectSkiSlopeByPos",area+" "+sitecode+" "+sitename);
				// The result carries area, code, name, lat and lon for the one clicked row, and
				// the screen closes right away.
				setResult(RESULT_OK, i);
				finish();
			}
		});

		//キャンセルボタン
		Button bt = (Button)findViewById(R.id.all_back_btn);
		bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Renders names only; a null name shows as an empty row.
	 */
	public class RepoListAdapter extends ArrayAdapter<String> {
		/**
		 * Holds the same array handed to the ArrayAdapter superclass, so the rows and the count
		 * come from one source.
		 */
		private String[] items;
		private LayoutInflater inflater;
		private int select;

		public RepoListAdapter(Context context, int textViewResourceId, String[] objects, int select) {
			super(context, textViewResourceId, objects);

			items = objects;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.select = select;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Rows are recycled through convertView and inflated without a parent only when
				// none is available.
				view = inflater.inflate(R.layout.srepo_list_item, null);
			}

			// A null name becomes "", so the check that follows is always true.
			String curName = items[position] != null ? items[position] : "";
			if (curName != null){
				TextView listText = (TextView)view.findViewById(R.id.srepo_list_text);
				listText.setText(curName);
			}

			ImageView iv = (ImageView) view.findViewById(R.id.srepo_list_checked);
			// The check mark is hidden on every row, whatever the value of select.
			iv.setVisibility(View.INVISIBLE);

			return view;
		}
	}

}
