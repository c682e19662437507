/*
 * A settings row that wraps a SwitchCompat child and exposes its checked state through the
 * Switchable operations. ButterKnife injects the toggle in onFinishInflate, so every method here
 * that touches it needs inflation to have finished.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanix.touch.base.SettingButtonBase;
import com.renvanix.touch.model.pattern.Switchable;
import com.renvanix.touch.R;

public class SwitchButton extends SettingButtonBase implements Switchable {
    @BindView(R.id.toggle)
    SwitchCompat mToggle;

    public SwitchButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // トグルはレイアウトの子 View として置かれるため、展開後に結び付ける
        ButterKnife.bind(this);
    }

    /**
     * Reference comparison: true only for this row's own toggle. It overloads equals(Object)
     * rather than overriding it, so collections are unaffected.
     */
    public boolean equals(final CompoundButton compoundButton) {
        return this.mToggle == compoundButton;
    }

    public void initSwitch(final boolean checked, final CompoundButton.OnCheckedChangeListener changeListener) {
        // The state is set before the listener is attached, so the new listener is not called for
        // the initial value.
        this.setChecked(checked);
        this.mToggle.setOnCheckedChangeListener(changeListener);
    }

    @Override
    public void setChecked(final boolean checked) {
        this.mToggle.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return this.mToggle.isChecked();
    }

    @Override
    public void reverse() {
        this.setChecked(!this.mToggle.isChecked());
    }
}
