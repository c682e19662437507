/*
 * Sends each ActivityCompat.requestPermissions call on this activity through a process-wide hook,
 * so repeated requests for one permission set share a system dialog and all results reach
 * onRequestPermissionsResult(PermissionState). A new low-16-bit code is marked processed and
 * either answered at once or passed to onRequestPermissions(PermissionState). That call re-enters
 * the hook, which now queues the code in the PermissionRequestManager and lets the system ask. The
 * system result pops every code queued for the set, and the queue survives recreation through the
 * saved Bundle.
 */
package com.renvanix.android.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArraySet;
import androidx.core.app.ActivityCompat;

import java.util.Set;

/**
 * パーミッション要求の処理が記述された{@link AppCompatActivity} の実装クラス<br>
 * こちらはサポートライブラリ版を継承しているので必要に応じご利用ください<br>
 *
 */
@SuppressWarnings("unused")
public abstract class AppCompatPermissiveActivity extends AppCompatActivity implements Permissive {
  private static final String KEY_PERMISSION_REQUEST_MANAGER = "AppCompatPermissiveActivity:permission_request_manager";
  private static final String KEY_PERMISSION_PROCESSED_CODES = "AppCompatPermissiveActivity:permission_processed_codes";

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A fresh manager is created before restoring, so the field is non-null even when there is no
    // saved state.
    permissionRequestManager = new PermissionRequestManager();
    // restore permissive state(permission request queue)
    restorePermissionRequestState(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(@NonNull final Bundle outState) {
    super.onSaveInstanceState(outState);
    // save permission queue
    outState.putParcelable(KEY_PERMISSION_REQUEST_MANAGER, permissionRequestManager);
  }

  @Override
  protected void onRestoreInstanceState(final Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // restore permissive state(permission request queue)
    restorePermissionRequestState(savedInstanceState);
  }

  private PermissionRequestManager permissionRequestManager;
  /** {@link #onRequestPermissions(String[], int)}で処理済みの{@code requestCode} */
  @SuppressLint("UseSparseArrays")
  private Set<Integer> processedPermissionCodeSet = new ArraySet<>();

  /**
   * 保存された状態からパーミッションのリクエストキューと処理済みのリクエストコードを復元する
   *
   * @param savedInstanceState Bundle
   */
  private void restorePermissionRequestState(final Bundle savedInstanceState) {
    // Runs from both onCreate and onRestoreInstanceState; missing entries change nothing, and
    // codes go into a set, so a second restore adds no duplicates.
    if (savedInstanceState != null) {
      // restore permissive state(permission request queue)
      final PermissionRequestManager savedManager = savedInstanceState.getParcelable(KEY_PERMISSION_REQUEST_MANAGER);
      if (savedManager != null) {
        permissionRequestManager = savedManager;
      }

      // 処理済みのリクエストコードを復元する
      final int[] savedProcessedCodes = savedInstanceState.getIntArray(KEY_PERMISSION_PROCESSED_CODES);

      if (savedProcessedCodes != null) {
        for (final int code : savedProcessedCodes) {
          processedPermissionCodeSet.add(code);
        }
      }
    }
  }

  /**
   * パーミッション要求を出す<br>
   * システムAPIのラッパーなのでオーバーライド不要
   *
   * @param requestCode リクエストコード
   * @param permissions パーミッションの配列
   */
  @Override
  public void requestPermissions(final int requestCode, final String... permissions) {
    ActivityCompat.requestPermissions(this, permissions, requestCode);
  }

  /**
   * サポートライブラリカスタムAPIフック
   *
   * @param permissions パーミッション
   * @param requestCode リクエストコード
   * @return 本クラスで要求を処理したならばtrue、
   *     システムを動作させるならばfalseを返却する
   */
  private boolean onRequestPermissions(final String[] permissions, final int requestCode) {
    // A set already queued only gains this code; true keeps the system from showing a second
    // dialog, and the code is reported with the first result.
    if (permissionRequestManager.isRequested(permissions)) {
      // 同じパーミッションの要求が既に出ているのでキューに積むだけにする
      permissionRequestManager.pushRequest(requestCode, permissions);

      return true;
    }

    // 上位16bitが0で、まだ処理していないリクエストコード
    if ((((requestCode >> 16) & 0xFFFF) == 0) && !processedPermissionCodeSet.contains(requestCode)) {
      processedPermissionCodeSet.add(requestCode);
      final PermissionState state = PermissionState.ofRequest(this, requestCode, permissions);

      // When everything is already granted the code is unmarked at once, because no system result
      // will arrive to unmark it.
      if (state.checkPermission()) {
        // 既に許可済みの状態
        processedPermissionCodeSet.remove(requestCode);
        onRequestPermissionsResult(state);
      } else {
        // 未許可の状態
        onRequestPermissions(state);
      }
      // onRequestPermissions(state) re-enters here through the hook; finding the code processed,
      // that pass queues it and returns false so the system request goes ahead, while this outer
      // pass returns true.
      return true;
    }

    // 処理待ちのリクエストとしてキューに積んでおく
    permissionRequestManager.pushRequest(requestCode, permissions);

    return false;
  }

  /**
   * {@link Permissive}インターフェイスを解釈し、パーミッションダイアログの表示/選択コールバックを発泡する
   *
   * @param state パーミッション
   */
  @Override
  public void onRequestPermissions(final PermissionState state) {
    // Goes back through ActivityCompat and thus the hook, with only the permissions the
    // PackageManager knew.
    ActivityCompat.requestPermissions(this, state.getAllPermissions().toArray(new String[0]), state.getRequestCode());
  }

  /**
   * パーミッション取得後のシステムコールバック<br>
   * 結果は{@link #onRequestPermissionsResult(PermissionState)}で受け取る
   *
   * @see #onRequestPermissionsResult(PermissionState)
   */
  @Override
  public final void onRequestPermissionsResult(
      final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
    processedPermissionCodeSet.remove(requestCode);

    // An empty permissions array carries no result (the request was interrupted). No listener is
    // told, and the request is dropped from the queue so that the same set can be requested again.
    if (permissions.length != 0) {
      // 同じパーミッションで積まれていたリクエストコードにもまとめて結果を通知する
      for (final int processedCode : permissionRequestManager.popRequest(requestCode, permissions)) {
        // Every code queued for this set is reported, plus requestCode itself once since
        // popRequest dedupes it; codes with upper bits set, e.g. 0x10005, go to the superclass
        // unchanged.
        if (((processedCode >> 16) & 0xFFFF) != 0) {
          // 上位16bitが0でないリクエストコードは既定の処理に委ねる
          super.onRequestPermissionsResult(processedCode, permissions, grantResults);
        } else {
          // The state is rebuilt from current checks on the returned names; grantResults is not
          // read here.
          onRequestPermissionsResult(PermissionState.ofResult(this, processedCode, permissions));
        }
      }
    } else {
      // Drops every queued entry holding this code, with any other codes waiting in it.
      permissionRequestManager.removeRequest(requestCode);
    }
  }

  /**
   * パーミッション取得後<br>
   * カスタム拡張システムコールバック<br>
   * {@link Permissive}インターフェースを利用する場合はこちらをオーバーライドする
   *
   * @param result {@link PermissionState}
   */
  @MainThread
  @Override
  public void onRequestPermissionsResult(final PermissionState result) {
    // overridable
  }

  /**
   * {@link ActivityCompat#requestPermissions(Activity, String[], int)} の呼び出しをフックし、
   * 本クラスのリクエストキューで処理する
   */
  private static final ActivityCompat.PermissionCompatDelegate PERMISSION_REQUEST_HOOK =
      new ActivityCompat.PermissionCompatDelegate() {
        @Override
        public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
          if (activity instanceof AppCompatPermissiveActivity) {
            // true=本クラスで処理済み false=システム既定の処理
            return ((AppCompatPermissiveActivity) activity).onRequestPermissions(permissions, requestCode);
          }

          return false;
        }

        @Override
        public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
          // Activity results are never intercepted.
          return false;
        }
      };

  static {
    // Installed once, at class initialization, through ActivityCompat's static delegate.
    ActivityCompat.setPermissionCompatDelegate(PERMISSION_REQUEST_HOOK);
  }
}
