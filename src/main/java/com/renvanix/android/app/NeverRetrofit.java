/*
 * Wraps a service interface in a dynamic proxy that never performs a real call. The stack trace
 * captured when the proxy is created is attached to a CallAfterDestroyException, and that
 * exception is logged under the given subject on every invocation. Methods returning Single,
 * Observable or Completable get a never() stream that emits nothing and never terminates, so
 * callers simply wait without an error. Any other return type throws
 * UnsupportedOperationException.
 */
package com.renvanix.android.app;

import com.renvanix.util.Logger;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/*package*/ final class NeverRetrofit {

	/**
	 * 呼び出されたメソッドを作成時のスタックトレースと共にエラーログへ出力し、
	 * 完了しない {@link Single} / {@link Observable} / {@link Completable} を返すプロキシを作成します。
	 * それ以外の戻り値型のメソッドが呼ばれた場合は {@link UnsupportedOperationException} を投げます。
	 *
	 * @param subject  ログ出力に使用する呼出し元
	 * @param service  Retrofitインタフェース
	 * @param <T>      Retrofitインタフェース型
	 *
	 * @return proxy
	 */
	static <T> T create(String subject, Class<T> service) {
		// The proxy implements only the given interface and uses that interface's class loader.
		// The stack is taken here, so the log points to where the proxy was created rather than to
		// the later call.
		return (T) Proxy.newProxyInstance(service.getClassLoader(),
				new Class<?>[] {service},
				new NeverInvocationHandler(
						subject,
						service.getSimpleName(),
						Thread.currentThread().getStackTrace()
				));
	}

	private static final class NeverInvocationHandler implements InvocationHandler {

		private final String subject;
		private final String service;
		private final StackTraceElement[] stackTrace;

		NeverInvocationHandler(String subject, String service, StackTraceElement[] stackTrace) {
			this.subject = subject;
			this.service = service;
			this.stackTrace = stackTrace;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			// Logs before the return type is checked, so even calls that go on to throw leave a
			// log entry. equals, hashCode and toString also reach this method and take the same
			// path.
			Logger.e(subject, new CallAfterDestroyException(service + "#" + method.getName(), stackTrace));

			Class<?> returnType = method.getReturnType();
			// The checks run in a fixed order: Single, then Observable, then Completable. The
			// first one whose type is assignable from the declared return type wins.
			if (Single.class.isAssignableFrom(returnType)) {
				return returnType.cast(Single.never());
			}
			if (Observable.class.isAssignableFrom(returnType)) {
				return returnType.cast(Observable.never());
			}
			if (Completable.class.isAssignableFrom(returnType)) {
				return returnType.cast(Completable.never());
			}
			throw new UnsupportedOperationException("対応していません: " + returnType);
		}
	}
}
