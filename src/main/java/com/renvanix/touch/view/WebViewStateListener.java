/*
 * Callbacks that pass WebView loading events, from start through progress to finish or error, to a
 * listener, plus a hook for intercepting URL loads.
 */
package com.renvanix.touch.view;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * WebViewの読み込み状況を伝えるリスナ
 */
public interface WebViewStateListener {

    /**
     * WebViewの読み込み中の表現を開始するメソッド
     */
    void onStartLoading(String url, Bitmap favicon);

    /**
     * 読み込みエラーを表現するメソッド
     */
    void onError(int code, String description, String failingUrl);

    /**
     * 読み込み終了後の表現するメソッド
     */
    void onFinishLoading(String url);

    /**
     * 読み込み状況に変化があったことを示すコールバック
     */
    void onProgressChanged(int progress);

    /**
     * 保持するWebChが変更されたことを示すコールバック
     */
    void onMetaWebChChanged();

    boolean shouldOverrideUrlLoading(Uri url);
}
