/*
 * Pairs a warning label with whether it is an alarm entry.
 */
package wni.RenvanixTouch.jp.Warn;

class WarningInfo {
	public String name;
	public Boolean isAlarm;
	
	public WarningInfo(final String name, final Boolean isAlarm) {
		this.name = name;
		this.isAlarm = isAlarm;
	}
}
