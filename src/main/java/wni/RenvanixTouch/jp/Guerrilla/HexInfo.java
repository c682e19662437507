/*
 * Immutable value holding a grid number string with its latitude and longitude as floats.
 */
package wni.RenvanixTouch.jp.Guerrilla;

class HexInfo
{
	final String gridNo;
	final float lat;
	final float lon;
	
	public HexInfo(String gridNo, float lat, float lon)
	{
		this.gridNo = gridNo;
		this.lat = lat;
		this.lon = lon;
	}
}
