/*
 * Lets callers ask whether a permission string counts as granted in a state.
 */
package com.renvanix.android.permission2

interface PermissionState {

    fun checkPermission(permission: String): Boolean

}
