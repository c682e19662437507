/*
 * Bound service for the quake process; a bind whose action is IProcessQuake's class name receives
 * the stub, whose launch does nothing, and other actions receive null.
 */
package wni.WeathernewsTouch.jp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ProcessQuake extends Service {

	private IProcessQuake.Stub connectServiceIf = new IProcessQuake.Stub() {
		@Override
		public void launch() {
			// キック
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		   Log.e("LaunchService", "Service onBind Quake");
		   if (IProcessQuake.class.getName().equals(intent.getAction()))
		   {
		       return connectServiceIf;
		   }

		   return null;
	}
}
