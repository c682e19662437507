/*
 * Maps a channel name from the channel list to the screen class that shows it, then reads that
 * class's icon, title and description resource ids from its public static fields by reflection.
 * ChannelListHandler builds one of these per channel element and keeps it only when klass is
 * non-null, so an unknown name gives an inert object whose ids are all 0.
 */
package wni.RenvanixTouch.jp;

import android.util.Log;

import wni.WeathernewsTouch.Help.HelpView;
import wni.RenvanixTouch.Smart.Map.SmartMap;
import wni.RenvanixTouch.Smart.VirtualWeather.VirtualWeatherStartup;
import wni.RenvanixTouch.Soratena.SoratenaView;
import wni.RenvanixTouch.WebKit.Notification;
import wni.RenvanixTouch.WebKit.SmaphoWeb;
import wni.RenvanixTouch.jp.Fcst10min.Fcst10minMain;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.Guerrilla.GuerrillaMain;
import wni.RenvanixTouch.jp.Koyo.KoyoMain;
import wni.RenvanixTouch.jp.LiveCamera.LiveCameraMain;
import wni.RenvanixTouch.jp.Member.MemberMain;
import wni.RenvanixTouch.jp.Pollen.PollenMain;
import wni.RenvanixTouch.jp.Quake.QuakeMain;
import wni.RenvanixTouch.jp.Radar.RadarMain;
import wni.WeathernewsTouch.jp.SakuraCh.SakuraView;
import wni.RenvanixTouch.jp.Satellite.SatelliteMain;
import wni.WeathernewsTouch.jp.Ski.SkiWeb;
import wni.RenvanixTouch.jp.Solive24.Solive24Main;
import wni.RenvanixTouch.jp.Thunder.ThunderMain;
import wni.RenvanixTouch.jp.Tsunami.TsunamiMain;
import wni.RenvanixTouch.jp.Typhoon.TyphoonMain;
import wni.RenvanixTouch.jp.Warn.WarnMain;
import wni.RenvanixTouch.jp.WxChart.WxChartMain;

public class Channel {
	public static final String TAG = "Channel";
	public final String name;
	public final boolean closed;
	public final int icon;
	public final int title;
	public final int desc;

	/**
	 * The screen class chosen by name, or null when the name matches none of the branches below;
	 * for example "radar" gives RadarMain and "fcst10m" gives Fcst10minMain, while "foo" gives
	 * null.
	 */
	public final Class klass;
	public Channel(String name, boolean closed) {
		this.name = name;
		if ("quake".equals(name))
			klass = QuakeMain.class;
		else if ("map".equals(name))
			klass = ForecastMain.class;
		else if ("report".equals(name))
			klass = SmartMap.class;
		else if ("notification".equals(name))
			klass = Notification.class;
		else if ("solive24".equals(name))
				klass = Solive24Main.class;
		else if ("livecam".equals(name))
			klass = LiveCameraMain.class;
		else if ("radar".equals(name))
			klass = RadarMain.class;
		else if ("satellite".equals(name))
			klass = SatelliteMain.class;
		else if ("wxchart".equals(name))
			klass = WxChartMain.class;
		else if ("help".equals(name))
			klass = HelpView.class;
		else if ("tsunami".equals(name))
			klass = TsunamiMain.class;
		else if ("warning".equals(name))
			klass = WarnMain.class;
		else if ("thunder2".equals(name))
			klass = ThunderMain.class;
		else if ("virtual".equals(name))
			klass = VirtualWeatherStartup.class;
		else if ("member".equals(name) )
				klass = MemberMain.class;
		else if ("typhoon".equals(name) )
				klass = TyphoonMain.class;
		else if ("sakura2012".equals(name) )
				klass = SakuraView.class;
		else if ("anokoro".equals(name) )
				klass = SmaphoWeb.class;
		else if ("soratena".equals(name) )
			klass = SoratenaView.class;
		else if ("sakura2012".equals(name) )
				klass = SakuraView.class;
		else if ("pollen2012".equals(name) )
			klass = PollenMain.class;
		else if ("ski2011".equals(name) )
			klass = SkiWeb.class;
		else if ("koyo2011".equals(name) )
			klass = KoyoMain.class;
		else if ("guerrilla2011".equals(name) )
			klass = GuerrillaMain.class;
		else if ("fcst10m".equals(name) )
			klass = Fcst10minMain.class;
		else
			klass = null;

		// An unmatched channel ignores the caller's closed flag and leaves icon, title and desc at
		// 0, because there is no class to read them from.
		if (klass == null) {
			this.closed = false;	// just ignore this channel
			icon = 0;
			title = 0;
			desc = 0;
		} else {
			this.closed = closed;

			getResId(klass, "ALL_CH_ICON_KR");
			// Reads the static ALL_CH_ICON field of the chosen class, e.g. RadarMain.ALL_CH_ICON;
			// a class without that field gives 0.
			this.icon = getResId(klass, "ALL_CH_ICON");

			getResId(klass, "ALL_CH_TITLE_KR");
			this.title = getResId(klass, "ALL_CH_TITLE");

			this.desc = getResId(klass, "ALL_CH_DESC");

			// A closed radar channel logs as "NEW: radar (closed)", using the toString format
			// below.
			Log.d(TAG, String.format("NEW: %s", this.toString()));
		}
	}

	/**
	 * Reads the named public static int field of klass; get(null) works because the field is
	 * static. A missing or inaccessible field is caught and gives 0, so a caller cannot tell an
	 * absent resource from an id of 0.
	 */
	private int getResId(Class klass, String fieldName) {
		int resId = 0;
		try {
			resId = (Integer) klass.getField(fieldName).get(null);
		}
		catch (IllegalAccessException e) { }		// invalid field
		catch (NoSuchFieldException e) { }			// invalid field
		return resId;
	}

	@Override
	public String toString() {
		// The " (closed)" suffix never shows for an unmatched channel, since its closed flag is
		// forced to false.
		return String.format("%s%s", name, this.closed ? " (closed)" : "");
	}
}
