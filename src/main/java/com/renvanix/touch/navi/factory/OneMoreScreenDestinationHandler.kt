/*
 * Sends a URI to the ONE_MORE_SCREEN fragment for Pro users and to the Pro introduction paywall
 * fragment for everyone else, as a fragment-type handler.
 */
package com.renvanix.touch.navi.factory

import android.content.Context
import android.net.Uri
import com.renvanix.touch.base.FragmentCaller
import com.renvanix.touch.fragment.IntroduceFragment
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.PayWallTarget
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.util.Logger

/**
 * One more画面用のフラグメントを投げるハンドラです。
 */
internal class OneMoreScreenDestinationHandler(
    private val context: Context,
    private val fragmentCaller: FragmentCaller,
    private val acctProfData: AwsAcctProfData?,
    private val uri: Uri
) : DestinationHandler<Uri>(DestinationHandler.Type.FRAGMENT) {

    override fun onProceed(): Boolean {
        // A null profile counts as non-Pro, since only an explicit true takes this branch; for
        // example, acctProfData null shows IntroduceFragment with PRO_SCHEMA, and the URI is only
        // logged.
        if (acctProfData?.isProUser == true) {
            // Proユーザーである場合
            Logger.i("RenvanixScheme", "OneMoreScreenを開きます: uri = %s", uri)
            fragmentCaller.showFragment(
                AppCh.ONE_MORE_SCREEN.createFragment(context, uri)
            )
        } else {
            // 非Proユーザーである場合
            Logger.i("RenvanixScheme", "非Proユーザーなので紹介ページを開きます: uri = %s", uri)
            fragmentCaller.showFragment(
                IntroduceFragment.newInstance(PayWallTarget.PRO_SCHEMA)
            )
        }
        // Both branches show a fragment, so the result is true even when the user is sent to the
        // paywall.
        return true
    }
}
