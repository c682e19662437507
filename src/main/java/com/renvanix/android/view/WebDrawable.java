/*
 * Drawable for an image identified by a URI that paints nothing until a decoded drawable is handed
 * in, then delegates drawing, bounds, opacity and size to it. Alpha, color filter and tint are
 * kept in a State object, so they are applied to any decoded drawable set later and carried into
 * drawables built from getConstantState. The State also holds the URI and an optional copy of
 * cached bytes, both filled in through package-private setters.
 */
package com.renvanix.android.view;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.Arrays;

/**
 * ネットワーク経由でキャッシュされる画像を Drawable として取り扱う WebDrawable.
 */
public class WebDrawable extends Drawable {
    /**
     * copy carries the URI, the cached-bytes reference, alpha, filter and tint but not the decoded
     * state, which getConstantState attaches afterwards.
     */
    private static class State extends ConstantState {
        final Uri mUri;
        byte[] mCachedBytes;
        int mAlpha = 255;
        ColorFilter mColorFilter;
        ConstantState mDecodedState;
        ColorStateList mTint;
        PorterDuff.Mode mTintMode;

        State(final Uri uri, final byte[] cachedBytes) {
            mUri = uri;
            mCachedBytes = cachedBytes;
        }

        State copy() {
            final State state = new State(mUri, mCachedBytes);
            state.mAlpha = mAlpha;
            state.mColorFilter = mColorFilter;
            state.mTint = mTint;
            state.mTintMode = mTintMode;
            return state;
        }

        @Override
        public Drawable newDrawable() {
            // The new drawable uses this State object directly, so setAlpha, setColorFilter or
            // tint calls on it also change this state.
            final WebDrawable drawable = new WebDrawable(this);

            if (mDecodedState != null) {
                // The decoded image is rebuilt from its own constant state and goes through
                // setDecodedDrawable so the stored alpha, filter and tint are applied to it.
                drawable.setDecodedDrawable(mDecodedState.newDrawable());
            }

            return drawable;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }

    private final State mState;
    private Drawable mDecodedDrawable;
    /**
     * True through the URI-only constructor; drawables built from a State leave it false.
     */
    boolean mUseCache;

    public WebDrawable(final Uri uri) {
        this(uri, true /* useCache */);
    }

    public WebDrawable(final Uri uri, final boolean useCache) {
        this(new State(uri, null));
        mUseCache = useCache;
    }

    WebDrawable(final State webState) {
        mState = webState;
    }

    public Uri getUri() {
        return mState.mUri;
    }

    byte[] getCachedBytes() {
        return mState.mCachedBytes;
    }

    void setCacheBytes(final byte[] bytes) {
        if (bytes == null) {
            mState.mCachedBytes = null;
        } else {
            // The array is copied, so later writes to the caller's array do not change the stored
            // bytes; null clears them.
            mState.mCachedBytes = Arrays.copyOf(bytes, bytes.length);
        }
    }

    @SuppressWarnings("deprecation")
    void setDecodedDrawable(final Drawable decoded) {
        if (decoded == null) {
            mDecodedDrawable = null;
        } else {
            // mutate gives the decoded drawable its own state, so the alpha, filter and tint set
            // next do not spread to other drawables sharing its constant state.
            mDecodedDrawable = decoded.mutate();
            // Bounds set before decoding were kept only on this drawable, because onBoundsChange
            // had nothing to forward them to.
            mDecodedDrawable.setBounds(getBounds());
            mDecodedDrawable.setAlpha(mState.mAlpha);
            mDecodedDrawable.setColorFilter(mState.mColorFilter);
            mDecodedDrawable.setTintList(mState.mTint);
            mDecodedDrawable.setTintMode(mState.mTintMode);
        }

        // Triggers a redraw, since the image has appeared or been removed.
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        if (mDecodedDrawable != null) {
            mDecodedDrawable.setBounds(bounds);
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        if (mDecodedDrawable != null) {
            mDecodedDrawable.draw(canvas);
        }
    }

    @Override
    public int getAlpha() {
        return mState.mAlpha;
    }

    @Override
    public void setAlpha(final int alpha) {
        mState.mAlpha = alpha;

        if (mDecodedDrawable != null) {
            mDecodedDrawable.setAlpha(alpha);
        }
    }

    @Override
    public ColorFilter getColorFilter() {
        return mState.mColorFilter;
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        mState.mColorFilter = colorFilter;

        if (mDecodedDrawable != null) {
            mDecodedDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setTint(final int tintColor) {
        // A single color is stored as a ColorStateList, so both tint paths share one field.
        setTintList(ColorStateList.valueOf(tintColor));
    }

    @Override
    public void setTintList(final ColorStateList tint) {
        mState.mTint = tint;

        if (mDecodedDrawable != null) {
            mDecodedDrawable.setTintList(tint);
        }
    }

    @Override
    public void setTintMode(final PorterDuff.Mode tintMode) {
        mState.mTintMode = tintMode;

        if (mDecodedDrawable != null) {
            mDecodedDrawable.setTintMode(tintMode);
        }
    }

    @Override
    public int getOpacity() {
        // Reports TRANSPARENT while nothing is decoded, matching draw, which paints nothing then.
        return (mDecodedDrawable == null) ? PixelFormat.TRANSPARENT : mDecodedDrawable.getOpacity();
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic size, so until decoding the drawable is sized only by its bounds.
        return (mDecodedDrawable == null) ? -1 : mDecodedDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (mDecodedDrawable == null) ? -1 : mDecodedDrawable.getIntrinsicHeight();
    }

    @Override
    public ConstantState getConstantState() {
        // Builds a fresh State on every call; if the decoded drawable has no constant state,
        // newDrawable yields one that paints nothing until decoded again.
        final State state = mState.copy();

        if (mDecodedDrawable != null) {
            state.mDecodedState = mDecodedDrawable.getConstantState();
        }

        return state;
    }

    @Override
    public int getChangingConfigurations() {
        return mState.getChangingConfigurations();
    }

    @Override
    public String toString() {
        // A drawable with cached bytes prints as an asterisk followed by its URI; one without
        // prints the URI alone.
        return ((mState.mCachedBytes == null) ? "" : "*") +
                mState.mUri;
    }
}
