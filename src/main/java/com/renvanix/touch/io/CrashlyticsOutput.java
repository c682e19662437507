/*
 * Forwards each LogMessage to Firebase Crashlytics. Its text is formatted when arguments are
 * present and goes to the breadcrumb log with the level prefix and tag. An attached exception is
 * recorded as a non-fatal report unless it is one of eight excluded types. With a null
 * FirebaseCrashlytics, accept does nothing.
 */
package com.renvanix.touch.io;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.renvanix.android.model.PermissionNotGrantedException;
import com.renvanix.model.ApiException;
import com.renvanix.model.DisabledException;
import com.renvanix.model.LogMessage;
import com.renvanix.util.Strings;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.function.Consumer;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * ログを Crashlytics に出力する Consumer 実装です。
 *
 * ログメッセージは crashlytics.log 関数で記録され、通信エラーなどの想定内の例外を除いた
 * 例外は recordException 関数で記録されます。
 *
 * @see     #accept
 */
public class CrashlyticsOutput implements Consumer<LogMessage> {
    /**
     * May be null; accept checks it before any use and then drops the whole message, text and
     * exception alike.
     */
    private final FirebaseCrashlytics mCrashlytics;

    public CrashlyticsOutput(final FirebaseCrashlytics crashlytics) {
        mCrashlytics = crashlytics;
    }

    /**
     * Crashlytics にログを出力します。
     *
     * @param   message     ログメッセージ
     */
    @Override
    public void accept(final LogMessage message) {
        if (mCrashlytics != null) {
            final String formatted;

            // String.format runs only when there are arguments, so a message with a literal
            // percent sign and no arguments is logged as is instead of being parsed as a format
            // string.
            if (message.args.length > 0) {
                formatted = String.format(message.message, message.args);
            }
            else {
                formatted = message.message;
            }

            // Empty text is not logged, but an attached exception below is still considered.
            if (!Strings.isEmpty(formatted)) {
                mCrashlytics.log(message.level.tagPrefix + message.tag + " " + formatted);
            }

            if (message.exception != null) {
                // instanceof also matches subclasses, so any subtype of these classes (every
                // SSLException subclass, for example) is skipped too; only other exceptions reach
                // recordException.
                if (!(message.exception instanceof DisabledException) &&
                    !(message.exception instanceof PermissionNotGrantedException) &&
                    !(message.exception instanceof ApiException) &&
                    !(message.exception instanceof SocketTimeoutException) &&
                    !(message.exception instanceof UnknownHostException) &&
                    !(message.exception instanceof SSLException) &&
                    !(message.exception instanceof HttpException) &&
                    !(message.exception instanceof FirebaseRemoteConfigClientException)) {

                    mCrashlytics.recordException(message.exception);
                }
            }
        }
    }

}
