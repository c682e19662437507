/*
 * Holds the fields of one weather report and the three network steps around it: validating the
 * user id, loading the selectable weather, feeling and five-senses item lists from itemUrl, and
 * submitting the report as a multipart request. Each step runs on the calling thread and records
 * its outcome in its own result field, which starts at -1 until set. The lookup methods read the
 * lists that loadItemData stored, so they need it to have run first.
 */
package wni.RenvanixTouch.Report;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import wni.RenvanixTouch.MultiPartSender;
import wni.RenvanixTouch.Util;

public class ReportControler implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String id;
    public String weather;
    public String weather_imageCode;
    public String feeling;
    public String itemUrl;
    public String fivesenses;
    public String title;
    public String comment;
    public String category;
    public String area; //地域を渡すようにするもの
    public String city;
    public String lon;
    public String lat;
	public String city_str;
    public String authType;
    public String cityname;
    public String airtmp;
    public String rh;
    public String press;
    public String wnddir;
    public String wndspd; 
    public String lang;
    public String imagefilename;    
    public String mimetype;
	public String prefname;
	
    /**
     * Keyed by list tag name: weather_list, feeling_list or fivesenses_list.
     */
    public Map<String,ArrayList<RepoItem> > loadedItems = 
    		new HashMap<String,ArrayList<RepoItem> >();
    
    /**
     * -1 means the step has not produced a result; otherwise it holds one of the MSG constants
     * below, or for sendResult whatever MultiPartSender.send returns.
     */
    public int sendResult = -1;
    public int checkIdResult = -1;
    public int loadResult = -1;

    public final int MSG_RESULT_OK = 0;
    public final int MSG_ERR_CONNECTION = 1;
    public final int MSG_ERR_XMLLOAD = 2;
    public final int MSG_ERR_SEND = 3;
    public final int MSG_ERR_SEND_LIMIT = 4;
    public final int MSG_ERR_LOGIN = 9;
    public final int MSG_ERR_MIMETYPE = 6;
    public final int MAX_DATA_TRIES = 3;

	private Activity ref;

    public ReportControler(Activity _ref){
    	ref = _ref;
    }
    
    public ReportControler(){
    }
    
    /**
     * Retries up to MAX_DATA_TRIES times on any exception: the first failure waits 500 ms, the
     * second waits 3000 ms, and the third ends the loop. If all three fail, checkIdResult is still
     * -1 and becomes MSG_ERR_LOGIN. Success exits by setting tries to 0.
     */
    public void checkIdValidity(){
      	String url = "https://forecast.example/smart/repo_valid.cgi?id="+this.id;
		
		int tries = MAX_DATA_TRIES;
		while(tries > 0){
			try {
				String strData = Util.getStringFromUrl(url);
				Log.e("idcheck",strData);
				JSONObject json = (JSONObject)new JSONTokener(strData).nextValue();
				json = Util.getJSONObjectFromJSONObject(json, "status");
				String auth = Util.getStringFromJSONObject(json, "auth");//OK or NG
				if(auth.equals("OK"))
				{
					this.checkIdResult = MSG_RESULT_OK;
				}
				else
				{
					int reason = Util.getIntFromJSONObject(json, "reason");
					// Reason 8 maps to the send-limit error; any other NG reason is a login error.
					if(reason==8)
						this.checkIdResult = MSG_ERR_SEND_LIMIT;
					else
						this.checkIdResult = MSG_ERR_LOGIN;
				}
				tries = 0;
			} catch (Exception e) {
				e.printStackTrace();
				tries--;
				// If the 500 ms sleep is interrupted, control falls through and the next attempt
				// starts at once, since tries is 2, not 1.
				if (tries == 2) {
					try {
						Thread.sleep(500);
						continue;
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				if (tries == 1) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
		if(this.checkIdResult < 0){
			this.checkIdResult = MSG_ERR_LOGIN;
		}
    }
	
    /**
     * Reads three lists in fixed order; if one is missing, loadResult becomes MSG_ERR_XMLLOAD and
     * the lists read before it stay in loadedItems. Connection and parser-setup failures give
     * MSG_ERR_CONNECTION, and malformed XML gives MSG_ERR_XMLLOAD.
     */
    public void loadItemData(){
		HttpURLConnection urlCon = null;
		try{
			Log.e("sendreport","getting data");
			URL url = new URL(itemUrl);
			urlCon = (HttpURLConnection)url.openConnection();
            urlCon.setRequestMethod("GET");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(urlCon.getInputStream());
            Element docElement = doc.getDocumentElement();
            String[] tagkey = new String[3];
            tagkey[0] = "weather_list";
            tagkey[1] = "feeling_list";
            tagkey[2] = "fivesenses_list";
    		NodeList nl;
            for(int i = 0; i < 3; i++){
            	ArrayList<RepoItem> items = new ArrayList<RepoItem>();
            	nl = docElement.getElementsByTagName(tagkey[i]);
            	if(nl.item(0) == null){
            		loadResult = MSG_ERR_XMLLOAD;
            		return;
            	}
            	NodeList xmlItems = nl.item(0).getChildNodes();
                for(int j = 0; j < xmlItems.getLength(); j++){
                	String nodename;
					NamedNodeMap nodeMap = xmlItems.item(j).getAttributes();
					nodename = xmlItems.item(j).getNodeName();
					
					if(nodename.equals("item")){
						String code;
						String name;
						String imageCode;
						// Every item needs code and display_string attributes, and weather items
						// also need image_code; other lists pass null, which RepoItem stores as an
						// empty string.
						code = nodeMap.getNamedItem("code").getNodeValue();
						name = nodeMap.getNamedItem("display_string").getNodeValue();
						imageCode = null;
						if((tagkey[i].equals("weather_list"))){
							imageCode = nodeMap.getNamedItem("image_code").getNodeValue();	
						}
						items.add(new RepoItem(code, name, imageCode));
					}
					
            	}
                loadedItems.put(tagkey[i], items);
            }
            urlCon.disconnect();
            loadResult = MSG_RESULT_OK;
		}catch(IOException e){
			e.printStackTrace();
			loadResult = MSG_ERR_CONNECTION;   
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			loadResult = MSG_ERR_CONNECTION;
		} catch (SAXException e) {
			e.printStackTrace();
			loadResult = MSG_ERR_XMLLOAD;
		} finally {
			if(urlCon != null){
				urlCon.disconnect();
			}
		}
    }
    
    public ArrayList<RepoItem> getLoadedData(String key) {
       	return loadedItems.get(key);
     }
     
     /**
      * Precondition: loadItemData has stored this key, since the list is read without a null
      * check; the result order matches the XML.
      */
     public String[] getLoadedCode(String key){
     	ArrayList<RepoItem> data = getLoadedData(key);
     	String[] retArr = new String[ data.size() ];
     	for(int i = 0;i<data.size();i++){
     		retArr[i] = data.get(i).getCode();
     	}
     	return retArr;
     }
     
     public String[] getLoadedName(String key){
     	ArrayList<RepoItem> data = getLoadedData(key);
     	String[] retArr = new String[ data.size() ];
     	for(int i = 0;i<data.size();i++){
     		retArr[i] = data.get(i).getName();
     	}
     	return retArr;
     }
     
     /**
      * False for null and for the empty string; whitespace counts as valid.
      */
     public boolean isValid(String val){
    	 return val != null && val.length() > 0;
     }
     
    /**
     * Scans the whole list and keeps the last match, so with duplicate codes the later item's name
     * wins; returns "" when no item has the code.
     */
    public String getItemNameFromCode(String key,String code){
    	 String retName = "";
    	 ArrayList<RepoItem> data = getLoadedData(key);
      	 for(int i = 0;i<data.size();i++){
      		 if(data.get(i).getCode().equals(code)){
      			 retName = data.get(i).getName();
      		 }
      	 }
      	 return retName;
     }
    
    /**
     * Same scan as getItemNameFromCode but returns the image code, which is "" when no item
     * matches or when the item had none.
     */
    public String getItemImageCodeFromCode(String key,String code){
   	 	String retName = "";
   	 	ArrayList<RepoItem> data = getLoadedData(key);
   	 	for(int i = 0;i<data.size();i++){
   	 		if(data.get(i).getCode().equals(code)){
   	 			retName = data.get(i).getImageCode();
   	 		}
   	 	}
   	 	return retName;
    }
    
    /**
     * Requires nine fields to be non-empty; id and category are not checked here.
     */
    public boolean checkInputItem(){
		return 	isValid(area) && isValid(city) 
				&& isValid(lat) && isValid(lon)
      			&& isValid(weather) && isValid(feeling) && isValid(fivesenses)
      			&& isValid(title) && isValid(comment);
    }
	
    /**
     * id, weather, lon, lat and category are always added; the other fields only when non-empty.
     * Several parameter names differ from the field names: fivesenses goes as "fivesense",
     * authType as "carrier" and lang as "locale".
     */
    public void sendInputItem(){
	  	String url = "https://forecast.example/smart/repo_submit.cgi";
	  	try {
	  		MultiPartSender msender = new MultiPartSender(new URL(url));
			msender.setStringValue("id",id);
			msender.setStringValue("weather",weather);
			if(isValid(feeling))
				msender.setStringValue("feeling",feeling);
			if(isValid(fivesenses))
				msender.setStringValue("fivesense",fivesenses);
			if(isValid(title))
				msender.setStringValue("title",title);
			if(isValid(comment))
				msender.setStringValue("comment",comment);
			if(isValid(area))
				msender.setStringValue("area",area);
			if(isValid(city))
				msender.setStringValue("city",city);
			msender.setStringValue("lon",lon);
			msender.setStringValue("lat",lat);
			msender.setStringValue("category",category);
			if(isValid(authType))
				msender.setStringValue("carrier",authType);
			if(isValid(cityname))
				msender.setStringValue("cityname", cityname);
			if(isValid(airtmp))
				msender.setStringValue("airtmp", airtmp);
			if(isValid(rh))
				msender.setStringValue("rh", rh);
			if(isValid(press))
				msender.setStringValue("press", press);
			if(isValid(wnddir))
				msender.setStringValue("wnddir", wnddir);
			if(isValid(wndspd))
				msender.setStringValue("wndspd", wndspd);
			if(isValid(lang))
				msender.setStringValue("locale", lang);
			if(isValid(imagefilename))
				msender.setImageFile("photo",imagefilename);
			// sendResult takes send's return code directly; only a malformed URL is mapped to
			// MSG_ERR_SEND here.
			sendResult = msender.send();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			sendResult = MSG_ERR_SEND;
		} 
    }
}
