/*
 * Adapter for lists of java.util.Observable items whose row views are themselves Observers. Each
 * getView inflates or reuses a row, detaches a reused row from the item it showed, attaches it to
 * the item at the position, and draws that item's current state through update(data, null). While
 * recycling is on, mBindMap records which item each row observes so the link can be dropped on
 * reuse, remove, clear or when recycling is switched off. If a ClassCastException is caught while
 * preparing the row, it is rethrown with a message naming the view class.
 */
package com.renvanix.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renvanix.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.function.Consumer;

/**
 * Observable のリストを表示するためのアダプタ
 */
public class ObservableArrayAdapter<E extends Observable, V extends View & Observer> extends ArrayAdapter<E> {
    private static final String TAG = "ObservableArrayAdapter";

    /**
     * Row view to the item it currently observes. A view is one key, so it is bound to at most one
     * item here.
     */
    private final Map<V, E> mBindMap = new HashMap<>();
    private final LayoutInflater mLayoutInflater;
    /** レイアウトリソースID */
    private final int mViewResourceId;
    /** View のリサイクルを行うか */
    private boolean mUseRecycle = true;
    /** ビュー取得時のコールバックの保存用 */
    private Consumer<V> mOnGetView = null;

    /*
     **********************************************************************
     * コンストラクタ
     **********************************************************************
     */

    public ObservableArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        mLayoutInflater = LayoutInflater.from(context);
        mViewResourceId = resource;
    }

    /*
     **********************************************************************
     * オーバーライド
     **********************************************************************
     */

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.v(TAG, "ビューを生成します。");

        try {
            if (convertView == null || !mUseRecycle) {
                // A fresh row is inflated when there is nothing to reuse or recycling is off. In
                // both cases there is no map entry to undo for it.
                convertView = mLayoutInflater.inflate(mViewResourceId, null);
            } else {
                // 要素の変更を監視しないようにする
                E currentElem = mBindMap.get(convertView);
                if(currentElem != null) {
                    currentElem.deleteObserver((V) convertView);
                    mBindMap.remove(convertView);
                }
            }

            // ビューの取得を通知
            if(mOnGetView != null) {
                // The callback sees the row before it is attached to and updated with its new
                // item.
                mOnGetView.accept((V)convertView);
            }
        } catch (ClassCastException e) {
            // The rethrown exception names the row's class (or null) so the faulty layout is easy
            // to spot.
            final String UnsuitableViewMsg = "指定されたView " +
                    (convertView == null ? "null" : convertView.getClass().getSimpleName()) +
                    " は Observer ではないため、ObservableArrayAdapterではバインドできません。";

            Logger.e(TAG, e);
            throw new ClassCastException(UnsuitableViewMsg);
        }

        // 要素の変更を監視する
        final E data = getItem(position);
        // Attaching first means later changes to data reach the row. The direct update then draws
        // the item's present state without waiting for a change.
        data.addObserver((V) convertView);
        ((V) convertView).update(data, null);

        // Recording the pair only while recycling is what lets a later reuse of this view detach
        // it.
        if (mUseRecycle) {
            mBindMap.put((V) convertView, data);
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows go through the same bind path and share mBindMap with list rows.
        return getView(position, convertView, parent);
    }

    @Override
    public void remove(E object) {
        Logger.v(TAG, "要素が削除されました。");
        super.remove(object);

        V key = null;
        // Matching uses equals, so each row bound to an item equal to object is detached from it.
        for (V view : mBindMap.keySet()) {
            E bindObj = mBindMap.get(view);
            if(bindObj.equals(object)) {
                // バインドテーブルが見つかった場合、オブザーバから除去
                bindObj.deleteObserver(view);
                key = view;
            }
        }

        // バインドテーブルから除去
        if(key != null) {
            mBindMap.remove(key);
        }
    }

    @Override
    public void clear() {
        Logger.v(TAG, "要素が全削除されました。");
        super.clear();

        // バインドをすべてクリア
        clearBind();
    }

    @Override
    protected void finalize() throws Throwable {
        if(mBindMap != null) {
            clearBind();
        }
        super.finalize();
    }

    /*
     **********************************************************************
     * 非公開
     **********************************************************************
     */

    /**
     * バインド情報をすべてクリアする
     */
    private synchronized void clearBind() {
        // Each row is detached from its item before the map is emptied.
        for (V view : mBindMap.keySet()) {
            mBindMap.get(view).deleteObserver(view);
        }

        mBindMap.clear();
    }

    /*
     **********************************************************************
     * プロパティ
     **********************************************************************
     */

    /**
     * リサイクル使用の状態を返します。
     */
    public boolean isUseRecycle() {
        return mUseRecycle;
    }

    /**
     * View のリサイクルを行うかを設定します。<br/>
     * デフォルトは true (リサイクルあり) です。falseにするとバインドをすべて解除し、Viewのリサイクルを行いません。
     */
    public void setUseRecycle(boolean value) {
        this.mUseRecycle = value;
        // Switching off unbinds all tracked rows. Switching back on does not rebind them; rows are
        // bound again on their next getView.
        if(!mUseRecycle) {
            clearBind();
        }
    }

    /**
     * ビューを取得したときに実行するコールバックを登録します。
     */
    @SuppressWarnings("unused")
    public void setOnGetView(Consumer<V> value) {
        this.mOnGetView = value;
    }


}
