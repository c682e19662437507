/*
 * Fills a list view with mission result rows, each with title and subtitle text and an icon
 * fetched from the web or taken from a bundled drawable. A default string replaces whichever text
 * is missing. Rows whose result is null or invalid, or has neither title nor subtitle, are hidden
 * with GONE but still counted by getCount. The lifecycle context supplies both the Android context
 * and the lifecycle handed to each web image view.
 */
package com.renvanix.touch.view;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.model.SoraMissionInfo;
import com.renvanix.util.Strings;

import java.util.List;

public class SoraMissionResultAdapter extends BaseAdapter {

	private LifecycleContext mLifecycleContext;
	private List<SoraMissionInfo.SoraMissionResult> mResultList;

	public SoraMissionResultAdapter(LifecycleContext lifecycleContext, List<SoraMissionInfo.SoraMissionResult> list) {
		mLifecycleContext = lifecycleContext;
		mResultList = list;
	}

	@Override
	public int getCount() {
		return mResultList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mResultList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mLifecycleContext.context());
			convertView = inflater.inflate(R.layout.soramission_result_item, parent, false);
		}
		SoraMissionInfo.SoraMissionResult m = mResultList.get(position);
		if (m == null || !m.isValid()) {
			convertView.setVisibility(View.GONE);
			return convertView;
		}

		TextView titleView = (TextView) convertView.findViewById(R.id.title);
		TextView subTitleView = (TextView) convertView.findViewById(R.id.subtitle);
		WebImageView iconView = (WebImageView) convertView.findViewById(R.id.icon);
		// This runs on every bind, including rows that came back recycled.
		iconView.setLifecycle(mLifecycleContext);

		String defaultString = mLifecycleContext.context().getString(R.string.mypage_default_value);
		String title = m.getTitle();
		String subTitle = m.getSubTitle();
		if (Strings.isEmpty(title) && Strings.isEmpty(subTitle)) {
			convertView.setVisibility(View.GONE);
			return convertView;
		}
		// A recycled row may have been hidden for an earlier position, so it must be made visible
		// again here.
		convertView.setVisibility(View.VISIBLE);
		// At most one of the two can be empty at this point, and only the empty one shows the
		// default string.
		titleView.setText(Strings.isEmpty(title) ? defaultString : title);
		subTitleView.setText(!Strings.isEmpty(subTitle) ? subTitle : defaultString);

		Uri iconUri = m.getIconUrl();
		Drawable defaultIcon = mLifecycleContext.context().getResources().getDrawable(R.drawable.icon_mission_result);
		// A null or Uri.EMPTY icon selects the bundled drawable instead of a web fetch.
		if (iconUri == null || iconUri.equals(Uri.EMPTY)) {
			iconView.setImageDrawable(defaultIcon);
		}
		else {
			// ".png" is appended to the path, while the scheme, host and query are kept; for
			// example, a path /icons/abc becomes /icons/abc.png.
			Uri.Builder pngUri = iconUri.buildUpon();
			pngUri.path(iconUri.getPath() + ".png");
			iconUri= pngUri.build();
			WebDrawable drawable = new WebDrawable(iconUri);
			iconView.setImageDrawable(drawable);
		}
		return convertView;
	}

}
