package com.renvanix.android.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * メインスレッドでのタスク実行に使用する {@link Handler} の実装です。
 * <p>
 * このハンドラは常にメインスレッドの {@link Looper} で動作します。
 */
public class MainHandler extends Handler {

	/*
	 * Constructor
	 */

	/**
	 * メインスレッドで動作する {@link Handler} を作成します。
	 */
	public MainHandler() {
		// The no-argument constructor waits for the main Looper instead of taking it from a
		// Context.
		this(requireMainLooper());
	}

	/**
	 * メインスレッドで動作する {@link Handler} を作成します。
	 *
	 * @param context タスクのコンテキスト
	 */
	public MainHandler(Context context) {
		// Only the Context's main Looper is used. The Context itself is not kept.
		this(context.getMainLooper());
	}

	/**
	 * 指定された {@link Looper} で動作する {@link Handler} を作成します。
	 *
	 * @param looper タスクを実行する {@link Looper}
	 */
	private MainHandler(Looper looper) {
		super(looper);
	}

	/*
	 * Class public
	 */

	/**
	 * このハンドラと現在のタスクが実行中のスレッドが同じ場合は即時実行します。<br>
	 * Calls {@code runnable.run()} immediately if this handler and the current task
	 * are running on same thread.
	 *
	 * @param runnable タスク / task
	 */
	public void runOnUiThread(Runnable runnable) {
		// On the looper's own thread the task runs synchronously, ahead of any messages already
		// queued. From any other thread it is posted and runs later.
		if (getLooper().getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			post(runnable);
		}
	}

	/*
	 * Class private
	 */

	private static Looper requireMainLooper() {
		Looper looper;

		// Repeats until a main Looper exists. Exceptions from prepare() are ignored, such as the
		// one thrown when the current thread already has a Looper.
		for (;;) {
			looper = Looper.getMainLooper();
			if (looper != null) {
				break;
			}

			// メインスレッドのLooperが取得できるまでループ
			try {
				Looper.prepare();
			} catch (Exception e) {
				// ignore
			}
		}

		return looper;
	}
}
