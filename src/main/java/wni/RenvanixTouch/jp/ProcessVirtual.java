/*
 * Bound service that gives clients an IProcessVirtual binder whose launch call has an empty body.
 */
package wni.RenvanixTouch.jp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ProcessVirtual extends Service {
	
    private IProcessVirtual.Stub connectServiceIf = new IProcessVirtual.Stub() {
		@Override
		public void launch() {
		}
    };

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("LaunchService","Service onBind at Virtual");
        // Only an intent whose action is IProcessVirtual's full class name gets the binder; other
        // actions get null.
        if (IProcessVirtual.class.getName().equals(intent.getAction())) {
            return connectServiceIf;
        }
        return null;
    }
}
