/*
 * Defines how a push message is shown to the user, with a test-mode flag whose effect is up to
 * each implementation.
 */
package com.renvanix.touch.service.push

import com.renvanix.touch.model.push.WniPushMessage

/**
 * 実際にユーザーへ通知を行うための通知者
 */
interface Notifier {
    companion object {
        /** 通知を行わない通知者 */
        val DO_NOTHING = object : Notifier {
            // DO_NOTHING ignores both calls, so it can be used wherever a Notifier is required but
            // nothing should be shown.
            override fun notify(message: WniPushMessage) = Unit
            override fun setTestMode(isTestMode: Boolean) = Unit
        }
    }

    /**
     * テストモードの有効状態をセットする
     *
     * テストモードの場合、プッシュ通知タップ時にアプリを起動させないのがWNIだが、
     * このクラスでは処理を持たせないようにし、単なるフラグの設定のみにとどめる
     *
     * @param isTestMode テストモードの有効状態
     */
    fun setTestMode(isTestMode: Boolean)

    /**
     * 通知を行う
     *
     * @param message プッシュメッセージ
     */
    fun notify(message: WniPushMessage)
}
