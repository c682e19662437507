/*
 * Serializable value holder for one ski site. It keeps country, area, code, name, latitude and
 * longitude, all as strings. The fields are public and are also exposed through getters.
 */
package wni.RenvanixTouch.jp.Ski;

import java.io.Serializable;

public class ReportSkiData implements Serializable{
	/**
	 * A fixed UID keeps serialized instances readable as long as the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	public ReportSkiData(String country,String area,String code,String name,String lat,String lon) {
		this.cc = country;
		this.area = area;
		this.code = code;
		this.name = name;
		this.lat = lat;
		this.lon = lon;
	}

	public String cc;
	public String area;
	public String code;
	public String name;
	public String lat;
	public String lon;

	public String getCountry(){
		return cc;
	}
	public String getArea(){
		return area;
	}
	public String getCode(){
		return code;
	}
	public String getName(){
		return name;
	}
	public String getLat(){
		return lat;
	}
	public String getLon(){
		return lon;
	}
}
