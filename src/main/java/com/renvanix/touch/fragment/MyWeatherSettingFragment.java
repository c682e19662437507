/*
 * Settings screen with two tabs held in a ViewFlipper. One tab shows the user's saved weather
 * locations, which can be reordered by dragging and deleted after a confirmation. The other tab is
 * a single-choice list of which page opens at top. onStart loads the location list, snapshots it
 * as JSON and builds both lists, and every data change on the location adapter rebuilds the
 * top-page list and the board visibility. onStop saves the locations and the checked top-page type
 * to preferences, then logs a change event when the list's JSON differs from the snapshot.
 */
package com.renvanix.touch.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.view.SimpleAdapter;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.IconType;
import com.renvanix.touch.model.TopPageType;
import com.renvanix.touch.model.ch.Channel;
import com.renvanix.touch.model.ch.MergedChannel;
import com.renvanix.touch.model.ch.WebCh;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.model.user.AwsAcctProfData;
import com.renvanix.touch.model.user.OneMoreScreen;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.util.ReproUtil;
import com.renvanix.touch.view.RoundedLayout;
import com.renvanix.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class MyWeatherSettingFragment extends FragmentBase implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.top_page_item_list) RecyclerView mListView;
    @BindView(R.id.my_weather_item_list) RecyclerView mItemRecyclerView;
    @BindView(R.id.flipper_my_weather_setting) ViewFlipper mSettingViewFlipper;
    @BindView(R.id.tabs_my_weather_setting) TabLayout mSettingTabLayout;
    @BindView(R.id.my_weather_item_board) RoundedLayout mMyWeatherItemBoard;

    @BindView(R.id.appium_delete_all) AppCompatButton mAppiumDeleteAll;

    /**
     * Loaded in onStart; the same object backs the location adapter, is iterated when building
     * top-page rows, and is saved in onStop.
     */
    private MyWeather mMyWeather;
    private SimpleAdapter<MyWeather.Item> mMyWeatherAdapter;
    private ItemTouchHelper mItemReOrderHelper;
    private SimpleAdapter<TopDisplayItem> mTopDisplayItemAdapter;

    /**
     * JSON taken in onStart; onStop serializes the list again and compares the two strings to
     * decide whether to log a change.
     */
    private String mRawMyWeather;

    /**
     * Adapter for the saved-location tab; the lifecycle context is kept so each row can load its
     * channel image through it.
     */
    static class MyWeatherItemAdapter extends SimpleAdapter<MyWeather.Item> {
        private final LifecycleContext mLifecycleContext;

        MyWeatherItemAdapter(LifecycleContext context, List<MyWeather.Item> items) {
            super(context.context(), items);
            mLifecycleContext = context;
            registerLayoutType(MyWeather.Item.class, R.layout.widget_my_weather_item);
        }

        @Override
        protected ViewHolder<MyWeather.Item> onCreateViewHolder(int viewType) {
            return new MyWeatherItemViewHolder();
        }

        class MyWeatherItemViewHolder extends ViewHolder<MyWeather.Item> implements DialogInterface.OnClickListener {
            @BindView(R.id.my_weather_icon) WebImageView mIconImageView;
            @BindView(R.id.my_weather_title) TextView mTitleTextView;
            @BindView(R.id.my_weather_sub_title) TextView mSubTitleTextView;
            @BindView(R.id.my_weather_delete) View mDeleteView;

            MyWeather.Item mBoundItem;

            /**
             * The title comes from the innermost channel and the subtitle from the outer one. For
             * example, an outer channel titled "Tokyo" wrapping a WebCh with id "abc" shows "abc"
             * over "Tokyo". The subtitle is hidden when it is empty or equal to the title.
             */
            @Override
            protected void onBindItem(MyWeather.Item item) {
                mBoundItem = item;

                mIconImageView.setImageDrawable(item.getChannel().getImage(mLifecycleContext, IconType.COLOR));

                Channel channel = item.getChannel();
                // The channel is unwrapped until getOriginal returns null, so a MergedChannel
                // without an original is used as it is.
                while (channel instanceof MergedChannel) {
                    Channel original = ((MergedChannel) channel).getOriginal();
                    if (original == null) break;
                    channel = original;
                }

                String title;
                if (channel instanceof WebCh)
                    title = channel.getId();
                else
                    title = channel.getTitle(MyWeatherItemAdapter.this.getContext());

                String sub = item.getChannel().getTitle(MyWeatherItemAdapter.this.getContext());
                mTitleTextView.setText(title);
                if (Strings.isEmpty(sub) || Strings.equals(title, sub)) {
                    mSubTitleTextView.setVisibility(View.GONE);
                    // Clearing the text keeps a recycled holder from carrying an earlier row's
                    // subtitle.
                    mSubTitleTextView.setText(null);
                } else {
                    mSubTitleTextView.setText(sub);
                    mSubTitleTextView.setVisibility(View.VISIBLE);
                }
            }

            /**
             * The confirmation message shows the title as currently displayed, and this holder
             * handles both dialog buttons itself.
             */
            @OnClick
            void onClickDelete(View v) {
                new AlertDialog.Builder(v.getContext())
                        .setMessage(MyWeatherItemAdapter.this.getContext().getString(R.string.message_confirm_delete, mTitleTextView.getText()))
                        .setPositiveButton(R.string.delete, this)
                        .setNegativeButton(android.R.string.cancel, this)
                        .show();
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the delete button removes the row; cancel just closes the dialog.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ReproUtil.track(ReproUtil.TrackEvent.MY_WREATHER_EDITED);
                    // Removes whichever item was last bound to this holder.
                    MyWeatherItemAdapter.this.remove(mBoundItem);
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * One choice in the top-page list. It is an inner class because its constructor calls the
     * fragment's requireContext. checked is the only field that changes after construction, and
     * item is set only for saved-location rows.
     */
    class TopDisplayItem {
        final TopPageType type;
        final Drawable icon;
        final String title, subTitle;
        final MyWeather.Item item;

        boolean checked;
        TopDisplayItem(TopPageType type, Drawable icon, String title, boolean checked) {
            this(type, icon, title, null, null, checked);
        }
        TopDisplayItem(TopPageType type, Drawable icon, String title, String subTitle, boolean checked) {
            this(type, icon, title, subTitle, null, checked);
        }
        TopDisplayItem(TopPageType type, Drawable icon, String title, boolean checked, MyWeather.Item item) {
            this(type, icon, title, null, item, checked);
        }

        /**
         * For a saved-location row the passed title is not used as the main title. For a WebCh it
         * is replaced by the channel id, with the innermost channel's title as subtitle unless
         * that is empty or equal. For other channels it is replaced by the innermost channel's
         * title, with the passed title as subtitle when the two differ. For example, an inner
         * "Osaka" with a passed "Osaka area" gives "Osaka" over "Osaka area".
         */
        private TopDisplayItem(TopPageType type, Drawable icon, String title, String subTitle,
                               MyWeather.Item item, boolean checked) {
            this.type = type;
            this.icon = icon;
            this.checked = checked;
            this.item = item;
            if (item != null) {
                Channel channel = this.item.getChannel();
                while (channel instanceof MergedChannel) {
                    Channel original = ((MergedChannel) channel).getOriginal();
                    if (original == null) break;
                    channel = original;
                }

                if (channel instanceof WebCh) {
                    this.title = channel.getId();
                    String sub = channel.getTitle(requireContext());
                    if (!Strings.isEmpty(sub) && !Strings.equals(this.title, sub)) {
                        this.subTitle = sub;
                    } else {
                        this.subTitle = null;
                    }
                } else {
                    this.title = channel.getTitle(requireContext());
                    if (Strings.equals(this.title, title)) {
                        this.subTitle = null;
                    } else {
                        this.subTitle = title;
                    }
                }
            } else {
                this.title = title;
                this.subTitle = subTitle;
            }
        }
    }

    /**
     * Radio-group adapter for the top-page choices; it also acts as the listener its holders call
     * when a radio becomes checked.
     */
    static class TopDisplayItemAdapter extends SimpleAdapter<TopDisplayItem>
            implements Consumer<TopDisplayItemAdapter.TopDisplayItemViewHolder> {
        TopDisplayItemAdapter(Context context, List<TopDisplayItem> items) {
            super(context, items);
            registerLayoutType(TopDisplayItem.class, R.layout.widget_top_display_item);
        }

        @Override
        protected ViewHolder<TopDisplayItem> onCreateViewHolder(int viewType) {
            return new TopDisplayItemViewHolder(this);
        }

        /**
         * The holder currently showing the checked row. It is set and cleared in onBindItem, so
         * accept can uncheck that row's visible radio button directly.
         */
        private TopDisplayItemViewHolder mSelectedViewHolder;
        /**
         * Makes the holder's row the only checked one. Other checked items are unchecked and lose
         * their top-page flag. The previously selected holder is rebound so its radio turns off,
         * then the new row is checked, flagged and rebound.
         */
        @Override
        public void accept(TopDisplayItemAdapter.TopDisplayItemViewHolder holder) {
            // The loop covers rows whose holders are not on screen, since rebinding only reaches
            // the one holder tracked in mSelectedViewHolder.
            for (TopDisplayItem item : this) {
                if (item.checked && item != holder.mTopDisplayItem) {
                    item.checked = false;
                    if (item.item != null)
                        item.item.setTopPage(false);
                }
            }
            // Rebinding with checked false fires the radio's listener with false, which
            // onCheckedChanged ignores; it also clears mSelectedViewHolder if it pointed here.
            if (mSelectedViewHolder != null) {
                mSelectedViewHolder.mTopDisplayItem.checked = false;
                if (mSelectedViewHolder.mTopDisplayItem.item != null)
                    mSelectedViewHolder.mTopDisplayItem.item.setTopPage(false);
                mSelectedViewHolder.onBindItem(mSelectedViewHolder.mTopDisplayItem);
            }

            // If the same holder was selected already, it was just unchecked above and is checked
            // again here; the final rebind sets mSelectedViewHolder to it.
            holder.mTopDisplayItem.checked = true;
            if (holder.mTopDisplayItem.item != null)
                holder.mTopDisplayItem.item.setTopPage(true);
            holder.onBindItem(holder.mTopDisplayItem);
        }

        /**
         * A tap anywhere on the row clicks its radio button, so the whole row behaves as the
         * button.
         */
        @Override
        public void onClick(View v) {
            v.findViewById(R.id.top_display_radio).performClick();
        }

        class TopDisplayItemViewHolder extends ViewHolder<TopDisplayItem> {
            @BindView(R.id.top_display_radio) RadioButton mRadioButton;
            @BindView(R.id.top_display_icon) WebImageView mImageView;
            @BindView(R.id.top_display_title) TextView mTitleTextView;
            @BindView(R.id.top_display_sub_title) TextView mSubTitleTextView;

            TopDisplayItem mTopDisplayItem;

            /**
             * The adapter that created this holder, passed in onCreateViewHolder.
             */
            final Consumer<TopDisplayItemViewHolder> mListener;
            TopDisplayItemViewHolder(Consumer<TopDisplayItemViewHolder> listener) {
                mListener = listener;
            }

            /**
             * Shows the icon only when there is one, using INVISIBLE rather than GONE so text
             * stays aligned with rows that have icons. The subtitle is hidden when null.
             */
            @Override
            protected void onBindItem(TopDisplayItem item) {
                mTopDisplayItem = item;

                mRadioButton.setChecked(item.checked);

                if (mTopDisplayItem.icon != null) {
                    mImageView.setVisibility(View.VISIBLE);
                    mImageView.setImageDrawable(mTopDisplayItem.icon);
                } else {
                    mImageView.setVisibility(View.INVISIBLE);
                }

                mTitleTextView.setText(mTopDisplayItem.title);
                // Keeps the adapter's record of which visible holder owns the checked row up to
                // date as holders are recycled.
                if (mTopDisplayItem.checked)
                    mSelectedViewHolder = this;
                else if (mSelectedViewHolder == this)
                    mSelectedViewHolder = null;

                if (item.subTitle == null) {
                    mSubTitleTextView.setVisibility(View.GONE);
                    mSubTitleTextView.setText(null);
                } else {
                    mSubTitleTextView.setText(item.subTitle);
                    mSubTitleTextView.setVisibility(View.VISIBLE);
                }
            }

            /**
             * Only a change to checked acts. Unchecking done by accept through rebinding arrives
             * here with false and is dropped, so it cannot start another round of accept.
             */
            @OnCheckedChanged
            void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked)
                    mListener.accept(this);
            }
        }
    }

    /**
     * Lets saved-location rows be dragged up and down to reorder. Swiping by touch is turned off.
     */
    class DraggableItemTouchCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // The right-swipe flag for the idle state has no effect while isItemViewSwipeEnabled
            // returns false.
            return makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.RIGHT)
                 | makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        }

        /**
         * Called each time the dragged row passes another, so a long drag swaps step by step and
         * tracks an edit event at every step. Returning true tells ItemTouchHelper the move was
         * applied.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            ReproUtil.track(ReproUtil.TrackEvent.MY_WREATHER_EDITED);
            mMyWeatherAdapter.swap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, int swipeDir) {
            // 現状なにしない
        }
    }

    /**
     * Uses the screen title and layout, shows an up button and hides the bottom navigation.
     */
    public MyWeatherSettingFragment() {
        super(R.string.title_my_weather_setting, R.layout.fragment_my_weather_setting, 0, LayoutType.NO_BOTTOM_NAV);
        setUseGoUp(true);
    }

    private static final String ARG_FROM = "from";

    /**
     * The from argument is read in onStart and used only for tracking the screen display.
     */
    public static MyWeatherSettingFragment newInstance(String from) {
        MyWeatherSettingFragment fragment = new MyWeatherSettingFragment();

        Bundle args = new Bundle();
        args.putString(ARG_FROM, from);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mItemReOrderHelper = new ItemTouchHelper(new DraggableItemTouchCallback());
        mItemReOrderHelper.attachToRecyclerView(mItemRecyclerView);
        // ItemTouchHelper is also an item decoration, and adding it lets it draw the row being
        // dragged.
        mItemRecyclerView.addItemDecoration(mItemReOrderHelper);

        mSettingTabLayout.addOnTabSelectedListener(this);
    }

    /**
     * The list and both adapters are rebuilt on every start, and the snapshot is taken before any
     * edits so onStop can detect changes.
     */
    @Override
    public void onStart() {
        super.onStart();

        mMyWeather = MyWeather.getInstance(this);
        mRawMyWeather = gson().toJson(mMyWeather);

        mMyWeatherAdapter = new MyWeatherItemAdapter(this, mMyWeather);
        mMyWeatherAdapter.setLifecycle(this);
        mItemRecyclerView.setAdapter(mMyWeatherAdapter);

        setShowMyWeatherItem();
        // Any change reported by the location adapter rebuilds the top-page list, so deleted or
        // reordered locations show up there at once.
        mMyWeatherAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                setShowMyWeatherItem();
                initTopDisplayList();
            }
        });

        initTopDisplayList();

        // Without a from argument the screen is shown without tracking.
        String from = Bundles.optString(getArguments(), ARG_FROM);
        if (from == null) {
            return;
        }

        // 画面を表示したときにトラックする
        boolean isRestored = isRestartedInstance() || isRestoredInstance();
        // Tracking runs only on a fresh display, not when the instance is restarted or restored.
        if (!isRestored) {
            Analytics.logMyWeatherSettingFragmentShown(from);
            track("mywx_setting", new Params("from", from));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds every top-page row and replaces the adapter. The current choice is kept across
     * rebuilds: a checked row in the old adapter overrides the saved preference, and if several
     * rows are checked the last one wins.
     */
    void initTopDisplayList() {
        TopPageType selected = preferences().get(PreferenceKey.TOP_PAGE, TopPageType.CURRENT_LOCATION);
        if (mTopDisplayItemAdapter != null) {
            for (TopDisplayItem item : mTopDisplayItemAdapter) {
                if (item.checked)
                    selected = item.type;
            }
        }
        // Example: the preference says MY_WEATHER but the only flagged location was deleted, so no
        // item is the top page and "Here" becomes checked instead.
        if (selected == TopPageType.MY_WEATHER) {
            boolean hasTopPage = false;
            for (MyWeather.Item item : mMyWeather) {
                if (item.isTopPage()) {
                    hasTopPage = true;
                    break;
                }
            }
            if (!hasTopPage)
                selected = TopPageType.CURRENT_LOCATION;
        }

        List<TopDisplayItem> items = new ArrayList<>();

        // Pro status is read from the stored account profile; no profile means not pro.
        AwsAcctProfData acctProfData = preferences().get(PreferenceKey.AWS_ACCT_PROF, null);
        boolean isProUser = (acctProfData != null) && acctProfData.isProUser();
        OneMoreScreen screen;
        if (isProUser) {
            screen = preferences().get(PreferenceKey.ONE_MORE_SCREEN_PRO, null);
        } else {
            screen = preferences().get(PreferenceKey.ONE_MORE_SCREEN, null);
        }
        // A valid screen gets its own row. A pro user without one gets a loading placeholder row.
        // Anyone else gets no row, and a selection of ONE_MORE_SCREEN falls back to
        // CURRENT_LOCATION.
        if (screen != null && screen.isValid()) {
            items.add(new TopDisplayItem(
                    TopPageType.ONE_MORE_SCREEN,
                    screen.getColorIcon(),
                    screen.getChannelTitle(),
                    screen.getTitle(),
                    (selected == TopPageType.ONE_MORE_SCREEN)));
        } else if (isProUser) {
            items.add(new TopDisplayItem(
                    TopPageType.ONE_MORE_SCREEN,
                    AppCompatResources.getDrawable(requireContext(), R.drawable.ic_unknown_ch),
                    requireContext().getString(R.string.renvanix_pro_loading_title),
                    (selected == TopPageType.ONE_MORE_SCREEN)));
        } else {
            if (selected == TopPageType.ONE_MORE_SCREEN)
                selected = TopPageType.CURRENT_LOCATION;
        }

        items.add(new TopDisplayItem(
                TopPageType.CURRENT_LOCATION,
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_gps),
                getString(R.string.here),
                (selected == TopPageType.CURRENT_LOCATION)));

        // Location rows take their checked state from each item's own top-page flag, not from
        // selected.
        for (MyWeather.Item weatherItem : mMyWeather) {
            items.add(new TopDisplayItem(
                    TopPageType.MY_WEATHER,
                    weatherItem.getChannel().getImage(this, IconType.COLOR),
                    weatherItem.getChannel().getTitle(requireContext()),
                    weatherItem.isTopPage(),
                    weatherItem));
        }
        items.add(new TopDisplayItem(
                TopPageType.SKY_PIECE,
                null,
                getString(R.string.title_sky_photo),
                (selected == TopPageType.SKY_PIECE)));
        items.add(new TopDisplayItem(
                TopPageType.LAST_SHOWN,
                null,
                getString(R.string.top_page_previous),
                (selected == TopPageType.LAST_SHOWN)));

        // A fresh adapter starts with no selected holder, and the rows are shown in the order
        // built above.
        mTopDisplayItemAdapter = new TopDisplayItemAdapter(requireContext(), items);
        mTopDisplayItemAdapter.setLifecycle(this);
        mListView.setAdapter(mTopDisplayItemAdapter);
    }

    /**
     * Empties both the adapter and the list and saves the empty list at once, rather than waiting
     * for onStop.
     */
    private void clearMyWeather(View view) {
        mMyWeatherAdapter.clear();
        mMyWeather.clear();
        preferences().set(PreferenceKey.MY_WEATHER, mMyWeather);
    }

    /**
     * Tab 0 flips back with left-side animations, and any other tab flips forward with right-side
     * ones.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            mSettingViewFlipper.setInAnimation(requireContext(), R.anim.flip_in_left);
            mSettingViewFlipper.setOutAnimation(requireContext(), R.anim.flip_out_right);
            mSettingViewFlipper.showPrevious();
        } else {
            mSettingViewFlipper.setInAnimation(requireContext(), R.anim.flip_in_right);
            mSettingViewFlipper.setOutAnimation(requireContext(), R.anim.flip_out_left);
            mSettingViewFlipper.showNext();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // do nothing
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // do nothing
    }

    /**
     * The write order matters because TOP_PAGE is read back right after it is set.
     */
    @Override
    public void onStop() {
        super.onStop();

        preferences().set(PreferenceKey.MY_WEATHER, mMyWeather);
        // Each checked row writes TOP_PAGE, so the last checked one wins. If none is checked, the
        // earlier value stays.
        for (TopDisplayItem item : mTopDisplayItemAdapter) {
            if (item.checked)
                preferences().set(PreferenceKey.TOP_PAGE, item.type);
        }
        // The stored last-shown channel and bottom-nav item are cleared whenever the start page is
        // anything other than LAST_SHOWN.
        if (preferences().get(PreferenceKey.TOP_PAGE, null) != TopPageType.LAST_SHOWN) {
            preferences().set(PreferenceKey.LAST_SHOWN_CHANNEL, null);
            preferences().set(PreferenceKey.LAST_SELECTED_BOTTOM_NAV_ITEM, null);
        }

        // Any reorder, deletion or other difference in the serialized list since onStart counts as
        // a change.
        if (!Strings.equals(mRawMyWeather, gson().toJson(mMyWeather))) {
            Analytics.logChangeMyWeather();
            track("change_mywx");
        }
    }

    /**
     * The location board is hidden while the list is empty and shown otherwise.
     */
    private void setShowMyWeatherItem() {
        if (mMyWeather.isEmpty())
            mMyWeatherItemBoard.setVisibility(View.GONE);
        else
            mMyWeatherItemBoard.setVisibility(View.VISIBLE);
    }
}
