/*
 * Holds the user's own profile as read from the server, plus birth year, month, day and age worked
 * out from a yyyy/mm/dd birthday string. fromJSONObject reads each field and splits the birthday
 * through getBirthday and getAge. It returns null when a JSON field fails to read. The class is
 * Serializable with a fixed serialVersionUID.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import java.io.Serializable;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import wni.RenvanixTouch.Util;

public class SoratomoMyProfile implements Serializable {
    private static final long serialVersionUID = 1L;
    public int error_code;
    public final int rid;
    public final String name;
    public final int tp;
    public final String level;
    public final String loc;
    public final String gender;
    public final String birthday;
    public final int birthday_year;
    public final int birthday_month;
    public final int birthday_date;
    public final int age;
    public final Boolean birthday_visible;
    public final String msg;
    public final String photo;
    public final int soratomo_count;
    public final int favorite_count;
    public final int followed_count;
    public final int q_to_me_count;
    public final int a_to_me_count;
    public final String pub_range;
    public final boolean pub_map;

    /**
     * These are indexes into the pieces of a birthday split on '/': year first, then month, then
     * day.
     */
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DATE = 2;

    public SoratomoMyProfile(int error_code, int rid, String name, int tp, String level, String loc, String gender, String birthday, int birthday_year, int birthday_month, int birthday_date, int age, Boolean birthday_visible, String msg, String photo, int soratomo_count, int favorite_count, int followed_count, int q_to_me_count, int a_to_me_count, String pub_range, boolean pub_map) {

        this.error_code = error_code;
        this.rid = rid;
        this.name = name;
        this.tp = tp;
        this.level = level;
        this.loc = loc;
        this.gender = gender;
        this.birthday = birthday;
        this.birthday_year = birthday_year;
        this.birthday_month = birthday_month;
        this.birthday_date = birthday_date;
        this.age = age;
        this.birthday_visible = birthday_visible;
        this.msg = msg;
        this.photo = photo;
        this.soratomo_count = soratomo_count;
        this.favorite_count = favorite_count;
        this.followed_count = followed_count;
        this.q_to_me_count = q_to_me_count;
        this.a_to_me_count = a_to_me_count;
        //初期値 y
        this.pub_range = pub_range.equals("") ? "y" : pub_range;

        this.pub_map = pub_map;

	}

	public static SoratomoMyProfile fromJSONObject(int error_code, JSONObject data) {
		try {
            // The birthday string is read once and reused for the stored text, the three parts and
            // the age.
            String bd = Util.getStringFromJSONObject(data, "birthday");

            return new SoratomoMyProfile(
                    error_code,
                    Util.getIntFromJSONObject(data, "rid"),
                    Util.getStringFromJSONObject(data, "name"),
                    Util.getIntFromJSONObject(data, "tp"),
                    Util.getStringFromJSONObject(data, "level"),
                    Util.getStringFromJSONObject(data, "loc"),
                    Util.getStringFromJSONObject(data, "gender"),
                    bd,
                    getBirthday(bd, YEAR),
                    getBirthday(bd, MONTH),
                    getBirthday(bd, DATE),
                    getAge(bd),
                    Util.getBooleanFromJSONObject(data, "birthday_visible"),
                    Util.getStringFromJSONObject(data, "msg"),
                    Util.getStringFromJSONObject(data, "photo"),
                    Util.getIntFromJSONObject(data, "soratomo_count"),
                    Util.getIntFromJSONObject(data, "favorite_count"),
                    Util.getIntFromJSONObject(data, "followed_count"),
                    Util.getIntFromJSONObject(data, "q_to_me_count"),
                    Util.getIntFromJSONObject(data, "a_to_me_count"),
                    Util.getStringFromJSONObject(data, "pub_range"),
                    Util.getBooleanFromJSONObject(data, "pub_map")
			);

		} catch (JSONException e) {
			// A JSONException from any field discards the whole profile. A non-numeric birthday
			// part throws NumberFormatException instead, which is not caught here.
			return null;
        }

	}

    /**
     * 引数か渡された年月日が誕生日の
     * @param birthday  yyyy/mm/dd
     * @param type  年，月，日どれをかえすか
     * @return 該当する年，月，日を返す．計算できない時は０
     */
    public static int getBirthday(String birthday, int type) {
        // Trace: "1990/04/07" with MONTH gives 4 and with YEAR gives 1990. An empty string or "//"
        // gives 0 before any split.
        int value = 0;
        if( birthday.equals("") || birthday.equals("//")|| birthday.length() == 0 ) {
            return value;
        }

        // The -1 limit keeps trailing empty parts, so "1990//" splits into three pieces. The empty
        // month or day then returns 0 rather than indexing past the array.
        String[] birth = birthday.split("/", -1);
        if( birth[type].length() == 0 || birth[type].equals("") || birth[type] == null ) {
            return value;
        }

        // Leading zeros are accepted, so "04" becomes 4. Text that is not a number throws
        // NumberFormatException to the caller.
        value = Integer.valueOf(birth[type]);

        return value;
    }

    /**
     * 誕生日から年齢を計算する．
     */
    private static int getAge(String birthday) {

        int age = 0;
        if( birthday.equals("") || birthday.equals("//")|| birthday.length() == 0 ) {
            return age;
        }

        String[] birth = birthday.split("/", -1);
        // Age needs all three parts; a birthday with any part blank gives 0.
        if( birth[YEAR].length() == 0 || birth[MONTH].length() == 0 || birth[DATE].length() == 0) {
            return age;
        }

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to compare with the 1-based month in the
        // string.
        int mon = cal.get(Calendar.MONTH)+1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Start from the year difference and take one off if this year's birthday is still ahead.
        // For someone born in month 8, with the current month 6 and a year difference of 34, the
        // age is 33. On the birth month and day itself, no year is taken off.
        age = year - Integer.parseInt(birth[YEAR]);
        if( Integer.parseInt(birth[MONTH]) > mon ) --age;
        else if( Integer.parseInt(birth[MONTH]) == mon && Integer.parseInt(birth[DATE]) > day ) --age;

        return age;
    }
}
