package wni.RenvanixTouch;

/**
 * 今日(today)と明日(tomorrow)の文字列の組
 */
public class TTString {
	public final String today;
	public final String tomorrow;

	public TTString(String today, String tomorrow) {
		this.today = today;
		this.tomorrow = tomorrow;
	}

}
