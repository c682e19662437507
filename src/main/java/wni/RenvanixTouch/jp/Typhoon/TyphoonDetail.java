/*
 * Screen that lists the Detail records of one typhoon, taken from the Intent extras "details" and
 * "name". onCreate sets the title to the name and wires the close button to finish. TyphoonAdapter
 * fills one cell layout per Detail and keeps its TextViews in a ViewHolder stored as the view tag,
 * so reused rows skip the lookups.
 */
package wni.RenvanixTouch.jp.Typhoon;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wni.RenvanixTouch.jp.R;

public class TyphoonDetail extends ListActivity {

	private ArrayList<TyphoonDataModel.Detail> details;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.typhoon_detail);
		
		// The extra must be the serialized ArrayList of Detail; the cast is unchecked.
		details = (ArrayList<TyphoonDataModel.Detail>)
			this.getIntent().getSerializableExtra("details");
		
		String name = (String)
			this.getIntent().getSerializableExtra("name");
		
		TyphoonAdapter adapter = new TyphoonAdapter(this, details);
		this.setListAdapter(adapter);
		
		findViewById(R.id.typhoon_detail_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		((TextView)findViewById(R.id.typhoon_detail_title)).setText(name);
	}
	
	private class TyphoonAdapter extends ArrayAdapter<TyphoonDataModel.Detail> {

		private LayoutInflater inflater;

		public TyphoonAdapter(Context context,
								 List<TyphoonDataModel.Detail> objects) {
			// getView below inflates typhoon_detail_cell itself, so the resource id given here is
			// not used for rows.
			super(context, 0, objects);

			inflater = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView,
									ViewGroup parent) {
			ViewHolder h;
			TyphoonDataModel.Detail d;
			
			d = getItem(position);

			// For a disabled position, convertView is returned as it was passed, without binding.
			if(isEnabled(position)) {
				if(convertView==null
				   || convertView.getId()!=R.layout.typhoon_detail_cell) {

					convertView = inflater.inflate(R.layout.typhoon_detail_cell, parent, false);
					h = new ViewHolder();

					h.view       = convertView.findViewById(R.id.typhoon_detail_cell);
					h.date       = (TextView)convertView.findViewById(R.id.typhoon_detail_date);
					h.location   = (TextView)convertView.findViewById(R.id.typhoon_detail_location);
					h.latlon     = (TextView)convertView.findViewById(R.id.typhoon_detail_latlon);
					h.tsize      = (TextView)convertView.findViewById(R.id.typhoon_detail_size);
					h.strength   = (TextView)convertView.findViewById(R.id.typhoon_detail_strength);
					h.direction  = (TextView)convertView.findViewById(R.id.typhoon_detail_direction);
					h.pressure   = (TextView)convertView.findViewById(R.id.typhoon_detail_pressure);
					h.maxwind    = (TextView)convertView.findViewById(R.id.typhoon_detail_maxwind);
					h.windgust   = (TextView)convertView.findViewById(R.id.typhoon_detail_windgust);
					
					convertView.setTag(h);
					
				} else {
					// A reused row already carries the ViewHolder set as its tag when it was
					// inflated.
					h = (ViewHolder)convertView.getTag();
				}
				
				h.date.setText(d.date);
				h.direction.setText(d.direction);
				h.location.setText(d.location);
				// Latitude and longitude share one TextView, joined by a full-width slash.
				h.latlon.setText(d.latitude+"／"+d.longitude);
				h.tsize.setText(d.size);
				h.strength.setText(d.strength);
				h.direction.setText(d.direction);
				h.pressure.setText(d.pressure);
				h.maxwind.setText(d.maxWind);
				h.windgust.setText(d.windGust);
			}
			return convertView;
		}
	}

	/**
	 * Keeps a cell's child views so that binding a recycled row needs no findViewById calls.
	 */
	private static class ViewHolder {
		View view;
		TextView date;
		TextView location;
		TextView latlon;
		TextView tsize;
		TextView strength;
		TextView direction;
		TextView pressure;
		TextView maxwind;
		TextView windgust;
	}	

}
