package wni.RenvanixTouch;

/**
 * 今日(today)と明日(tomorrow)の int の組
 */
public class TTInt {
	public final int today;
	public final int tomorrow;

	public TTInt(int today, int tomorrow) {
		this.today = today;
		this.tomorrow = tomorrow;
	}
}
