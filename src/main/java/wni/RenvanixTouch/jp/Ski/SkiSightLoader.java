/*
 * Fetches a site list over the network in the constructor and exposes it as two parallel arrays,
 * SiteCodes and SiteNames, where index i of each describes the same site. The constructor builds
 * the request URL; loadJson retries the download and then parses the point array. Both arrays stay
 * null when the download or parsing fails, so callers must check for that.
 */
package wni.RenvanixTouch.jp.Ski;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.Util;

public class SkiSightLoader {
	public String SiteCodes[];
	public String SiteNames[] ;
	
	public SkiSightLoader(String url, String code, double lat, double lon){
		SiteCodes = null;
		SiteNames = null;
		String strurl;
		Log.e("ReportSkiLoader",url+code+" "+lat+"/"+lon);
		// コード指定がない場合は緯度経度を使う
		if(code != null){
			strurl = url + code;
		} else {
			String slat = String.valueOf(lat);
			String slon = String.valueOf(lon);
			strurl = url + "lat="+slat+"&lon="+slon;
		}
		loadJson(strurl);
	}

	public void loadJson(String url){
		String json =null;

		int nTryCount = 3;

		// 3回リトライしてもデータが取れてこない場合はエラーにする
		while( nTryCount > 0 ) {
			try{
				URL conUrl = new URL(url);
				Log.e("SkiSightLoader","url="+url);
				json = Util.getStringFromUrl_t(conUrl,10);
				Log.e("SkiSightLoader","json="+json);
				if(json != null && json.length() > 0) {
					break;
				}
				nTryCount--;
			} catch(MalformedURLException e){
				e.printStackTrace();
				nTryCount--;
			} catch(Exception e){
				nTryCount--;
				e.printStackTrace();
			}
		}
	
		try {
			JSONTokener jt = new JSONTokener(json);
			JSONObject jo = (JSONObject)jt.nextValue();

			String status = Util.getStringFromJSONObject(jo, "status");
			if(status.equals("NG") == true){
			}
			// Each point entry supplies pno as its code and name as its name.
			JSONArray cdata = Util.getJSONArrayFromJSONObject(jo, "point");
			int pnum = cdata.length();
			String[] sitecode = new String[pnum];
			String[] sitename = new String[pnum];
			Log.e("SkiSightLoader", "pnum=" + pnum);
			for(int num = 0; num < pnum; num++){
				JSONObject data = cdata.getJSONObject(num);
				Log.e("SkiSightLoader", "num = " + num + " data = " + data);
				sitecode[num] = Util.getStringFromJSONObject(data,"pno");
				sitename[num] = Util.getStringFromJSONObject(data, "name");
				Log.e("SkiSightLoader",sitecode[num] + " " + sitename[num]);
			}
			// Both fields are assigned only after every entry is read, so a failure partway leaves
			// them null rather than half filled.
			SiteCodes = sitecode;
			SiteNames = sitename;
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
