/*
 * Bound service for the guerrilla process; ProcessConnector binds with an intent whose action is
 * IProcessGuerrilla's class name, which onBind matches to return a stub whose launch is empty.
 */
package wni.WeathernewsTouch.jp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ProcessGuerrilla extends Service {

	private IProcessGuerrilla.Stub connectServiceIf = new IProcessGuerrilla.Stub() {
		@Override
		public void launch() {
			// キック
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		   Log.e("LaunchService", "Service onBind at Guerrilla");
		   if (IProcessGuerrilla.class.getName().equals(intent.getAction()))
		   {
		       return connectServiceIf;
		   }

		   return null;
	}
}
