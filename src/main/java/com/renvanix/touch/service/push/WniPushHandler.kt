/*
 * Handles messages that have a body, a uri and a recognised type. It builds a WniPushMessage and,
 * unless the message is a sample, checks it against a history of up to ten JSON strings kept in
 * preferences. Display is then handed to a notifier created by the message type; a type with no
 * notifier shows nothing, even though the message has already been recorded.
 */
package com.renvanix.touch.service.push

import com.google.firebase.messaging.RemoteMessage
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.util.Uris
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.push.WniPushMessage
import com.renvanix.touch.model.push.WniPushType
import com.renvanix.util.Logger
import com.renvanix.util.Strings

/**
 * 独自形式のプッシュ通知を処理するクラスです。
 *
 */
class WniPushHandler(private val globalContext: GlobalContext) : PushHandler(globalContext) {

    /**
     * All three conditions must hold; an unknown or missing type rejects the message even when
     * body and uri are present.
     */
    override fun canHandle(message: RemoteMessage): Boolean {
        return message.data["body"] != null &&
            message.data["uri"] != null &&
            WniPushType.of(message.data["type"]) != WniPushType.UNKNOWN
    }

    override fun handle(message: RemoteMessage) {
        // 送信元からのデータを元にプッシュ通知インスタンスを組み立てる
        val pushMessage = WniPushMessage.Builder()
            .withTitle(message.data["title"])
            .withBody(message.data["body"])
            .withUri(message.data["uri"])
            .withType(WniPushType.of(message.data["type"]))
            .withAnalyticParams(message.data["send_info"]?.let { SendInfos.parse(it) })
            .withSent(message.sentTime)
            .withOverrideKey(Strings.emptyToNull(message.data["override"]))
            .withCritical("1" == message.data["critical"])
            .withImage(Uris.fromString(message.data["image"]))
            .withIcon(Uris.fromString(message.data["icon"]))
            .withSample("1" == message.data["sample"])
            .build()

        // メッセージがすでに通知済みか確認する
        if (!pushMessage.isSample && alreadyNotified(pushMessage)) {
            Logger.w(this, "このプッシュ通知は前回と同じです: %s", Logger.dump(message.data))
            return
        }

        // 実際の通知処理はnotifierへ移譲する
        pushMessage.type.createNotifier(globalContext)?.notify(pushMessage)
    }

    /**
     * The key is the Gson JSON of the whole message, so any difference in a field, such as the
     * sent time, makes it a new message. Recording a new key and saving it to preferences is a
     * side effect of this check.
     */
    private fun alreadyNotified(pushMessage: WniPushMessage): Boolean {
        val history = preferences().get(PreferenceKey.WNI_PUSH_LOG, null) ?: mutableSetOf()

        val key = gson().toJson(pushMessage)
        if (history.contains(key)) {
            // このプッシュ通知はすでに通知済み
            return true
        } else {
            // まだ通知していないメッセージであることを記録する
            history.add(key)

            // Entries are removed with first() until at most ten remain; which entry is first
            // depends on the iteration order of the set returned by preferences.
            while (PUSH_HISTORY_COUNT < history.size) {
                history.remove(history.first()) // 先頭から削除していく
            }
            preferences()[PreferenceKey.WNI_PUSH_LOG] = history
            return false
        }
    }

    companion object {

        private const val PUSH_HISTORY_COUNT = 10
    }
}
