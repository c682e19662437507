/*
 * Downloads the timetable XML in the background and turns each content element into a map from its
 * child tag names to their text. It hands the finished list to the Timetable through newData on
 * the UI thread. At the end of each content element, the raw play_time and duration seconds are
 * rewritten as clock strings plus a day/night label, using the one Time field shared by
 * format_date and daytime. Any failure, including a missing or non-numeric play_time or duration,
 * makes the whole result null.
 */
package wni.RenvanixTouch.jp.Solive24;

import android.os.AsyncTask;
import android.text.format.Time;
import android.util.Log;

import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import wni.RenvanixTouch.jp.R;

class TimetableLoader extends AsyncTask<Void, Void, List<HashMap<String,String>>> {
	public static StringReader AndroidReader()
	{
		return new StringReader("");
	}
	final Timetable  signal;
	public TimetableLoader(Timetable sig) {
		signal = sig;
	}
	
	List<HashMap<String,String>> data;
	
	@Override
    public void onPostExecute(List<HashMap<String, String>> result) {
		// Kept so getLine can index it; getLine throws until this has run with a non-null list.
		data = result;
		signal.newData(result);
    }

	@Override
	public List<HashMap<String, String>> doInBackground(Void... params) {
		java.io.InputStream in = null;

		try {	
			org.xmlpull.v1.XmlPullParserFactory factory = org.xmlpull.v1.XmlPullParserFactory.newInstance();
			org.xmlpull.v1.XmlPullParser pat = factory.newPullParser();


			java.net.URL km = new java.net.URL(signal.getString(R.string.httpserverroot_jp) + "soramado/xml/timeschedule.cgi");


			java.util.List<java.util.HashMap<String, String>> vector = new java.util.ArrayList<java.util.HashMap<String, String>>();

			// Name of the latest start tag; non-whitespace text is stored under this name in the
			// current map.
			String _tag = "";
			java.util.HashMap<String, String> _map = new java.util.HashMap<String, String>();

			in = km.openConnection().getInputStream();
			pat.setInput(in, null);

			for(int event = pat.next(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = pat.next()) {
				switch(event) {
				case org.xmlpull.v1.XmlPullParser.TEXT:
					if (!pat.isWhitespace() )
					{
						_map.put(_tag, pat.getText());
					}
					break;
				case org.xmlpull.v1.XmlPullParser.START_TAG:
					_tag = pat.getName();
					if ( "content".equals(_tag))
					{
						// A fresh map for each content element, so each list entry holds only its
						// own fields.
						_map = new java.util.HashMap<String, String>();
					}
					
					break;
				case org.xmlpull.v1.XmlPullParser.END_TAG:
					if ( "content".equals(pat.getName()) )
					{
						// play_time is in seconds: with play_time 3600, duration 1800 and a UTC
						// zone, play_range becomes "01:00 - 01:30" and play_time becomes "01:00".
						final Date d = new Date(Long.parseLong(_map.get("play_time")) * 1000);
						
						_map.put("play_range", format_date(d, Long.parseLong(_map.get("duration")) * 1000));
						_map.put("play_time", format_date(d, 0));
						_map.put("daytime", daytime(d));
						_map.put("title", _map.get("title").replace('\n', ' '));

						vector.add(_map);
					}					
					break;
				}
			}
			
			
			return vector;

		} catch (Throwable t) {
			Log.e("RenvanixTouch", "Cannot parse Timetable data : " + t.toString() );
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (java.io.IOException e) {
				}
			}
		}
		
		return null;
	}
	
	Time calendar=new Time();
	
	static String digits(int num)
	{
		// Pads to two digits: 7 gives "07" and 12 stays "12".
		return num > 9 ? Integer.toString(num) : "0" + num;
	}

	String format_date(Date time, long duration)
	{
		String r;
		
		calendar.set( time.getTime() );
		// With a zero duration only the start is written; otherwise the end is start plus duration
		// read as a clock time, so 23:30 plus 60 minutes gives "23:30 - 00:30".
		if (0 == duration) {
			r = digits(calendar.hour) + ":" + digits(calendar.minute);
		} else {
			r = digits(calendar.hour) + ":" + digits(calendar.minute) + " - ";
			calendar.set( time.getTime() + duration );
			r += digits(calendar.hour) + ":" + digits(calendar.minute);
		}
		
		return r;
	}

	public HashMap<String,String> getLine(int index) {
		return data.get(index);
	}

	public String daytime(Date time) {
		calendar.set( time.getTime() );
		int h = calendar.hour;
		// Hours 18 to 23 and 0 to 5 count as night; hours 6 to 17 count as day.
		return (h >= 18 | h < 6) ? "night" : "day" ;
	}

	
}
