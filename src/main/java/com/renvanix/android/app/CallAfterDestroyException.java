package com.renvanix.android.app;

import androidx.annotation.NonNull;

/**
 * 破棄済みのライフサイクルに対して処理が呼ばれた時に記録する例外。
 * 呼び出し元のスタックトレースを渡された場合は、それを自身のスタックトレースとする。
 */
public class CallAfterDestroyException extends IllegalStateException {

    public CallAfterDestroyException(@NonNull final String call) {
        super("破棄後に呼び出されました: " + call);
    }

    public CallAfterDestroyException(@NonNull final String call, final StackTraceElement[] stackTrace) {
        this(call);
        if (stackTrace != null) {
            setStackTrace(stackTrace);
        }
    }
}
