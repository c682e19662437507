/*
 * Shows the details of one earthquake in a screen whose text fields are filled from string extras
 * of the launching Intent. Two parallel lists pair each extra key with the TextView that shows it,
 * matched by position. The depth units are hidden when the depth is not a plain number. The close
 * button returns RESULT_OK and finishes the activity.
 */
package wni.RenvanixTouch.jp.Quake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import wni.RenvanixTouch.jp.R;

public class QuakeInfo extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quake_info);
		
		findViewById(R.id.quake_info_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(RESULT_OK);
				finish();
				return;
			}
		});

		// Expected extras are "date", "spot", "latlon", "mag" and "dep", all strings.
		Intent i = getIntent();
		
		// Index k of this list must match index k of keys below; adding a field means adding to
		// both lists in the same position.
		@SuppressWarnings("serial")
		final ArrayList<Integer> views = new ArrayList<Integer>()
		{{
			add(R.id.quake_date_content);
			add(R.id.quake_spot_content);
			add(R.id.quake_spot_info);
			add(R.id.quake_mag_content);
			add(R.id.quake_dep_content);
		}};
		
		@SuppressWarnings("serial")
		final ArrayList<String> keys = new ArrayList<String>()
		{{
			add("date");
			add("spot");
			add("latlon");
			add("mag");
			add("dep");
		}};
		
		for(String key : keys)
		{
			String value = i.getStringExtra(key);
			if( value != null )
			{
				TextView t = (TextView)findViewById( views.get(keys.indexOf(key)) );
				t.setText(value);
				// The text before and after the depth value is hidden unless the value is digits
				// only, for example "10" keeps it and "ごく浅い" hides it.
				if(key.equals("dep") && !value.matches("\\d+"))
				{
					findViewById(R.id.quake_dep_head).setVisibility(View.INVISIBLE);
					findViewById(R.id.quake_dep_tail).setVisibility(View.INVISIBLE);
				}
				continue;
			}
			// A missing extra finishes the activity, but the loop still goes on to fill the
			// remaining fields.
			finish();
		}
	}
}
