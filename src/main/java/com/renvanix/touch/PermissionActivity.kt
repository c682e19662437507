/*
 * Runs a location permission request on behalf of another screen and reports the outcome as
 * RESULT_OK or RESULT_CANCELED. Callers start it through the companion helpers with a
 * PermissionRequestType in the "type" extra. onCreate cancels if the type is missing and succeeds
 * at once if it is already granted; otherwise it requests the matching PermissionSet. On Android
 * 11 and above, background requests take two rounds: foreground location first under PHASE1, then
 * the background set under PHASE2. onRequestPermissionsResult either starts the second round or
 * ends the activity.
 */
package com.renvanix.touch

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.renvanix.android.permission.PermissionState
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.model.PermissionSet
import com.renvanix.util.Logger

import kotlin.jvm.JvmStatic

class PermissionActivity : ActivityBase() {

    companion object {
        private const val TAG = "PermissionActivity"

        /**
         * Only PHASE1 leads to a further request; results for the other codes end the activity
         * with RESULT_OK.
         */
        private const val REQUEST_CODE_LOCATION = 5001
        private const val REQUEST_CODE_BACKGROUND_LOCATION = 5002
        private const val REQUEST_CODE_BACKGROUND_LOCATION_PHASE1 = 5003
        private const val REQUEST_CODE_BACKGROUND_LOCATION_PHASE2 = 5004

        @JvmStatic
        fun requestPermissions(activity: Activity, requestType: PermissionRequestType, requestCode: Int) {
            val intent = Intent(activity, PermissionActivity::class.java).apply {
                // The key "type" must match what onCreate reads; the enum is passed as a
                // Serializable extra.
                putExtra("type", requestType)
            }
            // The caller's own requestCode comes back with the result in its onActivityResult.
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun requestPermissions(fragment: Fragment, requestType: PermissionRequestType, requestCode: Int) {
            // requireContext throws if the fragment is not attached, so this helper must be called
            // while it is.
            val intent = Intent(fragment.requireContext(), PermissionActivity::class.java).apply {
                putExtra("type", requestType)
            }
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast yields null for a missing or foreign extra, which is treated as a cancel
        // below.
        val type = intent?.extras?.getSerializable("type") as? PermissionRequestType
        if (null == type) {
            setResult(Activity.RESULT_CANCELED, null)
            finish()
            return
        }
        // If the type's permissions are already held, no dialog is shown and the caller gets
        // RESULT_OK immediately.
        if (type.isEnabled(this)) {
            setResult(Activity.RESULT_OK, null)
            finish()
            return
        }
        when (type) {
            PermissionRequestType.LOCATION -> {
                // Both foreground types share one code, so their results reach the finishing
                // branch below.
                requestPermissions(REQUEST_CODE_LOCATION, PermissionSet.LOCATION)
            }
            PermissionRequestType.APPROXIMATE_LOCATION -> {
                requestPermissions(REQUEST_CODE_LOCATION, PermissionSet.APPROXIMATE_LOCATION)
            }
            PermissionRequestType.BACKGROUND_LOCATION,
            PermissionRequestType.BACKGROUND_APPROXIMATE_LOCATION -> {
                // Android 11 and above require background location to be requested separately
                // after foreground location is granted, so phase 1 asks only for the foreground
                // set.
                if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
                    Logger.d(this, "Android11以上のバックグラウンド位置情報権限取得の1段階目開始")
                    when (type) {
                        PermissionRequestType.BACKGROUND_LOCATION -> requestPermissions(REQUEST_CODE_BACKGROUND_LOCATION_PHASE1, PermissionSet.LOCATION)
                        PermissionRequestType.BACKGROUND_APPROXIMATE_LOCATION -> requestPermissions(REQUEST_CODE_BACKGROUND_LOCATION_PHASE1, PermissionSet.APPROXIMATE_LOCATION)
                        else -> {}
                    }
                } else if (Build.VERSION_CODES.Q == Build.VERSION.SDK_INT) {
                    // Android 10 allows background location in the same request as foreground
                    // location, so one round is enough.
                    Logger.d(this, "Android10のバックグラウンド位置情報権限取得を開始")
                    when (type) {
                        PermissionRequestType.BACKGROUND_LOCATION -> requestPermissions(REQUEST_CODE_BACKGROUND_LOCATION, PermissionSet.BACKGROUND_LOCATION)
                        PermissionRequestType.BACKGROUND_APPROXIMATE_LOCATION -> requestPermissions(REQUEST_CODE_BACKGROUND_LOCATION, PermissionSet.BACKGROUND_APPROXIMATE_LOCATION)
                        else -> {}
                    }
                } else {
                    // Below Android 10 there is no separate background permission, so the
                    // foreground set covers background use.
                    Logger.d(this, "Android9以下のバックグラウンド位置情報権限取得を開始")
                    when (type) {
                        PermissionRequestType.BACKGROUND_LOCATION -> requestPermissions(REQUEST_CODE_BACKGROUND_LOCATION, PermissionSet.LOCATION)
                        PermissionRequestType.BACKGROUND_APPROXIMATE_LOCATION -> requestPermissions(REQUEST_CODE_BACKGROUND_LOCATION, PermissionSet.APPROXIMATE_LOCATION)
                        else -> {}
                    }
                }
            }
        }
    }

    override fun showFragment(fragment: Fragment, tag: String?) {
        throw UnsupportedOperationException()
    }

    /**
     * These two flags let a coarse-only grant count as success even when checkPermission fails
     * because fine location was refused.
     */
    override fun onRequestPermissionsResult(state: PermissionState) {
        // 近似位置情報のみ許可された場合も取得成功として扱う
        val isEnabledOnlyApproximateLocationInAndroid12 = state.contains(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
                && state.grantedPermissions.contains(ACCESS_COARSE_LOCATION)
        // Same idea when background was also requested: coarse plus background granted is treated
        // as success.
        val isEnabledOnlyApproximateLocationInAndroid13 = state.contains(ACCESS_BACKGROUND_LOCATION, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
                && state.grantedPermissions.containsAll(listOf(ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION))

        // 取得失敗時の条件
        if (!state.checkPermission()
            && !isEnabledOnlyApproximateLocationInAndroid12
            && !isEnabledOnlyApproximateLocationInAndroid13
        ) {
            // Denial handling is delegated to onRequestPermissionsDenied, whose callback cancels
            // and closes; the return skips the result analysis below.
            Logger.d(this, "権限取得失敗")
            onRequestPermissionsDenied(state, {
                setResult(Activity.RESULT_CANCELED, null)
                finish()
            }, TAG)
            return
        }

        when (state.requestCode) {
            // Android11以上の場合2段階目の権限取得へ
            REQUEST_CODE_BACKGROUND_LOCATION_PHASE1 -> {
                Logger.d(this, "Android11以上のバックグラウンド位置情報権限取得の2段階目開始")
                // The activity stays open here; the second result comes back with PHASE2 and then
                // takes the else branch.
                requestPermissions(REQUEST_CODE_BACKGROUND_LOCATION_PHASE2, PermissionSet.BACKGROUND_LOCATION_OS11_OR_ABOVE)
            }

            // 上記以外は今回のRequest完了
            else -> {
                Logger.d(this, "権限取得成功")
                // finish only schedules destruction, so the analysis below still runs on this
                // success path.
                setResult(Activity.RESULT_OK, null)
                finish()
            }
        }

        // リクエスト種別に対応するパーミッションセットで取得結果を解析する
        val type = intent?.extras?.getSerializable("type") as? PermissionRequestType
        // The type is read again from the intent because it is not kept in a field.
        val permissionSet = type?.permissionSet
        if (null != permissionSet) {
            analyzePermissionResult(state, permissionSet)
        }
    }
}

/** このパーミッションセットの権限がすべて許可されているかを返します */
internal fun PermissionSet.isEnabled(context: Context) = toPermissionState(context).checkPermission()
