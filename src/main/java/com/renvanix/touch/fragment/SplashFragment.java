/*
 * Shows the splash and introduction pages and then routes the user onward, but only after the
 * agreement dialog is accepted when the factory requires one. onViewCreated records whether this
 * is a new install and either shows the dialog or wires up the buttons and timer at once;
 * onClickAgree reports to the hosting activity and then does the same wiring. The next button on
 * the last page, the skip button and a 500 ms timer all end in startSelectPinpoint. That method
 * clears the pager and pops the back stack, then sends returning users to their top page or to
 * SelectTopPageFragment, and new installs to the location settings menu.
 */
package com.renvanix.touch.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.renvanix.android.app.Eol;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.dialog.AgreementDialogFactory;
import com.renvanix.touch.dialog.AgreementDialogListener;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.pattern.OnSelectLocationListener;
import com.renvanix.touch.model.pattern.OnSelectTopPageListener;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.util.AppStatus;
import com.renvanix.touch.util.ReproUtil;
import com.renvanix.touch.view.PageIndicator;

import java.util.concurrent.TimeUnit;

/**
 * Implements AgreementDialogListener so the agreement dialog's buttons call back into this
 * fragment.
 */
public class SplashFragment extends FragmentBase implements AgreementDialogListener {

    /** 利用規約への同意・拒否を受け取るインターフェース */
    public interface OnAuthenticationListener {
        /**
         * Reaches the activity only when the activity implements this interface; see onClickAgree
         * and onClickCancel.
         */
        void onAgree();
        void onDisagree();
    }

    /**
     * These view fields are filled by SplashFragment_ViewBinding and set to null again by its
     * unbind, which is why the next-button handler checks mViewPager for null.
     */
    @BindView(R.id.splash)
    View mSplash;

    @BindView(R.id.introduction)
    View mIntroduction;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.page_indicator)
    PageIndicator mPageIndicator;

    @BindView(R.id.next)
    Button mNext;

    @BindView(R.id.skip)
    Button mSkip;

    /** 使い方を表示するかどうか */
    private Boolean mShowOnboarding = Boolean.FALSE;

    /** インストール後初回起動ならtrue */
    private Boolean mIsNewInstall;

    /** Constructor */
    public SplashFragment() {
        // Uses the app name as title and fragment_splash as layout, with the APP_OVERLAY layout
        // type.
        super(R.string.app_name, R.layout.fragment_splash, 0, LayoutType.APP_OVERLAY);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The assignment inside the condition keeps the install flag for later routing; on a new
        // install the tutorial request preference is set before either branch below runs.
        if ((mIsNewInstall = AppStatus.isNewInstall(this)))
            preferences().set(PreferenceKey.REQUEST_SHOW_TUTORIAL, true);

        AgreementDialogFactory factory = new AgreementDialogFactory(this);
        // When agreement is required, nothing is wired until onClickAgree runs; onClickCancel
        // never wires the buttons or the timer.
        if (factory.isRequired()) {
            factory.createDialog().show(getChildFragmentManager(), "dialog");
        } else {
            actionOnViewCreated();
        }
    }

    @Override
    public void onClickAgree() {
        // The activity hears of the agreement first, then the same setup runs as for a start that
        // needs no dialog.
        if (getActivity() instanceof OnAuthenticationListener) {
            ((OnAuthenticationListener) getActivity()).onAgree();
        }

        actionOnViewCreated();
    }

    @Override
    public void onClickTermsOfUse() {
        // Each link goes through openBrowserDialog, which tags the URL before opening it.
        openBrowserDialog(R.string.url_terms_of_use);
    }

    @Override
    public void onClickPrivacyPolicy() {
        openBrowserDialog(R.string.url_privacy_policy);
    }

    @Override
    public void onClickOutTraffic() {
        openBrowserDialog(R.string.url_out_traffic);
    }

    @Override
    public void onClickCancel() {
        // Only passes the refusal to the activity; this fragment does nothing more.
        if (getActivity() instanceof OnAuthenticationListener) {
            ((OnAuthenticationListener) getActivity()).onDisagree();
        }
    }

    /**
     * View接続後に処理する
     */
    private void actionOnViewCreated() {
        // 次へをクリックしたら次のViewPage表示
        // スキップ・最後のページで次へをクリックしたらピンランディングに遷移
        action().onClick(mNext).subscribe(e -> {
            // A null pager means the bindings were cleared, so the click is ignored.
            ViewPager v = mViewPager;
            if (v == null) {
                return;
            }

            // Example: on item 1 with 3 child views, next is 2, which is less than 3, so the pager
            // advances; on item 2, next is 3, so routing starts instead.
            int next = v.getCurrentItem() + 1;
            if (next < v.getChildCount()) {
                mViewPager.setCurrentItem(next);
            } else {
                startSelectPinpoint(mIsNewInstall);
            }
        });

        // Skip routes at once, whatever page is showing.
        action().onClick(mSkip).subscribe(e -> startSelectPinpoint(mIsNewInstall));

        // スプラッシュのタイムアウト処理
        action().delay(500L, TimeUnit.MILLISECONDS, Eol.DESTROY).subscribe(aLong -> {
            // Fires 500 ms after wiring. The delay is registered with Eol.DESTROY, and the timer
            // routes the same way as skip.
            startSelectPinpoint(mIsNewInstall);
        });
    }

    /**
     * Runs from the next button, the skip button or the timer. isNewInstall arrives unboxed from
     * mIsNewInstall, which onViewCreated set.
     */
    private void startSelectPinpoint(boolean isNewInstall) {
        // ViewPage、スプラッシュ画面を削除
        mViewPager.removeAllViews();
        mIntroduction.setVisibility(View.GONE);

        // getFragmentManager returns null once the fragment is detached, so the pop is skipped
        // then.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }

        if (mShowOnboarding) {
            if (getActivity() instanceof OnSelectLocationListener) {
                ((OnSelectLocationListener) getActivity()).onFinishSelectLocation(null, null);
            }

            return;
        }

        // 初回打ち上げではない場合、トップページを確認後ランディング画面へ遷移
        if (!isNewInstall) {
            // Scans the MyWeather items for one marked as top page, skipping null items and
            // stopping at the first hit. For example, items [A, null, B as top page] give true at
            // index 2.
            boolean isTopPage = false;
            MyWeather myWeaher = MyWeather.getInstance(this);
            for (int i = 0; i < myWeaher.size(); i++) {
                MyWeather.Item item = myWeaher.get(i);
                if (item != null && item.isTopPage()) {
                    isTopPage = true;
                    break;
                }
            }
            if (isTopPage) {
                // A false result from trigger is treated as a broken setup and thrown as
                // IllegalStateException.
                boolean trigger = trigger(OnSelectTopPageListener.class, OnSelectTopPageListener::onFinishSelectTopPage);
                if (!trigger) {
                    throw new IllegalStateException("OnSelectRecommendedChListenerが実装されていません");
                }
            } else {
                // Returning users with no top page choose one first.
                showFragment(new SelectTopPageFragment());
            }
            return;
        }

        // New installs go to the location settings menu, created with true, and the step is
        // recorded through both ReproUtil and track.
        showFragment(LocationSettingsMenuFragment.newInstance(true));
        ReproUtil.track(ReproUtil.TrackEvent.INTRO_POINT_SETTING);
        track("newinstall");
    }

    private void openBrowserDialog(int urlResID) {
        // Builds the link from the string resource and adds fm=onboarding. For example, a URL that
        // already has ?a=1 becomes ?a=1&fm=onboarding.
        Uri uri = Uri.parse(getString(urlResID))
                .buildUpon()
                .appendQueryParameter("fm", "onboarding")
                .build();

        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /** BackPressを制御します */
    @Override
    public boolean onBackPressed() {
        // With no pager, or a pager with no child views, the base class handles back.
        if (mViewPager == null || mViewPager.getChildCount() == 0) {
            return super.onBackPressed();
        }

        int current = mViewPager.getCurrentItem();
        // On the first page the base class decides. On later pages back moves one page, for
        // example from 2 to 1, and returns true to consume the event.
        if (current == 0) {
            return super.onBackPressed();
        } else {
            mViewPager.setCurrentItem(current - 1);
            return true;
        }
    }

    // Factory method
    public static SplashFragment newInstance() {
        // Same as the no-argument constructor; no arguments bundle is attached.
        return new SplashFragment();
    }
}
