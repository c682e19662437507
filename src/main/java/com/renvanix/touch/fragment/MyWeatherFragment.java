/*
 * Hosts a set of weather pages in a view pager run by a MyWeatherMediator, and keeps the
 * activity's tab strip, a swipe-lock button, a tutorial overlay and the share menu in step with
 * whichever page is selected. The mediator is built once per binding in onCreateContentView, gets
 * three listeners registered and is attached; onDestroyView unregisters them and detaches it.
 * Boolean arguments ask for a page or the settings screen, and each one is removed from the bundle
 * as it is applied, so it acts once. Page-selection callbacks clear the lock, hide the tutorial
 * and work out lock-button and share visibility again.
 */
package com.renvanix.touch.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.renvanix.android.app.Eol;
import com.renvanix.android.util.Bundles;
import com.renvanix.touch.MainActivity;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.billing.GradeChange;
import com.renvanix.touch.billing.PurchaseResult;
import com.renvanix.touch.databinding.FragmentMyWeatherBinding;
import com.renvanix.touch.fragment.setting.MyWeatherSettingFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.firebase.config.Config;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.MyWeatherMenuItem;
import com.renvanix.touch.model.TopPageType;
import com.renvanix.touch.model.pattern.MyWeatherLockable;
import com.renvanix.touch.model.pattern.MyWeatherMenuListener;
import com.renvanix.touch.model.pattern.OnLoadFinishedListener;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.view.my.MyWeatherMediator;
import com.renvanix.touch.view.my.MyWeatherTutorialMaskView;
import com.renvanix.util.Ids;
import com.renvanix.util.Logger;

import java.util.concurrent.TimeUnit;

/**
 * ワンモア画面・マイ天候・現在地のPinで利用するフラグメント
 */
public class MyWeatherFragment extends FragmentBase implements
        WeatherPinpointFragment.WeatherStateChangeListener,
        MyWeatherMenuListener,
        OnLoadFinishedListener,
        Shareable
{
    private static final String TAG = "MyWeatherFragment";
    /**
     * このArgumentが記載されている場合、現在地Pageを最初に選択します
     */
    public static final String ARG_FORCE_OPEN_CURRENT_LOCATION = Ids.create(MyWeatherFragment.class, "force_open_current_location");
    /**
     * このArgumentが記載されている場合、ワンモア画面を開きます
     */
    public static final String ARG_FORCE_OPEN_OMS = "my_weather_fragment:force_open_oms";
    /**
     * このArgumentが記載されている場合、マイ天候の設定画面を開きます
     */
    public static final String ARG_FORCE_OPEN_MY_WEATHER_SETTING = Ids.create(MyWeatherFragment.class, "force_open_my_weather_setting");
    /**
     * このArgumentが記載されている場合、ユーザーがTOPページとして指定したタブを選択します
     */
    public static final String ARG_FORCE_OPEN_TOP_PAGE_TAB = "force_open_top";

    /**
     * 初回起動かどうかを示すKey
     */
    public static final String KEY_FIRST_LAUNCH = Ids.create(MyWeatherFragment.class, "is_first_launch");

    /**
     * Kept after the view is destroyed and reused on the next view creation; when it is null a new
     * one is inflated and the mediator is rebuilt with it.
     */
    private FragmentMyWeatherBinding viewBinding;
    private MyWeatherMediator myWeatherMediator = null;
    private TabLayout tabLayout;

    /**
     * Held in final fields so that the same listener objects passed to register are passed to
     * unregister in onDestroyView; a method reference written again at each call site may not be
     * the same object.
     */
    private final MyWeatherMediator.OnPageSelectionStartListener onPageSelectionStartListener = this::onPageSelectionStart;
    private final MyWeatherMediator.OnPageSelectionFinishedListener onPageSelectionFinishedListener = this::onPageSelectionFinished;
    private final MyWeatherMediator.OnSupportRotationChangedListener onSupportRotationChangedListener = this::onSupportRotationChanged;

    /**
     * Written by onPageSelectionFinished and read in onPrepareOptionsMenu to show or hide the
     * share item.
     */
    private boolean isCurrentTabSupportsShare = false;

    private FragmentManager.FragmentLifecycleCallbacks debugCallback;

    public MyWeatherFragment() {
        super(R.string.title_my_weather, R.menu.fragment_my_weather);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tab strip belongs to the activity's toolbar, not to this fragment's layout, so it is
        // looked up again on each view creation.
        tabLayout = requireActivity().findViewById(R.id.toolbar_tab);
        if (viewBinding == null) {
            viewBinding = FragmentMyWeatherBinding.inflate(inflater, container, false);
            // A new pager means the old mediator points at a stale view, so it is dropped here and
            // rebuilt just below.
            myWeatherMediator = null;
        }

        if (myWeatherMediator == null) {
            myWeatherMediator = new MyWeatherMediator(this, tabLayout, viewBinding.viewPager);
        }
        myWeatherMediator.registerOnPageSelectionStartListener(onPageSelectionStartListener);
        myWeatherMediator.registerOnPageSelectionFinishedListener(onPageSelectionFinishedListener);
        myWeatherMediator.registerOnSupportRotationChangedListener(onSupportRotationChangedListener);
        // Listeners are registered before attach, so any selection callback that attach fires
        // already reaches this fragment.
        myWeatherMediator.attach(savedInstanceState);

        // ロックボタンの振る舞い
        viewBinding.lockButton.setOnClickListener(v -> setSwipeLocked(!viewBinding.lockButton.isSelected()));

        // Tutorial Viewの振る舞い
        viewBinding.tutorialView.setOnClickCloseListener(v -> {
            // Each path that closes the tutorial in this class also resumes the activity's in-app
            // messages.
            viewBinding.tutorialView.hideTutorial();
            resumeInAppMessage();
        });

        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The tab strip is shown only while this fragment is resumed; onPause hides it again.
        tabLayout.setVisibility(View.VISIBLE);
        // Runs on every resume, but applied keys have been removed from the bundle, so a request
        // is not repeated.
        applyPageSelection(getArguments());
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // A resumed fragment gets no further onResume for these arguments, so they are applied at
        // once; super still stores them for later resumes.
        if (isResumed()) {
            applyPageSelection(args);
        }
        super.setArguments(args);
    }

    /**
     * Flags are checked in a fixed order, so later ones win: with both current location and OMS
     * set, the current-location page is selected first and then the OMS page replaces it, and the
     * settings flag opens its screen after any page selection.
     */
    private void applyPageSelection(@Nullable Bundle args) {
        if (args != null) {
            if (Bundles.requireBoolean(args, ARG_FORCE_OPEN_CURRENT_LOCATION, false)) {
                args.remove(ARG_FORCE_OPEN_CURRENT_LOCATION);
                myWeatherMediator.select(myWeatherMediator.getCurrentPinpointIndex());
            }
            if (Bundles.requireBoolean(args, ARG_FORCE_OPEN_OMS, false)) {
                args.remove(ARG_FORCE_OPEN_OMS);
                myWeatherMediator.select(myWeatherMediator.getOneMoreScreenIndex());
            }
            if (Bundles.requireBoolean(args, ARG_FORCE_OPEN_TOP_PAGE_TAB, false)) {
                args.remove(ARG_FORCE_OPEN_TOP_PAGE_TAB);
                selectTopPageTab();
            }
            if (Bundles.requireBoolean(args, ARG_FORCE_OPEN_MY_WEATHER_SETTING, false)) {
                args.remove(ARG_FORCE_OPEN_MY_WEATHER_SETTING);
                // The string passed here reaches MyWeatherSettingFragment.newInstance as the
                // source of the request, as "mywx" does from the menu.
                onMenuSelected(MyWeatherMenuItem.SETTING, "schema");
            }
        }
    }

    @Override
    public void onPause() {
        tabLayout.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onStop() {
        // The tutorial is not left open while the fragment is stopped.
        if (viewBinding.tutorialView.isTutorialShown()) {
            viewBinding.tutorialView.hideTutorial();
            resumeInAppMessage();
        }
        super.onStop();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横画面：ロックボタンを非表示に
            viewBinding.lockButton.setVisibility(View.GONE);

            // isSwipeLocked()はスワイプ入力が有効かどうかを返す
            if (!isSwipeLocked()) {
                // スワイプが無効ならば有効にする
                viewBinding.viewPager.setUserInputEnabled(true);
                // The page is told it is unlocked, since landscape has no lock button to undo a
                // lock.
                Fragment f = myWeatherMediator.getSelectedPageFragment();
                if (f instanceof MyWeatherLockable in) {
                    in.onSwipeLockChanged(false);
                }
            }
        } else {
            // 縦画面：選択ページフラグメントがロック可能ならばロックボタンを表示
            viewBinding.lockButton.setVisibility(
                    (myWeatherMediator.getSelectedPageFragment() instanceof MyWeatherLockable)
                    ? View.VISIBLE : View.GONE
            );

            // ロックボタンを基準にスワイプの状態を変える
            boolean useInput = !viewBinding.lockButton.isSelected();
            // Portrait restores pager input from the lock button's selected state, changing it
            // only when the current input state differs.
            if (isSwipeLocked() != useInput) {
                viewBinding.viewPager.setUserInputEnabled(useInput);
                Fragment f = myWeatherMediator.getSelectedPageFragment();
                if (f instanceof MyWeatherLockable in) {
                    in.onSwipeLockChanged(true);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before detach so that no callback runs against a view that is
        // being torn down.
        myWeatherMediator.unregisterOnSupportRotationChangedListener(onSupportRotationChangedListener);
        myWeatherMediator.unregisterOnPageSelectionStartListener(onPageSelectionStartListener);
        myWeatherMediator.unregisterOnPageSelectionFinishedListener(onPageSelectionFinishedListener);
        myWeatherMediator.detach();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Shareの表示設定
        MenuItem item = menu.findItem(R.id.menu_share);
        // The inflated menu may not contain a share item, in which case there is nothing to
        // update.
        if (item == null) {
            return;
        }
        item.setVisible(isCurrentTabSupportsShare);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_edit_my_weather) {
            onMenuSelected(MyWeatherMenuItem.SETTING, "mywx");
            return true;
        }
        if (item.getItemId() == R.id.menu_share) {
            onShare();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (myWeatherMediator != null) {
            // The index is restored in onViewStateRestored, which runs after onCreateContentView,
            // so the mediator exists by then.
            outState.putInt("current_selected_index", myWeatherMediator.getSelectedPageIndex());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("current_selected_index")) {
            // The fallback is the mediator's current index, used only if the stored value cannot
            // be read as an int.
            myWeatherMediator.setSelectedPageIndex(
                    savedInstanceState.getInt("current_selected_index", myWeatherMediator.getSelectedPageIndex())
            );
        }
    }

    private void onPageSelectionStart(boolean bySwipe) {
        Logger.d(this, "onPageSelectionStart() bySwipe = %s", bySwipe);
        // Any page change, by swipe or by tab, clears the swipe lock for the new page.
        setSwipeLocked(false);
        if (bySwipe) {
            // スワイプの場合はロックボタンを一旦非表示にし、選択完了後にロック可能かどうかで表示を決める
            viewBinding.lockButton.setVisibility(View.GONE);
        }
        if (viewBinding.tutorialView.isTutorialShown()) {
            viewBinding.tutorialView.hideTutorial();
            resumeInAppMessage();
        }
    }

    private void onPageSelectionFinished(int position, boolean positionChanged) {
        Logger.d(this, "onPageSelectionFinished() position = %d, changed = %s", position, positionChanged);

        // Both the lock button and the share flag are derived from the page that is now selected.
        Fragment fragment = myWeatherMediator.getSelectedPageFragment();

        // lockButtonの表示状態を設定
        if (fragment instanceof MyWeatherLockable) {
            viewBinding.lockButton.setVisibility(View.VISIBLE);
        } else {
            // Visibility is only written when it actually changes.
            if (viewBinding.lockButton.getVisibility() != View.GONE) {
                viewBinding.lockButton.setVisibility(View.GONE);
            }
        }

        // Share Menuの表示状態を設定
        if (fragment instanceof Shareable) {
            Logger.d(TAG, "%sは共有可能です", fragment);
            // The options menu reads this flag on its next prepare.
            isCurrentTabSupportsShare = true;
        } else {
            isCurrentTabSupportsShare = false;
        }

        // 選択されたフラグメントを送信
        if (fragment instanceof FragmentBase) {
            // Only pages that are FragmentBase instances are reported to analytics.
            Analytics.logFragmentShown((FragmentBase) fragment);
        }
    }

    private void onSupportRotationChanged(boolean isSupport) {
        // Whether rotation is allowed follows the selected page, as reported by the mediator.
        setSupportRotation(isSupport);
    }

    @Override
    public boolean onBackPressed() {
        // チュートリアルが表示されている場合はチュートリアルが消える動作をする
        if (viewBinding.tutorialView.isTutorialShown()) {
            viewBinding.tutorialView.hideTutorial();
            resumeInAppMessage();
            return true;
        }

        Fragment fragment = myWeatherMediator.getSelectedPageFragment();
        // The selected page decides: its return value tells the caller whether back was handled.
        if (fragment instanceof FragmentBase fb) {
            return fb.onBackPressed();
        }
        Logger.e(this, "子Fragmentが1つもありません");
        // Reached only when no FragmentBase page is selected, and the base handling is used
        // instead.
        return super.onBackPressed();
    }

    /**
     * Shareを実行します
     */
    @Override
    public void onShare() {
        Fragment fragment = myWeatherMediator.getSelectedPageFragment();
        if (fragment instanceof Shareable in) {
            // Shares whatever the selected page shares; non-shareable pages make this do nothing.
            in.onShare();
        }
    }

    @Override
    public void onChangeWeatherState(@NonNull WeatherPinpointFragment.WeatherState state) {
        // Forwards the new weather state to every created pinpoint page except the selected one,
        // which raised it; with index 2 selected and pages 0, 2 and 3 created, pages 0 and 3 are
        // notified.
        int currentIndex = myWeatherMediator.getSelectedPageIndex();
        myWeatherMediator.getCreatedPageFragments().forEach((tag, f) -> {
            if (tag == currentIndex) {
                return;
            }
            if (f instanceof WeatherPinpointFragment in) {
                in.dispatchWeatherStateChanged(state);
            }
        });
    }

    /**
     * A selected lock button means locked, and a locked pager refuses user swipes; the selected
     * page is told of the new state if it is lockable.
     */
    public void setSwipeLocked(boolean locked) {
        if (viewBinding != null) {
            viewBinding.lockButton.setSelected(locked);
            viewBinding.viewPager.setUserInputEnabled(!locked);
        }
        Fragment f = myWeatherMediator.getSelectedPageFragment();
        if (f instanceof MyWeatherLockable in) {
            in.onSwipeLockChanged(locked);
        }
    }

    /**
     * Returns true when the pager accepts user swipe input, and false before a view exists.
     */
    public boolean isSwipeLocked() {
        if (viewBinding != null) {
            return viewBinding.viewPager.isUserInputEnabled();
        }
        return false;
    }

    /**
     * ユーザーがTOPページとして指定したタブを選択します
     */
    public boolean selectTopPageTab() {
        // Falls back to the current-location page when no preference is stored; top-page types
        // that this pager does not show return true without selecting anything.
        TopPageType type = preferences().get(PreferenceKey.TOP_PAGE, TopPageType.CURRENT_LOCATION);
        if (type != TopPageType.MY_WEATHER && type != TopPageType.CURRENT_LOCATION
                && type != TopPageType.ONE_MORE_SCREEN) {
            return true;
        }
        return myWeatherMediator.select(myWeatherMediator.getTopPageIndex());
    }

    /**
     * Returns null before the mediator has been created.
     */
    public Fragment getSelectedFragment() {
        if (myWeatherMediator == null) {
            return null;
        }
        return myWeatherMediator.getSelectedPageFragment();
    }

    public void updateMyWeather() {
        if (myWeatherMediator != null) {
            myWeatherMediator.update();
        }
    }

    @Override
    protected void onPurchaseFinish(Fragment sender, PurchaseResult result) {
        super.onPurchaseFinish(sender, result);

        // On an upgrade the pages are rebuilt from scratch by detaching and attaching with no
        // saved state.
        if (result.getGradeChange() == GradeChange.UP) {
            if (myWeatherMediator != null) {
                myWeatherMediator.detach();
                myWeatherMediator.attach(null);
            }
        }
    }

    @Override
    public void onMenuSelected(@NonNull MyWeatherMenuItem item, @NonNull String from) {
        // Only the SETTING item is handled; other items are ignored.
        if (item == MyWeatherMenuItem.SETTING) {
            showFragment(MyWeatherSettingFragment.newInstance(from));
        }
    }

    public boolean isShownTutorial() {
        return viewBinding.tutorialView.isTutorialShown();
    }

    @Override
    public void onLoadFinished(@NonNull FragmentBase f) {
        // Only a pinpoint page that loaded without error can trigger the tutorial, and only while
        // the request preference is set.
        if (f instanceof WeatherPinpointFragment && !f.isError()) {
            if (!preferences().get(PreferenceKey.REQUEST_SHOW_TUTORIAL, false)) {
                return;
            }

            // リクエストを受け付け次第表示する
            action().delay(500L, TimeUnit.MILLISECONDS, Eol.UI_INVISIBLE).subscribe(o -> {
                // The request is cleared first so that the tutorial is shown once per request.
                preferences().set(PreferenceKey.REQUEST_SHOW_TUTORIAL, false);
                // The tutorial variant comes from remote config, and its code is sent with both
                // analytics events.
                MyWeatherTutorialMaskView.Type type = MyWeatherTutorialMaskView.Type.of(RemoteConfigs.get(Config.MY_WEATHER_TUTORIAL_MODE));
                viewBinding.tutorialView.setType(type);
                viewBinding.tutorialView.showTutorial();
                Analytics.logMyWxTutorialShown(type);
                track("mywx_tutorial", new Params().put("mode", type.getCode()));
            });
        }
    }

    private void resumeInAppMessage() {
        // The hosting activity may not be a MainActivity or may be gone, in which case nothing is
        // resumed.
        MainActivity activity = MainActivity.from(this);
        if (activity != null) {
            activity.getInAppMessageManager().resume();
        }
    }

    /**
     * 現在地のPageを開くFragmentを作成します
     */
    public static MyWeatherFragment forceOpenCurrentLocation() {
        // Once this fragment is resumed, the flag makes applyPageSelection select the
        // current-location page and then removes the flag.
        MyWeatherFragment fragment = new MyWeatherFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FORCE_OPEN_CURRENT_LOCATION, true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ワンモア画面のPageを開くFragmentを作成します
     */
    public static MyWeatherFragment forceOpenOneMoreScreen() {
        // Once this fragment is resumed, the flag makes applyPageSelection select the
        // one-more-screen page and then removes the flag.
        MyWeatherFragment fragment = new MyWeatherFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FORCE_OPEN_OMS, true);
        fragment.setArguments(args);
        return fragment;
    }
}
