/*
 * Fetches the list of report categories on the shared executor and hands it back as a Future.
 * Loader fixes its URL when it is built, adding the current date and time as a query string.
 * call() reads a JSON array of objects, turns each key/value pair into a ReportCategory and
 * retries up to three times; the Future yields null if every try fails.
 */
package wni.RenvanixTouch.Report;

import android.util.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Util;

public class SendReportCategoryDataLoader {
	
	/**
	 * Each call builds a new Loader, so the URL reflects the moment of the call; the caller must
	 * call get() on the Future to receive the list.
	 */
	public Future<ArrayList<ReportCategory>> getDataFor(){
		return CommonExecutor.instance.submit(new Loader());
	}
	
	class Loader implements Callable<ArrayList<ReportCategory>>{
		/**
		 * The five fields are joined with no separators or padding, and the month comes from
		 * Calendar.MONTH, which counts from zero.
		 */
		private static final String urlformat = "http://reports.example/smart/repo_category.json?%d%d%d%d%d"; 
		private final String urls; 
		private Calendar cal = Calendar.getInstance();
		static final int TIMEOUT = 10*1000;
		private static final int MAX_DATA_TRIES = 3; 
		
		public Loader(){
			urls = String.format(urlformat, cal.get(Calendar.YEAR), 
        			cal.get(Calendar.MONTH), cal.get(Calendar.DATE),
        			cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
		}

		@Override
		public ArrayList<ReportCategory> call() {
			int count = MAX_DATA_TRIES;
			ArrayList<ReportCategory> rcArr = new ArrayList<ReportCategory>();
    		while(count>0){
    			try {
    				URL url = new URL(urls);
    				String strData = Util.getStringFromUrl(url);
    				JSONTokener jt = new JSONTokener(strData);
    				// A top-level value that is not an array makes this cast throw, which the
    				// catch below counts as a failed try.
    				JSONArray arr = (JSONArray)jt.nextValue();
                    for(int i=0;i<arr.length();i++){
                    	JSONObject obj = arr.getJSONObject(i);
                    	Iterator<String> keys = obj.keys();
                    	while(keys.hasNext()){
                    		String key = keys.next();
                    		try{
                    			String category = Util.getStringFromJSONObject(obj,key);
                    			Log.i("key:category", "key:"+key+"/category:"+category);
                    			if(category!=null){
                    				ReportCategory rc = new ReportCategory(key, category);
                    				rcArr.add(rc);
                    			}
                    		}
                    		catch(JSONException e){
                    			e.printStackTrace();
                    		}
                    	}
                    }
                    // Returns after the first response that parses, even if it yields an empty
                    // list.
                    return rcArr;
                } catch (Exception e) {
    	            // Same wait schedule as elsewhere: 500 ms after the first failure, 3000 ms
    	            // after the second, none after the third.
    	            count--;
    	            if(count==2){
    		            try {
    						Thread.sleep(500L);
    					} catch (InterruptedException e1) {
    						e1.printStackTrace();
    					}
    	            }else if(count==1){
    	            	try {
    						Thread.sleep(3000L);
    					} catch (InterruptedException e1) {
    						e1.printStackTrace();
    					}
    	            }
    			}
        	}
    		// all tries failed
    		return null;
		}
	}
}
