/*
 * Forwards a received intent to its one listener only when the intent's action equals the stored
 * action. It stops listening by unregistering itself from the stored context.
 */
package com.renvanix.android.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 指定されたアクションのブロードキャストのみをリスナーに通知する簡易ブロードキャストレシーバー
 */
public class SimpleBroadcastReceiver extends BroadcastReceiver {
    private Context mContext;
    /**
     * Must be non-null whenever a broadcast arrives with a listener set, because onReceive calls
     * equals on it.
     */
    private String mAction;
    private OnReceiveBroadcastListener mOnReceiveBroadcastListener;

    // 待ち受けを停止する
    public void unwatch() {
        // The receiver must be registered on mContext, since Android throws
        // IllegalArgumentException otherwise; clearing the listener turns any later delivery into
        // a no-op.
        mContext.unregisterReceiver(this); mOnReceiveBroadcastListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // アクション文字列が一致する場合のみ通知する
        if (mOnReceiveBroadcastListener != null && intent != null && mAction.equals(intent.getAction())) {
            mOnReceiveBroadcastListener.onReceiveBroadcast(intent);
        }
    }

    public interface OnReceiveBroadcastListener {
        /**
         * このリスナーが登録された BroadcastReceiver(このクラス)が、
         * ブロードキャストを受け取った時に呼ばれる
         *
         * @param intent 受け取ったブロードキャストのインテント
         */
        void onReceiveBroadcast(Intent intent);
    }
}
