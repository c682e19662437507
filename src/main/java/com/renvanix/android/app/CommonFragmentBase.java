/*
 * Gives app fragments shared plumbing: onAttach wraps the host context, builds a main-thread
 * Handler and a Lifecycle, and onCreate registers a proxy on the child FragmentManager that routes
 * child lifecycle events to overridable hooks, split into plain and DialogFragment variants. The
 * fragment's own start, resume, pause, stop and destroy are forwarded to that Lifecycle. The
 * restore and restart flags and the saved Bundle are set on create or view-state restore and
 * cleared again on pause, stop and destroy. HTTP client, Retrofit, Gson and preferences are looked
 * up from the parent fragment, then the activity, then the application. Subclasses can notify
 * registered listeners when their title changes.
 */
package com.renvanix.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks;

import com.google.gson.Gson;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.model.ActivityCaller;
import com.renvanix.android.permission.PermissiveFragment;
import com.renvanix.android.util.Services;
import com.renvanix.util.DoNotDump;
import com.renvanix.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * アプリ共用のフラグメント機能を備えた基礎クラス。<br><br>
 * <p>
 * 例えば</p>
 * <ul>
 * <li>Fragment内からのActivity・Fragmentの呼び出し</li>
 * <li>実行時パーミッションの取得要求</li>
 * </ul>
 *
 * などといった Fragment に共通する各機能を実装しています。<br><br>
 */
@DoNotDump
public abstract class CommonFragmentBase
        extends PermissiveFragment
        implements GlobalContext, LifecycleContext, ActivityCaller {
    /**
     * Last Bundle seen in onCreate, onCreateView or onViewStateRestored; it is set back to null on
     * pause, stop and destroy, so getSavedInstanceState only returns it up to the first pause.
     */
    private Bundle mSavedInstanceState;
    /**
     * Handler on the main looper of the context given to onAttach; it is only set there, so
     * runOnUiThread and getMainHandler need an attach first.
     */
    private Handler mMainHandler;
    /**
     * Set in onCreate and again in onViewStateRestored from whether the Bundle is non-null, and
     * cleared on pause, stop and destroy.
     */
    private boolean mRestore;                  // {@code true}: インスタンスが復帰された時 / {@code false}: インスタンスが新規で生成された時
    /**
     * Only onCreate sets this back to false; any pause, stop or destroy turns it true, so a
     * fragment that resumes after a pause reports itself as restarted.
     */
    private boolean mRestart;                  // {@code true}: インスタンスが再開された時 / {@code false}: インスタンスが新規生成・復帰された時
    /**
     * Wrapper around the attach context that getContext returns in place of the framework's value;
     * cleared in onDetach, which makes getContext return null after detach.
     */
    private ContextWrapper mFragmentContext;
    /**
     * Built in onCreate from the Lifecycle, this fragment and the child FragmentManager; null
     * until onCreate runs.
     */
    private LifecycleAction mLifecycleAction;
    /**
     * Created anew on every attach with this fragment and its activity; the fragment's own create,
     * start, resume, pause, stop and destroy are forwarded to it.
     */
    private Lifecycle mLifecycle;
    /**
     * Proxy registered on the child FragmentManager; kept so onCreate can drop an earlier
     * registration and onDestroy can unregister it.
     */
    private FragmentLifecycleCallbacks mFragmentLifecycleCallbacks;
    /**
     * タイトルの変更を受け取るリスナー
     */
    private final List<TitleChangedListener> mCommonTitleChangedListeners = new ArrayList<>();

    /**
     * フラグメントのタイトルが変わったことを受け取るリスナー。
     */
    public interface TitleChangedListener {
        /**
         * Called once at registration if the fragment is attached, and then on each
         * triggerCommonTitleChangedListener call.
         */
        void onFragmentTitleChanged(CommonFragmentBase fragment);
    }

    /**
     * フラグメントが親アクティビティに attach された際に呼び出される。<br><br>
     *
     * @param context 親アクティビティのコンテキスト。
     */
    @CallSuper
    @Override
    public void onAttach(@NonNull Context context) {
        // The framework receives the wrapper rather than the raw context, and the same wrapper is
        // stored so getContext and requireContext hand it out.
        super.onAttach(mFragmentContext = new ContextWrapper(context));

        // Using the context's main looper lets runOnUiThread tell whether the caller is already on
        // that thread.
        mMainHandler = new Handler(context.getMainLooper());
        // A new Lifecycle is made on each attach, so a fragment attached again gets a fresh one
        // before its next onCreate.
        mLifecycle = new Lifecycle(this, getActivity());
    }

    /**
     * フラグメントが親アクティビティから detach された際に呼び出される。<br><br>
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // After this getContext returns null, which registerTitleChangedListener uses as its
        // not-attached check.
        mFragmentContext = null;
    }

    /**
     * フラグメントが作成される際に呼び出される。<br><br>
     *
     * @param savedInstanceState 保存されたインスタンスの状態。
     */
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.v(this, "onCreate() savedInstanceState = %s, argument = %s", savedInstanceState, getArguments());
        super.onCreate(savedInstanceState);

        // A non-null Bundle means the framework is recreating this instance from saved state.
        mRestore = savedInstanceState != null;
        mRestart = false;
        mSavedInstanceState = savedInstanceState;

        FragmentManager childFragmentManager = getChildFragmentManager();
        // If a proxy from an earlier create is still registered it is removed first, so the child
        // manager does not end up holding two proxies from this fragment.
        if (mFragmentLifecycleCallbacks != null) {
            childFragmentManager.unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks);
        }

        mFragmentLifecycleCallbacks = createFragmentLifecycleCallbackProxy();
        // Passing false limits reports to direct children of this fragment, not fragments nested
        // inside them.
        childFragmentManager.registerFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks, false);
        // Needs the Lifecycle created in onAttach, so onAttach must have run before this.
        mLifecycleAction = new LifecycleAction(mLifecycle, this, this, getChildFragmentManager());
        mLifecycle.onCreate();
    }

    /**
     * フラグメントを表示するための View を作成する。<br><br>
     *
     * @param inflater           View を作成するための {@link LayoutInflater}。
     * @param container          親 View を持つ場合はGUI 上の親 View。null の場合はこのフラグメントが UI 上に表示されないことを意味する。
     * @param savedInstanceState 保存されたインスタンスの状態。
     * @return フラグメントの View。
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.v(this, "onCreateView() container = %s, savedInstanceState = %s", container, savedInstanceState);
        // Only records the Bundle; returning null leaves the fragment without a view unless a
        // subclass overrides this.
        mSavedInstanceState = savedInstanceState;

        return null;
    }

    /**
     * フラグメントを表示するための View が破棄される際に呼び出される。<br><br>
     */
    @CallSuper
    @Override
    public void onDestroyView() {
        Logger.v(this, "onDestroyView()");
        super.onDestroyView();
    }

    /**
     * 現在のインスタンスの状態の保存が要求された際に呼び出される。<br><br>
     *
     * @param outState インスタンスの状態を格納するための Bundle。
     */
    @CallSuper
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.v(this, "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    /**
     * インスタンスの状態を復元された際に呼び出される。<br><br>
     *
     * @param savedInstanceState 保存されたインスタンスの状態。
     */
    @CallSuper
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Logger.v(this, "onViewStateRestored() savedInstanceState = %s", savedInstanceState);
        super.onViewStateRestored(savedInstanceState);

        // Overwrites the values from onCreate with those of this call, so isRestoredInstance read
        // after this reflects the Bundle given to view restoration.
        mRestore = savedInstanceState != null;
        mSavedInstanceState = savedInstanceState;
    }

    /**
     * 表示可能状態に移行した際に呼び出される。<br><br>
     */
    @CallSuper
    @Override
    public void onStart() {
        Logger.v(this, "onStart()");
        super.onStart();
        // Forwarded after super, so the Lifecycle hears of start only once the fragment itself has
        // started; onResume follows the same order.
        mLifecycle.onStart();
    }

    /**
     * 操作開始可能になった際に呼び出される。<br><br>
     */
    @CallSuper
    @Override
    public void onResume() {
        Logger.v(this, "onResume()");
        super.onResume();
        mLifecycle.onResume();
    }

    /**
     * 操作停止に移行した際に呼び出される。<br><br>
     */
    @CallSuper
    @Override
    public void onPause() {
        Logger.v(this, "onPause()");
        mRestore = false;           // {@link #mRestore} をリセット
        mRestart = true;            // インスタンスを復帰ではなく再開に設定する
        mSavedInstanceState = null;
        // On the way down the flags, the Bundle and the Lifecycle are handled before super, the
        // reverse of start and resume; onStop and onDestroy keep this order too.
        mLifecycle.onPause();

        super.onPause();
    }

    /**
     * 表示可能状態から退避に移行した際に呼び出される。<br><br>
     */
    @CallSuper
    @Override
    public void onStop() {
        Logger.v(this, "onStop()");
        mRestore = false;           // {@link #mRestore} をリセット
        mRestart = true;            // インスタンスを復帰ではなく再開に設定する
        mSavedInstanceState = null;
        mLifecycle.onStop();

        super.onStop();
    }

    /**
     * フラグメントが破棄される際に呼び出される。<br><br>
     */
    @CallSuper
    @Override
    public void onDestroy() {
        Logger.v(this, "onDestroy()");
        mRestore = false;           // {@link #mRestore} をリセット
        mRestart = true;            // インスタンスを復帰ではなく再開に設定する
        mSavedInstanceState = null;
        // The Lifecycle hears of destroy before the child callbacks are removed and before
        // super.onDestroy.
        mLifecycle.onDestroy();

        // Pairs with the registration in onCreate; nulling the field afterwards lets a later
        // onCreate skip its cleanup step.
        getChildFragmentManager().unregisterFragmentLifecycleCallbacks(mFragmentLifecycleCallbacks);
        mFragmentLifecycleCallbacks = null;

        super.onDestroy();
    }

    @Override
    public Context getContext() {
        // Returns the wrapper set in onAttach instead of the framework's host context, and null
        // before attach or after detach.
        return mFragmentContext;
    }

    @Nullable
    public Bundle getSavedInstanceState() {
        // Non-null only from a create or view-state restore that had saved state up to the next
        // pause, stop or destroy.
        return mSavedInstanceState;
    }

    /**
     * 親のフラグメントまたは親のアクティビティに対して指定された型の操作を実行する。<br><br>
     *
     * @param clazz   親のフラグメントまたはアクティビティの型。
     * @param handler 指定された型のフラグメントまたはアクティビティに対する操作を行うハンドラー。
     * @param <T> 親のフラグメントまたは親のアクティビティの型。
     * @return 親のフラグメントまたは親のアクティビティに対し操作を実行した場合に {@code true}。
     */
    protected <T> boolean trigger(@NonNull Class<T> clazz, @NonNull Consumer<T> handler) {
        // The parent fragment is checked first, so when both it and the activity match only the
        // parent gets the handler. For example with a listener type that the parent fragment lacks
        // and the activity implements, the handler runs on the activity and true is returned; if
        // neither matches, nothing runs and false is returned.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && clazz.isAssignableFrom(parentFragment.getClass())) {
            // The unchecked cast is backed by the isAssignableFrom test just above.
            handler.accept((T)parentFragment);
            return true;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && clazz.isAssignableFrom(activity.getClass())) {
            handler.accept((T)activity);
            return true;
        }
        return false;
    }

    /**
     * 親のフラグメントまたは親のアクティビティに対して指定された型の操作を実行する。<br><br>
     *
     * @param clazz   親のフラグメントまたは親のアクティビティの型。
     * @param handler 指定された型のフラグメントまたはアクティビティに対する操作を行うハンドラー。
     * @param <T> 親のフラグメントまたは親のアクティビティの型。
     * @return 親のフラグメントまたは親のアクティビティに対し操作を実行した場合に {@code true}。
     */
    protected <T> boolean trigger(@NonNull KClass<T> clazz, @NonNull Function1<T, Unit> handler) {
        // Converts the Kotlin class to its Java class so the same isAssignableFrom checks apply;
        // lookup order and result match the Consumer overload.
        Class javaClazz = JvmClassMappingKt.getJavaClass(clazz);

        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && javaClazz.isAssignableFrom(parentFragment.getClass())) {
            handler.invoke((T)parentFragment);
            return true;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && javaClazz.isAssignableFrom(activity.getClass())) {
            handler.invoke((T)activity);
            return true;
        }
        return false;
    }

    private FragmentLifecycleCallbacks createFragmentLifecycleCallbackProxy() {
        // Each callback sends DialogFragment children to the onDialogFragment hooks and all other
        // children to the matching onFragment hooks, so one event reaches only one of the two.
        return new FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentPreAttached((DialogFragment)f);
                } else {
                    CommonFragmentBase.this.onFragmentPreAttached(f);
                }
            }

            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentAttached((DialogFragment)f);
                } else {
                    CommonFragmentBase.this.onFragmentAttached(f);
                }
            }

            @Override
            public void onFragmentPreCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentPreCreated((DialogFragment)f, savedInstanceState);
                } else {
                    CommonFragmentBase.this.onFragmentPreCreated(f, savedInstanceState);
                }
            }

            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentCreated((DialogFragment)f, savedInstanceState);
                } else {
                    CommonFragmentBase.this.onFragmentCreated(f, savedInstanceState);
                }
            }

            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentViewCreated((DialogFragment)f, v, savedInstanceState);
                } else {
                    CommonFragmentBase.this.onFragmentViewCreated(f, v, savedInstanceState);
                }
            }

            @Override
            public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentStarted((DialogFragment)f);
                } else {
                    CommonFragmentBase.this.onFragmentStarted(f);
                }
            }

            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentResumed((DialogFragment)f);
                } else {
                    CommonFragmentBase.this.onFragmentResumed(f);
                }
            }

            @Override
            public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentPaused((DialogFragment)f);
                } else {
                    CommonFragmentBase.this.onFragmentPaused(f);
                }
            }

            @Override
            public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentStopped((DialogFragment)f);
                } else {
                    CommonFragmentBase.this.onFragmentStopped(f);
                }
            }

            @Override
            public void onFragmentSaveInstanceState(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Bundle outState) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentSaveInstanceState((DialogFragment)f, outState);
                } else {
                    CommonFragmentBase.this.onFragmentSaveInstanceState(f, outState);
                }
            }

            @Override
            public void onFragmentViewDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentViewDestroyed((DialogFragment)f);
                } else {
                    CommonFragmentBase.this.onFragmentViewDestroyed(f);
                }
            }

            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentDestroyed((DialogFragment)f);
                } else {
                    CommonFragmentBase.this.onFragmentDestroyed(f);
                }
            }

            @Override
            public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    CommonFragmentBase.this.onDialogFragmentDetached((DialogFragment)f);
                } else {
                    CommonFragmentBase.this.onFragmentDetached(f);
                }
            }
        };
    }

    /**
     * Every hook from here down only writes a verbose log line by default; a subclass overrides
     * the ones it needs, and calling super merely adds the log.
     */
    protected void onFragmentPreAttached(Fragment fragment) {
        Logger.v(this, "onFragmentPreAttached() fragment = %s", fragment);
    }

    protected void onFragmentAttached(Fragment fragment) {
        Logger.v(this, "onFragmentAttached() fragment = %s", fragment);
    }

    protected void onFragmentPreCreated(Fragment fragment, Bundle savedInstanceState) {
        Logger.v(this, "onFragmentPreCreated() fragment = %s, savedInstanceState = %s", fragment, savedInstanceState);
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

    protected void onFragmentSaveInstanceState(Fragment fragment, Bundle outState) {
        Logger.v(this, "onFragmentSaveInstanceState() fragment = %s, outState = %s", fragment, outState);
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

    /**
     * Receives only DialogFragment children of the child manager; plain child fragments go to the
     * onFragment hooks instead.
     */
    protected void onDialogFragmentPreAttached(DialogFragment fragment) {
        Logger.v(this, "onDialogFragmentPreAttached() fragment = %s", fragment);
    }

    protected void onDialogFragmentAttached(DialogFragment fragment) {
        Logger.v(this, "onDialogFragmentAttached() fragment = %s", fragment);
    }

    protected void onDialogFragmentPreCreated(DialogFragment fragment, Bundle savedInstanceState) {
        Logger.v(this, "onDialogFragmentPreCreated() fragment = %s, savedInstanceState = %s", fragment, savedInstanceState);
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

    protected void onDialogFragmentSaveInstanceState(DialogFragment fragment, Bundle outState) {
        Logger.v(this, "onDialogFragmentSaveInstanceState() fragment = %s, outState = %s", fragment, outState);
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

    /**
     * 現在のインスタンスがインスタンス状態を復元されたインスタンスであるかを調査する。<br><br>
     * 保存されたインスタンスの状態からインスタンスが復元された場合に {@code true} を返し、それ以外の場合
     * （新規生成されたインスタンスなど）では {@code false} を返す。<br><br>
     * 必要に応じて {@link #onViewStateRestored(Bundle)} 内からこのメソッドを呼び出すこと。
     *
     * @return インスタンスがインスタンス状態を復元されたものの場合に {@code true}。
     */
    public boolean isRestoredInstance() {
        // True from a create or view-state restore with a saved Bundle until the next pause, stop
        // or destroy; a restored fragment reads true in its first onResume, but false in an
        // onResume that follows a pause.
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
        // For example, a fragment paused and then resumed returns true in its second onResume,
        // while a newly created one returns false until its first pause.
        return mRestart;
    }

    /**
     * アクションバーのホームボタンが押された際に呼び出される。<br><br>
     * 既定ではオーバライドメソッド {@link #onBackPressed()} の呼び出し結果を参照して、{@code false} の場合親アクティビティの
     * {@link Activity#onBackPressed()} を呼び出すことに留意されたい。<br><br>
     */
    public void onHomeUpPressed() {
        // Falls back to the activity only when the fragment did not handle back itself; with no
        // activity attached nothing happens.
        if (!onBackPressed()) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * システム戻るキーが押された際に呼び出される。<br><br>
     * 戻る処理を正しく実行した場合は {@code true} を、正しく処理できず親アクティビティの処理が必要な場合は
     * {@code false} を返すこと。既定では {@code false} を返し、親アクティビティの {@link Activity#onBackPressed()} の
     * 処理に委ねられる。戻る処理を実行した場合は、必ずこのメソッドから {@code true} を返すようにオーバライドする
     * べきであることに留意されたい。<br><br>
     *
     * @return フラグメント内の処理で戻る操作を受け取り処理した際に {@code true}。
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * キーボードを隠す。<br><br>
     * フォーカスを持つ View がない場合は何もしない。
     */
    protected void hideKeyboard() {
        Activity activity = getActivity();
        // Both the activity and its focused view may be null; the focused view supplies the window
        // token the input manager needs.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = Services.getInputMethodManager(activity);
            if (imm != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * メインUIスレッド上で指定された処理を実行する。<br><br>
     * 現在のスレッドがUIスレッドの場合は即時 {@link Runnable#run()} メソッドが呼び出されるが、それ以外の場合は
     * {@link Handler#post(Runnable)} メソッドで処理が委譲されるので要注意。<br><br>
     *
     * @param runnable UIスレッド上で実行する処理。
     */
    protected void runOnUiThread(@Nullable Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // Compares the handler's looper thread with the current thread; on another thread the
        // runnable is queued and the caller does not wait for it. Requires a prior onAttach, as
        // the handler is only set there.
        if (mMainHandler.getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * このフラグメントで保持しているメインUIスレッド用のハンドラーを取得する。<br><br>
     *
     * @return メインUIスレッド用のハンドラー。
     */
    public Handler getMainHandler() {
        return mMainHandler;
    }

    @NonNull
    @Override
    public Context context() {
        // requireContext goes through the overridden getContext, so this returns the wrapper from
        // onAttach and throws IllegalStateException once detached.
        return requireContext();
    }

    @NonNull
    @Override
    public Lifecycle lifecycle() {
        // The instance created by the latest onAttach.
        return mLifecycle;
    }

    @NonNull
    @Override
    public LifecycleAction action() {
        // Null until onCreate has run.
        return mLifecycleAction;
    }

    @NonNull
    @Override
    public Context application() {
        // Throws IllegalStateException when not attached, as requireContext does.
        return requireContext().getApplicationContext();
    }

    @Override
    public OkHttpClient okHttpClient() {
        // The first of parent fragment, activity and application that implements GlobalContext
        // answers, even if it returns null; a parent that is itself a CommonFragmentBase repeats
        // this search upward. The last step returns null when the application is not a
        // GlobalContext.
        Fragment parent = getParentFragment();
        if (parent instanceof GlobalContext) {
            return ((GlobalContext)parent).okHttpClient();
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof GlobalContext) {
            return ((GlobalContext)activity).okHttpClient();
        }

        return Commons.getAppGlobalOkHttpClient(requireContext());
    }

    @Override
    public Retrofit retrofit() {
        // Same parent fragment, activity, application order as okHttpClient.
        Fragment parent = getParentFragment();
        if (parent instanceof GlobalContext) {
            return ((GlobalContext)parent).retrofit();
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof GlobalContext) {
            return ((GlobalContext)activity).retrofit();
        }

        return Commons.getAppGlobalRetrofit(requireContext());
    }

    @Override
    public Gson gson() {
        // Same lookup order as okHttpClient, ending at the application's Gson.
        Fragment parent = getParentFragment();
        if (parent instanceof GlobalContext) {
            return ((GlobalContext)parent).gson();
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof GlobalContext) {
            return ((GlobalContext)activity).gson();
        }

        return Commons.getAppGlobalGson(requireContext());
    }

    @Override
    public Preferences preferences() {
        // Same lookup order as okHttpClient, ending at the application's preferences.
        Fragment parent = getParentFragment();
        if (parent instanceof GlobalContext) {
            return ((GlobalContext)parent).preferences();
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof GlobalContext) {
            return ((GlobalContext)activity).preferences();
        }

        return Commons.getAppGlobalPreferences(requireContext());
    }

    /**
     * タイトル変更リスナーを登録する。アタッチ済みであれば登録時にも一度通知する。<br><br>
     *
     * @param listener 登録するリスナー。同じリスナーは二重に登録しない。
     */
    public void registerTitleChangedListener(@NonNull final TitleChangedListener listener) {
        // contains uses equals, so a listener equal to one already in the list is neither added
        // nor notified.
        if (!mCommonTitleChangedListeners.contains(listener)) {
            mCommonTitleChangedListeners.add(listener);
            // A non-null getContext means attached, so a listener added while attached is told
            // right away; one added before attach waits for the next trigger.
            if (getContext() != null) {
                listener.onFragmentTitleChanged(this);
            }
        }
    }

    public void unregisterTitleChangedListener(@NonNull final TitleChangedListener listener) {
        // Removing a listener that was never registered leaves the list unchanged.
        mCommonTitleChangedListeners.remove(listener);
    }

    /**
     * 登録されたタイトル変更リスナーに通知する。タイトルを持つサブクラスが、タイトルが変わった時に呼び出す。<br><br>
     */
    protected void triggerCommonTitleChangedListener() {
        // Listeners should not register or unregister from inside the callback, as the for-each
        // iterator over the ArrayList can then throw ConcurrentModificationException.
        for (final TitleChangedListener listener : mCommonTitleChangedListeners) {
            listener.onFragmentTitleChanged(this);
        }
    }

}
