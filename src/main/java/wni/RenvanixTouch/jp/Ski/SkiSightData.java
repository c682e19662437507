/*
 * Holds one site's area, code, name, address and coordinates as strings, set once by the
 * constructor and read through the getters or the public fields.
 */
package wni.RenvanixTouch.jp.Ski;

/**
 * 地点データ 
 */
public class SkiSightData {
	private static final long serialVersionUID = 1L;
	
	// データ
	public String area;
	public String code;
	public String name;		//地点名
	public String addr;
	public String lat;
	public String lon;

	public SkiSightData(String lang,String area,String code,String name,String addr,String lat,String lon)
	{
		this.area = area;
		this.code = code;
		this.name = name;
		this.addr = addr;
		this.lat = lat;
		this.lon = lon;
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
	public String getAddr(){
		return addr;
	}
	public String getLat(){
		return lat;
	}
	public String getLon(){
		return lon;
	}
}
