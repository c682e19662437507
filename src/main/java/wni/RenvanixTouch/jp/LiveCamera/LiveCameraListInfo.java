/*
 * Turns an XML camera list into LiveCameraListInfo records, one per camera element, each stamped
 * with the area name the caller passes in. The static parseXML reads the document with a pull
 * parser in a single forward pass and keeps no state between calls.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.util.Log;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LiveCameraListInfo {

	/**
	 * Copied from the caller's argument, not from the XML, so every record from one parse shares
	 * the same value.
	 */
	public String areaName;
	public String placeName;
	public String urlStr;
	
	/**
	 * Returns an empty list for a document with no camera elements, and null (after logging) if
	 * reading or parsing fails, so callers must handle both. Camera elements match at any depth
	 * and in any letter case, so a <CAMERA> element counts too.
	 */
	public static ArrayList<LiveCameraListInfo> parseXML(Reader xmlReader, String areaName) {
        ArrayList<LiveCameraListInfo> ret = new ArrayList<LiveCameraListInfo>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(xmlReader);

            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String tag = xpp.getName();
                    if (tag.equalsIgnoreCase("camera"))
                    {
                    	LiveCameraListInfo info = new LiveCameraListInfo();
                    	info.areaName = areaName;
                    	
                    	// Attribute names are matched case-insensitively and any other attribute
                    	// is skipped; a missing place or url leaves that field null, and if an
                    	// attribute repeats, the later value wins.
                    	int attrCount = xpp.getAttributeCount();
                    	for (int i=0;i<attrCount;i++)
                    	{
                    		String attrName = xpp.getAttributeName(i);
                    		if (attrName.equalsIgnoreCase("place"))
                    		{
                    			info.placeName = xpp.getAttributeValue(i);
                    		}
                    		else if (attrName.equalsIgnoreCase("url"))
                    		{
                    			info.urlStr = xpp.getAttributeValue(i);
                    		}
                    	}
                    	ret.add(info);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                }
                // Advancing here is what lets the loop reach END_DOCUMENT; text and other events
                // fall through the switch untouched.
                eventType = xpp.next();
            }
            return ret;
        } catch (IOException e) {
            Log.e("LiveCam", "Exception occurred in parseXml():", e);
            return null;
        } catch (XmlPullParserException e) {
            Log.e("LiveCam", "Exception occurred in parseXml():", e);
            return null;
        }
    }
}
