/*
 * An AsyncTask base that adds a cancel-request flag the UI and background threads can both see,
 * and a check for FINISHED status.
 */
package wni.RenvanixTouch.jp.Fcst10min;

import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

abstract public class ModAsyncTask<TParam, TProgress, TResult> extends
		AsyncTask<TParam, TProgress, TResult> {

	/**
	 * Only stored here; stopping early depends on task code reading getShouldCancel, separately
	 * from AsyncTask.cancel.
	 */
	protected final AtomicBoolean shouldCancel = new AtomicBoolean(false);

	public boolean getShouldCancel() {
		return this.shouldCancel.get();
	}

	public void setShouldCancel(boolean value) {
		this.shouldCancel.set(value);
	}

	public final boolean isFinished() {
		return this.getStatus() == AsyncTask.Status.FINISHED;
	}

}
