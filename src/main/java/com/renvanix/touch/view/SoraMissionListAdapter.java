/*
 * Fills a list view with one row per mission, inflating the item layout only when no recycled row
 * is given. Each row takes its title, subtitle and a status icon from the mission at that
 * position, while a null or invalid mission gets the row back untouched.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanix.touch.R;
import com.renvanix.touch.model.SoraMissionInfo;

import java.util.List;

public class SoraMissionListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SoraMissionInfo.SoraMission> mSoraMissions;

	public SoraMissionListAdapter(Context c, List<SoraMissionInfo.SoraMission> list) {
		mContext = c;
		mSoraMissions = list;
	}

	@Override
	public int getCount() {
		return mSoraMissions.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mSoraMissions.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.soramission_item, parent, false);
		}
		SoraMissionInfo.SoraMission m = mSoraMissions.get(position);
		// Nothing is cleared here, so a recycled row keeps the text and icon of the mission it
		// last showed.
		if (m == null || !m.isValid()) {
			return convertView;
		}

		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		TextView subTitleView = (TextView) convertView.findViewById(R.id.subtitle);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);

		titleView.setText(m.getTitle());
		subTitleView.setText(m.getSubTitle());
		// The new flag wins over the joined flag, so a mission with both set to 1 shows the new
		// icon; otherwise joined 1 gives green and any other value orange.
		if (m.getNewMission() == 1) {
			iconView.setImageResource(R.drawable.icon_new);
		}
		else if (m.getJoind() == 1) {
			iconView.setImageResource(R.drawable.ball_green_large);
		}
		else {
			iconView.setImageResource(R.drawable.ball_orange_large);
		}
		return convertView;
	}

}
