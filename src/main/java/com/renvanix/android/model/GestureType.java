package com.renvanix.android.model;

/**
 * タッチに関する操作種別
 *
 */
public enum GestureType {
  /** タップ */
  TAP,
  /** ダブルタップ */
  DOUBLE_TAP,
  /** 長押し */
  LONG_TAP,
  /** 上方向へのフリック */
  FLICK_UP,
  /** 下方向へのフリック */
  FLICK_DOWN,
  /** 左方向へのフリック */
  FLICK_LEFT,
  /** 右方向へのフリック */
  FLICK_RIGHT,
  /** ズーム開始 */
  ZOOM_START,
  /** ズーム中 */
  ZOOM_CHANGE,
  /** ズーム終了 */
  ZOOM_END,
  /** 横方向へのスクロール(継続的) */
  SCROLL_HORIZONTAL,
  /** 縦方向へのスクロール(継続的) */
  SCROLL_VERTICAL
}
