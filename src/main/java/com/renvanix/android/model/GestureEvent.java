package com.renvanix.android.model;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * タッチ操作のイベント
 *
 */
public class GestureEvent {
  /** 操作種別 */
  @NonNull
  public final GestureType type;
  /** 操作の起点となった X 座標 (View 内のピクセル) */
  public final int x;
  /** 操作の起点となった Y 座標 (View 内のピクセル) */
  public final int y;
  /**
   * 操作量。種別ごとに意味が異なる<br>
   * タップ・長押し: 連続タップ回数 / フリック・スクロール: 移動量(ピクセル) / ズーム: 開始時を100とした倍率(%)
   */
  public final int amount;

  public GestureEvent(@NonNull final GestureType type, final int x, final int y, final int amount) {
    this.type = type;
    this.x = x;
    this.y = y;
    this.amount = amount;
  }

  @NonNull
  @Override
  public String toString() {
    return String.format(Locale.US, "GestureEvent{type=%s, x=%d, y=%d, amount=%d}", type, x, y, amount);
  }
}
