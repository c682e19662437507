/*
 * Fetches a city list over HTTP, parses the XML into ReportCityData records and exposes them as
 * six parallel string arrays. The constructor runs the whole request and parse on the calling
 * thread, then copies each field into its array, so index i of every array describes the same
 * city, in document order. When the URL can't be built, the request fails, or no renvanix element
 * exists, nothing is stored and all six arrays stay null.
 */
package wni.RenvanixTouch.Report;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ReportCityLoader {

	public String[] CntryCodes = null; 
	public String[] AreaCodes = null;
	public String[] CityCodes = null;
	public String[] CityNames = null;
	public String[] CityLatitudes = null;
	public String[] CityLongitudes = null;
	
	private Map<String,ArrayList<ReportCityData>> loadedCity = 
			new HashMap<String,ArrayList<ReportCityData> >();
	
	/**
	 * Blocks until cityLoader returns; the arrays are filled only after it, from whatever it
	 * stored under the "city" key.
	 */
	public ReportCityLoader(String urlStr,String categoryCode,double latitude,double longitude)
	{
		Log.e("reportCityLoader",latitude+"/"+longitude);
		cityLoader(urlStr,categoryCode,latitude,longitude);
		CntryCodes = getLoadedCntry();
		AreaCodes = getLoadedArea();
		CityCodes = getLoadedCode();
		CityNames = getLoadedName();
		CityLatitudes = getLoadedLat();
		CityLongitudes = getLoadedLon();
	}
	
	/**
	 * URL choice: a null categoryCode appends coordinates, so urlStr must already carry a query
	 * string; for example, latitude 35.5 and longitude 139.7 add "&lat=35.5&lon=139.7". A code of
	 * "-1" uses urlStr unchanged, and any other code is appended directly.
	 */
	public void  cityLoader(String urlStr,String categoryCode,double latitude,double longitude){
		URL url;
		if(categoryCode==null){
			try {
				url = new URL(urlStr+"&lat="+latitude+"&lon="+longitude);
			} catch (IOException e) {
				// MalformedURLException is an IOException, so a bad URL is logged and the method
				// returns with nothing stored.
				e.printStackTrace();
				return;
			}
		}else{
			try {
				if(categoryCode.equals("-1"))
					url = new URL(urlStr); //アクセスするURL
				else 
					url = new URL(urlStr+categoryCode);
				
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}

	
		HttpURLConnection urlCon = null;
		try {
			urlCon = (HttpURLConnection)url.openConnection();
            urlCon.setRequestMethod("GET");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(urlCon.getInputStream());
            Element docElement = doc.getDocumentElement();
            ArrayList<ReportCityData> items = new ArrayList<ReportCityData>();
            // Only the first descendant named renvanix is read, and only its direct children are
            // scanned, not deeper levels.
            NodeList xmlItems = docElement.getElementsByTagName("renvanix");//最初の要素
            // Returning here still runs the finally block, which disconnects.
            if(xmlItems.getLength() == 0) return;
            xmlItems = xmlItems.item(0).getChildNodes();
           
        	  //地域別codeの取得	
			Log.e("TEST","xmlChildNodesCount-->"+xmlItems.getLength());  
            for(int i = 0; i < xmlItems.getLength(); i++){
            	String nodename;
				// Text and whitespace children give a null attribute map, but the map is only used
				// after the name check confirms a location element.
				NamedNodeMap nodeMap = xmlItems.item(i).getAttributes();
				nodename = xmlItems.item(i).getNodeName();
				if(nodename.equals("location")){
					String cntrycode = null;
					String areacode = null;
					String citycode = null;
					String cityname = null;
					String lat = null;
					String lon = null;
					
					// Each absent attribute leaves its field null rather than failing the whole
					// entry.
					if( nodeMap.getNamedItem("cc") != null){
						cntrycode = nodeMap.getNamedItem("cc").getNodeValue();
					}
					if( nodeMap.getNamedItem("areacode") != null){
						areacode = nodeMap.getNamedItem("areacode").getNodeValue();
					}
					if( nodeMap.getNamedItem("citycode") != null){
						citycode = nodeMap.getNamedItem("citycode").getNodeValue();
					}
					if( nodeMap.getNamedItem("cityname") != null){
						cityname= nodeMap.getNamedItem("cityname").getNodeValue();
					}
					if( nodeMap.getNamedItem("lat") != null){
						lat = nodeMap.getNamedItem("lat").getNodeValue();
					}
					if( nodeMap.getNamedItem("lon") != null){
						lon = nodeMap.getNamedItem("lon").getNodeValue();
					}
					
					items.add(
							new ReportCityData(
								cntrycode, areacode,
								citycode,cityname,
								lat,lon
							));
					
				}
				
            }
            // Each successful call replaces the previous list under the single "city" key.
            loadedCity.put("city", items);
            urlCon.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
            return;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
            return;
		} catch (SAXException e) {
			e.printStackTrace();
            return;
		} finally {
			// Disconnect runs on every exit path, including the early return and the exceptions
			// caught above.
			if(urlCon != null) urlCon.disconnect();
		}

	}
	
	/**
	 * Returns null until a load has succeeded.
	 */
	public ArrayList<ReportCityData> getLoadedData() {
       	return loadedCity.get("city");
     }
     
     /**
      * Same pattern as the five getters below: null when nothing is loaded, otherwise one entry
      * per city in list order; an empty list yields an empty array.
      */
     public String[] getLoadedCntry(){
     	ArrayList<ReportCityData> data = getLoadedData();
     	String[] retArr = null;
     	if(data == null){
     		retArr = null;
     	}else{
	     	retArr = new String[ data.size() ];
	     	for(int i = 0;i<data.size();i++){
	     		retArr[i] = data.get(i).getCountry();
	     	}
     	}
     	return retArr;
     }
     
     public String[] getLoadedArea(){
     	ArrayList<ReportCityData> data = getLoadedData();
     	String[] retArr = null;
     	if(data == null){
     		retArr = null;
     	}else{
	     	retArr = new String[ data.size() ];
	     	for(int i = 0;i<data.size();i++){
	     		retArr[i] = data.get(i).getArea();
	     	}
     	}
     	return retArr;
     }
     
     public String[] getLoadedCode(){
     	ArrayList<ReportCityData> data = getLoadedData();
     	String[] retArr = null;
     	if(data == null){
     		retArr = null;
     	}else{
	     	retArr = new String[ data.size() ];
	     	for(int i = 0;i<data.size();i++){
	     		retArr[i] = data.get(i).getCode();
	     	}
     	}
     	return retArr;
     }
     
     public String[] getLoadedName(){
     	ArrayList<ReportCityData> data = getLoadedData();
     	String[] retArr = null;
     	if(data == null){
     		retArr = null;
     	}else{
	     	retArr = new String[ data.size() ];
	     	for(int i = 0;i<data.size();i++){
	     		retArr[i] = data.get(i).getName();
	     	}
     	}
     	return retArr;
     }
     
     public String[] getLoadedLat(){
     	ArrayList<ReportCityData> data = getLoadedData();
     	String[] retArr = null;
     	if(data == null){
     		retArr = null;
     	}else{
	     	retArr = new String[ data.size() ];
	     	for(int i = 0;i<data.size();i++){
	     		retArr[i] = data.get(i).getLat();
	     	}
     	}
     	return retArr;
     }
     
     public String[] getLoadedLon(){
     	ArrayList<ReportCityData> data = getLoadedData();
     	String[] retArr = null;
     	if(data == null){
     		retArr = null;
     	}else{
	     	retArr = new String[ data.size() ];
	     	for(int i = 0;i<data.size();i++){
	     		retArr[i] = data.get(i).getLon();
	     	}
     	}
     	return retArr;
     }
}
