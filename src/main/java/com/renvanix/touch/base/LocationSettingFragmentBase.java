/*
 * Base for location-setting screens that turns dialog results into one location-selection callback
 * on the host activity. Clicks arrive through onDialogClick. The pop-back-stack code dismisses on
 * any event, while other codes act only on a positive click and go to notifyFinishSetting. That
 * method maps each request code to a top-page type and an optional search result.
 * notifyFinishSelectLocation then delivers them to the activity, which must implement
 * OnSelectLocationListener or an IllegalStateException is thrown. Subclasses share the request
 * codes and the error-dialog helpers.
 */
package com.renvanix.touch.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.renvanix.touch.R;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.model.PinpointSearchResult;
import com.renvanix.touch.model.TopPageType;
import com.renvanix.touch.model.pattern.OnSelectLocationListener;
import com.renvanix.touch.track.model.Params;

import java.util.Optional;

/**
 * ピンポイント設定に関するフラグメントの基底クラス。
 */
public abstract class LocationSettingFragmentBase extends FragmentBase
    implements AlertDialogFragment.OnDialogClickListener
{
    /**
     * Request codes that onDialogClick and notifyFinishSetting branch on; they must stay distinct,
     * since the switch in notifyFinishSetting cannot compile with duplicate case values.
     */
    protected static final int REQUEST_SKIP = 1000;
    protected static final int REQUEST_SEARCH_BY_KEYWORD = 1001;
    protected static final int REQUEST_SEARCH_BY_GPS = 1002;
    protected static final int REQUEST_SEARCH_BY_AREA = 1003;
    protected static final int REQUEST_POP_BACK_STACK = 1004;

    protected LocationSettingFragmentBase(final int title, @NonNull final LayoutType layoutType)
    {
        super(title, 0, layoutType);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        hideContentMask();
    }

    @Override
    public void onDialogClick(final int requestCode, final AlertDialogFragment.EventType event, final Bundle data)
    {
        // Checked before the event type, so any event on this request code dismisses the fragment,
        // not only a positive click.
        if(requestCode == REQUEST_POP_BACK_STACK) {
            dismiss();
            return;
        }
        // Negative or other events for the remaining codes end here with no notification.
        if(event != AlertDialogFragment.EventType.POSITIVE) return;

        notifyFinishSetting(requestCode, data);
    }

    /**
     * 設定処理が終了したことを呼び出し元へ通知。
     *
     * @param requestCode 呼び出し元へ通知する際のリクエストコード
     * @param data 設定が完了した内容を保持した {@link Bundle}
     */
    public void notifyFinishSetting(int requestCode, final Bundle data)
    {
        // Skip selects SKY_PIECE with no result and logs the "notnow" choice to both analytics and
        // the tracker. The three search codes select MY_WEATHER with a result built from data. Any
        // other code, such as the -1 used by showErrorDialog(int), matches no case and does
        // nothing.
        switch(requestCode) {
            case REQUEST_SKIP: {
                notifyFinishSelectLocation(TopPageType.SKY_PIECE, null);
                Analytics.logNewInstallSetPoint("notnow", "notnow");
                track("newinstall_set_pt", new Params("area", "notnow"));
                break;
            }
            case REQUEST_SEARCH_BY_KEYWORD:
            case REQUEST_SEARCH_BY_GPS:
            case REQUEST_SEARCH_BY_AREA: {
                notifyFinishSelectLocation(TopPageType.MY_WEATHER, new PinpointSearchResult(data));
                break;
            }
        }
    }

    /**
     * エラーメッセージを {@link AlertDialogFragment} で表示。
     *
     * @param message 表示するエラーメッセージの文字列リソース ID
     */
    protected void showErrorDialog(@StringRes final int message)
    {
        // -1 matches none of the request codes, so a positive click on this dialog falls through
        // notifyFinishSetting without effect.
        showErrorDialog(message, -1);
    }

    /**
     * エラーメッセージを {@link AlertDialogFragment} で表示。
     *
     * @param message 表示するエラーメッセージの文字列リソース ID
     * @param requestCode ダイアログに指定する <code>requestCode</code>
     */
    protected void showErrorDialog(@StringRes final int message, final int requestCode)
    {
        // Built with this fragment, which implements the dialog click listener. The request code
        // passed here decides what onDialogClick does when the OK button is pressed.
        new AlertDialogFragment.Builder(this).cancelable(true).title(R.string.notice).message(message)
                .positive(R.string.ok).requestCode(requestCode).show();
    }

    /**
     * 呼び出し元の {@link OnSelectLocationListener#onFinishSelectLocation(TopPageType, PinpointSearchResult)} を呼び出す。
     */
    private void notifyFinishSelectLocation(TopPageType topPageType, PinpointSearchResult resultData)
    {
        // Activity が OnSelectLocationListener の実装かどうか
        // 実装されていたら Activity から呼び出す
        Optional.ofNullable(getActivity())
                .filter(activity -> activity instanceof OnSelectLocationListener)
                .map(activity -> (OnSelectLocationListener) activity)
                .orElseThrow(() -> new IllegalStateException("OnSelectLocationListenerが実装されていません"))
                .onFinishSelectLocation(topPageType, resultData);
    }
}
