package com.renvanix.android.model;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

/**
 * {@code Context#startActivity(Intent)} 及び {@code Context#startActivity(Intent, Bundle)} 相当のインターフェース
 *
 */
public interface ActivityCaller {
  /**
   * 画面遷移を行う
   *
   * @param intent {@link Intent}
   */
  void startActivity(final Intent intent) throws ActivityNotFoundException;

  /**
   * オプション指定つきで画面遷移を行う
   *
   * @param intent {@link Intent}
   * @param options アニメーション情報を含むBundleなど
   */
  void startActivity(final Intent intent, final Bundle options) throws ActivityNotFoundException;
}
