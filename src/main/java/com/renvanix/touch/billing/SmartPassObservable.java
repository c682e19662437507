/*
 * Adapts one license authorization through the Alml client into an RxJava Single that always ends
 * in onSuccess with a SmartPassStatus. When the Single is subscribed, it stores the observer,
 * gives it a main-thread disposable whose disposal unbinds the service, and then starts
 * authorization. Authorization first binds to the service. If binding succeeds, the result arrives
 * later through onAuthorizeLicenseResult, because this object passes itself as the callback. Any
 * failure, whether in binding or in the result code, is reported as SmartPassStatus.of(null)
 * rather than through onError.
 */
package com.renvanix.touch.billing;

import android.content.Context;

import com.renvanix.touch.model.user.SmartPassStatus;
import com.renvanix.util.Logger;
import com.renvanix.wrapper.alml.Alml;
import com.renvanix.wrapper.alml.AuthorizeCallback;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.MainThreadDisposable;

import java.util.Map;

/**
 * スマートパスを処理する Rx.Observable
 */
public class SmartPassObservable extends Single<SmartPassStatus> implements AuthorizeCallback {

    /* ALML登録用のパッケージ名。 */
    private static final String CALLER_APP_PACKAGENAME = "wni.RenvanixTouch.jp";

    private Alml mALMLClient;
    private Context mContext;

    /**
     * Holds the observer of the latest subscription, and every outcome is delivered to it. A
     * second subscription replaces the stored observer.
     */
    private SingleObserver<? super SmartPassStatus> mObserver;

    public SmartPassObservable(Context context) {
        mContext = context;
        mALMLClient = new Alml();
    }

    /**
     * 登錄結果の返り値。
     *
     * @param result   結果コード。0の場合は登錄成功。
     * @param status   現在のステータス。
     * @param reason   エラーの内容。
     * @param productParams 権限付与される商品のパラメータ。
     */
    @Override
    public void onAuthorizeLicenseResult(int result, String status, String reason, Map<String, Object> productParams) {
        Logger.i(this, "onAuthorizeLicenseResult[%d]", result);

        // 登錄成功。
        if (result == 0) {
            // Only result code 0 carries the product parameters into the status. Every other code
            // emits the same empty status that a bind failure gives.
            mObserver.onSuccess(SmartPassStatus.of(productParams));
        } else {
            // 登錄失敗。
            mObserver.onSuccess(SmartPassStatus.of(null));
        }
    }

    private boolean startAuthorize() {
        Logger.i(this, "startAuthorize");

        if (bind()) {
            // The package name is set on the client before authorize is called with the same
            // value. The call returns at once, and the status comes back later through
            // onAuthorizeLicenseResult.
            mALMLClient.setPackageName(CALLER_APP_PACKAGENAME);
            mALMLClient.authorize(this, CALLER_APP_PACKAGENAME);
            return true;
        } else {
            // サービスのバインドに失敗した場合、失敗のステータスを返して終了する。
            mObserver.onSuccess(SmartPassStatus.of(null));
            return false;
        }
    }

    private boolean bind() {
        // mALMLClientが未生成の場合を確認。
        if (mALMLClient == null) {
            Logger.i(this, "bind NG");
            return false;
        }
        // ALMLサービスへ繫がらない端末の場合はエラーを返す。
        if (!mALMLClient.bind(mContext)) {
            Logger.i(this, "bind NG");
            return false;
        }

        Logger.i(this, "bind OK");
        return true;
    }

    /**
     * サービスのバインドを解除する。
     */
    public void unbind() {
        Logger.i(this, "unbind");
        // mALMLClientが存在する場合のみunbindする。
        if (mALMLClient != null) {
            mALMLClient.unbind();
        }

        // After this runs, the context is null, so bind receives null on any later subscription.
        mContext = null;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super SmartPassStatus> observer) {
        Logger.i(this, "subscribeActual");
        mObserver = observer;
        // Disposing the subscription, on the main thread, is what releases the service binding.
        mObserver.onSubscribe(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                unbind();
            }
        });
        // Runs only after onSubscribe, so the observer already holds its disposable when a failed
        // bind emits synchronously.
        startAuthorize();
    }
}
