/*
 * Three load states for a WebView: stopped, loading or failed.
 */
package com.renvanix.touch.view;

/**
 * WebViewの読み込み状況を表す列挙型
 */
enum WebViewState {
    STOP,
    LOADING,
    ERROR,
}
