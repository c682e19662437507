package com.renvanix.touch.view.radar

/**
 * Display states of the graph, one active at a time.
 */
enum class GraphState {
  INITIAL, // 初期状態
  SHOW, // 描画状態
  MESSAGE, // メッセージ表示
  MASK // マスク表示
}
