/*
 * Holds the details of one live camera point, filled field by field through setters, for example
 * by LiveCamDetailsXmlParser, and read back as display strings. Each weather reading is stored as
 * separate value and unit strings. Its getter checks that the value parses as a number, then
 * returns the value followed by the unit, or "--" when the value is missing or not numeric. Area
 * keys and wind direction codes become localized text through a Context's resources. Extra live
 * photos accumulate as url/date maps in a list created on first use.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wni.RenvanixTouch.jp.R;

public class LiveCamDetailsInfo {

	/**
	 * Text returned by each reading getter when the reading is missing or not numeric.
	 */
	private static final String NODATA_EXPR = "--";

	private String place;

	private String area;

	/**
	 * Raw text as received; it stays unparsed so the getters can show it exactly as sent.
	 */
	private String precipitationValue;

	private String precipitationUnit;

	private String temperatureValue;

	private String temperatureUnit;

	private String windValue;

	private String windUnit;

	private String windDirection;

	private String humidityValue;

	private String humidityUnit;

	private String photo;

	private String thumbnail;

	/**
	 * Stays null until addLivePhoto is first called.
	 */
	private List<Map<String, String>> livePhotoList = null;

	public LiveCamDetailsInfo() {}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPlace() {
		return place;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Returns the localized name for a known area key, otherwise the key itself.
	 */
	public String getArea(Context cx) {
		// The area must be set before this is called, since area.equals throws on null. Any key
		// not matched below is returned as given.
		String a = area;
		if (area.equals("douhoku")) {
			a = cx.getString(R.string.douhoku);
		} else if (area.equals("douou")) {
			a = cx.getString(R.string.douou);
		} else if (area.equals("doutou")) {
			a = cx.getString(R.string.doutou);
		} else if (area.equals("dounan")) {
			a = cx.getString(R.string.dounan);
		} else if (area.equals("akita")) {
			a = cx.getString(R.string.akita);
		} else if (area.equals("iwate")) {
			a = cx.getString(R.string.iwate);
		} else if (area.equals("miyagi")) {
			a = cx.getString(R.string.miyagi);
		} else if (area.equals("yamagata")) {
			a = cx.getString(R.string.yamagata);
		} else if (area.equals("fukushima")) {
			a = cx.getString(R.string.fukushima);
		} else if (area.equals("ibaraki")) {
			a = cx.getString(R.string.ibaraki);
		} else if (area.equals("tochigi")) {
			a = cx.getString(R.string.tochigi);
		} else if (area.equals("gunma")) {
			a = cx.getString(R.string.gunma);
		} else if (area.equals("saitama")) {
			a = cx.getString(R.string.saitama);
		} else if (area.equals("tokyo")) {
			a = cx.getString(R.string.tokyo);
		} else if (area.equals("chiba")) {
			a = cx.getString(R.string.chiba);
		} else if (area.equals("kanagawa")) {
			a = cx.getString(R.string.kanagawa);
		} else if (area.equals("nagano")) {
			a = cx.getString(R.string.nagano);
		} else if (area.equals("yamanashi")) {
			a = cx.getString(R.string.yamanashi);
		} else if (area.equals("shizuoka")) {
			a = cx.getString(R.string.shizuoka);
		} else if (area.equals("aichi")) {
			a = cx.getString(R.string.aichi);
		} else if (area.equals("gifu")) {
			a = cx.getString(R.string.gifu);
		} else if (area.equals("mie")) {
			a = cx.getString(R.string.mie);
		} else if (area.equals("niigata")) {
			a = cx.getString(R.string.niigata);
		} else if (area.equals("toyama")) {
			a = cx.getString(R.string.toyama);
		} else if (area.equals("ishikawa")) {
			a = cx.getString(R.string.ishikawa);
		} else if (area.equals("fukui")) {
			a = cx.getString(R.string.fukui);
		} else if (area.equals("shiga")) {
			a = cx.getString(R.string.shiga);
		} else if (area.equals("kyoto")) {
			a = cx.getString(R.string.kyoto);
		} else if (area.equals("osaka")) {
			a = cx.getString(R.string.osaka);
		} else if (area.equals("hyogo")) {
			a = cx.getString(R.string.hyogo);
		} else if (area.equals("nara")) {
			a = cx.getString(R.string.nara);
		} else if (area.equals("wakayama")) {
			a = cx.getString(R.string.wakayama);
		} else if (area.equals("okayama")) {
			a = cx.getString(R.string.okayama);
		} else if (area.equals("hiroshima")) {
			a = cx.getString(R.string.hiroshima);
		} else if (area.equals("shimane")) {
			a = cx.getString(R.string.shimane);
		} else if (area.equals("tottori")) {
			a = cx.getString(R.string.tottori);
		} else if (area.equals("tokushima")) {
			a = cx.getString(R.string.tokushima);
		} else if (area.equals("kagawa")) {
			a = cx.getString(R.string.kagawa);
		} else if (area.equals("ehime")) {
			a = cx.getString(R.string.ehime);
		} else if (area.equals("kouchi")) {
			a = cx.getString(R.string.kouchi);
		} else if (area.equals("yamaguchi")) {
			a = cx.getString(R.string.yamaguchi);
		} else if (area.equals("fukuoka")) {
			a = cx.getString(R.string.fukuoka);
		} else if (area.equals("oita")) {
			a = cx.getString(R.string.oita);
		} else if (area.equals("nagasaki")) {
			a = cx.getString(R.string.nagasaki);
		} else if (area.equals("saga")) {
			a = cx.getString(R.string.saga);
		} else if (area.equals("kumamoto")) {
			a = cx.getString(R.string.kumamoto);
		} else if (area.equals("miyazaki")) {
			a = cx.getString(R.string.miyazaki);
		} else if (area.equals("kagoshima")) {
			a = cx.getString(R.string.kagoshima);
		} else if (area.equals("okinawa")) {
			a = cx.getString(R.string.okinawa);
		}
		return a;
	}

	public void setPrecipitationValue(String precipitation) {
		this.precipitationValue = precipitation;
	}

	public void setPrecipitationUnit(String precipitationUnit) {
		this.precipitationUnit = precipitationUnit;
	}

	public String getPrecipitation() {

		// Float.parseFloat only validates. The original text, not the parsed number, is shown, so
		// "1.50" with unit "mm" gives "1.50mm", while "abc" or a null value throws, is caught and
		// leaves "--".
		String precipitation = NODATA_EXPR;

		try {
			Float.parseFloat(precipitationValue);
			precipitation = precipitationValue + precipitationUnit;

		} catch (NumberFormatException e) {
		} catch (NullPointerException e) {
		}
		return precipitation;
	}

	public void setTemperatureValue(String temperature) {
		this.temperatureValue = temperature;
	}

	public void setTemperatureUnit(String temperatureUnit) {
		this.temperatureUnit = temperatureUnit;
	}

	public String getTemperature() {
		String temperature = NODATA_EXPR;

		try {
			// Example: "95" is out of range and gives "--"; "-90" and "90" are kept because both
			// ends are allowed.
			float temp = Float.parseFloat(temperatureValue);
			// values outside +/-90 are treated as missing data
			if (temp < -90 || temp > 90) {
				temperature = NODATA_EXPR;
			} else {
				temperature = temperatureValue + temperatureUnit;
			}
		} catch (NumberFormatException e) {
		} catch (NullPointerException e) {
		}
		return temperature;
	}

	public void setWindValue(String s) {
		windValue = s;
	}

	public void setWindUnit(String windUnit) {
		this.windUnit = windUnit;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public String getWind() {
		String wind = NODATA_EXPR;

		try {
			// Same check as precipitation: a non-numeric or null windValue leaves "--". The
			// direction is formatted separately by getWindDirection.
			Float.parseFloat(windValue);
			wind = windValue + windUnit;
		} catch (NumberFormatException e) {
		} catch (NullPointerException e) {
		}

		return wind;
	}

	public String getWindDirection(Context cx) {

		// The array is loaded before parsing, so the resource lookup happens even when the
		// direction turns out to be missing.
		final String[] wdArray = cx.getResources().getStringArray(R.array.winddir_16);
		String wdrectionText = NODATA_EXPR;

		try {
			// Integer.valueOf throws NumberFormatException on null as well, so a missing direction
			// is logged and shown as "--". Codes 0 through 16 index the resource array, for
			// example "4" gives wdArray[4]. A number outside that range, such as "-1", is returned
			// as its raw text.
			final int windDirInt = Integer.valueOf(windDirection);
			wdrectionText = (!(windDirInt < 0 || windDirInt > 16)) ? wdArray[windDirInt] : windDirection;
		} catch (NumberFormatException e) {
			Log.d("LiveCamDetailsInfo", "getWindDirection", e);
			wdrectionText = NODATA_EXPR;
		}

		return wdrectionText;
	}

	public void setHumidityValue(String s) {
		humidityValue = s;
	}

	public void setHumidityUnit(String humidityUnit) {
		this.humidityUnit = humidityUnit;
	}

	public String getHumidity() {
		String humidity = NODATA_EXPR;

		try {
			// Validated like the other readings: the text is shown unchanged with its unit only
			// when it parses as a float.
			Float.parseFloat(humidityValue);
			humidity = humidityValue + humidityUnit;
		} catch (NumberFormatException e) {
		} catch (NullPointerException e) {
		}
		return humidity;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}

	public void setThumbnail(String thumbnails) {
		thumbnail = thumbnails;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * Each call appends a new two-entry map, so duplicates are kept in call order.
	 */
	public void addLivePhoto(String photo, String date) {
		if (livePhotoList == null) {
			livePhotoList = new ArrayList<Map<String, String>>();
		}

		final Map<String, String> map = new HashMap<String, String>();
		map.put("livephoto_url", photo);
		map.put("livephoto_date", date);
		livePhotoList.add(map);
	}

	/**
	 * Returns the internal list itself, or null when no live photo was added, so callers must
	 * check for null.
	 */
	public List<Map<String, String>> getLivePhotoList() {
		return livePhotoList;
	}
}
