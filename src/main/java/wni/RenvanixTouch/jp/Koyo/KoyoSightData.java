/*
 * Holds one point's area, code, name, address, latitude and longitude as strings, filled once by
 * the constructor and read back through getters; the fields are also public, so callers can change
 * them directly.
 */
package wni.RenvanixTouch.jp.Koyo;

public class KoyoSightData
{
	private static final long serialVersionUID = 1L;
	
	public String area;
	public String code;
	public String name;
	public String addr;
	public String lat;
	public String lon;
	
	public KoyoSightData(
			String cc,
			String area,
			String code,
			String name,
			String addr,
			String lat,
			String lon
		) 
	{
		super();
		this.area = area;
		this.code = code;
		this.name = name;
		this.addr = addr;
		this.lat = lat;
		this.lon = lon;
	}
	public String getArea() {
		return area;
	}
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public String getAddr() {
		return addr;
	}
	public String getLat() {
		return lat;
	}
	public String getLon() {
		return lon;
	}
}
