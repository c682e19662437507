/*
 * Holds one parsed typhoon: its name, two image URLs, a comment title and body, and an ordered
 * list of Detail records, each made of observation strings. Both types are Serializable so the
 * details list can be passed as an Intent extra to the detail screen. The parser creates the model
 * and then appends details through addDetail.
 */
package wni.RenvanixTouch.jp.Typhoon;

import java.io.Serializable;
import java.util.ArrayList;

public class TyphoonDataModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public static class Detail implements Serializable {
		private static final long serialVersionUID = 1L;
		final String date;
		final String location;
		final String latitude;
		final String longitude;
		final String size;
		final String strength;
		final String direction;
		final String pressure;
		final String maxWind;
		final String windGust;
		public Detail(String _date, String _loc, String _lat, String _lon,
					  String _size, String _strength, String _dir, String _press,
					  String _maxWind, String _windGust) {
			date      = _date;
			location  = _loc;
			latitude  = _lat;
			longitude = _lon;
			size      = _size;
			strength  = _strength;
			direction = _dir;
			pressure  = _press;
			maxWind   = _maxWind;
			windGust  = _windGust;
		}
	}
	
	/**
	 * Public and mutable; its order is the order in which addDetail was called.
	 */
	public ArrayList<Detail> details = new ArrayList<Detail>();
	
	final String name;
	final String imageURL;
	final String largeImageURL;
	final String commentTitle;
	final String commentBody;

	public TyphoonDataModel(String _name, String _img, String _limg,
					    String _commTitle, String _commBody) {
		name       = _name;
		imageURL   = _img;
		largeImageURL  = _limg;
		commentTitle = _commTitle;
		commentBody  = _commBody;
	}
	
	public void addDetail(Detail detail) { details.add(detail); }

}
