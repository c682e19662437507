package wni.RenvanixTouch;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 開始できなかった処理の Future。最初から完了していて、get() は必ず ExecutionException を投げる。
 */
public class CantStart<T> implements Future<T> {
	public boolean cancel(boolean mayInterruptIfRunning) {
		return false;
	}

	public boolean isCancelled() {
		return false;
	}

	public boolean isDone() {
		return true;
	}

	public T get() throws ExecutionException {
		throw new ExecutionException(new IllegalStateException("can't start"));
	}

	public T get(long timeout, TimeUnit unit) throws ExecutionException {
		return get();
	}
}
