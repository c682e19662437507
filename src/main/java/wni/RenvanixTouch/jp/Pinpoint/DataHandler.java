/*
 * SAX handler that turns a pinpoint forecast XML document into a PinpointData object. startElement
 * pushes each element name onto a stack, except renvanix, which is never pushed. characters
 * gathers the text of the innermost element. endElement joins the stack into a slash path such as
 * "data/day/temperature/hour", routes the text into the matching field or list, then pops.
 * Attributes of data, or of a day directly under data, wait in statt until that day closes. Month
 * and date under date/last are stored first so the week base date can be built when the week's
 * days arrive.
 */
package wni.RenvanixTouch.jp.Pinpoint;

import android.content.Context;

import java.util.Date;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import wni.RenvanixTouch.jp.R;

class DataHandler extends DefaultHandler
{
	final PinpointData data;
	final String [] WIND;
	final Map<String,String> KENNAMES;
	public DataHandler(PinpointData data, String[] WIND, Map<String,String> KENNAMES)
	{
		this.data = data;
		this.WIND = WIND;
		this.KENNAMES = KENNAMES;
	}
	/**
	 * Joins the httpserverroot_jp resource, a feed path, the point id and ".xml"; DataReader uses
	 * this address unless it is given one explicitly.
	 */
	public static String getURL(Context context, String pointid)
	{
		String url = "";
		switch( 1 ) // always selects the "pinpoint/xml/" feed
		{
		case 1:
			url = context.getString( R.string.httpserverroot_jp ) + "pinpoint/xml/" + pointid + ".xml";
			break;
		case 2:
			url = context.getString( R.string.httpserverroot_jp ) + "android/kr_pinpoint/" + pointid + ".xml";
			break;
		}
		return url;
	}
	/**
	 * Marker for a missing or unreadable number; getInt returns it, and the wind branches turn it
	 * into "--".
	 */
	static final int LACKVALUE = -9999;
	/**
	 * Parses the text gathered for the closing element; empty or non-numeric text makes parseInt
	 * throw, the exception is swallowed, and the caller gets LACKVALUE.
	 */
	int getInt()
	{
		int val = LACKVALUE;
		try
		{
			// stlength holds the length of the text collected by characters(), which is the count argument
			// new String(char[], offset, count) expects.
			val = Integer.parseInt(new String(chars,ststart,stlength));
		}catch(Exception e){ }
		return val;
	}
	String getString()
	{
		return new String(chars,ststart,stlength);
	}
	/**
	 * Stack iterates in push order, so pushing data then day gives "data/day". One deleteCharAt
	 * removes the trailing separator, which assumes a one-character sep. An empty stack gives "".
	 */
	String mkString(Stack<String> states, String sep)
	{
		if( !states.isEmpty() )
		{
			StringBuilder sb = new StringBuilder();
			for( String q : states )
			{
				sb.append(q);
				sb.append(sep);
			}
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}else return "";
	}
	Stack<String> state = new Stack<String>();
	/**
	 * Attributes of the latest data element, or of a day directly under data; endElement reads
	 * them when data/day closes.
	 */
	Map<String,String> statt;
	int startMonth, startDate; // prefetched when 'date','last' closes
	/**
	 * Text buffer for the current element; start and end tags reset only stlength, so old contents
	 * of chars are ignored rather than cleared.
	 */
	char [] chars = new char[0];
	int ststart,stlength;
	@Override public void startDocument()
	{
	}
	@Override public void startElement(String uri, String localName, String qName, Attributes att)
	{
		// Discards text gathered before this tag, such as whitespace between elements, so only the
		// innermost element's text is kept.
		stlength = 0;
		if( "data".equals(localName) )
		{
			int len = att.getLength();
			Map<String,String> map = new TreeMap<String,String>();
			for( int i=0; i<len; i++ )
				map.put(att.getLocalName(i),att.getValue(i));
			statt = map;
			// areaNo is looked up in KENNAMES for a display name; an unknown code falls back to
			// the raw code below, and a data element without areaNo leaves the name empty.
			if( null != map.get("areaNo") )
			{
				data.kenName = KENNAMES.get(map.get("areaNo"));
				data.areaNo = map.get("areaNo");
			}
			else
				data.kenName  = "";
			if (data.kenName == null) {
				data.kenName = statt.get("areaNo");
			}
			state.push(localName);
		}else if( "day".equals(localName) )
		{
			// Only a day whose parent path is exactly data replaces statt; days elsewhere leave it
			// as it was.
			if( "data".equals(mkString(state,"/")))
			{
				int len = att.getLength();
				Map<String,String> map = new TreeMap<String,String>();
				for( int i=0; i<len; i++ )
					map.put(att.getLocalName(i),att.getValue(i));
				statt = map;
			}
			state.push(localName);
		}else if( "renvanix".equals(localName) )
		{
		}else if( "precipitation".equals(localName) ) // get unit
		{
			// The unit is read only under cam; Attributes.getValue returns null when the attribute
			// is absent, and that null replaces the PinpointData default.
			if("cam".equals(mkString(state,"/")))
				data.camPrecUnit = att.getValue("unit");
			state.push(localName);
		}else if( "wind".equals(localName) )
		{
			if("cam".equals(mkString(state,"/")))
				data.camWindUnit = att.getValue("unit");
			state.push(localName);
		}else
			state.push(localName);
	}
	@Override public void characters(char[] ch, int start, int length)
	{ 
		// SAX may split one text node over several calls, so each chunk is appended to a new array
		// holding the text so far; "1" then "5" give stlength 2 and getInt 15.
		char [] joined = new char[stlength + length];
		System.arraycopy(chars, ststart, joined, 0, stlength);
		System.arraycopy(ch, start, joined, stlength, length);
		chars = joined;
		ststart = 0;
		stlength += length;
	}
	@Override public void endElement(String uri, String localName, String qName)
	{
		// Built before the pop, so the path ends with the element now closing.
		String node = mkString(state,"/");
		if( "date/last/month".equals(node) )
			startMonth = getInt();
		else if( "date/last/date".equals(node) )
			startDate = getInt();
		else if( "date/week/day/date".equals(node) )
		{
			// Only the first week day sets weekBaseDate. A day number below startDate means the
			// next month, so startMonth 12, startDate 28 and day 3 give month 13, which wraps to
			// January of the next year.
			if (data.weekBaseDate == null) {
			    int date = getInt();
			    int month = (date < startDate) ? startMonth+1 : startMonth; // rollover?
			    // getYear counts years since 1900, the same base the Date constructor below
			    // expects.
			    int year = new Date().getYear();
			    if( 13 == month )
			    {
				month = 1;
				year++; // New Year
			    }
			    data.weekBaseDate = new Date(year, month-1, date);
			}
		}else if( "date/week/day/holiday".equals(node) )
			data.holidayWeek.add(getInt()==1);
		else if( "cam/photo".equals(node) )
			data.camPhoto = getString();
		else if( "cam/place".equals(node) )
			data.camPlace = getString();
		else if( "cam/precipitation".equals(node) )
			data.camPrec = getInt();
		else if( "cam/temperature".equals(node) )
			data.camTemp = getInt();
		else if( "cam/wind/direction".equals(node) )
		{
			// A missing direction keeps LACKVALUE in camWindDir16 and shows "--"; otherwise the
			// code indexes the WIND name array.
			data.camWindDir16 = getInt();
			if( LACKVALUE == data.camWindDir16 )
				data.camWindDir = "--";
			else
				data.camWindDir = WIND[getInt()];
		}else if( "cam/wind/value".equals(node) )
			data.camWindSpeed = getInt();
		else if( "data/day".equals(node) )
		{
			// Year is shifted by 1900 and month made 0-based, as this Date constructor requires; a
			// missing attribute makes parseInt throw, and that ends the whole parse.
			data.dayBaseDate = new Date( Integer.parseInt(statt.get("startYear")) - 1900,
						     Integer.parseInt(statt.get("startMonth")) - 1,
						     Integer.parseInt(statt.get("startDate")),
						     Integer.parseInt(statt.get("startHour")),
						     0,0);
		}else if( "data/day/weather/hour".equals(node) )
			data.weatherHour.add(new Telop(getInt()));
		else if( "data/day/temperature/hour".equals(node) )
			data.tempHour.add(getInt());
		else if( "data/day/precipitation/hour".equals(node) )
			data.precHour.add(getInt());
		else if( "data/day/wind/hour/direction".equals(node) )
		{
			// Hourly directions use the same mapping as the camera wind: LACKVALUE becomes "--",
			// anything else indexes WIND.
			int dir = getInt();
			data.windDirHour.add(LACKVALUE == dir ? "--" : WIND[dir]);
		}
		else if( "data/day/wind/hour/value".equals(node) )
			data.windSpeedHour.add(getInt());
		else if( "data/week/weather/day".equals(node) )
			data.weatherWeek.add(new Telop(getInt()));
		else if( "data/week/temperature/day/max".equals(node) )
			data.tempMaxWeek.add(getInt());
		else if( "data/week/temperature/day/min".equals(node) )
			data.tempMinWeek.add(getInt());
		else if( "data/week/chance_of_rain/day".equals(node) )
			data.precWeek.add(getInt());
		else if ( "comments/day".equals(node) )
			data.commentDay = getString();
		else if ( "comments/week".equals(node) )
			data.commentWeek = getString();
		
		// renvanix is never pushed, so when it closes the stack can already be empty; the check
		// keeps pop from throwing EmptyStackException.
		if( !state.isEmpty() )
			state.pop();
		stlength = 0;
	}
	@Override public void endDocument()
	{
	}
}
