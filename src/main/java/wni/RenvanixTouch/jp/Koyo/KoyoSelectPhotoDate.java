/*
 * Activity that shows the koyo_input_sight layout and keeps a UI-thread Handler; on each resume it
 * hides the list progress bar inside oldselect when one has been recorded.
 */
package wni.RenvanixTouch.jp.Koyo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import wni.RenvanixTouch.jp.R;

public class KoyoSelectPhotoDate extends Activity
{
	Handler uiHandler;
	private View oldselect = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.koyo_input_sight);

		uiHandler = new Handler();

	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (this.oldselect != null)
			( (ProgressBar) oldselect.findViewById(R.id.srepo_list_progress)).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

}
