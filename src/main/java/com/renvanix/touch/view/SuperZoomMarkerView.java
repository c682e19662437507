/*
 * Chart marker that shows the time and name of a five-minute forecast point. It places itself
 * above or below the highlighted point depending on the point's y value. getOffset reads the entry
 * stored by the latest refreshContent, and before any refresh it falls back to the default factor.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.renvanix.touch.R;
import com.renvanix.touch.model.PinpointForecast5Min;

import java.time.format.DateTimeFormatter;

public class SuperZoomMarkerView extends MarkerView {
	private static final int OFFSET_POSITION_THRESHOLD = 4;
	private TextView mTextView;
	private Entry mEntry;

	public SuperZoomMarkerView(final Context context, final int layoutResource) {
		super(context, layoutResource);
		mTextView = findViewById(R.id.text);
	}

	@Override
	public MPPointF getOffset() {
		float factor = 0.7f;
		// With y at or below 4 the factor is -1.5, otherwise 0.7; for a height of 40 the y offset
		// is -60, placing the marker above the point, or 28, placing it below.
		if (mEntry != null && mEntry.getY() <= OFFSET_POSITION_THRESHOLD) {
			factor = -1.5f;
		}
		// getWidth() / 2 is integer division, so an odd width such as 101 gives an x offset of
		// -50.
		float offsetX = -(getWidth() / 2);
		float offsetY = getHeight() * factor;
		return new MPPointF(offsetX, offsetY);
	}

	@Override
	public void refreshContent(final Entry e, final Highlight highlight) {
		mEntry = e;

		Object data = e.getData();
		// Entries carrying any other data leave the text from the previous entry.
		if (data instanceof PinpointForecast5Min.Data) {
			PinpointForecast5Min.Data d = (PinpointForecast5Min.Data) e.getData();
			if (!d.isValid()) {
				mTextView.setText(R.string.blank);
			}
			else {
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern(getContext().getString(R.string.format_time_short));
				mTextView.setText(getContext().getString(R.string.format_newline, d.getTime().format(formatter), d.getName()));
			}
		}
		super.refreshContent(e, highlight);
	}

}
