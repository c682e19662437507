package com.renvanix.touch.model.pattern;

import android.webkit.JavascriptInterface;

/**
 * スマート降水アラーム設定画面コントローラー
 */
public interface SmartAlarmListener {
    /**
     * スマート降水アラーム設定変更通知（ロボット系・地域系共通）
     *
     * @param name  設定名（smartAlarmTypeROB, smartAlarmTypeJISHA, contentAlarmTypeの何れか）
     * @param value 新しい値
     */
    @JavascriptInterface
    void setNortification(String name, String value);

    /**
     * スマート降水アラーム設定変更通知（ロボット系・地域系共通）
     *
     * @param name  設定名（smartAlarmTypeROB, smartAlarmTypeJISHA, contentAlarmTypeの何れか）
     * @param value 新しい値（カンマ区切りでまとめて送る）
     */
    @JavascriptInterface
    void onChangeSmartAlarmSetting(String name, String value);

    /**
     * 降水アラーム個別設定変更通知
     *
     * @param nodeId    地域・地点コード
     * @param name      設定名（nortificationJISHA, nortificationROB）
     * @param value     新しい値（0―>無効化,1->有効化）
     */
    @JavascriptInterface
    void onChangeContentAlarmSetting(String nodeId, String name, String value);

    /**
     * 降水アラーム個別設定画面クローズ通知
     *
     * @param nodeId    地域・地点コード
     */
    @JavascriptInterface
    void onFinishContentAlarmSetting(String nodeId);
}
