/*
 * Keeps a rolling, timestamped log of job messages in preferences under JOB_HISTORY. Each static
 * add loads the stored JobHistory, appends one line and writes the whole object back; get and
 * clear read or drop that same entry.
 */
package com.renvanix.touch.job;

import com.renvanix.android.app.GlobalContext;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.util.Dates;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class JobHistory {

  private static final int MAX = 300;

  private List<String> mHistoryList;

  private void add(String history) {
    if (mHistoryList == null) mHistoryList = new ArrayList<>();
    // Drop the oldest entry once the limit is exceeded
    if (mHistoryList.size() > MAX) mHistoryList.remove(0);
    mHistoryList.add(history);
  }

  private List<String> getHistoryList() {
    return mHistoryList;
  }

  public static void add(GlobalContext context, String history) {
    Preferences preferences = context.preferences();
    PreferenceKey key = PreferenceKey.JOB_HISTORY;
    JobHistory jobHistory = preferences.get(key, null);
    if (jobHistory == null) jobHistory = new JobHistory();
    // Puts the current time in front of the message as month/day, then 24-hour time, then a space.
    String text = String.format("%s %s", Dates.now().format(DateTimeFormatter.ofPattern("MM/dd HH:mm")), history);
    jobHistory.add(text);

    context.preferences().set(key, jobHistory);
  }

  public static List<String> get(GlobalContext context) {
    JobHistory jobHistory = context.preferences().get(PreferenceKey.JOB_HISTORY, null);
    // With nothing stored, callers get a fresh empty list, not null.
    if (jobHistory == null) return new ArrayList<>();
    return jobHistory.getHistoryList();
  }

  public static void clear(GlobalContext context) {
    context.preferences().remove(PreferenceKey.JOB_HISTORY);
  }

}
