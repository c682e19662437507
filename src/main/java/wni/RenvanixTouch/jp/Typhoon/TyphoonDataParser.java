/*
 * Downloads an XML document from the given URL, turns each typhoon element into a TyphoonDataModel
 * with its Detail records, and keeps the result for getLastList. parse() does blocking network I/O
 * on the calling thread. After it returns, parseError tells whether an exception occurred and
 * getLastList gives the latest non-empty result. The two enums list the child tags read for a
 * typhoon and for a detail, and their toString gives the tag name passed to getElementsByTagName.
 */
package wni.RenvanixTouch.jp.Typhoon;

import android.util.Log;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class TyphoonDataParser {

	
	final String url;

	/**
	 * Callers get this same instance from getLastList and it is updated in place, so a list a
	 * caller already holds changes on the next successful parse.
	 */
	private ArrayList<TyphoonDataModel> list = new ArrayList<TyphoonDataModel>();
	
	private static enum Tags {
		TITLE("name"), IMAGE("img"), LARGE_IMAGE("img_large"),
		COMMENTTITLE("comment_title"), COMMENTBODY("comment_body"),
		DETAILS("details");
		private String name;
		private Tags(String name) {
			this.name = name;
		}
		public String toString() {
			return name;
		}
	};
	
	private static enum DetailTags {
		ATIME("date"), LOCATION("location"), LAT("latitude"), LON("longitude"),
		SIZE("size"), STRENGTH("strength"), DIRECTION("direction"),
		PRESS("pressure"), WIND("maxwind"), GUST("windgust");
		private String name;
		private DetailTags(String name) {
			this.name = name;
		}
		public String toString() {
			return name;
		}
	}
	
	public TyphoonDataParser(String _url) { url = _url; }
	
	/**
	 * An empty result never replaces earlier data, so a parse that finds no typhoons, or fails,
	 * leaves the previous list as it was.
	 */
	private void setLastList(ArrayList<TyphoonDataModel> _list) {
		if(_list.size()==0) return;
		list.clear();
		list.addAll(_list);
	}
	
	public ArrayList<TyphoonDataModel> getLastList() { return list; }
	
	/**
	 * Builds one Detail per detail element; a tag that is absent or has no child node keeps its
	 * empty string.
	 */
	private void parseDetails(NodeList details, TyphoonDataModel data) {
		for(int i=0; i<details.getLength(); i++) {
			Element e  = (Element)details.item(i);

			String dateS      = "";
			String locationS  = "";
			String longitudeS = "";
			String latitudeS  = "";
			String sizeS      = "";
			String strengthS  = "";
			String directionS = "";
			String pressureS  = "";
			String maxwindS   = "";
			String windgustS  = "";
			
			for(DetailTags t : DetailTags.values()) {
				Log.v("TYPHOONDETAIL_PARSER", "get: "+t.toString());
				// getElementsByTagName searches all descendants, and only the first match's first
				// child is read.
				NodeList l=e.getElementsByTagName(t.toString());
				Log.v("TYPHOONDETAIL_PARSER", "list: "+l.getLength());
				
				Node nl;
				if(l.getLength()>0) { nl = l.item(0).getFirstChild(); }
				else                { nl = null;                        }
				if(nl==null) continue;
				
				switch(t) {
				case ATIME:
					dateS      = nl.getNodeValue();
					break;
				case LOCATION:
					locationS  = nl.getNodeValue();
					break;
				case LAT:
					latitudeS  = nl.getNodeValue();
					break;
				case LON:
					longitudeS = nl.getNodeValue();
					break;
				case SIZE:
					sizeS      = nl.getNodeValue();
					break;
				case STRENGTH:
					strengthS  = nl.getNodeValue();
					break;
				case DIRECTION:
					directionS = nl.getNodeValue();
					break;
				case PRESS:
					pressureS  = nl.getNodeValue();
					break;
				case WIND:
					maxwindS   = nl.getNodeValue();
					break;
				case GUST:
					windgustS  = nl.getNodeValue();
					break;
				}
			}
			
			TyphoonDataModel.Detail d = new TyphoonDataModel.Detail(
					dateS, locationS, latitudeS, longitudeS,
					sizeS, strengthS, directionS, pressureS,
					maxwindS, windgustS);
			
			Log.v("TYPHOONDETAIL_PARSER", "new data: "+d);
			data.addDetail(d);
		}
	}
	
	/**
	 * A non-200 response returns early with parseError false and the list unchanged. The finally
	 * block still closes the connection.
	 */
	public void parse() {
		// This local list shadows the field and reaches it only through setLastList.
		ArrayList<TyphoonDataModel> list = new ArrayList<TyphoonDataModel>();

		parseError = false;
		
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			if(con.getResponseCode()!=HttpURLConnection.HTTP_OK) return;

			InputSource is = new InputSource(con.getInputStream());
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// external entities resolve to nothing
			db.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = db.parse(is);
			if(doc == null) return;

			NodeList nodeList = doc.getElementsByTagName("typhoon");
			for(int i=0;i<nodeList.getLength(); i++) {
				Element e = (Element)nodeList.item(i);

				String titleS     = "";
				String imageS     = "";
				String limageS    = "";
				String ctitleS     = "";
				String cbodyS = "";
				NodeList details = null;

				for(Tags t : Tags.values()) {
					Log.v("TYPHOON_PARSER", "get: "+t.toString());
					NodeList l=e.getElementsByTagName(t.toString());
					Log.v("TYPHOON_PARSER", "list: "+l.getLength());
					
					Node nl;
					// For a text child, getNodeValue returns its text; an element child would give
					// null.
					if(l.getLength()>0) { nl = l.item(0).getFirstChild(); }
					else                { nl = null;                      }
					if(nl==null) continue;
					
					switch(t) {
					case TITLE:
						titleS     = nl.getNodeValue();
						break;
					case IMAGE:
						imageS     = nl.getNodeValue();
						break;
					case LARGE_IMAGE:
						limageS    = nl.getNodeValue();
						break;						
					case COMMENTTITLE:
						ctitleS     = nl.getNodeValue();
						break;
					case COMMENTBODY:
						cbodyS     = nl.getNodeValue();
						break;						
					// Reached only when the details element has a first child, so an empty details
					// element leaves details null and the model gets no Detail records.
					case DETAILS:
						// Only detail elements under the first details element are used.
						Element e2 = (Element)l.item(0);
						details  = e2.getElementsByTagName("detail");
						break;		
					}
				}
				TyphoonDataModel data = new TyphoonDataModel(titleS, imageS,
														 limageS, ctitleS, cbodyS);
				if(details != null) parseDetails(details, data);
				Log.v("TYPHOON_PARSER", "new data: "+data);
				list.add(data);
			}
			setLastList(list);
		} catch(Exception e) {
			Log.e("TYPHOON_PARSER", "Exception occurred in parseXml():", e);
			// setLastList ignores an empty list, so the previous data stays and only parseError
			// marks the failure.
			setLastList(new ArrayList<TyphoonDataModel>());
			parseError = true;
		} finally {
			if(con != null) con.disconnect();
		}
	}

	public boolean parseError = false;
	
	public void logList() {
		if(list!=null) {
			for(TyphoonDataModel d : list) {
				Log.v("TYPHOON_PARSER", d.toString());
			}
		}
	}
}
