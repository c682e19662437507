/*
 * Downloads a JSON list of points for a code and unpacks it into six parallel public arrays, where
 * index n of every array describes the same point. The constructor appends the code to the base
 * URL and runs loadJson at once, so the arrays are filled, or still null, when construction
 * returns.
 */
package wni.RenvanixTouch.jp.Koyo;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.Util;

public class KoyoSightLoader 
{
	public String []AreaCodes = null;
	public String []CityCodes = null;
	public String []CityNames = null;
	public String []CityAddrs = null;
	public String []CityLatitudes = null;
	public String []CityLongitudes = null;

	public KoyoSightLoader(String url, String code, double lat, double lon) 
	{
		String strurl = url + code;
		loadJson(strurl);
	}

	/**
	 * Stops at the first non-empty reply. After three failed or empty attempts json is null or
	 * empty, so the parse below throws, the exception is caught, and the arrays keep their old
	 * values.
	 */
	public void loadJson(String url) {
		String json = null;
		// up to three download attempts
		for (int i = 3; i > 0; i--) 
		{
			try 
			{
				URL conUrl = new URL(url);
				if ((json = Util.getStringFromUrl_t(conUrl, 10)) != null
						&& json.length() > 0) {
					break;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				continue;
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}

		// The arrays are built locally and assigned to the fields only after every point is read,
		// so an error partway through never leaves the fields half filled.
		try {

			final Object obj = new JSONTokener(json).nextValue();
			JSONObject jsonObj = (JSONObject) obj;

			String status = Util.getStringFromJSONObject(jsonObj, "status");
			if (status.equals("NG")) {
			}
			JSONArray points = Util.getJSONArrayFromJSONObject(jsonObj, "point");

			int pnum = points.length();

			String[] citycode = new String[pnum];
			String[] areacode = new String[pnum];
			String[] cityname = new String[pnum];
			String[] cityaddr = new String[pnum];
			String[] citylat = new String[pnum];
			String[] citylong = new String[pnum];
			for (int num = 0; num < pnum; num++) {
				JSONObject p = points.getJSONObject(num);

				// Each entry's own code is read from its "point" key, the same key name as the
				// outer array.
				citycode[num] = Util.getStringFromJSONObject(p, "point");
				areacode[num] = Util.getStringFromJSONObject(p, "area");
				cityname[num] = Util.getStringFromJSONObject(p, "name");
				cityaddr[num] = Util.getStringFromJSONObject(p, "addr");
				citylat[num] = Util.getStringFromJSONObject(p, "lat");
				citylong[num] = Util.getStringFromJSONObject(p, "lon");
			}

			AreaCodes = areacode;
			CityCodes = citycode;
			CityNames = cityname;
			CityAddrs = cityaddr;
			CityLatitudes = citylat;
			CityLongitudes = citylong;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
