/*
 * Gives app services a Lifecycle and LifecycleAction tied to their create and destroy, and hands
 * out the app-wide HTTP client, Retrofit, Gson and preferences taken from the application. Each
 * bind returns a new Binder pointing at this service; onDestroy clears every binder's reference
 * and the list, after which a client holding a binder gets null from getService. Started commands
 * return START_NOT_STICKY unless a subclass overrides onStartCommand.
 */
package com.renvanix.android.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.permission.PermissiveService;
import com.renvanix.util.DoNotDump;
import com.renvanix.util.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * アプリ共用のサービス機能を実装した基礎クラス。<br><br>
 *
 */
@DoNotDump
public class CommonServiceBase extends PermissiveService implements GlobalContext, LifecycleContext {
    /**
     * Simple name of the runtime class, used as the log tag.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Created with the instance, before onCreate, with no activity, so lifecycle() is usable even
     * before onCreate.
     */
    private final Lifecycle mLifecycle = new Lifecycle(this, null);
    /**
     * Created on the first bind; holds each Binder handed out so onDestroy can clear their service
     * references.
     */
    private List<Binder> mBinderList;
    /**
     * Null until onCreate; built there with no FragmentManager.
     */
    private LifecycleAction mLifecycleAction;

    /**
     * サービスの生成時に呼び出される。<br><br>
     *
     */
    @CallSuper
    @Override
    public void onCreate() {
        Logger.v(TAG, "onCreate()");
        super.onCreate();
        mLifecycleAction = new LifecycleAction(mLifecycle, this, this, null);
        mLifecycle.onCreate();
    }

    /**
     * サービスが終了時に呼び出される。<br><br>
     *
     */
    @CallSuper
    @Override
    public void onDestroy() {
        Logger.v(TAG, "onDestroy()");
        // The Lifecycle hears of destroy before binders are cleared and before super.onDestroy.
        mLifecycle.onDestroy();

        if (mBinderList != null) {
            for (Binder b : mBinderList) {
                // Clearing the reference makes getService return null instead of the destroyed
                // service.
                b.mService = null;
            }
            mBinderList.clear();
            mBinderList = null;
        }

        super.onDestroy();
    }

    /**
     * サービスの開始時に呼び出される。
     *
     * @param intent  サービスの開始インテント。
     * @param flags   開始要求の追加データ。0, {@link #START_FLAG_REDELIVERY}, または {@link #START_FLAG_RETRY} の組み合わせ。
     * @param startId サービスが起動した際のリクエスト ID。この引数は、{@link #stopSelfResult(int)} を呼び出すときに使用する。
     * @return サービスと親プロセスの生存期間に関する動作方法を指定するための定数。
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.v(TAG, "onStartCommand() intent = %s, flags = %d, startId = %d", intent, flags, startId);
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start requests are pending.
        return START_NOT_STICKY;
    }

    /**
     * サービスのバインド時に呼び出される。
     *
     * @param intent サービスにバインドするインテント。
     * @return クライアントとサービス間の通信の {@link IBinder} インターフェイス。
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.v(TAG, "onBind() intent = %s", intent);

        if (mBinderList == null) {
            mBinderList = new ArrayList<>();
        }

        // A new Binder is made for each call and kept in the list until onDestroy.
        Binder b = new Binder();
        b.mService = this;
        mBinderList.add(b);

        return b;
    }

    /**
     * このサービスとの接続が切断された場合に呼び出される。<br><br>
     *
     * @param intent サービスから切断するインテント。
     * @return 再接続の処理を保証する場合に {@code true}。
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Logger.v(TAG, "onUnbind() intent = %s", intent);
        // Returns the framework default of false, so onRebind is not requested.
        return super.onUnbind(intent);
    }

    /**
     * システムがメモリ不足になった際に呼び出される。<br><br>
     *
     * @param level システム設定における切迫したメモリ要求の種別。
     */
    @Override
    public void onTrimMemory(int level) {
        Logger.v(TAG, "onTrimMemory() level = %s", level);
        super.onTrimMemory(level);
    }

    @NonNull
    @Override
    public Lifecycle lifecycle() {
        return mLifecycle;
    }

    @NonNull
    @Override
    public LifecycleAction action() {
        return mLifecycleAction;
    }

    @NonNull
    @Override
    public Context application() {
        return getApplication();
    }

    @Override
    public OkHttpClient okHttpClient() {
        return Commons.getAppGlobalOkHttpClient(this);
    }

    @Override
    public Retrofit retrofit() {
        return Commons.getAppGlobalRetrofit(this);
    }

    @Override
    public Gson gson() {
        return Commons.getAppGlobalGson(this);
    }

    @Override
    public Preferences preferences() {
        return Commons.getAppGlobalPreferences(this);
    }

    @NonNull
    @Override
    public Context context() {
        return this;
    }

    /**
     * バインドしたサービスのインスタンスを保持するバインダー。サービスの終了時に参照が解除される。
     */
    public static class Binder extends android.os.Binder {
        /**
         * Set by onBind and cleared by onDestroy.
         */
        private Service mService;

        public Service getService() {
            return mService;
        }
    }
}
