/*
 * Acts as a retry handler by turning the given stream of errors into a stream that either emits
 * after a delay, which signals a retry, or fails with the error, which gives up. apply accepts an
 * Observable, Single or Flowable and rejects any other type. Each error is first classified by
 * isNonRetryableError, and only errors that pass this check count toward the limit. The retry
 * count lives on the instance, so every error handled through the same DelayedRetry adds to one
 * running total.
 */
package com.renvanix.android.rx;

import com.renvanix.android.model.PermissionNotGrantedException;
import com.renvanix.model.LimitedNetworkException;
import com.renvanix.util.Logger;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

import retrofit2.HttpException;

/**
 * 対象のストリームをリトライするインターセプタ
 * <p>
 * エラーが発生した場合に指定された遅延でリトライする。
 * ただしリトライ回数が上限に達した場合はあきらめてエラーを送る。
 * リトライ対象外のエラー（権限エラーや一部の HTTP エラーなど）は即時エラーを送る。
 */
class DelayedRetry<T> implements Function<T, T> {
    private static final String TAG = "DelayedRetry";

    private final int mMaxRetryCount;
    private final int mRetryDelay;
    private final TimeUnit mRetryDelayUnit;
    /**
     * Incremented only for retryable errors and never reset, so it spans every stream this
     * instance handles.
     */
    private int mRetryCount;

    DelayedRetry(int maxRetries, int delay, TimeUnit delayUnit) {
        mMaxRetryCount = maxRetries;
        mRetryDelay = delay;
        mRetryDelayUnit = delayUnit;
    }

    /**
     * Errors of type Error, LimitedNetworkException and PermissionNotGrantedException, and
     * HttpException with one of the listed status codes, fail at once. Any other error, such as an
     * HttpException with code 500 or 404 or an IOException, falls through to the retry count.
     */
    private boolean isNonRetryableError(final Throwable e) {
        // PermissionNotGrantedExceptionは権限が拒否された場合の例外であるため、リトライ対象外とする
        if (e instanceof PermissionNotGrantedException) {
            return true;
        }

        if (e instanceof HttpException) {
            final int code = ((HttpException) e).code();
            if (code == 400
                    || code == 401
                    || code == 403
                    || code == 405
                    || code == 406
                    || code == 407
                    || code == 409
                    || code == 411
                    || code == 413
                    || code == 414
                    || code == 421
                    || code == 431
                    || code == 451
            ) {
                return true;
            }
        }

        if (e instanceof LimitedNetworkException) {
            return true;
        }

        if (e instanceof Error) {
            return true;
        }
        return false;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public T apply(final T sender) throws Exception {
        // The three branches are identical apart from the reactive type they build, so the error
        // and timer sources match the sender's type.
        if (sender instanceof Observable) {
            return (T) ((Observable) sender)
                    .flatMap((Function<Throwable, ObservableSource>) e -> {
                        // リトライ対象外は即時エラーを返す
                        if (isNonRetryableError(e)) {
                            // A non-retryable error is rethrown without touching mRetryCount, so
                            // it does not use up a retry.
                            return Observable.error(e);
                        }

                        int count = ++mRetryCount;
                        // The check uses strict less-than. With maxRetries 3, the first and second
                        // errors (count 1 and 2) each wait and retry, and the third error (count
                        // 3) is passed on. A limit of 0 or 1 therefore gives no retries at all.
                        if (count < mMaxRetryCount) {
                            Logger.w(TAG, "Retrying. count = %d, max = %d", count, mMaxRetryCount);
                            // The timer's single emission after mRetryDelay in mRetryDelayUnit is
                            // the signal to retry.
                            return Observable.timer(mRetryDelay, mRetryDelayUnit);
                        } else {
                            Logger.e(TAG, "Retry failed. count = %d", count);
                            return Observable.error(e);
                        }
                    });
        } else if (sender instanceof Single) {
            return (T) ((Single) sender)
                    .flatMap((Function<Throwable, SingleSource>) e -> {
                        // リトライ対象外は即時エラーを返す
                        if (isNonRetryableError(e)) {
                            return Single.error(e);
                        }

                        int count = ++mRetryCount;
                        if (count < mMaxRetryCount) {
                            Logger.w(TAG, "Retrying. count = %d, max = %d", count, mMaxRetryCount);
                            return Single.timer(mRetryDelay, mRetryDelayUnit);
                        } else {
                            Logger.e(TAG, "Retry failed. count = %d", count);
                            return Single.error(e);
                        }
                    });
        } else if (sender instanceof Flowable) {
            return (T) ((Flowable) sender)
                    .flatMap((Function<Throwable, Publisher>) e -> {
                        // リトライ対象外は即時エラーを返す
                        if (isNonRetryableError(e)) {
                            return Flowable.error(e);
                        }

                        int count = ++mRetryCount;
                        if (count < mMaxRetryCount) {
                            Logger.w(TAG, "Retrying. count = %d, max = %d", count, mMaxRetryCount);
                            return Flowable.timer(mRetryDelay, mRetryDelayUnit);
                        } else {
                            Logger.e(TAG, "Retry failed. count = %d", count);
                            return Flowable.error(e);
                        }
                    });
        }
        // Reached for any sender that is none of the three supported types.
        throw new IllegalArgumentException("Unsupported type: " + sender.getClass().getSimpleName());
    }
}
