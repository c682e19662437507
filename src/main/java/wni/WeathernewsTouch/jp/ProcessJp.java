/*
 * Bound service for the main jp process; onBind returns the IProcessJp stub only when the intent
 * action equals that interface's class name, which is the intent ProcessConnector uses by default.
 */
package wni.WeathernewsTouch.jp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ProcessJp extends Service {

	private IProcessJp.Stub connectServiceIf = new IProcessJp.Stub() {
		@Override
		public void launch() {
			// キック
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		   Log.e("LaunchService", "Service onBind at wni.WeathernewsTouch.jp");
		   if (IProcessJp.class.getName().equals(intent.getAction()))
		   {
		       return connectServiceIf;
		   }

		   return null;
	}
}
