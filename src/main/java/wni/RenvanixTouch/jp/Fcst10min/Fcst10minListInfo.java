/*
 * Reads an XML list of locations into Fcst10minListInfo records, one for each start tag named
 * "location", with the case of tag and attribute names ignored. Each record takes its place name
 * and its latitude and longitude, kept as strings, from the tag's attributes, plus the area name
 * passed in by the caller. An I/O or parse error throws away the partial list and returns null.
 */
package wni.RenvanixTouch.jp.Fcst10min;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Fcst10minListInfo { 
	public String areaName;
	public String placeName;
	public String lat;
	public String lon;
	
	/**
	 * Returns an empty list when the document has no location tags, and null on a read or parse
	 * error, so callers must tell these two cases apart.
	 */
	public static ArrayList<Fcst10minListInfo> parseXML(Reader xmlReader, String areaName) {
    	ArrayList<Fcst10minListInfo> ret = new ArrayList<Fcst10minListInfo>();
		try {
			Fcst10minListInfo listData = null;
	        String att_name = "";
	        int co = 0;
	
	        XmlPullParserFactory factory = null;	        
			factory = XmlPullParserFactory.newInstance();
	
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(xmlReader);
	
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// Only start tags are handled. Other tags, end tags and text are skipped, so a
					// location tag nested inside another element is still picked up.
					if (xpp.getName().equalsIgnoreCase("location")) {
						listData = new Fcst10minListInfo();
						listData.areaName = areaName; 	
	                    co = xpp.getAttributeCount();
	                    // An attribute missing from the tag leaves its field null. Unknown
	                    // attributes are ignored, and if a name repeats, the last value wins.
	                    for (int i = 0; i < co; i++){
	                    	att_name = xpp.getAttributeName(i);
	                      	if(att_name.equalsIgnoreCase("cityname")){
	                      		listData.placeName = xpp.getAttributeValue(i);
	                      	}else if(att_name.equalsIgnoreCase("lat")){
	                      		listData.lat = xpp.getAttributeValue(i);
	                      	}else if(att_name.equalsIgnoreCase("lon")){
	                      		listData.lon = xpp.getAttributeValue(i);
	                      	}
	                    }
	                    ret.add(listData);
					}	 
				break;
				
				}
				
				// next() advances the parser until END_DOCUMENT ends the loop; it throws on
				// malformed XML, which the catch below turns into null.
				eventType = xpp.next();
			}		
		} catch (IOException ie) {
			ret = null;
		} catch (XmlPullParserException xppe) {
			ret = null;
		}	
        return ret;
	}
}
