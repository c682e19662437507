/*
 * Turns a DropDownView's selection-change callback into an RxJava Observable of selected indices.
 * Each subscription builds a Listener, hands it to the observer as its Disposable, and then
 * installs it as the view's only selection listener. Disposing clears that listener on the main
 * thread. Because the view holds a single listener, a newer subscription replaces the older one's.
 */
package com.renvanix.android.rx;

import com.renvanix.android.view.DropDownView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * {@link DropDownView} の選択アイテムが変更されたイベントをフックするオブザーバです。
 * <p>
 * ドロップダウンのアイテム選択が変更されたとき、 {@link DropDownView#getSelectedIndex()} の値を {@link Observer#onNext(Object)} に委譲します。
 * </p>
 *
 * @see DropDownView.OnSelectedIndexChangedListener
 */
public class DropDownSelectionObservable extends Observable<Integer> {

    private final DropDownView mDropDownView;

    /**
     * インスタンスを生成します。
     *
     * @param dropDownView オブザーブ対象のドロップダウン
     */
    public DropDownSelectionObservable(DropDownView dropDownView) {
        mDropDownView = dropDownView;
    }


    @Override
    protected void subscribeActual(Observer<? super Integer> observer) {
        Listener listener = new Listener(mDropDownView, observer);
        // The observer receives its Disposable before the listener is installed, so it can dispose
        // before any event arrives.
        observer.onSubscribe(listener);
        mDropDownView.setOnSelectedIndexChangedListener(listener);
    }

    private static class Listener extends MainThreadDisposable implements DropDownView.OnSelectedIndexChangedListener {

        private final DropDownView mDropDown;
        private final Observer<? super Integer> mObservable;

        Listener(DropDownView dropDown, Observer<? super Integer> observable) {
            mDropDown = dropDown;
            mObservable = observable;
        }

        @Override
        protected void onDispose() {
            mDropDown.setOnSelectedIndexChangedListener(null);
        }

        @Override
        public void onSelectedIndexChanged(DropDownView dropDownView) {
            // Callbacks that arrive after disposal are dropped, so no onNext follows a dispose.
            if (isDisposed()) {
                return;
            }

            // The index is read back from the view rather than taken from the callback argument.
            mObservable.onNext(mDropDown.getSelectedIndex());
        }
    }
}
