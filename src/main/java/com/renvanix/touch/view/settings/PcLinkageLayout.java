/*
 * Shows the PC-linkage button only when the market value is not 3 and the user data reports
 * isShowPcLinkage; a null user or any other case hides the block.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.touch.model.user.UserData;
import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

/**
 *  PC連携API表示設定リスト
 */
public class PcLinkageLayout extends SettingsLayoutBase {
    @BindView(R.id.button_pc_linkage)
    SettingButton mButtonPcLinkage;

    public PcLinkageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyRules(UserData userData, Preferences preferences) {
        // 対象外マーケット または 表示条件を満たさない場合は表示しない
        if (getMarket() == 3) {
           setVisibility(View.GONE);
        } else if (userData != null && userData.isShowPcLinkage()) {
            // The label is set only on this path, before the block becomes visible.
            setLabel(mButtonPcLinkage, R.string.pc_linkage_setting_wniid);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
