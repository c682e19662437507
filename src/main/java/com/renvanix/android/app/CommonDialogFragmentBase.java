/*
 * Dialog-only fragment base that builds a Lifecycle on attach and a LifecycleAction on create,
 * forwards each lifecycle step to that Lifecycle, and records whether the instance was restored
 * from saved state or is coming back after a pause or stop. It creates no content view:
 * onCreateView only routes the dialog's back key to onBackPressed and hands the dialog to
 * onDialogCreated. The GlobalContext accessors ask the parent fragment first, then the hosting
 * activity, and fall back to the app-wide instances from Commons. A main-thread Handler made on
 * attach backs runOnUiThread.
 */
package com.renvanix.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.model.ActivityCaller;
import com.renvanix.android.permission.PermissiveDialogFragment;
import com.renvanix.android.util.Services;
import com.renvanix.util.DoNotDump;
import com.renvanix.util.Logger;

import java.util.function.Consumer;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Dialog を表現する {@link androidx.fragment.app.DialogFragment} です。
 */
@DoNotDump
public abstract class CommonDialogFragmentBase extends PermissiveDialogFragment implements GlobalContext, LifecycleContext, ActivityCaller {
    private final String TAG = getClass().getSimpleName();

    /**
     * Created in onAttach and used from onCreate onwards, so lifecycle() returns null before
     * attachment.
     */
    private Lifecycle mLifecycle;
    private LifecycleAction mLifecycleAction;
    private Handler mMainHandler;
    /**
     * True only between a create with saved state and the first pause, stop or destroy.
     */
    private boolean mRestore;
    /**
     * Set on pause, stop or destroy and cleared on resume.
     */
    private boolean mRestart;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        Logger.v(TAG, "onAttach() context = %s", context);
        super.onAttach(context);

        // Handler bound to the context's main looper. runOnUiThread and getMainHandler rely on it,
        // so they need onAttach to have run.
        mMainHandler = new Handler(context.getMainLooper());
        mLifecycle = new Lifecycle(this, getActivity());
    }

    @CallSuper
    @Override
    public void onDetach() {
        Logger.v(TAG, "onDetach()");
        super.onDetach();
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.v(TAG, "onCreate() savedInstanceState = %s", savedInstanceState);
        super.onCreate(savedInstanceState);
        mRestore = (savedInstanceState != null);
        // Built after mLifecycle exists, since it receives that instance together with the child
        // fragment manager.
        mLifecycleAction = new LifecycleAction(mLifecycle, this, this, getChildFragmentManager());
        mLifecycle.onCreate();
    }

    @CallSuper
    @Override
    public void onStart() {
        Logger.v(TAG, "onStart()");
        super.onStart();
        mLifecycle.onStart();
    }

    @CallSuper
    @Override
    public void onResume() {
        Logger.v(TAG, "onResume()");
        super.onResume();
        // Clearing the flag before forwarding makes isRestartedInstance() false once resumed, even
        // after an earlier pause.
        mRestart = false;
        mLifecycle.onResume();
    }

    @CallSuper
    @Override
    public void onPause() {
        Logger.v(TAG, "onPause()");
        // The flags are flipped before the Lifecycle is notified and before super, so code reached
        // from mLifecycle.onPause() already sees the new values.
        mRestore = false;
        mRestart = true;
        mLifecycle.onPause();
        super.onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        Logger.v(TAG, "onStop()");
        mRestore = false;
        mRestart = true;
        mLifecycle.onStop();
        super.onStop();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        Logger.v(TAG, "onDestroy()");
        mRestore = false;
        mRestart = true;
        mLifecycle.onDestroy();
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog; then neither the key
        // listener nor onDialogCreated runs. Returning null gives the dialog no fragment view.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Logger.v(TAG, "onDialogCreated()");
            dialog.setOnKeyListener((di, keyCode, event) -> {
                // A back press sends ACTION_DOWN and then ACTION_UP. Only an uncanceled DOWN
                // reaches onBackPressed, and a false result from it lets the dialog's own back
                // handling proceed. Every other key returns false.
                if (!event.isCanceled() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return onBackPressed();
                }
                return false;
            });

            onDialogCreated(dialog, savedInstanceState);
        }

        return null;
    }

    /**
     * ダイアログ表示後に呼び出されます。
     *
     * @param dialog ダイアログのインスタンス。
     * @param savedInstanceState 実行時状態データ。
     */
    protected void onDialogCreated(Dialog dialog, Bundle savedInstanceState) {}

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // ビューを生成しないため、何もしない
    }

    @CallSuper
    @Override
    public final void onDestroyView() {
        Logger.v(TAG, "onDestroyDialog()");
        onDestroyDialog();
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.v(TAG, "onDismiss()");
        super.onDismiss(dialog);
    }

    /**
     * キーイベントのバックキーイベント発生時に呼ばれます。
     *
     * @return 処理済みの場合は {@code true}、未処理の場合は {@code false}。
     */
    protected boolean onBackPressed() {
        // The default leaves every back press to the dialog.
        return false;
    }

    /**
     * ダイアログ表示終了時に呼び出されます。
     */
    public void onDestroyDialog() {}

    /**
     * 復元のためインスタンスが再作成された場合は{@code true}が返却され、それ以外は{@code false}。
     * @return 状態
     */
    public boolean isRestoredInstance() {
        // Example: after recreation with a saved Bundle, this reads true through onStart and
        // onResume, then false from the first onPause on.
        return mRestore;
    }

    /**
     * 画面から非表示への移行後のため再開した場合は{@code true}が返却され、それ以外は{@code false}。
     * @return 状態
     */
    public boolean isRestartedInstance() {
        // It is false on first show, true after onPause or onStop, and false again once onResume
        // runs.
        return mRestart;
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public Lifecycle lifecycle() {
        return mLifecycle;
    }

    @Override
    public LifecycleAction action() {
        return mLifecycleAction;
    }


    /**
     * メイン・スレッド上で処理を実行します。
     *
     * @param runnable 実行内容。
     */
    protected void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // Compares the handler looper's thread with the caller's thread. On the main thread the
        // runnable runs synchronously; otherwise it is queued and runs later. Calling this before
        // onAttach fails because mMainHandler is still null.
        if (mMainHandler.getLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * キーボードを非表示にします。
     */
    protected void hideKeyboard() {
        Activity activity = getActivity();
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = Services.getInputMethodManager(activity);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected Handler getMainHandler() {
        return mMainHandler;
    }


    /**
     * 親フラグメントもしくは、親アクティビティを選択し、該当する場合は、指定されたクラスとして払い出します。
     * 親フラグメントもしくは、親アクティビティが存在しない、もしくは選択された親フラグメントもしくは親アクティビティのクラスが、指定されたクラスへの変換に対応していない場合、{@code false}が返却されます。
     *
     * @param clazz 親とするクラス。
     * @param handler 実行内容。
     * @param <T> 親とするクラスのクラス型。
     * @return 実行された場合は{@code true}。それ以外は{@code false}。
     */
    protected <T> boolean trigger(Class<T> clazz, Consumer<T> handler) {
        // The parent fragment wins over the activity, and only the first match gets the handler.
        // Example: if the parent fragment is not a T but the activity is, the activity receives
        // the handler.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && clazz.isAssignableFrom(parentFragment.getClass())) {
            handler.accept(clazz.cast(parentFragment));
            return true;
        }

        Activity parentActivity = getActivity();
        if (parentActivity != null && clazz.isAssignableFrom(parentActivity.getClass())) {
            handler.accept(clazz.cast(parentActivity));
            return true;
        }

        return false;
    }


    /**
     * アプリケーションのコンテキストを取得します。
     *
     * @return コンテキスト
     */
    @Override
    public Context application() {
        // requireContext() throws when the fragment is not attached, so this works only between
        // attach and detach.
        return requireContext().getApplicationContext();
    }

    /**
     * OkHttpClient を生成または取得します。
     *
     * @return OkHttpClientインスタンス
     */
    @Override
    public OkHttpClient okHttpClient() {
        // Checks the parent fragment, then the activity, using each only if it implements
        // GlobalContext; otherwise it returns the application-wide client from Commons.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof GlobalContext) {
            return ((GlobalContext) parentFragment).okHttpClient();
        }

        Activity parentActivity = getActivity();
        if (parentActivity instanceof GlobalContext) {
            return ((GlobalContext) parentActivity).okHttpClient();
        }

        return Commons.getAppGlobalOkHttpClient(requireContext());
    }

    /**
     * Retrofit を返却します。
     *
     * @return {@link Retrofit} インスタンス
     */
    @Override
    public Retrofit retrofit() {
        // Uses the same parent-fragment, activity, Commons order as okHttpClient(), so a dialog
        // shares its host's Retrofit when the host provides one.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof GlobalContext) {
            return ((GlobalContext) parentFragment).retrofit();
        }

        Activity parentActivity = getActivity();
        if (parentActivity instanceof GlobalContext) {
            return ((GlobalContext) parentActivity).retrofit();
        }

        return Commons.getAppGlobalRetrofit(requireContext());
    }

    /**
     * Gson を返却します。
     *
     * @return {@link Gson} インスタンス
     */
    @Override
    public Gson gson() {
        // Same lookup order. requireContext() is reached only when neither parent is a
        // GlobalContext.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof GlobalContext) {
            return ((GlobalContext) parentFragment).gson();
        }

        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof GlobalContext) {
            return ((GlobalContext) parentActivity).gson();
        }

        return Commons.getAppGlobalGson(requireContext());
    }

    /**
     * アプリケーション設定(Preferences)へのアクセスを提供します。
     *
     * @return アプリケーション設定インタフェース。
     */
    @Override
    public Preferences preferences() {
        // Resolved like the other accessors, so preferences come from the nearest GlobalContext
        // host before the app-wide fallback.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof GlobalContext) {
            return ((GlobalContext) parentFragment).preferences();
        }

        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof GlobalContext) {
            return ((GlobalContext) parentActivity).preferences();
        }

        return Commons.getAppGlobalPreferences(requireContext());
    }
}
