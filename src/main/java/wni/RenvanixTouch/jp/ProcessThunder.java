/*
 * Bound service that gives clients an IProcessThunder binder whose launch call has an empty body.
 */
package wni.RenvanixTouch.jp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ProcessThunder extends Service {

    private IProcessThunder.Stub connectServiceIf = new IProcessThunder.Stub() {
		@Override
		public void launch() {
		}
    };

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("LaunchService","Service onBind at Thunder");
        // The action must equal IProcessThunder's full class name to get the binder; anything else
        // gets null.
        if (IProcessThunder.class.getName().equals(intent.getAction())) {
            return connectServiceIf;
        }
        return null;
    }
}
