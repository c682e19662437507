/*
 * Base for the tsunami screen's background tasks. It holds shared network timeouts (5000 ms each)
 * and a retry count, and keeps cancel and network-error flags in AtomicBoolean so the UI thread
 * can set them while a worker thread reads them.
 */
package wni.RenvanixTouch.jp.Tsunami;

import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TsunamiChAsyncTask<TParam, TProgress, TResult> extends AsyncTask<TParam, TProgress, TResult>{
	protected static final int				NETWORK_CONNECTION_TIMEOUT_MS = 5000;
	protected static final int				NETWORK_SOCKET_TIMEOUT_MS = 5000;
	protected static final int				RETRY = 3;
	protected final AtomicBoolean			shouldCancel = new AtomicBoolean(false);
	protected final AtomicBoolean			networkError = new AtomicBoolean(false);
	
	public boolean getShouldCancel()
	{
		return shouldCancel.get();
	}
	
	public void setShouldCancel(boolean shouldCancel)
	{
		this.shouldCancel.set(shouldCancel);
	}
	
	public boolean isNetworkError()
	{
		return networkError.get();
	}
	public void setNetworkError(boolean networkError)
	{
		this.networkError.set(networkError);
	}
}
