package com.renvanix.touch.model.settings

/**
 * プラスボタンの遷移先を示す定数
 *
 */
enum class PurchaseButtonEvent {

  /** GooglePlayの課金画面（ダイアログ）を表示 */
  PLAY_DIALOG,
  /** Web有料会員サイト（外部）を表示 */
  WEB_EXTERNAL,
  /** Web有料会員サイト（ダイアログなど組み込み型）を表示 */
  WEB_DIALOG;
}
