package com.renvanix.touch.model.pattern

import com.renvanix.touch.SendReportActivity

/** サイモメールの呼び出しインターフェース */
interface SendReportCaller {

    /** サイモメール画面呼び出し */
    fun sendReport(request: SendReportActivity.Request)
}
