/*
 * Base for each satellite-mode tab. It holds the tab's view and a title and icon that notify
 * listeners when they change, and it passes the GlobalContext accessors on to the owning
 * SatModeActivity. Subclasses must supply contentView and handle location updates. onBackPressed
 * returns false by default and onLocationUpdateError does nothing.
 */
package com.renvanix.touch.satellite.content

import android.content.Context
import android.graphics.drawable.Drawable
import android.location.Location
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import com.google.gson.Gson
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.satellite.SatModeActivity
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * 衛星モード画面の各コンテンツを定義する抽象クラス
 *
 * @property contentView 画面に表示するビュー
 * @property activity 衛星モード画面のアクセス
 * @property title タイトル
 * @property icon アイコン
 */
abstract class SatModeContent protected constructor(
    activity: SatModeActivity,
    title: String,
    icon: Drawable
) : GlobalContext, DefaultLifecycleObserver {
    abstract val contentView: View

    protected val context: SatModeActivity = activity
    private val delegate: SatModeActivity = activity

    /**
     * The setter is protected and runs listeners only when the new value differs by equals, so
     * assigning the same title again notifies no one.
     */
    var title: String = title
        protected set(value) {
            if (field != value) {
                field = value
                onTitleChangedListeners.forEach { it(value) }
            }
        }

    /**
     * Follows the same rule as title; listeners run in the order they were registered.
     */
    var icon: Drawable = icon
        protected set(value) {
            if (field != value) {
                field = value
                onIconChangedListeners.forEach { it(value) }
            }
        }

    /**
     * Listeners are called synchronously inside the setter, on the caller's thread.
     */
    private val onTitleChangedListeners = ArrayList<(String) -> Unit>()
    private val onIconChangedListeners = ArrayList<(Drawable) -> Unit>()
    fun addOnTitleChangedListener(listener: (String) -> Unit) {
        onTitleChangedListeners += listener
    }

    /**
     * Removes the first entry equal to listener, so callers must pass a reference equal to the one
     * they added.
     */
    fun removeOnTitleChangedListener(listener: (String) -> Unit) {
        onTitleChangedListeners -= listener
    }

    fun addOnIconChangedListener(listener: (Drawable) -> Unit) {
        onIconChangedListeners += listener
    }

    fun removeOnIconChangedListener(listener: (Drawable) -> Unit) {
        onIconChangedListeners -= listener
    }

    /**
     * Resolves the resources once, at construction; the !! throws if the drawable id cannot be
     * loaded.
     */
    protected constructor(
        activity: SatModeActivity, @StringRes title: Int, @DrawableRes icon: Int
    ) : this(
        activity,
        activity.getString(title),
        ContextCompat.getDrawable(activity, icon)!!
    )

    /**
     * Each accessor defers to the activity, so every content shares the activity's client, Gson,
     * Retrofit and preferences.
     */
    override fun application(): Context = delegate.application()
    override fun gson(): Gson = delegate.gson()
    override fun okHttpClient(): OkHttpClient = delegate.okHttpClient()
    override fun preferences(): Preferences = delegate.preferences()
    override fun retrofit(): Retrofit = delegate.retrofit()

    open fun onBackPressed(): Boolean = false
    open fun onLocationUpdateError() {}
    abstract fun onLocationUpdated(location: Location)
}
