/*
 * Lets the user pick a birth year, month and day plus a show choice, starting from values passed
 * in the intent, and returns the picks through the FakeTabHolder parent. onCreate normalises the
 * incoming strings, fills the year and month spinners, and passes the day to setDaySpinner.
 * setDaySpinner sizes the day list to the chosen month and runs again whenever the year or month
 * changes. Save returns the selected strings with RESULT_OK; back returns the normalised starting
 * values with RESULT_CANCELED.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Calendar;

import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.jp.R;

public class SoratomoEditProfileBirthday extends Activity {
	final private SoratomoEditProfileBirthday ref = this;
	private FakeTabHolder parent;
	public Spinner spinner_year;
	public Spinner spinner_month;
	public Spinner spinner_day;
	public Spinner spinner_show;
	/**
	 * onCreate rebuilds this array; index i holds year 1900 + i, and save reads it by the
	 * spinner's position.
	 */
	public String[] year_items;
	public String[] mon_items = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", };
	/**
	 * Each setDaySpinner call replaces this array along with the day spinner's adapter, which
	 * keeps save's lookup by position in step with what is shown.
	 */
	public String[] day_items;
	public String[] show_items = { "VALID", "INVALID", };
	private String year_old;
	private String month_old;
	private String day_old;
	private String show_old;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
       	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soratomo_edit_profile_birthday);

		this.parent = (FakeTabHolder)this.getParent();
		if(this.parent != null) {
			// Back returns RESULT_CANCELED with the starting values as normalised below (for
			// example "1980" for an incoming "0"), or empty strings where one is null.
			this.parent.setTopLeftButton(this, R.layout.back_button_blue, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					final Intent closedata = new Intent();
					if (year_old != null) closedata.putExtra("year", year_old);
					else closedata.putExtra("year", "");
					if (month_old != null) closedata.putExtra("month", month_old);
					else closedata.putExtra("month", "");
					if (day_old != null) closedata.putExtra("day", day_old);
					else closedata.putExtra("day", "");
					if (show_old != null) closedata.putExtra("show", show_old);
					else closedata.putExtra("show", "");
					if(SoratomoEditProfileBirthday.this.parent != null) {
						SoratomoEditProfileBirthday.this.parent.setTabbedResult(ref, RESULT_CANCELED, closedata);
						SoratomoEditProfileBirthday.this.parent.finishTabbedActivity();
					}
					else {
						SoratomoEditProfileBirthday.this.setResult(RESULT_CANCELED,closedata);
						SoratomoEditProfileBirthday.this.finish();
					}
				}
			});
			this.parent.setTopRightButton(this, R.layout.save_button_blue, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					final Intent closedata = new Intent();
					// Each spinner position indexes the array shown in that spinner, so the extras
					// are item strings such as year "1980", month "03" and day "15".
					String year_post = year_items[spinner_year.getSelectedItemPosition()];
					closedata.putExtra("year", year_post);
					String month_post = mon_items[spinner_month.getSelectedItemPosition()];
					closedata.putExtra("month", month_post);
					String day_post = day_items[spinner_day.getSelectedItemPosition()];
					closedata.putExtra("day", day_post);
					String show_post = show_items[spinner_show.getSelectedItemPosition()];
					closedata.putExtra("show", show_post);
					SoratomoEditProfileBirthday.this.parent.setTabbedResult(ref, RESULT_OK, closedata);
					SoratomoEditProfileBirthday.this.parent.finishTabbedActivity();
				}
			});
		}

		if((this.getIntent().getStringExtra("year")) != null) {
			year_old = this.getIntent().getStringExtra("year");
			// "0" and years below 1900 fall back to 1980.
			if (year_old.equals("0") || Integer.valueOf(year_old) < 1900) year_old = "1980";
			month_old = this.getIntent().getStringExtra("month");
			// Only "0" and "00" are replaced here; other month and day strings pass through and
			// are parsed further down.
			if (month_old.equals("0") || month_old.equals("00")) month_old = "1";
			day_old = this.getIntent().getStringExtra("day");
			if (day_old.equals("0") || day_old.equals("00")) day_old = "1";
			show_old = this.getIntent().getStringExtra("show");
		} else {
			year_old = "1980";
			month_old = "01";
			day_old = "01";
			show_old = "VALID";
		} 

		// 生年月日を設定
		int cur_year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		year_items = new String[cur_year - 1900];
		for (int i = 0; i < (cur_year - 1900); i++) {
			year_items[i] = Integer.toString(1900 + i); 
		}
		spinner_year = (Spinner)findViewById(R.id.spinner_year);
		spinner_month = (Spinner)findViewById(R.id.spinner_month);
		spinner_day = (Spinner)findViewById(R.id.spinner_day);
		spinner_show = (Spinner)findViewById(R.id.spinner_show);
		// 年 ListBox
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ref, R.layout.spinner, year_items);
		adapter.setDropDownViewResource(R.layout.spinner_list);
		int year_val = 1980;
		if (year_old != null && year_old.length() != 0) year_val = Integer.parseInt(year_old);
		// This is the year's position in year_items: 1980 gives position 80.
		int selection_val = year_val - 1900;
		spinner_year.setAdapter(adapter);
		spinner_year.setSelection(selection_val);
		// 月 ListBox
		adapter = new ArrayAdapter<String>(ref, R.layout.spinner, mon_items);
		adapter.setDropDownViewResource(R.layout.spinner_list);
		int mon_val = 1;
		if (month_old != null && month_old.length() != 0) mon_val = Integer.parseInt(month_old);
		// Month strings are 1-based: "03" parses to 3 and selects position 2, the entry "03".
		selection_val = mon_val - 1;
		spinner_month.setAdapter(adapter);
		spinner_month.setSelection(selection_val);

		// 年・月 が変更された場合の処理
		AdapterView.OnItemSelectedListener mMonthChangeHandler = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View v, int position, long id) {
				int year_val = spinner_year.getSelectedItemPosition();
				year_val = year_val + 1900;
				int mon_val = spinner_month.getSelectedItemPosition();
				mon_val = mon_val + 1;
				int day_val = spinner_day.getSelectedItemPosition();
				SoratomoEditProfileBirthday.this.setDaySpinner(year_val, mon_val, day_val);
			}

			@Override
			public void onNothingSelected(AdapterView arg0) {
			}
		};
		spinner_year.setOnItemSelectedListener(mMonthChangeHandler);
		spinner_month.setOnItemSelectedListener(mMonthChangeHandler);
		// 日
		int day_val = 0;
		// The day is stored as a 0-based position: "15" becomes 14.
		if (day_old != null && day_old.length() != 0) day_val = Integer.parseInt(day_old) - 1;
		setDaySpinner(year_val, mon_val, day_val);
		// 年を表示
		if (show_old != null && show_old.equals("VALID")) selection_val = 0;
		else selection_val = 1;
		spinner_show.setSelection(selection_val);
	}

    /**
     * Builds the day list for a month and selects position day, or position 0 when that position
     * does not exist in the new month. For example, day position 30 (the 31st) with April gives a
     * 30-entry list, so the selection drops to "01".
     */
    private void setDaySpinner(int year, int mon, int day) {
		// 月ごとの日数を取得
    	int[] month_days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    	int days = month_days[mon - 1];
		// 閏年の場合2月を1日増やす
		if (((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) && mon == 2) days++;
		// 日の表示内容設定
		day_items = new String[days];
		for(int i = 0; i < days; i++) {
			day_items[i] = String.format("%02d", i + 1);
		}
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(ref, R.layout.spinner, day_items);
    	adapter.setDropDownViewResource(R.layout.spinner_list);
		// 日の設定を調整
		if (day_items.length <= day ) day = 0;
    	spinner_day.setAdapter(adapter);
    	spinner_day.setSelection(day, false);
    }
}
