package com.renvanix.android.model

/** 外部アプリの起動に失敗した時の例外 (原因は cause に持つ) **/
class ExternalAppException(message: String, cause: Throwable? = null) : Exception(message, cause)
