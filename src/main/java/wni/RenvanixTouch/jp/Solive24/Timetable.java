/*
 * Lists the Solive24 broadcast schedule. reload shows a loading layout and starts a
 * TimetableLoader, and newData takes the resulting rows. For null rows, newData opens a
 * NetworkError screen whose result either retries or closes this one. Otherwise it binds the rows
 * to a ListView through TimetableAdapter, which picks day or night artwork for each row. Tapping a
 * row copies all of that row's fields into extras for ShowDisplay.
 */
package wni.RenvanixTouch.jp.Solive24;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

public class Timetable extends Activity implements AdapterView.OnItemClickListener {

	TimetableLoader loader;

	// 全国マイチャンネルへ移動用
	private ImageView	allChBtn;				// 全国マイチャンネルボタン
	private ImageView	allChGlow;				// 全国マイチャンネルボタン 押下中の表示
	
	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		// Startup is the same path as a retry: show the loading layout and start a new loader.
		reload(null);
	}

	public void reload(View v) {
		setContentView(R.layout.timetable_loading);
		loader = new TimetableLoader(this);
		loader.execute();
	}

	public void newData(List<HashMap<String, String>> data) {
		if ( null == data ) {
			// OK from the error screen runs reload again, and Cancel finishes this activity; other
			// results do nothing.
			startActivityForResult(new Intent(this, NetworkError.class), 1);
		} else {
			setContentView(R.layout.timetable);
			ListView listview = (ListView) findViewById(R.out.timetable);

			// Mapping for SimpleAdapter; getView sets these texts itself, by child position.
			String from[] = {"play_time", "title", "short_desc"};
			int to[] = {R.out.play_time, R.out.title, R.out.short_desc};
			TimetableAdapter adapter = new TimetableAdapter(this, data, R.layout.timetable_row, from, to);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);

			// 全国マイチャンネルへ移動用ボタン
			allChBtn = (ImageView) findViewById(R.id.AllChBtn);
			allChGlow = (ImageView) findViewById(R.id.AllChGlow);
			allChBtn.setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event){
					switch( event.getAction() ){
					case MotionEvent.ACTION_DOWN:
						allChGlow.setVisibility(View.VISIBLE);
						break;
					case MotionEvent.ACTION_UP:
						allChGlow.setVisibility(View.INVISIBLE);
						break;
					}
					return(false);
				}
			});
		}
	}

	@Override
	public void onActivityResult(int req, int result, Intent data) {
		switch( result ) {
		case Activity.RESULT_OK: reload(null); break;
		case Activity.RESULT_CANCELED: finish(); break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Reads the row from the loader rather than from the adapter's list, so the loader must
		// still hold the same rows.
		HashMap<String, String> item = loader.getLine(position);
		Set<String> set = item.keySet();
		Intent i = new Intent(this, ShowDisplay.class);
		// Each key becomes a String extra. ShowDisplay reads "play_range", "title", "long_desc"
		// and "picture", so the rows must carry those keys.
		for ( String s : set ) i.putExtra(s, item.get(s));
		startActivity(i);
	}

	public void finish(View v) {
		finish();
	}
	
	//全国マイチャンネルへ移動
	public void callAllCh(View v) {
		Intent i = new Intent(this, All.class);
		startActivity(i);
	}


	class TimetableAdapter extends SimpleAdapter {

		final List<HashMap<String,String>> list;
		final Context context;

		public TimetableAdapter(Context context, List<HashMap<String, String>> data, int res, String[] from, int[] to) {
			super(context, data, res, from, to);
			list = data;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewGroup vg;
			if ( null != convertView ) {
				vg = (ViewGroup) convertView;
			} else {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vg = (ViewGroup)inflater.inflate(R.layout.timetable_row, parent, false);
			}
			
			TextView playTime = (TextView) vg.getChildAt(0);

			// Only the exact value "night" selects night art; any other value, or a missing key,
			// gives day art. Both branches set all four backgrounds, so a recycled row keeps no
			// art from its previous row.
			if ( "night".equals(list.get(position).get("daytime")) ) {	// 「昼/夜」フラグにより画像を切り替える
				playTime.setBackgroundResource(R.drawable.timetable_night_left);
				((ImageView) vg.getChildAt(1)).setImageResource(R.drawable.timetable_night_separator);
				((ViewGroup) vg.getChildAt(2)).setBackgroundResource(R.drawable.timetable_night_right);
				((ImageView) ((FrameLayout)vg.getChildAt(3)).getChildAt(0)).setBackgroundResource(R.drawable.timetable_night_right);
			} else {//昼
					playTime.setBackgroundResource(R.drawable.timetable_day_left);
					((ImageView) vg.getChildAt(1)).setImageResource(R.drawable.timetable_day_separator);
					((ViewGroup) vg.getChildAt(2)).setBackgroundResource(R.drawable.timetable_day_right);
					((ImageView) ((FrameLayout)vg.getChildAt(3)).getChildAt(0)).setBackgroundResource(R.drawable.timetable_day_right);
			}
			playTime.setText(list.get(position).get("play_time"));
			((TextView) ((ViewGroup) vg.getChildAt(2)).getChildAt(0)).setText(list.get(position).get("title"));
			((TextView) ((ViewGroup) vg.getChildAt(2)).getChildAt(1)).setText(list.get(position).get("short_desc"));

			return vg;
		}
	}
}
