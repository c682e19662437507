/*
 * Lists the app's runtime permission groups, each tying an Android permission array to a distinct
 * request code, an auto-confirm flag, a confirmation drawable and a denial message string. Callers
 * turn an entry into a PermissionState through toPermissionState to request or check the group,
 * and map results back with ofRequestCode or equals. The companion picks the location and BLE
 * entries once from the running SDK level. The camera entries add WRITE_EXTERNAL_STORAGE only when
 * Medias.REQUIRE_EXTERNAL_STORAGE_PERMISSION is set when the enum initializes, and a
 * confirmImageRes of -1 means no confirmation image.
 */
package com.renvanix.touch.model

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.Medias
import wni.RenvanixTouch.jp.R

/**
 * アプリ内で必要なパーミッション群とそのリクエストコードをまとめた列挙型。
 */
enum class PermissionSet(
    val requestCode: Int,
    val isAutoConfirm: Boolean,
    val permissions: Array<String>,
    @DrawableRes val confirmImageRes: Int,
    @StringRes val errorMessageRes: Int
) {

    /**
     * カメラ
     */
    CAMERA(
        requestCode = 30001,
        isAutoConfirm = false,
        permissions = if (Medias.REQUIRE_EXTERNAL_STORAGE_PERMISSION)
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        else
            arrayOf(Manifest.permission.CAMERA),

        confirmImageRes = R.drawable.runtime_permission_camera_drawable,
        errorMessageRes = R.string.runtime_permission_camera_denied
    ),

    /**
     * カメラ（動画）
     */
    VIDEO(
        requestCode = 30002,
        isAutoConfirm = false,
        permissions = if (Medias.REQUIRE_EXTERNAL_STORAGE_PERMISSION)
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        else
            arrayOf(Manifest.permission.CAMERA),

        confirmImageRes = R.drawable.runtime_permission_camera_drawable,
        errorMessageRes = R.string.runtime_permission_camera_denied
    ),

    /**
     * プロフィール画像（カメラ）の登録・変更。
     *
     * 確認画像はない。
     */
    CAMERA_PROFILE(
        requestCode = 30003,
        isAutoConfirm = true,
        permissions = if (Medias.REQUIRE_EXTERNAL_STORAGE_PERMISSION)
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        else
            arrayOf(Manifest.permission.CAMERA),
        confirmImageRes = -1,
        errorMessageRes = R.string.runtime_permission_camera_denied
    ),

    /**
     * 位置情報の取得（GPS、ネットワーク問わず）
     */
    LOCATION(
        requestCode = 30005,
        isAutoConfirm = true,
        permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ),
        confirmImageRes = R.drawable.runtime_permission_location_drawable,
        errorMessageRes = R.string.runtime_permission_location_denied
    ),

    /**
     * 位置情報の取得（GPS、ネットワーク問わず・常時）
     */
    BACKGROUND_LOCATION(
        requestCode = 30006,
        isAutoConfirm = true,
        permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ),
        confirmImageRes = R.drawable.runtime_permission_location_drawable,
        errorMessageRes = R.string.runtime_permission_background_location_denied
    ),

    /**
     * 位置情報の取得（近似位置情報のみでも可）
     */
    APPROXIMATE_LOCATION(
        requestCode = 30011,
        isAutoConfirm = true,
        permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
        confirmImageRes = R.drawable.runtime_permission_location_drawable,
        errorMessageRes = R.string.runtime_permission_location_denied
    ),

    /**
     * 位置情報の取得（近似位置情報のみでも可・常時）
     */
    BACKGROUND_APPROXIMATE_LOCATION(
        requestCode = 30012,
        isAutoConfirm = true,
        permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ),
        confirmImageRes = R.drawable.runtime_permission_location_drawable,
        errorMessageRes = R.string.runtime_permission_background_location_denied
    ),

    /**
     * 通知の表示（Android 13以上）
     */
    NOTIFICATION(
        requestCode = 30013,
        isAutoConfirm = true,
        permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS),
        confirmImageRes = R.drawable.runtime_permission_notification_drawable,
        errorMessageRes = R.string.runtime_permission_notification_denied
    ),

    /**
     * バックグラウンド位置情報の取得（Android 11以上用）
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    BACKGROUND_LOCATION_OS11_OR_ABOVE(
        requestCode = 30010,
        isAutoConfirm = true,
        permissions = arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
        confirmImageRes = -1,
        errorMessageRes = R.string.runtime_permission_background_location_denied
    ),

    /**
     * Bluetoothのスキャン。
     */
    BLE_SCAN(
        requestCode = 30007,
        isAutoConfirm = true,
        permissions = arrayOf(
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ),
        confirmImageRes = R.drawable.runtime_permission_location_drawable,
        errorMessageRes = R.string.runtime_permission_ble_denied
    ),

    /**
     * Bluetoothのスキャン。
     * Android10以上用。
     */
    BLE_SCAN_USING_FINE_LOCATION(
        requestCode = 30008,
        isAutoConfirm = true,
        permissions = arrayOf(
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION
        ),
        confirmImageRes = R.drawable.runtime_permission_location_drawable,
        errorMessageRes = R.string.runtime_permission_ble_denied
    ),

    /**
     * 設定項目のリストア。
     */
    RESTORE(
        requestCode = 30009,
        isAutoConfirm = false,
        permissions = arrayOf(Manifest.permission.READ_PHONE_STATE),
        confirmImageRes = R.drawable.runtime_permission_restore_drawable,
        errorMessageRes = R.string.runtime_permission_restore_denied
    );

    /**
     * Builds a new PermissionState from this entry's requestCode and permission array on every
     * call, and isEnabled checks through this same path.
     */
    fun toPermissionState(context: Context): PermissionState {
        return PermissionState.ofRequest(context, requestCode, permissions)
    }

    /**
     * このパーミッション群がすべて許可済みかどうか
     */
    fun isEnabled(context: Context): Boolean = toPermissionState(context).checkPermission()

    /**
     * This overloads equals for a PermissionState argument rather than overriding Any.equals, so
     * it is chosen only when the argument is statically a PermissionState.
     */
    fun equals(state: PermissionState): Boolean {
        return when (this) {
            // CAMERA, VIDEO and CAMERA_PROFILE build identical permission arrays, so only their
            // request codes can tell them apart, while every other entry is matched through
            // state.matches with its own permissions.
            CAMERA, VIDEO, CAMERA_PROFILE -> state.requestCode == requestCode
            else -> state.matches(*permissions)
        }
    }

    companion object {

        /**
         * Read once when the companion initializes, and both version-dependent fields below are
         * computed from it at that moment and never recomputed.
         */
        private val sdkInt = Build.VERSION.SDK_INT

        /**
         * Android バージョンに応じてバックグラウンドでの位置権限のリクエストコードを決定します。
         *
         *
         * Android 10 では [BACKGROUND_LOCATION], それ以外では [LOCATION] が返却されます。
         */
        @JvmField
        val BACKGROUND_LOCATION_BY_VERSION: PermissionSet =
            if ((Build.VERSION_CODES.R > sdkInt) and (Build.VERSION_CODES.Q == sdkInt)) {
                // The condition holds only when sdkInt equals Q, because the R bound is then
                // always met, and the non-short-circuit and simply evaluates both sides. So API 29
                // gets BACKGROUND_LOCATION, while levels such as 28 or 30 get LOCATION.
                BACKGROUND_LOCATION
            } else {
                LOCATION
            }

        /**
         * Android バージョンに応じてBLEデバイスの位置情報取得権限のリクエストコードを決定します。
         *
         *
         * Android 10 未満では [BLE_SCAN], Android 10 以上では [BLE_SCAN_USING_FINE_LOCATION] が返却されます。
         */
        @JvmField
        val BLE_SCAN_BY_VERSION: PermissionSet = if (Build.VERSION_CODES.Q <= sdkInt) {
            // Chosen at API 29 and above, for example 29 or 33, pairing BLUETOOTH_ADMIN with
            // ACCESS_FINE_LOCATION. Levels 28 and below get BLE_SCAN with ACCESS_COARSE_LOCATION
            // instead.
            BLE_SCAN_USING_FINE_LOCATION
        } else {
            BLE_SCAN
        }

        /**
         * リクエストコードから[PermissionSet]を逆引きします。
         */
        @JvmStatic
        fun ofRequestCode(requestCode: Int): PermissionSet? {
            // Scans all entries in declaration order and returns the first one with a matching
            // code. Every declared code is distinct, so at most one entry can match.
            values().forEach {
                if (it.requestCode == requestCode) return it
            }
            // Any code outside the twelve declared values, for example 30004, yields null, which
            // callers must handle.
            return null
        }
    }
}
