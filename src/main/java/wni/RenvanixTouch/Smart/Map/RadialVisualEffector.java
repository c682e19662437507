/*
 * Sorts report markers into ten distance bands around the map centre, each a tenth of the view's
 * display circumradius, so callers can walk the lists in getItemLists ring by ring. The centre and
 * band width are read once, in the constructor.
 */
package wni.RenvanixTouch.Smart.Map;

import android.util.Log;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;

class RadialVisualEffector {

	private static final int CLASS_NUM = 10;

	private SmartMapView view;
	private GeoPoint center;
	private float unit;

	private ArrayList<ArrayList<ReportOverlayItem>> classes = 
		new ArrayList<ArrayList<ReportOverlayItem>>(CLASS_NUM);

	RadialVisualEffector(SmartMapView view)
	{
		for (int i = 0; i < CLASS_NUM; i++)
		{
			classes.add(new ArrayList<ReportOverlayItem>());
		}
		this.view = view;
		this.center = view.getMapCenter();
		this.unit = view.getDisplayCircumradius() / (float) CLASS_NUM;
	}

	protected void classify(ReportOverlayItem item)
	{
		// With a circumradius of 5000, unit is 500: a dist of 1200 truncates to band 2, and 5000
		// or more clamps to band 9.
		int rank = (int) (item.report.dist / unit);
		if (CLASS_NUM <= rank)
		{
			rank = CLASS_NUM - 1;
		}

		classes.get(rank).add(item);
	}

	@SuppressWarnings("unused")
	private void compareDistValue(ReportOverlayItem item)
	{
		float calcValue = (float) view.getDistanceBetween(center, item.getPoint());

		Log.d("RadialVisualEffector", 
				String.format("Check of 'dist'... [calculated: %f, received: %f]",
						calcValue, item.report.dist));
	}

	protected ArrayList<ArrayList<ReportOverlayItem>> getItemLists()
	{
		return classes;
	}

}
