/*
 * Base for AsyncTask subclasses that share retry and timeout constants, a cancel request flag and
 * a network error flag. Both flags are atomic, so the background thread and the UI thread can set
 * and read them without locking.
 */
package wni.RenvanixTouch.WebKit;

import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WebviewAsyncTask<TParam, TProgress, TResult> extends
		AsyncTask<TParam, TProgress, TResult> {

	/**
	 * A retry count and two 5000 ms timeouts for subclasses to use in their network calls.
	 */
	protected static final int RETRY = 3;
	protected static final int NETWORK_CONNECTION_TIMEOUT_MS = 5 * 1000;
	protected static final int NETWORK_SOCKET_TIMEOUT_MS = 5 * 1000;

	//　キャンセルの必要性
	protected final AtomicBoolean shouldCancel = new AtomicBoolean(false);
	// ネットワークエラーが発生したかどうか
	protected final AtomicBoolean networkError = new AtomicBoolean(false);

	public boolean getShouldCancel() {
		return this.shouldCancel.get();
	}

	public void setShouldCancel(boolean cancel) {
		this.shouldCancel.set(cancel);
	}

	public boolean isNetworkError() {
		return this.networkError.get();
	}

	public void setNetworkError(boolean error) {
		this.networkError.set(error);
	}

}
