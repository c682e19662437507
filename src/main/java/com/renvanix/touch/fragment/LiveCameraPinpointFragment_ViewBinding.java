/*
 * Connects the pinpoint live-camera fragment to its layout. The views include the time label, a
 * no-image placeholder, the swap animator, a progress bar, five readouts, a play control, a video
 * frame and the pull-to-refresh container. The constructor fills all twelve fields, and unbind
 * clears the same twelve in the same order.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.SwapAnimatorView;

import wni.RenvanixTouch.jp.R;

public class LiveCameraPinpointFragment_ViewBinding implements Unbinder {
  private LiveCameraPinpointFragment target;

  public LiveCameraPinpointFragment_ViewBinding(LiveCameraPinpointFragment target, View source) {
    this.target = target;

    // The field named mTitle is bound to the pinpoint_livecamera_time view, not to a view with a
    // title id.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.pinpoint_livecamera_time, "field 'mTitle'", TextView.class);
    target.mNoImageView = Utils.findRequiredViewAsType(source, R.id.no_image, "field 'mNoImageView'", ImageView.class);
    target.mSwapAnimator = Utils.findRequiredViewAsType(source, R.id.swap_animator, "field 'mSwapAnimator'", SwapAnimatorView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // This view and the four below it each require a TextView. They hold the location,
    // temperature, precipitation, wind direction and wind speed values.
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.tbl_location, "field 'mLocation'", TextView.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.tbl_temperature, "field 'mTemperature'", TextView.class);
    target.mPrecipitation = Utils.findRequiredViewAsType(source, R.id.tbl_precipitation, "field 'mPrecipitation'", TextView.class);
    target.mWindDirection = Utils.findRequiredViewAsType(source, R.id.tbl_wind_direction, "field 'mWindDirection'", TextView.class);
    target.mWindSpeed = Utils.findRequiredViewAsType(source, R.id.tbl_wind_speed, "field 'mWindSpeed'", TextView.class);
    target.mPlayControl = Utils.findRequiredViewAsType(source, R.id.play_control, "field 'mPlayControl'", ImageButton.class);
    target.mVideoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'mVideoFrame'", FrameLayout.class);
    // The swipe-refresh container comes from the AndroidX library, so the layout must use that
    // class under swipe_refresh or binding throws.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LiveCameraPinpointFragment target = this.target;
    // Using unbind twice, or after the binding has been cleared, throws here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This class implements Unbinder directly with no parent binding, so there is no super.unbind
    // call and these twelve assignments make up all the cleanup.
    target.mTitle = null;
    target.mNoImageView = null;
    target.mSwapAnimator = null;
    target.mProgressBar = null;
    target.mLocation = null;
    target.mTemperature = null;
    target.mPrecipitation = null;
    target.mWindDirection = null;
    target.mWindSpeed = null;
    target.mPlayControl = null;
    target.mVideoFrame = null;
    target.mSwipeRefreshLayout = null;
  }
}
