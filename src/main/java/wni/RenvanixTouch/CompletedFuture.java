package wni.RenvanixTouch;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 結果がすでに手元にある処理の Future。最初から完了していて、get() はその値を返す。
 */
public class CompletedFuture<T> implements Future<T> {
	private final T value;

	public CompletedFuture(T value) {
		this.value = value;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return false;
	}

	public boolean isCancelled() {
		return false;
	}

	public boolean isDone() {
		return true;
	}

	public T get() {
		return value;
	}

	public T get(long timeout, TimeUnit unit) {
		return value;
	}
}
