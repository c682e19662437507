/*
 * Retries a request by calling chain.proceed again after a fixed wait. It retries on thrown
 * exceptions, on 4xx or on 5xx responses, each only when enabled through Builder. The retry count
 * is shared across all three kinds and is capped by maxRetry, where -1 means no limit. The wait is
 * a blocking Thread.sleep on the calling thread.
 */
package com.renvanix.android.io;

import com.renvanix.util.Closeables;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 通信エラーや4xx/5xxのレスポンスを検知して自動的にリトライを行う {@link Interceptor} です。<br>
 * リトライ条件は {@link Builder} で設定します。
 */
public class RecoveryInterceptor implements Interceptor {

	/**
	 * The value -1 means unlimited retries. withMaxRetry rejects negative values, so it can only
	 * come from the Builder's default.
	 */
	static final int MAX_NUMBER_OF_RETRIES = -1;

	private final boolean retryOnConnectionError;
	private final boolean retryOnHttp4xxError;
	private final boolean retryOnHttp5xxError;
	private final int maxRetry;
	private final long retryWaitMs;

	/**
	 * コンストラクタ。ビルダで {@link Builder} を使います。
	 */
	private RecoveryInterceptor(Builder builder) {
		retryOnConnectionError = builder.retryOnConnectionError;
		retryOnHttp4xxError = builder.retryOnHttp4xxError;
		retryOnHttp5xxError = builder.retryOnHttp5xxError;
		maxRetry = builder.maxRetry;
		retryWaitMs = builder.retryWait;
	}

	/**
	 * リクエストのリトライが許されるか調べる<br>
	 * 最大リトライ回数がゼロの場合と、リトライ対象のエラーが一つも選択されていない場合だけ
	 * {@code false}を返します。
	 *
	 * @return リトライ可能な場合は<code>true</code>
	 */
	boolean canRetry() {
		// For example, maxRetry 3 with only 5xx enabled gives true. maxRetry 0, or no error kind
		// enabled, gives false and a plain pass-through.
		return maxRetry != 0 &&
				(retryOnConnectionError || retryOnHttp4xxError || retryOnHttp5xxError);
	}

	/**
	 * リトライ間の待機時間だけ待機する
	 *
	 * @throws IOException InterruptedException時
	 */
	void sleep() throws IOException {
		try {
			//noinspection BusyWait
			Thread.sleep(retryWaitMs);
		} catch (InterruptedException e) {
			// An interrupt during the wait becomes an IOException, which ends the retry loop and
			// leaves intercept.
			throw new IOException(e);
		}
	}

	/**
	 * リクエストを実行し、設定されたリトライ条件に一致する場合は待機してから再実行します。
	 */
	@Override
	public Response intercept(Chain chain) throws IOException {
		// リトライ設定がない場合は無条件で次のInterceptorに処理を移譲
		if (canRetry() == false) {
			return chain.proceed(chain.request());
		}

		// 何回目のリトライかを保存する変数
		int countOfRetry = 0;

		Response response;
		while (true) {
			try {
				// Every attempt resends the same original request.
				response = chain.proceed(chain.request());
			} catch (Exception e) {
				// Any Exception counts as a connection error. With maxRetry 2, the first two
				// failures each lead to a wait and a retry, and the third failure is rethrown:
				// three calls in all.
				if (retryOnConnectionError && (MAX_NUMBER_OF_RETRIES == maxRetry
						|| countOfRetry < this.maxRetry)) {
					// リトライ設定有りでリトライ対象のエラーが発生した場合はリトライ設定を見て条件が一致した場合だけリトライ(待機を入れて)
					countOfRetry++;
					sleep();
					continue;
				}
				throw e;
			}
			// レスポンスコードを元にリトライの判定
			final int statusCode = response.code();
			// 1xx codes and codes of 600 or above match no retry rule and are returned as they
			// are.
			if (200 <= statusCode && statusCode < 400) {
				// 2xx,3xx時は即リターン
				break;
			}

			// エラーステータス時の処理
			if (retryOnHttp4xxError && 400 <= statusCode && statusCode < 500) {
				// ステータスコードで4xx時にリトライ設定がされているときはコネクション異常時と同じ処理
				if (MAX_NUMBER_OF_RETRIES == maxRetry || countOfRetry < maxRetry) {
					// The failed response is closed before the retry, because only the last
					// response goes back to the caller.
					Closeables.close(response);
					countOfRetry++;
					sleep();
					continue;
				}
			}

			if (retryOnHttp5xxError && 500 <= statusCode && statusCode < 600) {
				// ステータスコードで5xx時にリトライ設定がされているときはコネクション異常時と同じ処理
				if (MAX_NUMBER_OF_RETRIES == maxRetry || countOfRetry < maxRetry) {
					Closeables.close(response);
					countOfRetry++;
					sleep();
					continue;
				}
			}

			// リトライ対象外の場合はそのままレスポンスを返す
			break;
		}

		return response;
	}

	/**
	 * {@link RecoveryInterceptor} のインスタンスを作成するためのビルダークラスです<br>
	 * 最大リトライ回数の初期値は無制限、リトライ間の待機時間の初期値は5秒です。
	 */
	public static class Builder {

		/**
		 * Defaults: no error kind enabled, unlimited retries and a 5000 ms wait. build therefore
		 * gives a pass-through interceptor unless at least one retry method is called.
		 */
		private boolean retryOnConnectionError = false;
		private boolean retryOnHttp4xxError = false;
		private boolean retryOnHttp5xxError = false;
		private int maxRetry = MAX_NUMBER_OF_RETRIES;
		private long retryWait = TimeUnit.SECONDS.toMillis(5);

		/**
		 * 通信エラーが発生した場合にリトライを行うように設定する
		 *
		 * @return {@link RecoveryInterceptor .Builder}
		 */
		public RecoveryInterceptor.Builder retryOnConnectionError() {
			retryOnConnectionError = true;
			return this;
		}

		/**
		 * 4xx系のレスポンスを受けた場合にリトライを行うように設定する
		 *
		 * @return {@link RecoveryInterceptor .Builder}
		 */
		public RecoveryInterceptor.Builder retryOnHttp4xxError() {
			retryOnHttp4xxError = true;
			return this;
		}

		/**
		 * 5xx系のレスポンスを受けた場合にリトライを行うように設定する
		 *
		 * @return {@link RecoveryInterceptor .Builder}
		 */
		public RecoveryInterceptor.Builder retryOnHttp5xxError() {
			retryOnHttp5xxError = true;
			return this;
		}

		/**
		 * 最大リトライ回数を指定する<br>
		 * 0を指定した場合はリトライを行いません。
		 *
		 * @param maxRetry リトライ最大回数
		 *
		 * @return {@link RecoveryInterceptor .Builder}
		 *
		 * @throws IllegalArgumentException 負の値が指定された場合
		 */
		public RecoveryInterceptor.Builder withMaxRetry(int maxRetry) {
			if (maxRetry < 0) {
				throw new IllegalArgumentException();
			}
			this.maxRetry = maxRetry;
			return this;
		}

		/**
		 * リトライ間の待機時間を設定します。
		 *
		 * @param retryWait リトライ間の待ち時間を表す数値
		 * @param timeUnit  リトライ間の待ち時間を表すTimeUnit
		 *
		 * @return {@link RecoveryInterceptor .Builder}
		 */
		public RecoveryInterceptor.Builder withRetryWait(int retryWait, TimeUnit timeUnit) {
			// A negative amount converts to a negative millisecond value, which withRetryWaitMs
			// rejects.
			return withRetryWaitMs(timeUnit.toMillis(retryWait));
		}

		/**
		 * {@link #withRetryWait(int, TimeUnit)}と同じく
		 * リトライ間の待機時間をミリ秒で指定します。
		 *
		 * @param retryWaitMs ミリ単位での待機時間
		 *
		 * @return {@link RecoveryInterceptor .Builder}
		 *
		 * @throws IllegalArgumentException 負の値が指定された場合
		 */
		public RecoveryInterceptor.Builder withRetryWaitMs(long retryWaitMs) {
			// Zero is allowed and means the retries follow each other without a pause.
			if (retryWaitMs < 0) {
				throw new IllegalArgumentException();
			}
			retryWait = retryWaitMs;
			return this;
		}

		/**
		 * {@link RecoveryInterceptor} を新規作成して返す
		 *
		 * @return {@link RecoveryInterceptor}
		 */
		public RecoveryInterceptor build() {
			// Settings are copied into the new interceptor, so changing the Builder later does not
			// affect it.
			return new RecoveryInterceptor(this);
		}

	}

}
