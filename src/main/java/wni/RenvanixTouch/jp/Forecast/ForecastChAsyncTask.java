/*
 * Extends AsyncTask with two thread-safe flags, a cancel request and a network-error marker, plus
 * shared network timeout and retry constants for subclasses.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ForecastChAsyncTask<TParam,TProgress, TResult> extends AsyncTask<TParam,TProgress,TResult>{
    /**
     * Atomic so that the UI thread can set it and doInBackground can read it without extra
     * locking.
     */
    protected final AtomicBoolean shouldCancel = new AtomicBoolean(false);

    public boolean getShouldCancel() {
        return shouldCancel.get();
    }

    public void setShouldCancel(boolean shouldCancel) {
        this.shouldCancel.set(shouldCancel);
    }

    /**
     * Lets the background work record a connection failure for the UI thread to read after
     * completion.
     */
    protected final AtomicBoolean networkError = new AtomicBoolean(false);

    public boolean isNetworkError() {
	return networkError.get();
    }

    public void setNetworkError(boolean networkError) {
	this.networkError.set(networkError);
    }




    /** ネットワークにつないだとき無限に待つのを回避しておく。 */
    protected static final int NETWORK_CONNECTION_TIMEOUT_MS = 5000;
    protected static final int NETWORK_SOCKET_TIMEOUT_MS = 5000;
    /**
     * Number of attempts subclasses may make.
     */
    protected static final int RETRY = 3;
}
