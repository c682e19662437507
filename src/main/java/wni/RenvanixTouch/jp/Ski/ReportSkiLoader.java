/*
 * Downloads a JSON array of ski sites near a coordinate and flattens it into parallel string
 * arrays. The constructor runs cityLoader to completion and then fills each public array from the
 * same stored list, so all six arrays share one length and index order. The list is kept under the
 * single key "ski". If the download or the parse fails, no list is stored and every array stays
 * null.
 */
package wni.RenvanixTouch.jp.Ski;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.Util;

public class ReportSkiLoader {
	public String[] CntryCodes = null;
	public String[] AreaCodes = null;
	public String[] SiteCodes = null;
	public String[] SiteNames = null;
	public String[] SiteLatitudes = null;
	public String[] SiteLongitudes = null;
	private Map<String, ArrayList<ReportSkiData>> loadedSkiSlope = new HashMap<String, ArrayList<ReportSkiData>>();

	/**
	 * Blocks until the download and parse in cityLoader finish, then derives the arrays in one
	 * pass each.
	 */
	public ReportSkiLoader(String url,String searchtype,double lat, double lon){
		Log.e("reportCityLoader",String.valueOf(lat)+"/"+String.valueOf(lon));
		cityLoader(url,searchtype,lat,lon);

		CntryCodes = getLoadedCntry();
		AreaCodes = getLoadedArea();
		SiteCodes = getLoadedCode();
		SiteNames = getLoadedName();
		SiteLatitudes = getLoadedLat();
		SiteLongitudes = getLoadedLon();
	}
	public void cityLoader(String url,String searchtype,double lt, double ln){
		String json = null;

		// up to three attempts until a non-empty response arrives
		for(int i=0;i<3;i++){
			try{
				// The coordinates are appended as "&lat=…&lon=…", so url must already carry a
				// query string; a double such as 35.5 becomes "35.5".
				URL conUrl = new URL(url+"&lat="+lt+"&lon="+ln);
				Log.e("ReportSkiLoader","url="+url+"&lat="+lt+"&lon="+ln);
				json = Util.getStringFromUrl_t(conUrl, 10);
				Log.e("ReportSkiLoader","json="+json);
				// A null or empty body, or an exception, moves on to the next attempt. After three
				// failures json may still be null.
				if( json != null && json.length() > 0 ) break;
			}catch(MalformedURLException e1){
				e1.printStackTrace();
			}catch(Exception e2){
				e2.printStackTrace();
			}
		}

		ArrayList<ReportSkiData> i = new ArrayList<ReportSkiData>();
		try{
			// Any failure is caught below and leaves the map empty: a null body, a top-level value
			// that is not an array, or an element that is not an object.
			JSONArray data = (JSONArray)(new JSONTokener(json).nextValue());
			int pnum = data.length();
			
			Log.e("ReportSkiLoader","pnum="+pnum);

			for (int num=0;num< pnum; num++) {
				JSONObject p = data.getJSONObject(num);
				Log.e("ReportSkiLoader","num = "+num+" data = "+p);
				String sitecode = Util.getStringFromJSONObject(p,"glno");
				String sitename = Util.getStringFromJSONObject(p,"name");
				Log.e("ReportSkiLoader",sitecode+" "+sitename);

				// Only code (from "glno") and name come from the response; country is fixed to
				// "JP" and area, lat and lon are null, so their arrays hold only nulls.
				ReportSkiData n = new ReportSkiData("JP",null,sitecode,sitename,null,null);
				i.add(n);
			}
			// Stored only after the whole array parses, so an exception partway through discards
			// the sites already read.
			loadedSkiSlope.put("ski", i);

		}catch(Exception e3){e3.printStackTrace();}
	}

	public ArrayList<ReportSkiData> getLoadedData(){
		// Null when cityLoader stored nothing; an empty list when the response was an empty array.
		ArrayList<ReportSkiData> retArr = loadedSkiSlope.get("ski");

		return retArr;
	}

	/**
	 * Example: two loaded sites give ["JP", "JP"]. No loaded data gives null rather than an empty
	 * array.
	 */
	public String[] getLoadedCntry(){
		String[] retArr = null;
		ArrayList<ReportSkiData> data = getLoadedData();

		if(data==null){
			retArr = null;
		}else{
			retArr = new String[data.size()];
			for(int i=0;i<data.size();i++){
				retArr[i] = data.get(i).getCountry();
			}
		}

		return retArr;
	}
	/**
	 * Same shape as getLoadedCntry, but for area, which this loader always leaves null per site.
	 */
	public String[] getLoadedArea(){
		String[] retArr = null;
		ArrayList<ReportSkiData> data = getLoadedData();

		if(data==null){
			retArr = null;
		}else{
			retArr = new String[data.size()];
			for(int i=0;i<data.size();i++){
				retArr[i] = data.get(i).getArea();
			}
		}

		return retArr;
	}
	public String[] getLoadedCode(){
		String[] retArr = null;
		ArrayList<ReportSkiData> data = getLoadedData();

		if(data==null){
			retArr = null;
		}else{
			retArr = new String[data.size()];
			for(int i=0;i<data.size();i++){
				retArr[i] = data.get(i).getCode();
			}
		}

		return retArr;
	}
	public String[] getLoadedName(){
		String[] retArr = null;
		ArrayList<ReportSkiData> data = getLoadedData();

		if(data==null){
			retArr = null;
		}else{
			retArr = new String[data.size()];
			for(int i=0;i<data.size();i++){
				retArr[i] = data.get(i).getName();
			}
		}

		return retArr;
	}
	public String[] getLoadedLat(){
		String[] retArr = null;
		ArrayList<ReportSkiData> data = getLoadedData();

		if(data==null){
			retArr = null;
		}else{
			retArr = new String[data.size()];
			for(int i=0;i<data.size();i++){
				retArr[i] = data.get(i).getLat();
			}
		}

		return retArr;
	}
	/**
	 * Same pattern for longitude; like latitude, it is null for each site built here.
	 */
	public String[] getLoadedLon(){
		String[] retArr = null;
		ArrayList<ReportSkiData> data = getLoadedData();

		if(data==null){
			retArr = null;
		}else{
			retArr = new String[data.size()];
			for(int i=0;i<data.size();i++){
				retArr[i] = data.get(i).getLon();
			}
		}

		return retArr;
	}
}
