/*
 * Adapts a list of timetable entries to rows of an AdapterView, inflating the given row layout
 * only when no view is recycled and filling each row's time, title and short description. Rows
 * whose hour falls in the night range get a separate background color from the day rows. The list
 * passed to the constructor is stored as given and drives the row count.
 */
package com.renvanix.touch.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvanix.touch.model.SoliveTimeTableData;
import com.renvanix.util.Logger;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import wni.RenvanixTouch.jp.R;

/**
 * The superclass is built without the list, so its own item storage stays empty; getCount and
 * getView read mTimetableList instead.
 */
public class SoliveTimeTableAdapter extends ArrayAdapter {
    private List<SoliveTimeTableData.Content> mTimetableList;
    private Context mContext;
    private int mResourceID;

    public SoliveTimeTableAdapter(Context context, int resourceID, List<SoliveTimeTableData.Content> objects) {
        super(context, resourceID);

        mContext = context;
        mResourceID = resourceID;
        mTimetableList = objects;
    }

    private boolean isNightTime(ZonedDateTime time) {
        /* 出演時間の時間が 6 ~ 17 以外であるコンテンツを夜間コンテンツと定義する */
        int hour = time.getHour();
        // Hours 0 to 5 and 18 to 23 count as night, read in the value's own zone; for example
        // 17:59 is day and 18:00 is night.
        return hour < 6 || hour >= 18;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.d(this, "inflate %d", position);

        /* ビュー取得 */
        ViewHolder holder;
        // With no view to reuse, one is inflated and its three TextViews are cached in its tag, so
        // reused rows skip the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResourceID, parent, false);
            holder = new ViewHolder();
            holder.playTime = convertView.findViewById(R.id.play_time);
            holder.title = convertView.findViewById(R.id.title);
            holder.shortDesc = convertView.findViewById(R.id.short_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves the row as it came, so a recycled view keeps the text and color of
        // its earlier position.
        if (mTimetableList.get(position) != null) {
            SoliveTimeTableData.Content timetableContent = mTimetableList.get(position);
            ZonedDateTime time = timetableContent.playTime;
            String title = timetableContent.title;
            String shortDesc = timetableContent.shortDesc;
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(mContext.getString(R.string.solive_time_format));

            if (isNightTime(time)) {
                /* 夜間コンテンツは夜間用の背景色とする */
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.solive_night_row));
            } else {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.solive_day_row));
            }

            /* データを表示する */
            holder.playTime.setText(time.format(formatter));
            holder.title.setText(title);
            holder.shortDesc.setText(shortDesc);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // When null was passed as the list, the adapter reports no rows.
        if (mTimetableList == null) {
            return 0;
        }

        return mTimetableList.size();
    }

    static class ViewHolder {
        TextView playTime;
        TextView title;
        TextView shortDesc;
    }
}
