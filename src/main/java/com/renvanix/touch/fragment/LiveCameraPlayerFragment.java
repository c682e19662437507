/*
 * Plays a sequence of live-camera images full screen. newInstance stores the image URIs as strings
 * in the arguments. Each onResume rebuilds one hidden image view per URI inside the swap animator
 * and counts them, and each load callback counts one more finished image. When the loaded count
 * reaches the total, the mask is hidden and the animation starts; a tap on the content dismisses
 * the screen.
 */
package com.renvanix.touch.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.renvanix.android.util.Bundles;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.view.SwapAnimatorView;
import com.renvanix.util.Ids;

/**
 * ライブカメラ画像の連続再生画面
 */
public class LiveCameraPlayerFragment extends FragmentBase implements WebImageView.OnLoadSuccessListener {
    /**
     * Argument key built from this class, under which the URI strings are stored and later read
     * back.
     */
    private static final String KEY_IMAGE_URIS = Ids.create(LiveCameraPlayerFragment.class, "image_uris");

    @BindView(R.id.swap_animator) SwapAnimatorView mSwapAnimator;

    /**
     * Counts the views added in the current onResume and how many of them have reported a loaded
     * image; both are reset on each resume.
     */
    private int mImageViewCount;
    private int mImageViewLoaded;

    /*---------------------------------------------------------------------------------------------
     * Fragment Overrides
     *--------------------------------------------------------------------------------------------*/

    public LiveCameraPlayerFragment() {
        super(
                R.string.menu_livecam,
                R.layout.fragment_live_camera_player,
                0,
                LayoutType.FULL_SCREEN,
                SoftInputType.DEFAULT,
                true
        );
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        action().onClick(getContentView()).subscribe(event -> dismiss());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the old views and both counters first keeps a resume from stacking a second set
        // of images or counting stale loads.
        mSwapAnimator.removeAllViews();
        mImageViewCount = 0;
        mImageViewLoaded = 0;

        showContentMask(0);

        // A missing array falls back to an empty one, so no views are added.
        for (final String uri : Bundles.requireStringArray(getArguments(), KEY_IMAGE_URIS, new String[0])) {
            final WebImageView imageView = new WebImageView(this);
            imageView.setLoadingIndicator(false);
            imageView.setOnLoadSuccessListener(this);
            imageView.setImageDrawable(new WebDrawable(Uri.parse(uri)));
            // Images start invisible, so none is shown before the whole set is ready and play
            // starts.
            imageView.setVisibility(View.INVISIBLE);

            mSwapAnimator.addView(imageView);
            mImageViewCount++;
        }
    }

    /*---------------------------------------------------------------------------------------------
     * Interface Implementations
     *--------------------------------------------------------------------------------------------*/

    @Override
    public void onWebDrawableLoaded(final WebImageView view, final WebDrawable drawable) {
        // With three URIs, the third load brings the counter to 3, which equals the count, so the
        // mask lifts and playback begins at exactly that point.
        if (++mImageViewLoaded == mImageViewCount) {
            hideContentMask();
            mSwapAnimator.play();
        }
    }

    /*---------------------------------------------------------------------------------------------
     * Public Static Methods
     *--------------------------------------------------------------------------------------------*/

    public static LiveCameraPlayerFragment newInstance(final Uri[] images) {
        // Each Uri is turned into its string form so the set fits in a string array argument;
        // onResume parses the strings back.
        final String[] uris = new String[images.length];
        for (int i = 0; i < uris.length; i++) {
            uris[i] = images[i].toString();
        }

        final LiveCameraPlayerFragment fragment = new LiveCameraPlayerFragment();
        fragment.setArguments(Bundles.of(KEY_IMAGE_URIS, uris));

        return fragment;
    }

}
