package com.renvanix.android.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks;

import com.google.gson.Gson;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.model.ActivityCaller;
import com.renvanix.android.permission.AppCompatPermissiveActivity;
import com.renvanix.android.util.Services;
import com.renvanix.util.DoNotDump;
import com.renvanix.util.Logger;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * アプリ共用のアクティビティ機能を備えた基礎クラス。<br><br>
 * <p>
 * {@link CommonFragmentBase} のアクティビティ版で、</p>
 * <ul>
 * <li>ライフサイクルに紐付いた処理 ({@link #action()})</li>
 * <li>実行時パーミッションの取得要求</li>
 * <li>子フラグメントのライフサイクル通知</li>
 * <li>戻る操作・ホームボタンの受け口</li>
 * </ul>
 *
 * などといった Activity に共通する各機能を実装しています。<br><br>
 */
@DoNotDump
public abstract class CommonActivityBase
        extends AppCompatPermissiveActivity
        implements GlobalContext, LifecycleContext, ActivityCaller {
    /**
     * Holds the bundle last passed to onCreate or onRestoreInstanceState.
     */
    private Bundle mSavedInstanceState;
    private Handler mMainHandler;
    private boolean mRestore;                  // {@code true}: インスタンスが復帰された時 / {@code false}: インスタンスが新規で生成された時
    private boolean mRestart;                  // {@code true}: インスタンスが再開された時 / {@code false}: インスタンスが新規生成・復帰された時
    private LifecycleAction mLifecycleAction;
    private Lifecycle mLifecycle;
    /**
     * Registered on the support fragment manager from onCreate until onDestroy.
     */
    private FragmentLifecycleCallbacks mFragmentLifecycleCallbacks;
    /**
     * システム戻るキーを {@link #onBackPressedCompat()} に渡すコールバック
     */
    private final OnBackPressedCallback mOnBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBackPressedCompat();
        }
    };

    /**
     * アクティビティが作成される際に呼び出される。<br><br>
     *
     * @param savedInstanceState 保存されたインスタンスの状態。
     */
    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.v(this, "onCreate() savedInstanceState = %s, intent = %s", savedInstanceState, getIntent());
        super.onCreate(savedInstanceState);

        mRestore = savedInstanceState != null;
        mRestart = false;
        mSavedInstanceState = savedInstanceState;

        mMainHandler = new Handler(getMainLooper());
        mLifecycle = new Lifecycle(this, this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (mFragmentLifecycleCallbacks != null) {
            fragmentManager.unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks);
        }
        mFragmentLifecycleCallbacks = createFragmentLifecycleCallbackProxy();
        // false limits reports to fragments managed directly by this manager, not their children.
        fragmentManager.registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, false);

        mLifecycleAction = new LifecycleAction(mLifecycle, this, this, fragmentManager);
        getOnBackPressedDispatcher().addCallback(this, mOnBackPressedCallback);
        mLifecycle.onCreate();
    }

    /**
     * インスタンスの状態を復元された際に呼び出される。<br><br>
     *
     * @param savedInstanceState 保存されたインスタンスの状態。
     */
    @CallSuper
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        Logger.v(this, "onRestoreInstanceState() savedInstanceState = %s", savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
        mRestore = true;
        mSavedInstanceState = savedInstanceState;
    }

    @CallSuper
    @Override
    protected void onStart() {
        Logger.v(this, "onStart()");
        super.onStart();
        mLifecycle.onStart();
    }

    @CallSuper
    @Override
    protected void onResume() {
        Logger.v(this, "onResume()");
        super.onResume();
        mLifecycle.onResume();
    }

    @CallSuper
    @Override
    protected void onPause() {
        Logger.v(this, "onPause()");
        mRestore = false;           // {@link #mRestore} をリセット
        mRestart = true;            // インスタンスを復帰ではなく再開に設定する
        mSavedInstanceState = null;
        mLifecycle.onPause();

        super.onPause();
    }

    @CallSuper
    @Override
    protected void onStop() {
        Logger.v(this, "onStop()");
        mRestore = false;           // {@link #mRestore} をリセット
        mRestart = true;            // インスタンスを復帰ではなく再開に設定する
        mSavedInstanceState = null;
        mLifecycle.onStop();

        super.onStop();
    }

    @CallSuper
    @Override
    protected void onDestroy() {
        Logger.v(this, "onDestroy()");
        mRestore = false;           // {@link #mRestore} をリセット
        mRestart = true;            // インスタンスを復帰ではなく再開に設定する
        mSavedInstanceState = null;
        mLifecycle.onDestroy();

        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks);
        mFragmentLifecycleCallbacks = null;

        super.onDestroy();
    }

    /**
     * アクションバーのホームボタンは {@link #onHomeUpPressed()} に渡す。
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomeUpPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * アクションバーのホームボタンが押された際に呼び出される。<br><br>
     * 既定では戻る操作と同じ扱いとする。
     */
    protected void onHomeUpPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * システム戻るキーが押された際に呼び出される。<br><br>
     * 既定ではこのクラスの受け口を外して標準の戻る処理 (フラグメントのバックスタックを戻す、
     * それが無ければアクティビティを終了する) を行う。独自の処理をする場合はオーバライドすること。
     */
    protected void onBackPressedCompat() {
        mOnBackPressedCallback.setEnabled(false);
        try {
            getOnBackPressedDispatcher().onBackPressed();
        } finally {
            mOnBackPressedCallback.setEnabled(true);
        }
    }

    @Nullable
    public Bundle getSavedInstanceState() {
        // Null for a new instance and after onPause, onStop or onDestroy.
        return mSavedInstanceState;
    }

    /**
     * 現在のインスタンスがインスタンス状態を復元されたインスタンスであるかを調査する。<br><br>
     *
     * @return インスタンスがインスタンス状態を復元されたものの場合に {@code true}。
     */
    public boolean isRestoredInstance() {
        return mRestore;
    }

    /**
     * 現在のインスタンスが再開されたインスタンスであるかを調査する。<br><br>
     * {@link #onPause()}、{@link #onStop()} または {@link #onDestroy()} の呼び出し後に {@code true} となり、
     * {@link #onCreate(Bundle)} の呼び出しで {@code false} に戻る。<br><br>
     *
     * @return インスタンスが再開されたものの場合に {@code true}。
     */
    public boolean isRestartedInstance() {
        return mRestart;
    }

    /**
     * キーボードを隠す。<br><br>
     * フォーカスを持つ View がない場合は何もしない。
     */
    protected void hideKeyboard() {
        final View focused = getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = Services.getInputMethodManager(this);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * このアクティビティで保持しているメインUIスレッド用のハンドラーを取得する。<br><br>
     *
     * @return メインUIスレッド用のハンドラー。
     */
    public Handler getMainHandler() {
        return mMainHandler;
    }

    private FragmentLifecycleCallbacks createFragmentLifecycleCallbackProxy() {
        // Every fragment event goes to exactly one hook: DialogFragments to the onDialogFragment
        // methods, all others to the onFragment methods.
        return new FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                if (f instanceof DialogFragment) {
                    CommonActivityBase.this.onDialogFragmentAttached((DialogFragment)f);
                } else {
                    CommonActivityBase.this.onFragmentAttached(f);
                }
            }

            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                if (f instanceof DialogFragment) {
                    CommonActivityBase.this.onDialogFragmentCreated((DialogFragment)f, savedInstanceState);
                } else {
                    CommonActivityBase.this.onFragmentCreated(f, savedInstanceState);
                }
            }

            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (f instanceof DialogFragment) {
                    CommonActivityBase.this.onDialogFragmentViewCreated((DialogFragment)f, v, savedInstanceState);
                } else {
                    CommonActivityBase.this.onFragmentViewCreated(f, v, savedInstanceState);
                }
            }

            @Override
            public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonActivityBase.this.onDialogFragmentStarted((DialogFragment)f);
                } else {
                    CommonActivityBase.this.onFragmentStarted(f);
                }
            }

            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonActivityBase.this.onDialogFragmentResumed((DialogFragment)f);
                } else {
                    CommonActivityBase.this.onFragmentResumed(f);
                }
            }

            @Override
            public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonActivityBase.this.onDialogFragmentPaused((DialogFragment)f);
                } else {
                    CommonActivityBase.this.onFragmentPaused(f);
                }
            }

            @Override
            public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonActivityBase.this.onDialogFragmentStopped((DialogFragment)f);
                } else {
                    CommonActivityBase.this.onFragmentStopped(f);
                }
            }

            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonActivityBase.this.onDialogFragmentViewDestroyed((DialogFragment)f);
                } else {
                    CommonActivityBase.this.onFragmentViewDestroyed(f);
                }
            }

            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonActivityBase.this.onDialogFragmentDestroyed((DialogFragment)f);
                } else {
                    CommonActivityBase.this.onFragmentDestroyed(f);
                }
            }

            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonActivityBase.this.onDialogFragmentDetached((DialogFragment)f);
                } else {
                    CommonActivityBase.this.onFragmentDetached(f);
                }
            }
        };
    }

    /**
     * These hooks only log; subclasses override the ones they need.
     */
    protected void onFragmentAttached(Fragment fragment) {
        Logger.v(this, "onFragmentAttached() fragment = %s", fragment);
    }

    protected void onFragmentCreated(Fragment fragment, Bundle savedInstanceState) {
        Logger.v(this, "onFragmentCreated() fragment = %s, savedInstanceState = %s", fragment, savedInstanceState);
    }

    protected void onFragmentViewCreated(Fragment fragment, View view, Bundle savedInstanceState) {
        Logger.v(this, "onFragmentViewCreated() fragment = %s, view = %s, savedInstanceState = %s", fragment, view, savedInstanceState);
    }

    protected void onFragmentStarted(Fragment fragment) {
        Logger.v(this, "onFragmentStarted() fragment = %s", fragment);
    }

    protected void onFragmentResumed(Fragment fragment) {
        Logger.v(this, "onFragmentResumed() fragment = %s", fragment);
    }

    protected void onFragmentPaused(Fragment fragment) {
        Logger.v(this, "onFragmentPaused() fragment = %s", fragment);
    }

    protected void onFragmentStopped(Fragment fragment) {
        Logger.v(this, "onFragmentStopped() fragment = %s", fragment);
    }

    protected void onFragmentViewDestroyed(Fragment fragment) {
        Logger.v(this, "onFragmentViewDestroyed() fragment = %s", fragment);
    }

    protected void onFragmentDestroyed(Fragment fragment) {
        Logger.v(this, "onFragmentDestroyed() fragment = %s", fragment);
    }

    protected void onFragmentDetached(Fragment fragment) {
        Logger.v(this, "onFragmentDetached() fragment = %s", fragment);
    }

    protected void onDialogFragmentAttached(DialogFragment fragment) {
        Logger.v(this, "onDialogFragmentAttached() fragment = %s", fragment);
    }

    protected void onDialogFragmentCreated(DialogFragment fragment, Bundle savedInstanceState) {
        Logger.v(this, "onDialogFragmentCreated() fragment = %s, savedInstanceState = %s", fragment, savedInstanceState);
    }

    protected void onDialogFragmentViewCreated(DialogFragment fragment, View view, Bundle savedInstanceState) {
        Logger.v(this, "onDialogFragmentViewCreated() fragment = %s, view = %s, savedInstanceState = %s", fragment, view, savedInstanceState);
    }

    protected void onDialogFragmentStarted(DialogFragment fragment) {
        Logger.v(this, "onDialogFragmentStarted() fragment = %s", fragment);
    }

    protected void onDialogFragmentResumed(DialogFragment fragment) {
        Logger.v(this, "onDialogFragmentResumed() fragment = %s", fragment);
    }

    protected void onDialogFragmentPaused(DialogFragment fragment) {
        Logger.v(this, "onDialogFragmentPaused() fragment = %s", fragment);
    }

    protected void onDialogFragmentStopped(DialogFragment fragment) {
        Logger.v(this, "onDialogFragmentStopped() fragment = %s", fragment);
    }

    protected void onDialogFragmentViewDestroyed(DialogFragment fragment) {
        Logger.v(this, "onDialogFragmentViewDestroyed() fragment = %s", fragment);
    }

    protected void onDialogFragmentDestroyed(DialogFragment fragment) {
        Logger.v(this, "onDialogFragmentDestroyed() fragment = %s", fragment);
    }

    protected void onDialogFragmentDetached(DialogFragment fragment) {
        Logger.v(this, "onDialogFragmentDetached() fragment = %s", fragment);
    }

    @NonNull
    @Override
    public Context context() {
        return this;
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
        return getApplicationContext();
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
}
