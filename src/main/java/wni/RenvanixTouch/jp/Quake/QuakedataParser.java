/*
 * Downloads an XML earthquake feed and turns each "quake" element into a QuakeDataModel. parse()
 * fetches the URL, reads the DOM and, for every element, looks up each child tag name listed in
 * Tags and copies the first text node into a local value before building the model. Results go
 * through setLastList, which ignores empty lists. A failed request, a feed with no entries or any
 * exception therefore keeps the previous list. getLastList returns that same internal list object.
 */
package wni.RenvanixTouch.jp.Quake;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

final class QuakedataParser
{
	final String				url;
	/**
	 * Maps each model field to its XML element name; toString returns the element name used in the
	 * lookup.
	 */
	private enum Tags
	{
		TITLE		("name"),
		IMAGE		("image"),
		LARGE_IMAGE	("large_image"),
		ATIME		("atimeString"),
		SPOT		("spot"),
		SPOT_X		("spot_x"),
		SPOT_Y		("spot_y"),
		LOCATION	("latlon"),
		MAGNITUDE	("magnitude"),
		DEPTH		("depth"),
		WAVE		("wave"),
		CELL		("celllabel"),
		POINTS		("points"),
		LINK		("link"),
		LINKLABEL	("linklabel");

		private String name;

		Tags(String s){name = s;}
		public String  toString(){return name;}
	}

	/**
	 * Result of the last parse that produced at least one entry; starts empty.
	 */
	private ArrayList<QuakeDataModel>	list;

	public QuakedataParser(String _url)
	{
		list = new ArrayList<QuakeDataModel>();
		url  = _url;
	}

	/**
	 * Replaces the contents in place rather than the reference, so callers that hold the list from
	 * getLastList see the update.
	 */
	private void setLastList( ArrayList<QuakeDataModel> newList )
	{
		/* サイズが0の場合は更新しない */
		if( newList.size() != 0 )
		{
			list.clear();
			list.addAll( newList );
		}
	}

	public ArrayList<QuakeDataModel> getLastList()
	{
		return list;
	}

	/**
	 * Blocks on network I/O, so it must run off the UI thread. Only an HTTP 200 response is
	 * parsed; any other status leaves the list unchanged.
	 */
	public void parse()
	{
		ArrayList<QuakeDataModel> l = new ArrayList<QuakeDataModel>();
		HttpURLConnection con = null;

		try
		{
			URL u = new URL( url );
			con = (HttpURLConnection)u.openConnection();

			if( con.getResponseCode() == 200 )
			{
				InputSource		is	 = new InputSource( con.getInputStream() );
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// DOCTYPE宣言(外部実体)を拒否する．未対応のパーサでは無視する
				try
				{
					// Rejecting DOCTYPE blocks external entity expansion. Parsers that do not
					// support the feature throw here, and parsing then goes on without it.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				}
				catch( ParserConfigurationException pce )
				{
				}
				DocumentBuilder	db	 = dbf.newDocumentBuilder();
				Document		doc	 = db.parse( is );

				if( doc != null )
				{
					NodeList nodeList = doc.getElementsByTagName( "quake" );

					for( int i=0; i < nodeList.getLength(); i++ )
					{
						Element e = (Element)nodeList.item( i );

						String title		= "";
						String image	= "";
						String limage	= "";
						String atime	= "";
						String spot		= "";
						// Defaults used when a tag is absent or empty. A missing link stays -1,
						// which differs from the -100 heading marker, so such entries remain
						// selectable.
						float  x			= -1;
						float  y			= -1;
						String location	= "";
						float  mag		= 0;
						String depth	= "";
						String wave		= "";
						String cell		= "";
						String points	= "";
						int    link		= -1;
						String linklabel = "";

						for( Tags tag : Tags.values() )
						{
							Log.v("QUAKE_PARSER", "get: " + tag .toString() );
							
							NodeList list = e.getElementsByTagName( tag.toString() );

							Log.v("QUAKE_PARSER", "list: " + list .getLength() );
							
							Node n = null;

							// getElementsByTagName searches all descendants, and only the first
							// match is used.
							if( list.getLength() > 0 )
							{
								n = list.item( 0 ).getFirstChild();
							}

							if( n != null )
							{
								switch( tag )
								{
								case TITLE :
									title = n.getNodeValue();
									break;
								case IMAGE :
									image = n.getNodeValue();
									break;
								case LARGE_IMAGE:
									limage = n.getNodeValue();
									break;
								case ATIME :
									atime = n.getNodeValue();
									break;
								case SPOT :
									spot = n.getNodeValue();
									break;
								case SPOT_X :
									// A non-numeric value throws NumberFormatException. That
									// aborts the whole parse, and the previous list is kept.
									x = Float.valueOf(n.getNodeValue());
									break;
								case SPOT_Y :
									y = Float.valueOf(n.getNodeValue());
									break;
								case LOCATION :
									location = n.getNodeValue();
									break;
								case MAGNITUDE :
									mag = Float.valueOf(n.getNodeValue());
									break;
								case DEPTH :
									depth = n.getNodeValue();
									break;
								case WAVE :
									wave = n.getNodeValue();
									break;
								case CELL :
									cell = n.getNodeValue();
									break;
								case POINTS :
									points = n.getNodeValue();
									break;
								case LINK :
									link = Integer.valueOf(n.getNodeValue());
									break;
								case LINKLABEL :
									linklabel = n.getNodeValue();
									break;
								}
							}
						}
						QuakeDataModel data = new QuakeDataModel(title, image, limage, atime, spot, x, y, location, mag, depth, wave, cell, points, link, linklabel);
						Log.v("QUAKE_PARSER", "new data: " + data );
						l.add( data );
					}

					// An empty nodeList gives an empty l, which setLastList ignores.
					setLastList( l );
					return;
				}
			}
		}
		catch( Exception e )
		{
			Log.e("QUAKE_PARSER", "Exception occurred in parseXml():", e);
			// Passing an empty list is a no-op in setLastList, so the previous data survives the
			// error.
			setLastList(new ArrayList<QuakeDataModel>());
		}
		finally
		{
			// Runs on every path, including the early return after a successful parse.
			if( con != null )
			{
				con.disconnect();
			}
		}
	}
	
	/**
	 * Logs each entry of the last kept list at verbose level.
	 */
	public void logList()
	{
		if( list != null )
		{
			for( QuakeDataModel model : list )
			{
				Log.v("QUAKE_PARSER", model.toString() );
			}
		}
	}
}
