package com.renvanix.model

/** 必要な機能 (位置情報など) が端末の設定で無効になっている時に発生する例外 **/
class DisabledException(message: String) : Exception(message)
