/*
 * Reads a live-camera map XML document with a pull parser into one LiveCameraMapInfo. Each area
 * element becomes a thumbnail entry built by LiveCameraMapThumbnailInfo. The last, next, sunrise
 * and sunset elements fill four TagDate holders with month, date, hour and minute text. parseXml
 * makes a single pass over the events and hands the parser to helpers, which advance it past the
 * element they read so the outer loop resumes after it. A read or syntax failure yields null
 * instead of a partial result.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.util.Log;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 日付、サムネイル情報等を持ち、XMLから生成する。
 *
 */
public class LiveCameraMapInfo
{
	private String areaName;
	/**
	 * The dates start as empty holders, so a missing element leaves fields null rather than the
	 * holder itself.
	 */
	private TagDate lastDate = new TagDate();
	private TagDate nextDate = new TagDate();
	private TagDate sunriseDate = new TagDate();
	private TagDate sunsetDate = new TagDate();

	private ArrayList<LiveCameraMapThumbnailInfo> thumbnailInfos = new ArrayList<LiveCameraMapThumbnailInfo>();

	
	
	public String getAreaName()
	{
		return areaName;
	}

	public void setAreaName( String areaName )
	{
		this.areaName = areaName;
	}

	public TagDate getLastDate()
	{
		return lastDate;
	}

	public void setLastDate( TagDate lastDate )
	{
		this.lastDate = lastDate;
	}

	public TagDate getNextDate()
	{
		return nextDate;
	}

	public void setNextDate( TagDate nextDate )
	{
		this.nextDate = nextDate;
	}


	public TagDate getSunrizeDate()
	{
		return sunriseDate;
	}

	public void setSunrizeDate( TagDate sunrizeDate )
	{
		this.sunriseDate = sunrizeDate;
	}

	public TagDate getSunsetDate()
	{
		return sunsetDate;
	}

	public void setSunsetDate( TagDate sunsetDate )
	{
		this.sunsetDate = sunsetDate;
	}

	/**
	 * Returns the list itself, not a copy.
	 */
	public ArrayList<LiveCameraMapThumbnailInfo> getThumbnailInfos()
	{
		return thumbnailInfos;
	}

	public void setThumbnailInfos(
			ArrayList<LiveCameraMapThumbnailInfo> thumbnailInfos )
	{
		this.thumbnailInfos = thumbnailInfos;
	}

	/**
	 * ライブカメラマップ以外のタグ情報入力(日付等)
	 * 
	 * @param xpp
	 *            XMLのパーサー
	 * @param term
	 *            読み込みを終える親タグ名
	 * @param tempData
	 *            ライブカメラマップ以外のタグ情報入力(日付等)格納先
	 */
	private static void parseXmlReadDate( XmlPullParser xpp, String term, TagDate tempData )
		throws XmlPullParserException, IOException
	{
		// Expects the parser on the opening tag named by term. Otherwise, or with a null target,
		// it reads nothing.
		int eventType = xpp.getEventType() ;

		if ( tempData == null || eventType != XmlPullParser.START_TAG ) {
			return ;
		}

		// nextText consumes each child's text and closing tag, so the next END_TAG named term is
		// the element's own end. Unknown children are skipped, and the end of the document stops
		// the scan without error.
		for( eventType = xpp.next();
				eventType != XmlPullParser.END_DOCUMENT ;
				eventType = xpp.next() )
		{
			String name = xpp.getName();

			switch ( eventType ) {
				case XmlPullParser.START_TAG :
					if ( name.equalsIgnoreCase( "month" ) ) {
						tempData.setMonth( xpp.nextText() );
					} else if ( name.equalsIgnoreCase( "date" ) ) {
						tempData.setDate( xpp.nextText() );
					} else if ( name.equalsIgnoreCase( "hour" ) ) {
						tempData.setHour( xpp.nextText() );
					} else if ( name.equalsIgnoreCase( "minute" ) ) {
						tempData.setMinute( xpp.nextText() );
					}
					break ;

				case XmlPullParser.END_TAG:
					if ( name.equalsIgnoreCase( term ) ) {
						return ;
					}
					break ;
			}
		}
	}


	/**
	 * Reads the document once from xmlReader and tags the result with areaName; the reader is not
	 * closed here.
	 */
	public static LiveCameraMapInfo parseXml( Reader xmlReader, String areaName )
	{
		LiveCameraMapInfo ret = new LiveCameraMapInfo() ;
		ret.areaName = areaName ;

		try
		{
			XmlPullParser xpp = XmlPullParserFactory.newInstance().
						newPullParser() ;
			xpp.setInput( xmlReader ) ;
			
			// Starts at the current event, so START_DOCUMENT is seen once and ignored.
			for( int eventType = xpp.getEventType();
					eventType != XmlPullParser.END_DOCUMENT ;
					eventType = xpp.next() )
			{
				switch ( eventType ) {
					case XmlPullParser.START_TAG :
					{
						String name = xpp.getName();
						if ( name.equalsIgnoreCase( "area" ) ) {
							// Called with the parser on the area start tag; null results are
							// dropped.
							LiveCameraMapThumbnailInfo thInfo =
									LiveCameraMapThumbnailInfo.parseXml( xpp ) ;
							if ( thInfo != null ) {
								ret.thumbnailInfos.add( thInfo ) ;
							}
						} else if ( name.equalsIgnoreCase( "last" ) ) {
							parseXmlReadDate( xpp, "last",
									ret.lastDate ) ;
						} else if ( name.equalsIgnoreCase( "next" ) ) {
							parseXmlReadDate( xpp, "next",
									ret.nextDate ) ;
						} else if ( name.equalsIgnoreCase( "sunrise" ) ) {
							parseXmlReadDate( xpp, "sunrise",
									ret.sunriseDate ) ;
						} else if ( name.equalsIgnoreCase( "sunset" ) ) {
							parseXmlReadDate( xpp, "sunset",
									ret.sunsetDate ) ;
						}
						break ;
					}
				}
			}
		}
		catch ( IOException e ) {
			Log.e( "LiveCam", "Exception occurred in parseXml():", e ) ;
			// An error discards everything read so far, so callers must check for null.
			ret = null ;
		}
		catch ( XmlPullParserException e ) {
			Log.e( "LiveCam", "Exception occurred in parseXml():", e ) ;
			ret = null ;
		}
		return ret ;
	}


	/**
	 * Keeps the four date parts as the raw XML strings, without parsing or checking them.
	 */
	public static class TagDate
	{
		// month 月
		// date	 日
		// hour	 時
		// minute 分
		private String month ;
		private String date ;
		private String hour ;
		private String minute ;
		public String getMonth()
		{
			return month;
		}
		public void setMonth( String month )
		{
			this.month = month;
		}
		public String getDate()
		{
			return date;
		}
		public void setDate( String date )
		{
			this.date = date;
		}
		public String getHour()
		{
			return hour;
		}
		public void setHour( String hour )
		{
			this.hour = hour;
		}
		public String getMinute()
		{
			return minute;
		}
		public void setMinute( String minute )
		{
			this.minute = minute;
		}

		public TagDate()
		{}

		public TagDate(String month, String date,
				String hour, String minute )
		{
			super();
			this.month = month;
			this.date = date;
			this.hour = hour;
			this.minute = minute;
		}
	}
}
