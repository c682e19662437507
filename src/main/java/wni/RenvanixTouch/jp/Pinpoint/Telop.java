/*
 * Holds the integer weather code read for one hour or day.
 */
package wni.RenvanixTouch.jp.Pinpoint;

public class Telop
{
	final int value;
	public Telop(int value)
	{
		this.value = value;
	} 
}
