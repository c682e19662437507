/*
 * Single-choice group of CheckBoxButton rows, inflated into the binding's checkboxlist, with an
 * optional title. A click on a row checks it, unchecks every other row and reports the clicked
 * row's child index to the listener. When cancelable, clicking the checked row unchecks it
 * instead, and its index is still reported. The binding is created in onFinishInflate, so
 * setTitle, add and the index methods need inflation to have finished.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.renvanix.touch.R;
import com.renvanix.touch.databinding.CheckboxGroupBinding;

/**
 * 設定選択（チェックあり）ボタンをグルーピングした時のUI
 *
 */
public class CheckboxGroup extends LinearLayout implements View.OnClickListener {
    private CheckboxGroupBinding mBinding;
    private boolean mCancelable = false;            // キャンセル可否（再度押下で解除）
    private boolean mShowDivider = true;            // true:ボタン間にDividerを表示する
    private @Nullable OnCheckedChangeListener mListener = null;

    public CheckboxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBinding = CheckboxGroupBinding.bind(this);
    }

    /**
     * 設定グループのタイトル表示
     *
     * @param text タイトル
     */
    public void setTitle(final String text) {
        mBinding.textTitle.setText(text);
        // The title is made visible only when one is set.
        mBinding.textTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 設定グループのタイトル表示
     *
     * @param resId タイトル
     */
    public void setTitle(final int resId) {
        mBinding.textTitle.setText(resId);
        mBinding.textTitle.setVisibility(View.VISIBLE);
    }

    /**
     * テキスト、チェック状態を指定して設定項目ボタンを追加
     *
     * @param label 表示するテキスト
     * @param isChecked true:チェック状態にする
     */
    public void add(int label, boolean isChecked) {
        add(label, isChecked, null);
    }

    /**
     * テキスト、チェック状態を指定して設定項目ボタンを追加
     *
     * @param label 表示するテキスト
     * @param isChecked true:チェック状態にする
     * @param contentDescription contentDescription
     */
    public void add(int label, boolean isChecked, String contentDescription) {
        // Adding any row makes the whole group visible.
        setVisibility(View.VISIBLE);
        final CheckBoxButton button = (CheckBoxButton) LayoutInflater.from(getContext()).inflate(R.layout.checkbox_button, null);
        button.setLabel(getContext().getString(label));
        button.setChecked(isChecked);
        // The group is the click listener of every row, so onClick sees all clicks.
        button.setOnClickListener(this);
        // The two-argument add passes null here.
        button.setContentDescription(contentDescription);
        mBinding.checkboxlist.addView(button);
    }

    /**
     * @param enabled キャンセル可否
     */
    public void setCancelable(boolean enabled) {
        mCancelable = enabled;
    }

    /**
     * @param show true:設定項目間にDividerを表示する
     */
    public void showDivider(boolean show) {
        mShowDivider = show;
        if (mBinding.checkboxlist.getChildCount() != 0) {
            for (int index = 0; index < mBinding.checkboxlist.getChildCount(); index++) {
                if (mBinding.checkboxlist.getChildAt(index) instanceof CheckBoxButton) {
                    final CheckBoxButton button = (CheckBoxButton) mBinding.checkboxlist.getChildAt(index);
                }
            }
        }
    }

    /**
     * Returns the child index of the first checked row, or -1 when none is checked. Indexes count
     * every child of checkboxlist, including any that are not CheckBoxButton.
     */
    public int getCheckedIndex() {
        for (int index = 0; index < mBinding.checkboxlist.getChildCount(); index++) {
            if (mBinding.checkboxlist.getChildAt(index) instanceof CheckBoxButton) {
                if (((CheckBoxButton) mBinding.checkboxlist.getChildAt(index)).isChecked()) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * @param position 指定の位置にあるボタンのチェック状態を１つONにする
     */
    public void setCheckedIndex(int position) {
        // A position that matches no row, such as -1, leaves every row unchecked.
        for (int index = 0; index < mBinding.checkboxlist.getChildCount(); index++) {
            if (mBinding.checkboxlist.getChildAt(index) instanceof CheckBoxButton) {
                ((CheckBoxButton) mBinding.checkboxlist.getChildAt(index)).setChecked((index == position));
            }
        }
    }

    /**
     * 各設定項目ボタンがクリックされた時のUI連携処理
     *
     */
    @Override
    public void onClick(View view) {
        // Stays -1 if the clicked view is not one of this group's rows.
        int position = -1;
        for (int index = 0; index < mBinding.checkboxlist.getChildCount(); index++) {
            if (mBinding.checkboxlist.getChildAt(index) instanceof CheckBoxButton) {
                CheckBoxButton button = (CheckBoxButton) mBinding.checkboxlist.getChildAt(index);
                if (button == view) {
                    if (mCancelable) {
                        // Cancelable toggle: clicking the checked row at index 2 leaves all rows
                        // unchecked, but the listener still receives 2.
                        button.setChecked(!button.isChecked());
                    } else {
                        button.setChecked(true);
                    }
                    position = index;
                }
                else {
                    // Every other row is unchecked on each click, so at most one row stays
                    // checked.
                    button.setChecked(false);
                }
            }
        }
        if (mListener != null) {
            mListener.onCheckedChanged(position);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Receives the child index of the clicked row, not a menu id or label.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position);
    }
}
