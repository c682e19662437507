/*
 * Builds the list of choices for the location shown on the top page, and reports the choice to the
 * hosting activity. onViewCreated adds a button for each MyWeather entry whose channel is the
 * pinpoint channel. Depending on the entry count and the display mode, it then adds a search
 * button and a keep-skypiece button. The pinpoint and sky-piece buttons open a confirm dialog.
 * onDialogClick acts only on the positive answer: for pinpoint it selects the entry through
 * TopPageUtils, and in both cases finishSelectLocation passes the page type to the activity after
 * a delay.
 */
package com.renvanix.touch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvanix.android.app.Eol;
import com.renvanix.android.rx.ViewClickObservable;
import com.renvanix.android.util.Bundles;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.base.SettingButtonBase;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.TopPageType;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.ch.Channel;
import com.renvanix.touch.model.pattern.Finishable;
import com.renvanix.touch.model.pattern.OnSelectLocationListener;
import com.renvanix.touch.model.settings.DispMode;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.util.TopPageUtils;
import com.renvanix.touch.view.SettingButton;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * SelectTopPageFragment クラスは、トップページに表示する地域を選択するためのフラグメントクラスです。
 */
public class SelectTopPageFragment extends FragmentBase implements AlertDialogFragment.OnDialogClickListener, Finishable {
    /**
     * Request codes tell onDialogClick which of the two dialogs answered.
     */
    private static final int REQUEST_SELECT_FROM_PINPOINT = 1;
    private static final int REQUEST_SELECT_SKYPIECE = 2;
    /**
     * MyWeather count at which no more locations can be added; at this size the search button is
     * left out.
     */
    private static final int MY_CHANNEL_MAX_NUM = 6;
    /**
     * Delay in milliseconds before a click opens the next screen or the selection is finished.
     */
    private static final int DELAY = 100;

    @BindView(R.id.buttons) LinearLayout mButtons;
    @BindView(R.id.text_title) TextView mTextTitle;

    /**
     * コンストラクタです。
     */
    public SelectTopPageFragment() {
        super(R.string.app_name, R.layout.fragment_select_toppage, 0, FragmentBase.LayoutType.APP_OVERLAY);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts from an empty button list, so only the buttons added below are shown.
        mButtons.removeAllViews();
        final MyWeather mw = MyWeather.getInstance(this);
        if (!mw.isEmpty()) {
            // Only pinpoint entries get a button, so the child count can be smaller than
            // mw.size().
            for (int i = 0; i < mw.size(); i++) {
                final Channel ch = mw.get(i).getChannel();
                if (ch.equals(AppCh.PINPOINT)) {
                    SettingButtonBase cell = inflateSettingButton(ch.getTitle(requireContext()));
                    // The view id is set to the MyWeather index so selectPinpoint can tell which
                    // entry was clicked; for example, the third entry gets id 2.
                    cell.setId(i);
                    action().onClick(cell).subscribe(this::selectPinpoint);
                    mButtons.addView(cell);
                }
            }
        }
        // With no pinpoint entry and six entries already, there is nothing to pick or add, so the
        // view is hidden and sky piece is chosen with zero delay.
        if (mButtons.getChildCount() == 0 && mw.size() == MY_CHANNEL_MAX_NUM) {
            view.setVisibility(View.GONE);
            finishSelectLocation(0L, TopPageType.SKY_PIECE);
        } else {
            // The search button appears only while fewer than six entries exist. With no pinpoint
            // buttons, the title is hidden and the button offers a keyword search; otherwise it
            // offers another place.
            if (mw.size() < MY_CHANNEL_MAX_NUM) {
                final int buttonTextId;
                if (mButtons.getChildCount() == 0) {
                    mTextTitle.setVisibility(View.GONE);
                    buttonTextId = R.string.search_location_by_keyword;
                } else {
                    buttonTextId = R.string.search_another_place;
                }
                SettingButtonBase other = inflateSettingButton(getString(buttonTextId));
                other.setIcon(R.mipmap.intro_icon_search);
                action().onClick(other).subscribe(event -> {
                    // The settings menu is shown 100 ms after the click, not at once.
                    action().delay(DELAY, TimeUnit.MILLISECONDS, Eol.UI_INVISIBLE).subscribe(l -> {
                        showFragment(LocationSettingsMenuFragment.newInstance(false));
                    });
                });
                mButtons.addView(other);
            }
            // The sky piece option appears only in full display mode, and FULL is used when the
            // preference is unset.
            if (preferences().get(PreferenceKey.DISP_MODE, DispMode.FULL).isFull()) {
                SettingButton skypiece = inflateSettingButton(getString(R.string.keep_skypiece));
                action().onClick(skypiece).subscribe(event -> selectSkyPiece());
                mButtons.addView(skypiece);
            }
        }
    }

    private SettingButton inflateSettingButton(String label) {
        // Inflated without a parent; the caller attaches it with addView.
        SettingButton cell = (SettingButton) LayoutInflater.from(requireContext()).inflate(R.layout.setting_button, null);
        cell.setLabel(label);
        return cell;
    }

    private void selectPinpoint(final ViewClickObservable.Event event) {
        // The id set in onViewCreated, read back as the MyWeather index.
        final int id = event.view.getId();
        final String title = getMyWeatherItemTitle(id);
        // No dialog is shown when the index no longer maps to an entry.
        if (title == null) {
            return;
        }
        // The index goes into the dialog params under "index" so onDialogClick can read it back.
        new AlertDialogFragment.Builder(this).requestCode(REQUEST_SELECT_FROM_PINPOINT)
                .title(getString(R.string.forecast_of, title)).message(R.string.location_settings_message4)
                .negative(R.string.back_to_setting).positive(android.R.string.ok).params(Bundles.of("index", id)).show();
    }

    private void selectSkyPiece() {
        new AlertDialogFragment.Builder(this).requestCode(REQUEST_SELECT_SKYPIECE).title(R.string.notice)
                .message(R.string.keep_skypiece_notice).negative(R.string.back_to_setting).positive(android.R.string.ok).show();
    }

    /**
     * Returns the channel title of the entry at index, or null when the index is at or past the
     * current size or the entry is null.
     */
    private String getMyWeatherItemTitle(final int index) {
        if (requireContext() == null) {
            return null;
        }
        // Read again at click time, so the bounds check uses the current size.
        MyWeather mw = MyWeather.getInstance(this);
        if (index >= mw.size()) {
            return null;
        }
        MyWeather.Item item = mw.get(index);
        if (item == null) {
            return null;
        }
        return item.getChannel().getTitle(requireContext());
    }

    /**
     * Finishes with the default delay of 100 ms.
     */
    private void finishSelectLocation(final TopPageType type) {
        finishSelectLocation(DELAY, type);
    }

    private void finishSelectLocation(final long delay, final TopPageType type) {
        // After the delay, the host activity must implement OnSelectLocationListener, or an
        // IllegalStateException is thrown, also when there is no activity by then; the page type
        // is passed with null as the second argument.
        action().delay(delay, TimeUnit.MILLISECONDS, Eol.UI_INVISIBLE).subscribe(l -> {
            ((OnSelectLocationListener) Optional.ofNullable(getActivity())
                    .filter(a -> a instanceof OnSelectLocationListener).map(a -> (OnSelectLocationListener) a)
                    .orElseThrow(() -> new IllegalStateException("OnSelectLocationListenerが実装されていません"))).onFinishSelectLocation(type, null);
        });
    }

    @Override
    public void onDialogClick(final int requestCode, final AlertDialogFragment.EventType eventType, final Bundle params) {
        // Negative and any other non-positive events do nothing.
        if (eventType != AlertDialogFragment.EventType.POSITIVE) {
            return;
        }
        switch (requestCode) {
        case REQUEST_SELECT_FROM_PINPOINT: {
            // A result of -1 is treated as no index, and then nothing is selected or finished.
            final int selectedIndex = Bundles.requireInt(params, "index", -1);
            if (selectedIndex != -1) {
                // Selects the entry first, then finishes as MY_WEATHER after the delay.
                TopPageUtils.selectTopPage(this, selectedIndex);
                finishSelectLocation(TopPageType.MY_WEATHER);
            }
            return;
        }
        case REQUEST_SELECT_SKYPIECE: {
            finishSelectLocation(TopPageType.SKY_PIECE);
            return;
        }
        }
    }

    @Override
    public boolean canFinish() {
        return true;
    }
}
