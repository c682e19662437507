package com.renvanix.model

/** 処理時間などが許容範囲を超えたことを記録するための例外 **/
class PerformanceException @JvmOverloads constructor(message: String, cause: Throwable? = null)
    : Exception(message, cause)
