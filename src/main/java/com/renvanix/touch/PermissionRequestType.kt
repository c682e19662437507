/*
 * Lists the location permission kinds the app can request. For each kind it pairs a check of
 * whether the permissions are held, a PermissionState factory and the PermissionSet that
 * PermissionActivity requests. The background kinds fall back to the foreground sets below Android
 * 10, which has no separate background permission. The companion looks at what is currently
 * granted and picks which kind to request.
 */
package com.renvanix.touch

import android.content.Context
import android.os.Build

import com.renvanix.android.permission.PermissionState
import com.renvanix.touch.model.PermissionSet

import kotlin.jvm.JvmStatic

/**
 * アプリ側でリクエストする権限種別
 */
enum class PermissionRequestType(
    private val checkRequirePermissions: (Context) -> Boolean,
    private val permissionState: (Context) -> PermissionState,
    val permissionSet: PermissionSet,
) {
    /** 位置情報権限(正常位置情報) */
    LOCATION(
        { context -> PermissionSet.LOCATION.isEnabled(context) },
        { context -> PermissionSet.LOCATION.toPermissionState(context) },
        PermissionSet.LOCATION,
    ),

    /** 位置情報権限(近似位置情報) */
    APPROXIMATE_LOCATION(
        { context -> PermissionSet.APPROXIMATE_LOCATION.isEnabled(context) },
        { context -> PermissionSet.APPROXIMATE_LOCATION.toPermissionState(context) },
        PermissionSet.APPROXIMATE_LOCATION,
    ),

    /** 位置情報権限(正常位置情報、バックグラウンド実行対応) */
    BACKGROUND_LOCATION(
        { context -> PermissionSet.BACKGROUND_LOCATION.isEnabled(context) },
        { context ->
            when (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                // The version is checked each time the lambda runs, while the permissionSet
                // argument below is chosen once when the enum is initialised; both give the same
                // answer on a given device.
                true -> PermissionSet.BACKGROUND_LOCATION.toPermissionState(context)
                false -> PermissionSet.LOCATION.toPermissionState(context)
            }
        },
        when (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            // Below Android 10 the background kind requests the plain LOCATION set.
            true -> PermissionSet.BACKGROUND_LOCATION
            false -> PermissionSet.LOCATION
        },
    ),

    /** 位置情報権限(近似位置情報、バックグラウンド実行対応) */
    BACKGROUND_APPROXIMATE_LOCATION(
        { context -> PermissionSet.BACKGROUND_APPROXIMATE_LOCATION.isEnabled(context) },
        { context ->
            when (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                // Same version split as BACKGROUND_LOCATION, applied to the approximate sets.
                true -> PermissionSet.BACKGROUND_APPROXIMATE_LOCATION.toPermissionState(context)
                false -> PermissionSet.APPROXIMATE_LOCATION.toPermissionState(context)
            }
        },
        when (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
            true -> PermissionSet.BACKGROUND_APPROXIMATE_LOCATION
            false -> PermissionSet.APPROXIMATE_LOCATION
        },
    );

    /** この動作種別に対応するパーミッション存在の有無を返します */
    fun isEnabled(context: Context) = checkRequirePermissions(context)

    /** この動作種別に対応するパーミッション情報を構築します */
    fun toPermissionState(context: Context) = permissionState.invoke(context)

    companion object {

        /** 位置情報取得時に要求すべき権限種別を返す */
        @JvmStatic
        fun getRequestLocationPermissionType(context: Context): PermissionRequestType {
            return when (isLocationPermissionEnabled(context)) {
                // With nothing granted, full location is requested first.
                false -> LOCATION // 近似・正常 共に未取得の場合は、正常位置情報を取得させる
                else -> {
                    when (isCorrectLocationPermissionEnabled(context)) {
                        // Example: coarse held but fine not, so isLocationPermissionEnabled is
                        // true, the LOCATION check is false, and only the approximate kind is
                        // requested.
                        false -> APPROXIMATE_LOCATION // 近位位置情報のみ ならば 近似位置情報を取得させる
                        else -> LOCATION // すでに取得済みであるならば、正常位置情報を取得させる
                    }
                }
            }
        }

        /**
         * バックグラウンドでの位置情報取得時に要求すべき権限種別を返す
         * 近似位置情報のみ許可されている場合は、近似位置情報のバックグラウンド権限を要求する
         */
        @JvmStatic
        fun getRequestBackgroundLocationPermissionType(context: Context): PermissionRequestType {
            // With neither background nor foreground location held, full background location is
            // requested.
            return when (isBackgroundLocationPermissionEnabled(context) || isLocationPermissionEnabled(context)) {
                // バックグラウンド位置情報 も 正常/近似位置情報 も 取得 していなければ正常位置情報を取得させる
                false -> BACKGROUND_LOCATION
                else -> {
                    when (isOnlyApproximatePermissionEnabled(context)) {
                        false -> BACKGROUND_LOCATION // 上記以外なら、バックグランド位置情報を取得させる
                        else -> BACKGROUND_APPROXIMATE_LOCATION // 近位位置情報のみなら バック取得 近位位置情報 を要求
                    }
                }
            }
        }

        /** 位置情報権限を保持しているかどうかを返します */
        @JvmStatic
        fun isLocationPermissionEnabled(context: Context): Boolean {
            // Any location grant counts here because the check uses the APPROXIMATE_LOCATION
            // permissions.
            return PermissionState.ofRequest(context, 0, PermissionSet.APPROXIMATE_LOCATION.permissions).checkPermission()
        }

        /** "正常な" 位置情報権限を保持しているかどうか を返します */
        @JvmStatic
        fun isCorrectLocationPermissionEnabled(context: Context): Boolean {
            return PermissionState.ofRequest(context, 0, PermissionSet.LOCATION.permissions).checkPermission()
        }

        /** 位置情報権限を保持しているとして、近似位置情報のみの権限かを判定します */
        @JvmStatic
        fun isOnlyApproximatePermissionEnabled(context: Context): Boolean {
            // Approximate-only means the approximate set passes while the full LOCATION set does
            // not.
            return isLocationPermissionEnabled(context) && !isCorrectLocationPermissionEnabled(context)
        }

        /** Android10未満 ならば、普通の位置情報と同じなので 位置情報の取得可否で判定し、 Android10以上 ならば 個別で判定します */
        @JvmStatic
        fun isBackgroundLocationPermissionEnabled(context: Context): Boolean {
            return when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the background approximate set is checked on its own; below that
                // a foreground grant is enough.
                true -> PermissionState.ofRequest(context, 0, PermissionSet.BACKGROUND_APPROXIMATE_LOCATION.permissions).checkPermission()
                false -> isLocationPermissionEnabled(context)
            }
        }

        /** Android10未満 ならば、普通の位置情報と同じなので 位置情報の取得可否で判定し、 Android10以上 ならば 個別で判定します */
        @JvmStatic
        fun isCorrectBackgroundLocationPermissionEnabled(context: Context): Boolean {
            return when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The full background set is checked from Android 10; below that this uses the
                // same approximate-set check as isLocationPermissionEnabled.
                true -> PermissionState.ofRequest(context, 0, PermissionSet.BACKGROUND_LOCATION.permissions).checkPermission()
                false -> isLocationPermissionEnabled(context)
            }
        }
    }
}
