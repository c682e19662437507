/*
 * Base AsyncTask with its own cancel request flag, held in an AtomicBoolean so any thread can set
 * it and the background work can poll it; isFinished reports FINISHED status.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ModAsyncTask<TParam, TProgress, TResult> extends AsyncTask<TParam, TProgress, TResult> {
    // キャンセル要求を自前で管理します。
    protected final AtomicBoolean shouldCancel = new AtomicBoolean(false);
    public boolean getShouldCancel() {
        return shouldCancel.get(); 
    }
    public void setShouldCancel(boolean shouldCancel) { 
        this.shouldCancel.set(shouldCancel);
    }
    
    // タスクが終了しているかを返します。
    public final boolean isFinished() { return getStatus() == AsyncTask.Status.FINISHED; }
}
