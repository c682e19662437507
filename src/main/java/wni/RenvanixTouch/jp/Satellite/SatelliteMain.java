/*
 * Satellite channel screen built on the radar activity: it keeps RadarMain's display and swaps in
 * the satellite title, index URL, map table and background, and it hides the radar legend. Static
 * helpers turn a string option holding an area index into a "my channel" entry, a thumbnail
 * bitmap, or a launch of this activity at that area. Back is let through on key-down and finishes
 * the screen on key-up. Menu opens the All screen through the process connector, which is unbound
 * when the activity is destroyed.
 */
package wni.RenvanixTouch.jp.Satellite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

import wni.RenvanixTouch.AreaName;
import wni.RenvanixTouch.Constants;
import wni.RenvanixTouch.MapEntry;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.MyEntry;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;
import wni.RenvanixTouch.jp.Radar.RadarMain;

public class SatelliteMain extends RadarMain {
	public static final int ALL_CH_TITLE = R.string.all_satellite_name;
	public static final int ALL_CH_DESC = R.string.all_satellite_desc;
	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_satellite;
	public static final int ALL_CH_ICON_KR = R.drawable.allch_thumbnail_satellite_kr;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		ImageView legendView = (ImageView) findViewById(R.id.radar_legendview);
		// INVISIBLE hides the legend image but keeps its space in the layout.
		legendView.setVisibility(View.INVISIBLE);

		// Set after super.onCreate, so code run inside the superclass's onCreate still sees the
		// inherited channel value.
		channel = RadarMain.Channel.SATELLITE_CH;
	}

	@Override
	public String getChannelTitle() {
		return getString(R.string.satellite_overtitle);
	}

	@Override
	public String getIndexURL(int area) {
		String resoString = getResoDir();	

		// area is a position in the localized area-name table; its id fills the first slot of the
		// URL format, and the resolution directory fills the second.
		String areaid = nameList.areaNames.get(area).id;
		return String.format(getString(R.string.satellite_url), areaid, resoString);
	}

	@Override
	protected Map<Integer,MapEntry> mapData() {
		return SatelliteMapData.D;
	}

	@Override
	protected int getBackground() {
		return R.drawable.satellite_background;
	}

	public static MyEntry getMyChannelThumbnail(final Context context, final String option) {
		String chname = context.getResources().getString(R.string.satellite_overtitle);

		Constants.L10N nameList = new Constants.L10N(context.getResources());
		// option must be a decimal area index; Integer.valueOf throws NumberFormatException for
		// anything else.
		AreaName area = nameList.areaNames.get(Integer.valueOf(option));
		// Android resource names cannot contain hyphens, so an id such as "a-b" is looked up as
		// the drawable "my_satellite_a_b".
		String areaid = area.id.replace("-", "_");

		Bitmap image = null;
		try {
			int id = context.getResources().getIdentifier("my_satellite_"+areaid, "drawable", "wni.RenvanixTouch.jp");
			// A failed lookup or decode is caught and logged, leaving image null; the entry is
			// still returned with a null thumbnail.
			image = BitmapFactory.decodeResource(context.getResources(), id);
		} catch (final Exception e) {
			Log.e("SatelliteMain", "can not create satellite thumbnail");
		}

		return new MyEntry(SatelliteMain.class, option, chname, area.name, image, false, false);
	}

	public static Bitmap getMyChannelBitmap(final Context context, final String option) {
		Constants.L10N nameList = new Constants.L10N(context.getResources());
		AreaName area = nameList.areaNames.get(Integer.valueOf(option));
        // Unlike the drawable lookup above, the URL uses the raw area id with its hyphens.
        String spec = String.format(context.getString(R.string.myscr_satellite_url), area.id);
        return Util.createBitmap(spec);		
	}

	public static void startFromMyCh(final Activity parent, final String option) {
		final Intent intent = new Intent(parent, SatelliteMain.class);
		intent.setFlags(android.R.id.background);
		// Boxed to an Integer, so the receiving activity reads "StartArea" as an int extra.
		intent.putExtra("StartArea", Integer.valueOf(option));
        parent.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			// Returning false leaves Back unconsumed on key-down; the screen is closed in onKeyUp
			// instead.
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			processConnector.startActivity(new Intent(this, All.class));
			return true;
		case KeyEvent.KEYCODE_BACK:
			finish();
			return false;
		default:
			return super.onKeyUp(keyCode, keyEvent);
		}
	}

	@Override
	public void onDestroy() {
		// Released before super.onDestroy, while the activity is still valid.
		processConnector.unbind();
		super.onDestroy();
	}

	/**
	 * Created when the activity object is constructed and bound to this activity for its whole
	 * lifetime.
	 */
	final ProcessConnector processConnector = new ProcessConnector(this);
}
