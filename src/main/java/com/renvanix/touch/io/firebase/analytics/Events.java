/*
 * Lists the fixed analytics events the app reports, and each constant passes its event name string
 * to the constructor. Callers pick a constant and read its name and parameter bundle through the
 * Event interface. No event carries parameters, so every bundle is empty.
 */
package com.renvanix.touch.io.firebase.analytics;

import android.os.Bundle;

/**
 * Firebase Analyticsに送信するイベント
 */
public enum Events implements Event {

    // Menu画面
    /**
     * メニュータブタップ
     */
    TAB_SELECT_MENU("tab_select_menu"),
    /**
     * 検索タブタップ
     */
    TAB_SELECT_SEARCH("tab_select_search"),
    /**
     * 自マチタブタップ
     */
    TAB_SELECT_MYWEATHER("tab_select_mywx"),
    /**
     * レーダー(雨雲アニメ)タブタップ
     */
    TAB_SELECT_RADAR("tab_select_radar"),

    /**
     * ピンポイントタブタップ
     */
    TAB_SELECT_SMARTTOP("tab_select_smarttop"),

    // プライバシーポリシーの同意画面
    /** プライバシーポリシーの同意画面表示 */
    PRIVACY_AGREEMENT_SHOWN("privacy_policy_agreement_shown"),
    /** プライバシーポリシーの同意画面から同意 */
    PRIVACY_AGREE("privacy_policy_agree"),
    /** プライバシーポリシーの同意画面から同意しない */
    PRIVACY_DISAGREE("privacy_policy_disagree"),
    /** プライバシーポリシーの同意画面から詳細を表示 */
    PRIVACY_DETAIL("privacy_policy_detail"),

    /** アイコンから起動 */
    STARTUP_ICON("startup_icon"),

    /** スマートアラームの通知から起動 */
    STARTUP_SMARTALARM("startup_smartalarm"),

    /** ミッションの通知から起動 */
    STARTUP_MISSION("startup_mission"),

    /** プッシュ通知から起動 */
    STARTUP_PUSH("startup_push"),

    /** 他アプリから起動 */
    STARTUP_ANOTHERAPPLI("startup_anotherappli"),

    /** その他の経路で起動 */
    STARTUP_OTHER("startup_other"),

    /** 初回インストール - チュートリアル画面（設定画面）表示 */
    STARTUP_NEW_INSTALL_INTRODUCTION_SHOWN("startup_new_install_introduction_shown"),
    /** 初回インストール - 次へボタン押下 */
    STARTUP_NEW_INSTALL_INTRODUCTION_NEXT("startup_new_install_introduction_next"),
    /** 初回インストール - スキップボタン押下 */
    STARTUP_NEW_INSTALL_INTRODUCTION_SKIP("startup_new_install_introduction_skip"),
    /** 初回インストール - オート設定（位置情報）完了 */
    STARTUP_NEW_INSTALL_SETTING_DONE_LOCATION("startup_new_install_setting_done_location"),
    /** 初回インストール - オート設定（地点登録）完了 */
    STARTUP_NEW_INSTALL_SETTING_DONE_KEYWORD("startup_new_install_setting_done_keyword"),
    /** 初回インストール - オート設定（エリア登録）完了 */
    STARTUP_NEW_INSTALL_SETTING_DONE_AREA("startup_new_install_setting_done_area"),
    /** 初回インストール - オート設定（すべて）設定しない */
    STARTUP_NEW_INSTALL_SETTING_NOT_NOW("startup_new_install_setting_not_now"),

    /** アップデート - チュートリアル画面（設定画面）表示 */
    STARTUP_UPDATE_INTRODUCTION_SHOWN("startup_update_introduction_shown"),
    /** アップデート - 次へボタン押下 */
    STARTUP_UPDATE_INTRODUCTION_NEXT("startup_update_introduction_next"),
    /** アップデート - スキップボタン押下 */
    STARTUP_UPDATE_INTRODUCTION_SKIP("startup_update_introduction_skip"),
    /** アップデート - オート設定（位置情報）完了 */
    STARTUP_UPDATE_SETTING_DONE_LOCATION("startup_update_setting_done_location"),
    /** アップデート - オート設定（地点登録）完了 */
    STARTUP_UPDATE_SETTING_DONE_KEYWORD("startup_update_setting_done_keyword"),
    /** アップデート - オート設定（エリア登録）完了 */
    STARTUP_UPDATE_SETTING_DONE_AREA("startup_update_setting_done_area"),
    /** アップデート - オート設定（すべて）設定しない */
    STARTUP_UPDATE_SETTING_NOT_NOW("startup_update_setting_not_now"),
    // レビュー
    /** レビュー依頼ポップアップ表示 */
    REVIEW_REQUEST_SHOWN("review_request_shown"),
    /**
     * The lone semicolon ends the constant list so that fields and methods can follow; new events
     * go above it, each with its own name string.
     */
    ;

    /**
     * The event name as reported, which differs from the constant's Enum.name(); for example
     * TAB_SELECT_MYWEATHER reports "tab_select_mywx".
     */
    private final String name;

    /**
     * Stores the string given in each constant declaration; an enum constructor cannot be called
     * from anywhere else.
     */
    Events(final String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Builds a fresh, empty Bundle on every call, so a caller may add entries without affecting
     * other events or later calls.
     */
    @Override
    public Bundle getBundle() {
        return new Bundle();
    }
}
