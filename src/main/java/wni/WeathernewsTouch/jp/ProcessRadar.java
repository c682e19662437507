/*
 * Bound service for the radar process; ProcessConnector's radar intent carries IProcessRadar's
 * class name as its action, which onBind matches to return the stub with an empty launch.
 */
package wni.WeathernewsTouch.jp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ProcessRadar extends Service {

	private IProcessRadar.Stub connectServiceIf = new IProcessRadar.Stub() {
		@Override
		public void launch() {
			// キック
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		   Log.e("LaunchService", "Service onBind at Radar");
		   if (IProcessRadar.class.getName().equals(intent.getAction()))
		   {
		       return connectServiceIf;
		   }

		   return null;
	}
}
