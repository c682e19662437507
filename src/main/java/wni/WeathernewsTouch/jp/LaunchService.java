/*
 * Bound service that hands out an ILaunchService binder whose launch does nothing; a bind whose
 * action equals ILaunchService's class name gets the binder, and any other action gets null.
 */
package wni.WeathernewsTouch.jp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class LaunchService extends Service {

	Intent intent;

	private ILaunchService.Stub launchServiceIf = new ILaunchService.Stub() {
		@Override
		public void launch() {
			// キック
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("LaunchService", "onBind at wni.WeathernewsTouch.jp");
		   if (ILaunchService.class.getName().equals(intent.getAction()))
		   {
		       return launchServiceIf;
		   }

		   return null;
	}
}
