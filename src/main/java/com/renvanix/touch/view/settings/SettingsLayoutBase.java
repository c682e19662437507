/*
 * Provides the common base for settings sections: each section starts hidden, binds its annotated
 * child views once inflation finishes, and is later shown or hidden by its own applyRules. The
 * helpers set button labels, which also makes those buttons visible. Others toggle the visibility
 * of direct children with optional id exceptions, collect direct SettingButton children, and
 * decide business status from a preference flag or the member type.
 */
package com.renvanix.touch.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.renvanix.android.io.preference.Preferences;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.user.MemberType;
import com.renvanix.touch.model.user.UserData;
import com.renvanix.touch.view.SettingButton;

import java.util.ArrayList;
import java.util.List;

/**
 *各レイアウトからセットされる必要のあるメソッドを定義し、共通のメソッドを記述する。
 */
public abstract class SettingsLayoutBase extends LinearLayout {

    public SettingsLayoutBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Starting GONE means a section is not shown until its applyRules makes it visible.
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until the children exist, so subclass fields are null before this point
        // and applyRules must run after inflation.
        ButterKnife.bind(this, this);
    }

    /**
     * 設定のボタンに、ラベルを設定する。
     * @param button ボタンのインスタンス
     * @param resId 文字列のリソースID
     */
    protected void setLabel(SettingButton button, int resId) {
        button.setVisibility(VISIBLE);
        button.setLabel(getResources().getString(resId));
    }
    /**
     * The parameter is itself loaded from a string resource and then passed as the single format
     * argument of resId.
     */
    protected void setLabel(SettingButton button, int resId, int paramResId) {
        String param = getResources().getString(paramResId);
        setLabel(button, resId, param);
    }

    protected void setLabel(SettingButton button, int resId, String param) {
        button.setVisibility(VISIBLE);
        // getString with an argument formats the resource, so resId is used as a format string
        // with param as its one argument.
        String format = getResources().getString(resId, param);
        button.setLabel(format);
    }

    /**
     * 子Viewのvisibilityを変更する。
     * @param visibility
     */
    protected void setChildViewVisibility(int visibility) {
        setChildViewVisibility(visibility, null);
    }

    /**
     * 子Viewのvisibilityを変更する。ignoreListで指定したIDのViewは変更しない。
     * @param visibility
     * @param ignoreList
     */
    protected void setChildViewVisibility(int visibility, List<Integer> ignoreList) {
        // Only direct children are changed; views nested deeper keep their own visibility.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (ignoreList == null) {
                view.setVisibility(visibility);
            } else {
                // A child whose id equals any entry in ignoreList keeps its current visibility.
                if (!ignore(ignoreList, view.getId())) {
                    view.setVisibility(visibility);
                }
            }
        }
    }

    private boolean ignore(List<Integer> list, int id) {
        for (Integer i : list) {
            int value = i.intValue();
            if (id == value) return true;
        }
        return false;
    }

    /**
     * クラスごとのルールに従い、viewのVisibilityを設定する。
     * @param userData ユーザー情報
     * @param preferences 設定情報
     */
    public abstract void applyRules(UserData userData, Preferences preferences);

    /**
     * 子ViewのうちSettingButtonであるものを返す。
     * @return タッチ可能ボタンのviewのリスト
     */
    public ArrayList<View> getClickableButtons() {
        ArrayList<View> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof SettingButton) {
                list.add(view);
            }
        }
        return list;
    }

    /**
     * Returns 1 here; subclasses compare the result with 3 to hide market-specific entries.
     */
    protected byte getMarket() {
        return 1;
    }

    /**
     * IS_BIZ設定が有効、またはBIZ会員であれば TRUE を返す
     * @param userData ユーザー情報
     * @param preferences 設定情報
     * @return BIZ扱いなら TRUE
     */
    protected static boolean isBiz(UserData userData, Preferences preferences) {
        // The stored IS_BIZ flag, which defaults to false, takes precedence. Only when that flag
        // is false does the member type decide, and a null userData gives false.
        if (preferences.get(PreferenceKey.IS_BIZ, false)) return true;
        return (userData != null) && (userData.getMemberType() == MemberType.BIZ);
    }

}
