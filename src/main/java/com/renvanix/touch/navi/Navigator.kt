/*
 * Resolves a URI to a one-shot DestinationHandler by asking this navigator's factories, newest
 * first, then the parent chain, then built-in rules for web, local and other schemes. Each
 * Navigator is bound to an application, activity, fragment or dialog. Its ParentNavigator links it
 * to the enclosing navigator, so factories, allowed patterns and handled-listeners all cascade
 * upward. findHandler wraps the chosen handler, so that proceed notifies the listeners here and in
 * every ancestor before the handler runs. The resolvePackageNames extension queries PackageManager
 * for ACTION_VIEW activities and feeds the browser-versus-app check.
 */
package com.renvanix.touch.navi

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.renvanix.android.model.ActivityCaller
import com.renvanix.android.model.UriPattern
import com.renvanix.android.util.Uris
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.ApplicationBase
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.util.Logger
import java.util.Collections
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

public open class Navigator protected constructor(
    private val context: Context,
    protected val activityCaller: ActivityCaller?,
    protected val parentNavigator: ParentNavigator,
) {

    ////////////////////////////////////////////////////////////////////////////////////////////
    // constructors
    ////////////////////////////////////////////////////////////////////////////////////////////

    public constructor(app: ApplicationBase)
            : this(app, app, ParentNavigator.of(null))

    public constructor(activity: ActivityBase)
            : this(activity, activity, ActivityBaseParentNavigator(activity))

    /**
     * Fragment and dialog navigators need an attached fragment, because requireContext throws
     * otherwise. The fragment or dialog itself serves as the ActivityCaller.
     */
    public constructor(fragment: FragmentBase)
            : this(fragment.requireContext(), fragment, FragmentBaseParentNavigator(fragment))

    public constructor(dialog: DialogFragmentBase)
            : this(dialog.requireContext(), dialog, DialogBaseParentNavigator(dialog))

    ////////////////////////////////////////////////////////////////////////////////////////////
    // fields & properties
    ////////////////////////////////////////////////////////////////////////////////////////////

    private var browserPackages: List<String>? = null

    /**
     * Factories are consulted in list order. Registration inserts at the front, so the most
     * recently added factory is asked first.
     */
    private val uriDestinationHandlerFactories =
        Collections.synchronizedList(mutableListOf<DestinationHandler.Factory<Uri>>())
    private val onUriDestinationHandledListeners =
        Collections.synchronizedList(mutableListOf<OnDestinationHandledListener<Uri>>())
    /**
     * Web URIs that match one of these patterns stay in the app: the fallback returns null for
     * them. Unlike the other two lists, this is a plain list guarded only by explicit synchronized
     * blocks.
     */
    private val allowedUriPatterns = mutableListOf<UriPattern>()

    ////////////////////////////////////////////////////////////////////////////////////////////
    // public methods
    ////////////////////////////////////////////////////////////////////////////////////////////

    public fun addUriDestinationHandlerFactory(
        factory: DestinationHandler.Factory<Uri>,
    ): Navigator = apply {
        synchronized(uriDestinationHandlerFactories) {
            // A factory already present (by equals) is left where it is, so adding it again does
            // not move it to the front.
            if (factory !in uriDestinationHandlerFactories) {
                uriDestinationHandlerFactories.add(0, factory)
            }
        }
    }

    public fun removeUriDestinationHandler(
        handler: DestinationHandler.Factory<Uri>,
    ): Navigator = apply {
        synchronized(uriDestinationHandlerFactories) {
            uriDestinationHandlerFactories.remove(handler)
        }
    }

    public fun addOnUriDestinationHandledListener(
        listener: OnDestinationHandledListener<Uri>,
    ): Navigator = apply {
        synchronized(onUriDestinationHandledListeners) {
            // Duplicates are skipped, so each listener is notified once per handled destination at
            // this level.
            if (listener !in onUriDestinationHandledListeners) {
                onUriDestinationHandledListeners.add(listener)
            }
        }
    }

    public fun removeOnUriDestinationHandledListener(
        listener: OnDestinationHandledListener<Uri>,
    ): Navigator = apply {
        synchronized(onUriDestinationHandledListeners) {
            onUriDestinationHandledListeners.remove(listener)
        }
    }

    public fun addAllowedUriPattern(pattern: UriPattern): Navigator = apply {
        synchronized(allowedUriPatterns) {
            if (pattern !in allowedUriPatterns) {
                allowedUriPatterns.add(pattern)
            }
        }
    }

    /**
     * Listeners here run in registration order with the list locked, then the call recurses into
     * the parent. For an activity's handler, the activity's listeners fire before the
     * application's.
     */
    private fun onUriDestinationHandled(handler: DestinationHandler<Uri>, dest: Destination<Uri>) {
        synchronized(onUriDestinationHandledListeners) {
            for (listener in onUriDestinationHandledListeners) {
                listener.onHandleDestination(handler, dest)
            }
        }
        parentNavigator.get()?.onUriDestinationHandled(handler, dest)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // navigation methods
    ////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * このNavigatorで [uri] に到達するためのハンドラを検索します.
     *
     * @param sender 開かれるリンクを表示しているユーザーインターフェース
     * @param uri 開かれようとしているリンク
     * @return [uri] に対する遷移ハンドラ
     */
    public fun findHandler(sender: Any, uri: Uri): DestinationHandler<Uri>? {
        // The same Destination instance goes to the factories and into the wrapper, so listeners
        // receive the object the factories saw.
        val destination = Destination(uri)
        // Null is returned for allowed web URIs and about: URIs, which leaves the caller's own
        // default handling in place.
        return onNavigateUriDestination(sender, destination)?.let {
            UriDestinationHandlerWrapper(it, destination)
        }
    }

    protected open fun onNavigateUriDestination(
        sender: Any,
        dest: Destination<Uri>,
    ): DestinationHandler<Uri>? {
        // The first non-null factory result wins. Factories run while the list's lock is held.
        synchronized(uriDestinationHandlerFactories) {
            for (factory in uriDestinationHandlerFactories) {
                val handler = factory.tryCreate(sender, dest)
                if (handler != null) {
                    return handler
                }
            }
        }

        // The parent also falls back to the built-in rules. So this navigator's own fallback is
        // reached only when there is no parent or the parent chain returns null, for example for
        // an allowed web URI or about:.
        val parentHandler = parentNavigator.get()?.onNavigateUriDestination(sender, dest)
        if (parentHandler != null) {
            return parentHandler
        }

        return handleExternalWebAndApp(sender, dest)
    }

    private fun handleExternalWebAndApp(
        sender: Any,
        dest: Destination<Uri>,
    ): DestinationHandler<Uri>? {
        // A web URI matched by an allowed pattern gives null. Otherwise it goes to a non-browser
        // app that claims it, or else to the browser. A web URI that only browsers resolve takes
        // the onNavigateToExternalWeb path.
        if (Uris.isWeb(dest.value)) {
            return if (isAllowed(dest.value)) {
                null // default behavior
            } else if (hasAssociatedApp(dest.value)) {
                onNavigateToExternalApp(sender, dest)
            } else {
                onNavigateToExternalWeb(sender, dest)
            }
        } else {
            // normalizeScheme lower-cases the scheme, so FILE and file both match. A relative URI
            // has a null scheme and falls through to the later branches.
            val scheme = dest.value.normalizeScheme().scheme
            return when {
                scheme == ContentResolver.SCHEME_FILE -> {
                    onNavigateToLocalResource(sender, dest)
                }
                scheme == ContentResolver.SCHEME_CONTENT -> {
                    onNavigateToLocalResource(sender, dest)
                }
                scheme == "about" -> {
                    null // default behavior (e.g. about:blank)
                }
                // hasAssociatedApp returns true for every non-web URI, so any scheme not matched
                // above goes to onNavigateToExternalApp.
                hasAssociatedApp(dest.value) -> {
                    onNavigateToExternalApp(sender, dest)
                }
                else -> {
                    Logger.w("Navigator", "\u3053\u306eURI\u306b\u5bfe\u3059\u308b\u5916\u90e8\u30a2\u30d7\u30ea\u304c\u3042\u308a\u307e\u305b\u3093: %s", dest.value)
                    DestinationHandler.ignored()
                }
            }
        }
    }

    /**
     * A match here or anywhere up the parent chain allows the URI. The local lock is released
     * before the parent is asked.
     */
    private fun isAllowed(uri: Uri): Boolean {
        return synchronized(allowedUriPatterns) { allowedUriPatterns.any { it.test(uri) } }
            || parentNavigator.get()?.isAllowed(uri) == true
    }

    private fun hasAssociatedApp(uri: Uri): Boolean {
        if (!Uris.isWeb(uri)) {
            return true // 外部アプリは非ウェブ全般
        }

        val pm = context.packageManager

        // Browser packages are resolved once per navigator from a generic https probe URI and then
        // cached. The cache is not refreshed if browsers are installed or removed later.
        val browserPackages = browserPackages ?: run {
            val defaultBrowserUri = Uri.parse("https://example.com/")
            pm.resolvePackageNames(defaultBrowserUri).also {
                this.browserPackages = it
            }
        }

        // Only the first resolved package is compared. If the probe gives [browserA, browserB] and
        // the URI's first match is another package, the result is true; if it is browserA, the
        // result is false. If nothing resolves the URI, it counts as having no app and takes the
        // browser path.
        val uriPackage = pm.resolvePackageNames(uri).firstOrNull()
            ?: return false

        return uriPackage !in browserPackages
    }

    protected open fun onNavigateToLocalResource(
        sender: Any,
        dest: Destination<Uri>,
    ): DestinationHandler<Uri> {
        // Local file and content URIs are ignored by default; override this to open them.
        return DestinationHandler.ignored() // no implementation
    }

    protected open fun onNavigateToExternalWeb(
        sender: Any,
        dest: Destination<Uri>,
    ): DestinationHandler<Uri>? {
        // Without an ActivityCaller nothing can be launched. Returning an ignored handler instead
        // of null keeps the URI claimed, so findHandler still yields a handler whose proceed only
        // notifies listeners.
        val caller = this.activityCaller
        if (caller == null) {
            Logger.w("Navigator", "ActivityCaller\u304c\u672a\u8a2d\u5b9a\u306e\u305f\u3081\u6a19\u6e96\u30d6\u30e9\u30a6\u30b6\u3092\u8d77\u52d5\u3059\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093")
            return DestinationHandler.ignored()
        }

        // The app's own package name is passed so that the browser launch carries it as the
        // application id.
        return DefaultBrowserDestinationHandler(caller, dest.value, context.packageName)
    }

    protected open fun onNavigateToExternalApp(
        sender: Any,
        dest: Destination<Uri>,
    ): DestinationHandler<Uri>? {
        // As in onNavigateToExternalWeb, a missing ActivityCaller yields an ignored handler rather
        // than null.
        val caller = this.activityCaller
        if (caller == null) {
            Logger.w("Navigator", "ActivityCaller\u304c\u672a\u8a2d\u5b9a\u306e\u305f\u3081\u5916\u90e8\u30a2\u30d7\u30ea\u3092\u8d77\u52d5\u3059\u308b\u3053\u3068\u306f\u3067\u304d\u307e\u305b\u3093")
            return DestinationHandler.ignored()
        }

        return ExternalAppDestinationHandler(caller, dest.value)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // helper classes
    ////////////////////////////////////////////////////////////////////////////////////////////

    private inner class UriDestinationHandlerWrapper(
        private val base: DestinationHandler<Uri>,
        private val destination: Destination<Uri>,
    ) : DestinationHandler<Uri>(base.type) {

        /**
         * Listeners are notified before the base runs, even if base.proceed then returns false or
         * throws. The wrapper's own once-only guard and the base's both apply.
         */
        override fun onProceed(): Boolean {
            onUriDestinationHandled(base, destination)
            return base.proceed()
        }
    }
}

private const val TAG = "Navigator"

/**
 * スキーマに一致するパッケージを `PackageManager` から取得します
 */
private fun PackageManager.resolvePackageNames(uri: Uri?): List<String> {
    // The ResolveInfoFlags overload exists from API 33; older releases use the int-flag form.
    // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, which
    // startActivity requires for implicit intents.
    val activities = if (Build.VERSION.SDK_INT >= 33) {
        queryIntentActivities(Intent(Intent.ACTION_VIEW, uri), PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
    } else {
        queryIntentActivities(Intent(Intent.ACTION_VIEW, uri), PackageManager.MATCH_DEFAULT_ONLY)
    }
    // Package names keep PackageManager's order. A package with several matching activities
    // appears more than once.
    return activities.map { activity -> activity.activityInfo.packageName }
}
