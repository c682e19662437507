/*
 * Shows a live-camera report in a dialog with a title, a stack of photos that a swap animator
 * cycles through, a time label, and a switch that starts or stops the cycling. showDialog puts the
 * camera data and a pref string into the arguments, and onCreate reads them back. onDialogCreated
 * then builds one image view per photo, with a progress mask over them until onWebDrawableLoaded
 * has counted a load for every photo. onCurrentViewChanged moves the time label to the photo being
 * shown. onPause and onResume detach and reattach that listener and stop or restart playback
 * according to the switch.
 */
package com.renvanix.touch.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.renvanix.android.util.Bundles;
import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.base.DialogFragmentBase;
import com.renvanix.touch.fragment.WeatherPinpointFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.model.pinpoint.ReportCard;
import com.renvanix.touch.view.SwapAnimatorView;
import com.renvanix.util.Ids;

import java.time.format.DateTimeFormatter;

import wni.RenvanixTouch.jp.R;

public class PinpointLivecamDialog extends DialogFragmentBase implements SwapAnimatorView.OnCurrentViewChangedListener, WebImageView.OnLoadSuccessListener {
    private static final String ARG_KEY_DATA = Ids.create(PinpointLivecamDialog.class, "data");
    private static final String ARG_KEY_PREF = Ids.create(PinpointLivecamDialog.class, "pref");

    @BindView(R.id.swap_animator)
    SwapAnimatorView mSwapAnimatorView;
    @BindView(R.id.livecam_time)
    TextView mTimeTextView;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.animation_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.progress_mask)
    ProgressMaskView mProgressMaskView;

    /**
     * Number of photo loads since the views were last rebuilt; compared with the photo count to
     * decide when the mask hides.
     */
    private int mLoadedPhotoCount;
    /**
     * Camera data from the arguments, null when none was stored; each callback checks for null
     * before reading photos.
     */
    private ReportCard.LiveCamera mData;
    private DateTimeFormatter mTimeFormatter;

    public PinpointLivecamDialog() {
        super(R.layout.dialog_pinpoint_livecam);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mData = (ReportCard.LiveCamera) Bundles.get(getArguments(), ARG_KEY_DATA, (Parcelable) null);
        // Built once from a localized pattern string and reused for every time label.
        mTimeFormatter = DateTimeFormatter.ofPattern(getString(R.string.format_date_time_localized));
    }

    @Override
    protected AlertDialog.Builder onCreateDialogBuilder(Bundle savedInstanceState) {
        return super.onCreateDialogBuilder(savedInstanceState)
                .setPositiveButton(R.string.close, (dialog, which) -> {
                    dismiss();
                });
    }

    @Override
    protected void onDialogCreated(final Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreated(dialog, savedInstanceState);
        if (mData != null) {
            mTitle.setText(mData.getName());
        }

        // Turning the switch on starts cycling and, only when the parent fragment is a
        // WeatherPinpointFragment, logs a play event with the pref argument and camera id; turning
        // it off just stops. With no data the switch is hidden below.
        action().onCheckChange(mSwitch).subscribe(isChecked -> {
            if (isChecked) {
                mSwapAnimatorView.play();
                Fragment weatherFragment = getParentFragment();
                if (weatherFragment instanceof WeatherPinpointFragment) {
                    String pref = Bundles.get(getArguments(), ARG_KEY_PREF, (String) null);
                    Analytics.logPinpointLivecamAction(((WeatherPinpointFragment)weatherFragment), pref, "livecam_play", mData.getId());
                }
            } else {
                mSwapAnimatorView.stop();
            }
        });

        mSwapAnimatorView.setOnCurrentViewChangedListener(this);
        // Resetting the count and removing old children means a rebuilt dialog starts with zero
        // loads and only one set of photo views.
        mLoadedPhotoCount = 0;
        mSwapAnimatorView.removeAllViews();
        // Without data a single placeholder image fills the animator, and the switch and time
        // label are hidden because there are no photos to cycle or date.
        if (mData == null) {
            WebImageView webImageView = new WebImageView(getContext());
            webImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            webImageView.setImageResource(R.color.placeholder);
            mSwapAnimatorView.addView(webImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mSwitch.setVisibility(View.GONE);
            mTimeTextView.setVisibility(View.GONE);
        } else {
            // The mask stays up until onWebDrawableLoaded has counted as many loads as there are
            // photos.
            mProgressMaskView.show();
            for (ReportCard.Photo photo : mData.getPhotos()) {
                WebImageView webImageView = new WebImageView(this);
                webImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                webImageView.setLoadingIndicator(false);
                webImageView.setOnLoadSuccessListener(this);
                webImageView.setImageDrawable(new WebDrawable(photo.getUrl()));
                // Each photo is added invisible and hidden behind the mask while it loads.
                webImageView.setVisibility(View.INVISIBLE);
                mSwapAnimatorView.addView(webImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            // The label starts at the last photo's time. An empty photo list has no time to show
            // and no loads to wait for, so the mask closes at once.
            if (mData.getPhotos().isEmpty()) {
                mProgressMaskView.dismiss();
            } else {
                mTimeTextView.setText(mTimeFormatter.format(mData.getPhotos().get(mData.getPhotos().size() - 1).getTime()));
            }
        }
    }

    @Override
    public void onWebDrawableLoaded(WebImageView view, WebDrawable drawable) {
        if (mData == null) return;
        mLoadedPhotoCount++;
        // With three photos the mask hides on the third load; because the test is <=, any later
        // load calls dismiss again instead of skipping it.
        if (mData.getPhotos().size() <= mLoadedPhotoCount)
            mProgressMaskView.dismiss();
    }

    @Override
    public void onCurrentViewChanged(View view, int index) {
        if (mData == null) return;
        // An index beyond the photo list leaves the label unchanged instead of throwing.
        if (mData.getPhotos().size() <= index) return;
        ReportCard.Photo info = mData.getPhotos().get(index);
        // A null photo entry also leaves the previous time in place.
        if (info == null) return;
        mTimeTextView.setText(mTimeFormatter.format(info.getTime()));
    }

    @Override
    public void onPause() {
        // Views may be unbound here, hence the null check; detaching the listener and stopping
        // means no cycling or label updates while paused.
        if (mSwapAnimatorView != null) {
            mSwapAnimatorView.setOnCurrentViewChangedListener(null);
            mSwapAnimatorView.stop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSwapAnimatorView != null) {
            mSwapAnimatorView.setOnCurrentViewChangedListener(this);
            // Playback restarts only when the switch is still on, so the resumed state matches
            // what the user chose.
            if (mSwitch != null && mSwitch.isChecked()) {
                mSwapAnimatorView.play();
            }
        }
    }

    /**
     * data must be non-null because its live-camera part is read here; the dialog is shown in the
     * parent's child fragment manager under the tag "dialog".
     */
    public static PinpointLivecamDialog showDialog(Fragment parent, ReportCard data, String pref) {
        PinpointLivecamDialog dialog = new PinpointLivecamDialog();
        dialog.setArguments(Bundles.newBuilder()
                .set(ARG_KEY_DATA, data.getLivecam())
                .set(ARG_KEY_PREF, pref)
                .build());
        dialog.show(parent.getChildFragmentManager(), "dialog");
        return dialog;
    }
}
