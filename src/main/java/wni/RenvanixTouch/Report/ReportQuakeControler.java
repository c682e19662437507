/*
 * Holds the state of one quake report and talks to the report server for it: checking the report
 * id, loading the choice lists the form offers, checking required fields and submitting the report
 * as a multipart request. loadItemData builds the "when" list from a quake XML feed, starting with
 * a fixed "now" entry. It then fills the strength, character and damage lists from a JSON
 * document, all into the inherited loadedItems map. checkIdValidity and the JSON step of
 * loadItemData each retry up to three times, and every method reports its outcome through
 * inherited fields (checkIdResult, loadResult, sendResult) rather than a return value.
 * sendInputItem reads the q_ fields and dereferences q_when, which checkInputItem requires, so the
 * check is meant to pass before sending.
 */
package wni.RenvanixTouch.Report;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import wni.RenvanixTouch.MultiPartSender;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

public class ReportQuakeControler extends ReportControler implements Serializable {

	
	private static final long serialVersionUID = 1L;

	// for when
	public String q_when;

	// for strength
	public String q_strength;

	// for quake_char
	public String q_char;

	// damage situation
	// if this was not set, this value is null so using isValid() to judge.
	public String q_damage;
	
	/**
	 * Set to true when any loaded quake's maxclass text starts with a digit of 5 or more; nothing
	 * in this class sets it back to false.
	 */
	public boolean hasBigQuake = false; //大地震過去チェック、あったらtrue
	/**
	 * Code of the "happening now" entry that loadItemData always puts first; sendInputItem omits
	 * quake_id when q_when equals it.
	 */
	public String QUAKE_ID_NOW  = "000000_000";
	
	public ReportQuakeControler() {
	}
	
	/**
	 * Asks the server whether id is accepted and maps its "status" object to checkIdResult: 0 when
	 * auth is "OK", 4 when reason is 8, otherwise 9. Any exception, such as a network error, a
	 * non-object response or a missing key, counts as a failed try.
	 */
	@Override
	public void checkIdValidity(){
		String url = "https://reports.example/smart/repo_nowx_valid.cgi?id="+id;
		int trialCount = 3;
		// Retry schedule: after the first failure trialCount is 2 and it waits 500 ms, after the
		// second it is 1 and it waits 3000 ms, after the third it is 0 and the loop ends with no
		// wait.
		while(trialCount>0){    // 3 tries at most.
			try {
				String strData = Util.getStringFromUrl(url);
				Log.e("idcheck", strData);
				JSONTokener jt = new JSONTokener(strData);
				JSONObject obj = (JSONObject)jt.nextValue();
				JSONObject statusObj = Util.getJSONObjectFromJSONObject(obj, "status");
				
				if(Util.getStringFromJSONObject(statusObj, "auth").equals("OK")){
					checkIdResult = 0;
				}else if(Util.getIntFromJSONObject(statusObj, "reason") ==8 ){
					checkIdResult = 4;
				}else{
					checkIdResult = 9;
				}
				// Any parsed response ends the loop, a rejection included; only exceptions lead to
				// another try.
				break;
			} catch (Exception e) {
	            e.printStackTrace();
	            trialCount--;
	            if(trialCount==2){
		            try {
						Thread.sleep(500L);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
	            }else if(trialCount==1){
	            	try {
						Thread.sleep(3000L);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
	            }
			}
		}
		// If every try threw, no branch above set checkIdResult, so a negative value becomes 9; a
		// non-negative value from an earlier call is left as it is.
		if(checkIdResult<0){
			checkIdResult = 9;
		}
	}
	
	/*地震発生時刻を取得する処理*/
	public void loadItemData(Activity ref){
		// The "now" entry is added first, so the list holds it even when the XML fetch fails; feed
		// quakes follow in document order.
		ArrayList<RepoItem> quakeItems = new ArrayList<RepoItem>();
		quakeItems.add(new RepoItem(QUAKE_ID_NOW, ref.getResources().getString(R.string.srepo_quake_now), null));
		HttpURLConnection httpConnection = null;
		InputStream in = null;
		try {
			XmlPullParserFactory pullParserFactory;
			XmlPullParser parser = null;
			
            pullParserFactory = XmlPullParserFactory.newInstance();
            parser = pullParserFactory.newPullParser();
           
            URL url = new URL("http://reports.example/ip/quake/quake_standard.xml");
            // A single attempt with 10-second connect and read timeouts; unlike the JSON step
            // below, this fetch is not retried.
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod("GET");
            httpConnection.setReadTimeout(10000);
            httpConnection.setConnectTimeout(10000);
            
            
            int eventType;
            in = httpConnection.getInputStream();
            parser.setInput(in, null);
     
            // These values carry over from one quake element to the next and change only when the
            // matching child text arrives.
            String itemcode ="";
            String itemname ="";
            String nodeName = "";
            String shindo = ref.getResources().getString(R.string.srepo_shindo);
            // Set by the atime check; the loop condition is tested right after the next event, so
            // the quake that set it is never added.
            boolean isDone = false;
            // stop once a quake older than 3 hours has been reached
            for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT && !isDone;eventType = parser.next()) {
            	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            	
                switch (eventType) {
                case XmlPullParser.END_TAG:
                    if("quake".equals(parser.getName()) && !isDone){
                    	Log.i("quake_xml_load","endquake:"+itemcode+"/"+itemname);
                    	quakeItems.add(new RepoItem(itemcode, itemname, null));
                    }
                    // Clearing nodeName at each end tag keeps whitespace text between elements
                    // from being read as the last child's content.
                    nodeName = "";
                    break;
                case XmlPullParser.START_TAG:
                    nodeName = parser.getName();
                    break;
                case XmlPullParser.TEXT :
                	if("name".equals(nodeName)){
                		itemname = parser.getText();
                	}
                	if("maxclass".equals(nodeName)){
                		// Only the first character is read, so maxclass "5-" gives 5 and sets
                		// hasBigQuake, while "4" gives 4 and does not.
                		int bigQuakeDecision = Integer.parseInt(parser.getText().substring(0,1));
                		if(bigQuakeDecision >= 5){
                			hasBigQuake = true;
                		}
                		// The label is name, a space, the shindo resource text and the raw
                		// maxclass, so this depends on name coming before maxclass inside a quake.
                		itemname = itemname+" "+shindo+parser.getText();
                	}
                	if("atime".equals(nodeName)){
                		Calendar dcal = Calendar.getInstance();
            			dcal.setTime(sdf.parse(parser.getText()));
            			Calendar cal = Calendar.getInstance();
            			cal.add(Calendar.HOUR, -3);
            			// With the clock at 12:00 the cutoff is 09:00; an atime of 08:59 falls
            			// before it and stops the scan.
            			if(cal.after(dcal)){
            				isDone = true;
            			}
            			
                	}
                	if("image".equals(nodeName)){
                		// The code is the last path segment up to its first dot, for example
                		// "a/b/abc_01.gif" gives "abc_01".
                		String[] arr = parser.getText().split("/");           		
                		String[] arr2 = arr[arr.length-1].split("\\.");
                		itemcode = arr2[0];
                	}
                	break;
                default:
                    break;
                }
            }

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(httpConnection != null){
				httpConnection.disconnect();
			}
		}
       
		// Stored even when it holds only the "now" entry.
		loadedItems.put("quake_when_list", quakeItems);
		int count = 3;
    	String urls = "http://reports.example/smart/quake_selections.json"; 
    	String[] tagkey = {"quake_strength_list", "quake_char_list", "quake_damage_list"};
    	while(count>0){
    		try {
    			URL url = new URL(urls);
    			String strData = Util.getStringFromUrl(url);           
    			JSONTokener jt = new JSONTokener(strData);
    			JSONObject obj = (JSONObject)jt.nextValue();
    			// Each key names an array of objects, and every key/value pair in those objects
    			// becomes an item with the key as code and the value as display name.
    			for(int i=0;i<tagkey.length;i++){
        			ArrayList<RepoItem> items = new ArrayList<RepoItem>();
        			JSONArray arr = Util.getJSONArrayFromJSONObject(obj, tagkey[i]);
                    for(int j=0;j<arr.length();j++){
                    	JSONObject curObj = arr.getJSONObject(j);
                    	Iterator<String> keys = curObj.keys();
                    	while(keys.hasNext()){
                    		String key = keys.next();
                    		try{
                    			String name = Util.getStringFromJSONObject(curObj,key);
                    			Log.i("key:category", "code:"+key+"/name:"+name);
                    			if(category!=null){
                                   	items.add(new RepoItem(key, name, null));
                    			}
                    		}
                    		catch(JSONException e){
                    			e.printStackTrace();
                    		}
                    	}
        			}
                    // An empty list is not stored, so loadedItems then has no entry under that
                    // key.
                    if(items.size()>0){
               		 loadedItems.put(tagkey[i], items);
               	 }
    			}
    			// Reached only after all three lists have been processed; a failure partway
    			// retries from the start and overwrites any lists already put.
    			break;
    		} catch (Exception e) {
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
    	
    	
    	// quake_when_list is always put, so loadResult is 0 only when loadedItems holds at least
    	// one other entry, and 2 otherwise.
    	if (loadedItems.size() < 2) {
			loadResult = 2;
		} else {
			loadResult = 0;
		}
    	
	}
	
	/**
	 * Location, when, strength and character are required; damage, title, comment and photo are
	 * optional and are only sent when set.
	 */
	@Override
    public boolean checkInputItem() {
		if (isValid(area)
				&& isValid(city) 
				&& isValid(lat) && isValid(lon) 
				&& isValid(q_when)
				&& isValid(q_strength) 
				&& isValid(q_char)) {
			return true;
		}else{
			return false;
		}
	}
	@Override
	public void sendInputItem() {
    	// Optional fields are added only when isValid passes; sendResult takes the sender's
    	// result, or 3 when the URL cannot be built.
    	String url ="https://reports.example/smart/quake_submit.cgi ";
    	try {
    		MultiPartSender sender = new MultiPartSender(new URL(url));
    		sender.setStringValue("id", id);
    		// Choosing the "now" entry sends no quake_id at all.
    		if(!q_when.equals(QUAKE_ID_NOW)){
    			sender.setStringValue("quake_id", q_when);
    		}
    		sender.setStringValue("quake_strength",q_strength);			
			sender.setStringValue("quake_char", q_char);
			sender.setStringValue("category",category);
			if(isValid(q_damage)){
				sender.setStringValue("quake_damage",q_damage);
			}
			if(isValid(title)){
				sender.setStringValue("title",title);
			}
			if(isValid(comment)){
				sender.setStringValue("comment",comment);
			}
			if(isValid(area)){
				sender.setStringValue("area",area);
			}
			if(isValid(city)){
				sender.setStringValue("city",city);
			}
			// lon and lat are sent unconditionally because checkInputItem already requires them.
			sender.setStringValue("lon",lon);
			sender.setStringValue("lat",lat);
			if(isValid(authType)){
				sender.setStringValue("carrier",authType);
			}
			if(isValid(cityname)){
				sender.setStringValue("cityname",cityname);
			}
			if(isValid(lang)){
				sender.setStringValue("locale",lang);
			}
			if(isValid(imagefilename)){
				sender.setImageFile("photo", imagefilename);
			}
			sendResult= sender.send();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			sendResult= 3;
		}

    }
}
