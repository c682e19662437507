/*
 * Shows the takeover entries and, for credit-card paying users, the resign entry. When the market
 * code is 3, the whole section is hidden instead.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.touch.model.user.UserData;
import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

public class TakeOverReporterLayout extends SettingsLayoutBase {

    @BindView(R.id.button_set_takeover_id)
    SettingButton mButtonSetTakeoverId;
    @BindView(R.id.button_takeover)
    SettingButton mButtonTakeover;
    @BindView(R.id.button_resign)
    SettingButton mButtonResign;

    public TakeOverReporterLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    @Override
    public void applyRules(UserData userData, Preferences preferences) {

        setVisibility(VISIBLE);

        // Resetting every direct child to VISIBLE first undoes an earlier GONE on the resign
        // button, so each call starts from the same state.
        setChildViewVisibility(VISIBLE);

        if(getMarket() == 3) {
            // このマーケットでは使用しない
            setVisibility(GONE);
            return;
        }

        setLabel(mButtonSetTakeoverId, R.string.takeover_setid);
        setLabel(mButtonTakeover,R.string.takeover_takeover);

        // A null userData hides the resign button.
        if (userData != null && userData.isCreditCardPayment()) {
            setLabel(mButtonResign, R.string.resign);
        } else {
            mButtonResign.setVisibility(GONE);
        }
    }

}
