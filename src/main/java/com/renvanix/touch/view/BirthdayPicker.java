/*
 * A date picker with 1-based months, a latest selectable date of the current time, and conversion
 * to and from "yyyy/MM/dd" strings. An empty string, the "//" placeholder or an unparsable string
 * shows the default date 1980-01-01.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import com.renvanix.util.Dates;
import com.renvanix.util.Strings;

import java.time.LocalDate;

public class BirthdayPicker extends DatePicker {
    public static final String DEFAULT_BIRTHDAY = "//";

    private static final int DEFAULT_YEAR = 1980;
    private static final int DEFAULT_MONTH = 1;
    private static final int DEFAULT_DAY = 1;

    public BirthdayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxDate(Dates.currentTimeMillis());
    }

    @Override
    public void updateDate(int year, int month, int dayOfMonth) {
        // Callers pass 1-based months; DatePicker expects 0-based, so January arrives as 1 and is
        // passed on as 0.
        super.updateDate(year, month - 1, dayOfMonth);
    }

    @Override
    public int getMonth() {
        // Restores the 1-based month, matching updateDate.
        return super.getMonth() + 1;
    }

    /**
     * 「入力済み」の日付について、表示年月日を指定する。
     */
    public void update(String birthday) {
        // 日付指定なし
        if (Strings.isEmpty(birthday) || DEFAULT_BIRTHDAY.equals(birthday)) {
            updateDate(DEFAULT_YEAR, DEFAULT_MONTH, DEFAULT_DAY);
            return;
        }

        LocalDate parsed = Dates.parse(birthday, "yyyy/MM/dd");
        // A null parse result falls back to the default date rather than leaving the previous
        // date.
        if (parsed == null) {
            updateDate(DEFAULT_YEAR, DEFAULT_MONTH, DEFAULT_DAY);
        } else {
            updateDate(parsed.getYear(), parsed.getMonthValue(), parsed.getDayOfMonth());
        }
    }

    /**
     * フォーマットに従って、日付表示状態を返す。
     */
    public String getBirthdayString() {
        // Uses the overridden 1-based month, so the default date formats as 1980/01/01.
        return String.format(
            "%d/%02d/%02d", getYear(), getMonth(), getDayOfMonth()
        );
    }
}
