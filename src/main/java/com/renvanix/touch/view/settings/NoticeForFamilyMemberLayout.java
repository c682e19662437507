/*
 * Shows the family-pack notice block, with the change-course explanation label, to every user
 * except those in market value 3, coupon members and business users. Visibility is set on each
 * call, so a block hidden earlier is shown again once the condition no longer holds.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.touch.model.user.MemberType;
import com.renvanix.touch.model.user.UserData;
import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

/**
 *  ファミリーパック利用者への注意文言表示設定リスト
 */
public class NoticeForFamilyMemberLayout extends SettingsLayoutBase {
    @BindView(R.id.button_explain_change_course)
    SettingButton mExplainChangeCourse;

    public NoticeForFamilyMemberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyRules(UserData userData, Preferences preferences) {
        // userData is null-checked only for the coupon test; a null user still reaches isBiz as
        // null.
        if (getMarket() == 3 ||
            ((userData != null) && (userData.getMemberType() == MemberType.COUPON)) ||
            isBiz(userData, preferences)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            setLabel(mExplainChangeCourse, R.string.regist_explain_change_course);
        }
    }
}
