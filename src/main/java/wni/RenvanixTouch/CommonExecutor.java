/*
 * Shared pool of four core threads, reached through the static instance. traced_execute runs a
 * task on it and writes any Exception the task throws to the log, one line per stack frame.
 */
package wni.RenvanixTouch;

import android.util.Log;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class CommonExecutor extends ScheduledThreadPoolExecutor {
	public static final CommonExecutor instance = new CommonExecutor();

public CommonExecutor() {
		super(4);
	}

	public void traced_execute(final Runnable r) {
		this.execute(new Runnable() {
			@Override public void run() {
				try {
					r.run();
				}
				catch (Exception e) {
					Log.e("Traced runnable exception", e.toString());
					StackTraceElement[] stackTrace = e.getStackTrace();
					for (StackTraceElement sti : stackTrace) {
						Log.e("Backtrace", sti.toString());
					}
				}
			}
		});
	}
}
