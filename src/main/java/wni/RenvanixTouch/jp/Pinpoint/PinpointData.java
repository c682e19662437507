/*
 * Container filled by DataHandler and completed by DataReader. Hour lists get one entry per
 * matching hour element, and week lists one per day element, in document order. Numeric entries
 * hold DataHandler.LACKVALUE where the text was missing or unreadable.
 */
package wni.RenvanixTouch.jp.Pinpoint;

import java.util.ArrayList;
import java.util.Date;

public class PinpointData
{
	Date dayBaseDate, weekBaseDate;
	ArrayList<Telop> weatherHour = new ArrayList<Telop>();
	ArrayList<Integer> tempHour = new ArrayList<Integer>();
	ArrayList<Integer> precHour = new ArrayList<Integer>();
	ArrayList<String> windDirHour = new ArrayList<String>();
	ArrayList<Integer> windSpeedHour = new ArrayList<Integer>();
	ArrayList<Boolean> holidayWeek = new ArrayList<Boolean>();
	ArrayList<Telop> weatherWeek = new ArrayList<Telop>();
	ArrayList<Integer> tempMinWeek = new ArrayList<Integer>();
	ArrayList<Integer> tempMaxWeek = new ArrayList<Integer>();
	ArrayList<Integer> precWeek = new ArrayList<Integer>();

	String commentDay = "";
	String commentWeek = "";

	String camPhoto;
	String camPlace;
	int camPrec;
	int camTemp;
	String camWindDir;
	int camWindDir16;
	int camWindSpeed;

	String kenName = "";
	Integer areaIndex = null;
	String areaNo = "";
	String pointName = "";
	String pointID = "";
        
	/**
	 * Defaults that stay unless a cam precipitation or wind element is parsed.
	 */
	String camPrecUnit = "mm/10min";
	String camWindUnit = "m/s";

}
