/*
 * Base for child activities that receive results popped back by FakeTabHolder.
 */
package wni.RenvanixTouch.Smart;

import android.app.Activity;
import android.content.Intent;

public abstract class TabbedActivity extends Activity {
	public abstract void onTabbedActivityResult(final int requestCode, final int resultCode, final Intent data);
}
