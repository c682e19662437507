package com.renvanix.touch.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Adapter の View を横一列に並べ、1つを選択状態にする横スクロールの選択ビュー。
 * 選択した項目は画面の中央へスクロールする。
 */
public class HorizontalSpinner extends HorizontalScrollView {

    /**
     * 項目が選択されたことを通知するリスナー
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final LinearLayout mContainer;

    private Adapter mAdapter;

    private OnItemSelectedListener mOnItemSelectedListener;

    /** 選択中の位置 (未選択は -1) */
    private int mSelectedIndex = -1;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalSpinner(final Context context) {
        this(context, null);
    }

    public HorizontalSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(final Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        populate();
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * 指定した位置の項目を選択し、中央へスクロールしてリスナーに通知します。
     * 範囲外の位置は無視します。
     */
    public void setSelectedIndex(final int index) {
        if (index < 0 || index >= mContainer.getChildCount()) {
            return;
        }
        mSelectedIndex = index;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).setSelected(i == index);
        }
        scrollToItem(index);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(index);
        }
    }

    /**
     * Adapter の内容で項目を並べ直します。選択位置が範囲外になった場合は未選択に戻します。
     */
    private void populate() {
        mContainer.removeAllViews();
        final int count = (mAdapter == null) ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final View view = mAdapter.getView(i, null, mContainer);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mContainer.addView(view);
        }
        if (mSelectedIndex >= count) {
            mSelectedIndex = -1;
        }
    }

    private void scrollToItem(final int index) {
        // レイアウト前は位置が決まらないため、レイアウト後にスクロールする
        post(() -> {
            final View child = mContainer.getChildAt(index);
            if (child != null) {
                smoothScrollTo(child.getLeft() + (child.getWidth() - getWidth()) / 2, 0);
            }
        });
    }
}
