/*
 * Drill-down place picker built as a chain of instances of this same activity, each launched for
 * result with a String "level" extra. Level 1 lists regions and level 2 lists that region's
 * prefectures. Picking a prefecture loads point data on a worker thread and opens level 10; level
 * 4 takes a list of names and loads points for the picked one the same way. A pick at level 10
 * returns single values with level "0", and every parent passes an OK result straight up and
 * finishes, so the whole chain closes. A cancel or a failed load re-enables the parent's list.
 */
package wni.RenvanixTouch.jp.Koyo;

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

public class KoyoSelectSight extends Activity
{
	Handler uiHandler;
	private static final int AREA_ACTIVITY = 4001;
	private static final int PREF_ACTIVITY = 4002;
	private RepoListAdapter adapter;
	private View oldselect = null;
	/**
	 * Parsed from the "level" extra in display and compared by the adapter; only values 1, 2, 4
	 * and 10 have branches.
	 */
	private int level = 1;
	/**
	 * Click listener saved while it is detached during a load, so a cancel or failed load can
	 * reattach it.
	 */
	private AdapterView.OnItemClickListener itemListener = null;

	private String url_citylist = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.koyo_input_sight);

		uiHandler = new Handler();

		// display touches views, so after the executor hop it is posted back through uiHandler,
		// which was created on the UI thread.
		CommonExecutor.instance.execute(new Runnable()
		{
			@Override
			public void run()
			{
				uiHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						display();
					}
				});
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// oldselect is the row whose spinner getView turned on; it is hidden again after returning
		// from a child.
		if (this.oldselect != null)
			((ProgressBar) oldselect.findViewById(R.id.srepo_list_progress)).setVisibility(View.INVISIBLE);
	}

	private void display()
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// The caller must supply "level" as a String extra; a missing or non-numeric value throws
		// here.
		level = Integer.valueOf(this.getIntent().getStringExtra("level").toString());
		String wtitle = this.getResources().getString(R.string.srepo_locale_title);
		TextView title = (TextView) this.findViewById(R.id.srepo_title);

		url_citylist = "http://renvanix.jp/smart/koyo/koyo_point.cgi?cc=JP";

		String[] areanames = this.getResources().getStringArray(R.array.report_area_array);
		String[] prefnames = null;
		String[] prefcodes = new String[10];
		String prefname = null;
		String[] areacodes = null;
		String[] citycodes = null;
		String[] citynames = null;
		String[] cityaddr = null;
		String[] lats = null;
		String[] lons = null;

		if (this.level == 1)
		{
			title.setText(wtitle);
			// リストのアダプタを設定
			adapter = new RepoListAdapter(this, R.layout.srepo_list_item, areanames, -1);
		}
		else if (this.level == 2)
		{
			Button bt = (Button) this.findViewById(R.id.all_back_btn);
			bt.setText(this.getResources().getText(R.string.back));

			title.setText(wtitle + "・" + this.getIntent().getStringExtra("areaname"));

			// リストのアダプタを設定
			int ac = this.getIntent().getIntExtra("area", 0);
			// ac is the region row index picked at level 1. Names and codes come in index-aligned
			// resource pairs, so a clicked row position is also an index into prefcodes.
			if (ac == 0)
			{
				prefnames = this.getResources().getStringArray(R.array.report_hokkaido_array);
				prefcodes = this.getResources().getStringArray(R.array.koyo_hokkaido_array);
			}
			else if (ac == 1)
			{
				prefnames = this.getResources().getStringArray(R.array.report_tohoku_array);
				prefcodes = this.getResources().getStringArray(R.array.koyo_tohoku_array);
			}
			else if (ac == 2)
			{
				prefnames = this.getResources().getStringArray(R.array.report_kanto_array);
				prefcodes = this.getResources().getStringArray(R.array.koyo_kanto_array);
			}
			else if (ac == 3)
			{
				prefnames = this.getResources().getStringArray(R.array.report_chubu_array);
				prefcodes = this.getResources().getStringArray(R.array.koyo_chubu_array);
			}
			else if (ac == 4)
			{
				prefnames = this.getResources().getStringArray(R.array.report_kinki_array);
				prefcodes = this.getResources().getStringArray(R.array.koyo_kinki_array);
			}
			else if (ac == 5)
			{
				prefnames = this.getResources().getStringArray(R.array.report_chugoku_array);
				prefcodes = this.getResources().getStringArray(R.array.koyo_chugoku_array);
			}
			else if (ac == 6)
			{
				prefnames = this.getResources().getStringArray(R.array.report_kyusyu_array);
				prefcodes = this.getResources().getStringArray(R.array.koyo_kyusyu_array);
			}

			adapter = new RepoListAdapter(this, R.layout.srepo_list_item, prefnames, -1);

		}
		else if (this.level == 10)
		{
			Button bt = (Button) this.findViewById(R.id.all_back_btn);
			bt.setText(this.getResources().getText(R.string.back));
			prefname = this.getIntent().getStringExtra("prefname");

			// These arrays come from the level 2 or level 4 load and are index-aligned with
			// citynames; cityaddr is put only on the level 2 path, so it may be null.
			cityaddr = this.getIntent().getStringArrayExtra("cityaddr");
			citynames = this.getIntent().getStringArrayExtra("cityname");
			citycodes = this.getIntent().getStringArrayExtra("city");
			areacodes = this.getIntent().getStringArrayExtra("area");
			lats = this.getIntent().getStringArrayExtra("lat");
			lons = this.getIntent().getStringArrayExtra("lon");

			title.setText(wtitle + "・" + prefname);

			// リストのアダプタを設定
			adapter = new RepoListAdapter(this, R.layout.srepo_list_item, citynames, -1);
		}
		else if (this.level == 4)
		{
			Button bt = (Button) this.findViewById(R.id.all_back_btn);
			bt.setText(this.getResources().getText(R.string.back));

			cityaddr = this.getIntent().getStringArrayExtra("cityaddr");
			citynames = this.getIntent().getStringArrayExtra("cityname");
			citycodes = this.getIntent().getStringArrayExtra("city");
			areacodes = this.getIntent().getStringArrayExtra("area");
			lats = this.getIntent().getStringArrayExtra("lat");
			lons = this.getIntent().getStringArrayExtra("lon");

			title.setText(wtitle);

			// リストのアダプタを設定
			adapter = new RepoListAdapter(this, R.layout.srepo_list_item, citynames, -1);
		}

		// Final copies so the listener and its worker threads can capture them.
		final String[] areanames1 = areanames;
		final String[] prefnames1 = prefnames;
		final String[] prefcodes1 = prefcodes;
		final String prefname1 = prefname;
		final String[] areacodes1 = areacodes;
		final String[] citycodes1 = citycodes;
		final String[] citynames1 = citynames;
		final String[] addrcodes1 = cityaddr;
		final String[] lats1 = lats;
		final String[] lons1 = lons;

		// One intent is reused for every click at this level; extras from an earlier click stay
		// unless overwritten.
		final Intent i = new Intent(this, KoyoSelectSight.class);

		ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setAdapter(adapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setItemChecked(0, true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public Thread thread;
			// Both handlers are created here on the UI thread, so messages from worker threads run
			// there: handler opens the next level, and handler2 shows the load-failed alert and
			// reattaches the saved listener.
			private Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					startActivityForResult(i, PREF_ACTIVITY);
				}
			};
			private Handler handler2 = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					alert.setTitle(R.string.srepo_alert_title);
					alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
					alert.setPositiveButton(R.string.close, null);
					alert.show();
					((ListView) findViewById(android.R.id.list)).setOnItemClickListener(itemListener);
				}
			};

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
			{
				// Setting select and re-setting the adapter redraws the rows so the clicked one
				// shows its spinner. The listener is then detached until the child returns or the
				// load fails, which blocks repeat taps.
				adapter.select = position;
				ListView lv = (ListView) findViewById(android.R.id.list);
				lv.setAdapter(adapter);
				itemListener = this;
				lv.setOnItemClickListener(null);
				if (level == 1)
				{
					// Passes the row index as an int, which level 2 reads with getIntExtra; e.g.
					// the third row gives ac 2.
					i.putExtra("area", position);
					i.putExtra("areaname", areanames1[position]);
					i.putExtra("level", String.valueOf(level+1));
					startActivityForResult(i, AREA_ACTIVITY);
				}
				else if (level == 2)
				{
					Runnable looper = new Runnable()
					{
						public void run()
						{
							// Runs off the UI thread; the prefecture code is appended as the area
							// query.
							KoyoSightLoader REPO = new KoyoSightLoader(url_citylist, "&area=" + prefcodes1[position], 0.0, 0.0);
							String[] areaArr = REPO.AreaCodes;
							String[] codeArr = REPO.CityCodes;
							String[] nameArr = REPO.CityNames;

							String[] addrArr = REPO.CityAddrs;
							String[] latArr = REPO.CityLatitudes;
							String[] lonArr = REPO.CityLongitudes;

							// No area codes means nothing was loaded, so handler2 reports it
							// instead of opening an empty level.
							if (areaArr.length == 0)
							{
								handler2.sendEmptyMessage(0);
							}
							else
							{
								i.putExtra("prefname", prefnames1[position]);
								i.putExtra("area", areaArr);
								if (codeArr != null)
								{
									i.putExtra("city", codeArr);
								}

								if (nameArr != null)
									i.putExtra("cityname", nameArr);

								if (addrArr != null)
									i.putExtra("cityaddr", addrArr);

								if (latArr != null)
									i.putExtra("lat", latArr);

								if (lonArr != null)
									i.putExtra("lon", lonArr);

								i.putExtra("level", "10");

								// Opening the activity is left to handler so it happens on the UI
								// thread.
								handler.sendEmptyMessage(0);
							}
						}
					};
					thread = new Thread(looper);
					thread.start();
				}
				else if (level == 10) //値を返す
				{
					// Result intent for the parent's onActivityResult. Each value is the element
					// at the clicked row, and level "0" marks a finished pick.
					Intent i1 = new Intent(KoyoSelectSight.this, KoyoSelectSight.class);
					if (prefname1 != null)
						i1.putExtra("prefname", prefname1);
					if (areacodes1[position] != null)
						i1.putExtra("area", areacodes1[position]);
					if (citycodes1[position] != null)
						i1.putExtra("city", citycodes1[position]);
					if (citynames1[position] != null)
						i1.putExtra("cityname", citynames1[position]);
					// Unlike the other arrays, addrcodes1 itself is checked for null, because the
					// level 4 path never passes cityaddr.
					if (addrcodes1 != null && addrcodes1[position] != null)
						i1.putExtra("cityaddr", addrcodes1[position]);
					if (lats1[position] != null)
						i1.putExtra("lat", lats1[position]);
					if (lons1[position] != null)
						i1.putExtra("lon", lons1[position]);
					i1.putExtra("level", "0");

					setResult(RESULT_OK, i1);
					finish();
				}
				else if (level == 4)
				{
					Runnable looper = new Runnable()
					{
						public void run()
						{
							String str = null;
							try
							{
								// The name goes into the query string, so it is URL-encoded first.
								str = URLEncoder.encode(citynames1[position], "UTF-8");
							}
							catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}
							// Loads with ReportCityLoader instead of KoyoSightLoader and passes no
							// address array on, so the level 10 child sees cityaddr as null.
							ReportCityLoader REPO = new ReportCityLoader(url_citylist, "&area=" + str, 0.0, 0.0);

							String[] areaArr = REPO.AreaCodes;
							String[] codeArr = REPO.CityCodes;
							String[] nameArr = REPO.CityNames;

							String[] latArr = REPO.CityLatitudes;
							String[] lonArr = REPO.CityLongitudes;

							if (areaArr.length == 0)
							{
								handler2.sendEmptyMessage(0);
							}
							else
							{
								i.putExtra("prefname", citynames1[position]);
								i.putExtra("area", areaArr);
								// The first areaArr.length city codes are replaced with "00000"
								// before being passed on.
								for (int k = 0; k < areaArr.length; k++)
									codeArr[k] = "00000";
								if (codeArr != null)
								{
									i.putExtra("city", codeArr);
								}

								if (nameArr != null)
									i.putExtra("cityname", nameArr);

								if (latArr != null)
									i.putExtra("lat", latArr);

								if (lonArr != null)
									i.putExtra("lon", lonArr);

								i.putExtra("level", "10");

								handler.sendEmptyMessage(0);
							}
						}
					};
					thread = new Thread(looper);
					thread.start();
				}
			}
		});

		// Back cancels only this step. The parent's onActivityResult re-enables its list on a
		// cancel and stays open.
		Button bt = (Button) this.findViewById(R.id.all_back_btn);
		bt.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Intent i = new Intent();
		if (resultCode == RESULT_OK)
		{
			// A child at level 10 put single Strings, which are read back here as CharSequence and
			// cast; the same keys are copied into a fresh intent.
			String prefname = (String) data.getCharSequenceExtra("prefname");
			String area = (String) data.getCharSequenceExtra("area");
			String city = (String) data.getCharSequenceExtra("city");
			String cityname = (String) data.getCharSequenceExtra("cityname");
			String cityaddr = (String) data.getCharSequenceExtra("cityaddr");
			String lat = (String) data.getCharSequenceExtra("lat");
			String lon = (String) data.getCharSequenceExtra("lon");
			// The child's level ("0" from a final pick) is stored and forwarded, so every ancestor
			// passes the same value up.
			level = Integer.valueOf(data.getCharSequenceExtra("level").toString());

			Log.e("TEST", "level---> " + level);

			Log.e("KoyoInputLocale", "result = " + prefname + " " + area + " " + city + " " + cityname + " " + cityaddr + " " + lat + " " + lon);
			i.putExtra("prefname", prefname);
			i.putExtra("area", area);
			i.putExtra("city", city);
			i.putExtra("cityname", cityname);
			i.putExtra("cityaddr", cityaddr);
			i.putExtra("lat", lat);
			i.putExtra("lon", lon);
			i.putExtra("level",String.valueOf(level));
			setResult(RESULT_OK, i);
			finish();
		}
		else if (itemListener != null)
			((ListView) findViewById(android.R.id.list)).setOnItemClickListener(itemListener);
	}

	// リスト用のアダプタ
	public class RepoListAdapter extends ArrayAdapter<String>
	{
		private String[] items;
		private LayoutInflater inflater;
		/**
		 * Row that shows the progress bar; -1 at construction means none until onItemClick sets
		 * it.
		 */
		private int select;

		public RepoListAdapter(Context context, int textViewResourceId, String[] items, int select)
		{
			super(context, textViewResourceId, items);
			this.items = items;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.select = select;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses convertView when one is given and inflates a new row otherwise.
			View view = convertView;
			if (view == null)
			{
				view = inflater.inflate(R.layout.srepo_list_item, null);
			}
			// リストのアイテムを取得
			String curName = items[position];
			if (curName != null)
			{
				TextView listText = (TextView) view.findViewById(R.id.srepo_list_text);
				listText.setText(curName);
			}

			ProgressBar pb = (ProgressBar) view.findViewById(R.id.srepo_list_progress);
			ImageView checked = (ImageView) view.findViewById(R.id.srepo_list_checked);
			ImageView arrow = (ImageView) view.findViewById(R.id.srepo_list_arrow);
			checked.setVisibility(View.INVISIBLE);
			// The arrow marks rows that lead to a further level; level 10 rows return a value
			// instead.
			if (level < 10)
				arrow.setVisibility(View.VISIBLE);

			if (select == position)
			{
				// Remembered so onResume can hide this spinner after the child activity closes.
				oldselect = view;
				if (level < 10)
					pb.setVisibility(View.VISIBLE);
			}
			else
				pb.setVisibility(View.INVISIBLE);

			return view;
		}
	}

}
