/*
 * Bound service that gives clients an IProcessSatellite binder whose launch call has an empty
 * body.
 */
package wni.RenvanixTouch.jp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ProcessSatellite extends Service {

    private IProcessSatellite.Stub connectServiceIf = new IProcessSatellite.Stub() {
		@Override
		public void launch() {
		}
    };

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("LaunchService","Service onBind at Satellite");
        // Only an intent whose action is the interface's full class name gets the binder; other
        // actions get null.
        if (IProcessSatellite.class.getName().equals(intent.getAction())) {
            return connectServiceIf;
        }
        return null;
    }
}
