/*
 * Settings row that shows a check mark and implements Switchable. The checked state lives in a
 * field, and the checkbox image is set or cleared to match it. The binding is created in
 * onFinishInflate, so setChecked needs inflation to have finished.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renvanix.touch.R;
import com.renvanix.touch.base.SettingButtonBase;
import com.renvanix.touch.databinding.CheckboxButtonBinding;
import com.renvanix.touch.model.pattern.Switchable;

/**
 * 設定選択（チェックあり）ボタンのUI
 *
 */
public class CheckBoxButton extends SettingButtonBase implements Switchable {
    private CheckboxButtonBinding mBinding;
    private boolean mIsChecked = false;

    public CheckBoxButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mBinding = CheckboxButtonBinding.bind(this);
    }

    @Override
    public void setChecked(final boolean isChecked) {
        // The field is the state that isChecked and reverse read; the image only mirrors it.
        mIsChecked = isChecked;
        if (isChecked) {
            mBinding.checkbox.setImageResource(R.drawable.setting_check_on);
        } else {
            mBinding.checkbox.setImageDrawable(null);
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void reverse() {
        setChecked(!mIsChecked);
    }
}
