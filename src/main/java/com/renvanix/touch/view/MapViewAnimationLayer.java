/*
 * Flashes the outline of one area over a map. setZoomMap loads the zoom map image for the current
 * area and clips it to the next map's size. It turns only the pixels marked with the next area's
 * colour code white and makes the rest transparent. It then snaps the image view back to its
 * origin and fades it in and out three times. The listener is told when the whole sequence starts
 * and finishes, and the bitmaps are released on finish or when a new call replaces the running
 * animation.
 */
package com.renvanix.touch.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvanix.touch.R;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.MapResource;
import com.renvanix.touch.util.WNImageClipper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapViewAnimationLayer extends FrameLayout {

    public interface OnMapAnimListener {
        void onMapAnimStart();
        void onMapAnimFinish();
    }

    /**
     * The clipped, recoloured bitmap shown in the image view, and the decoded source it came from;
     * clear recycles both.
     */
    private Bitmap mAnimatedBitmap = null;
    private Bitmap mBmBased = null;

    private MapViewAnimationLayer.OnMapAnimListener mOnMapAnimListener;
    private ImageView mZoomMapImage = null;
    /**
     * The running sequence, kept so that a new setZoomMap call can cancel it.
     */
    private AnimatorSet mAnimSet = null;

    public MapViewAnimationLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapViewAnimationLayer(Context context) {
        super(context);
    }

    /**
     * クリッピングした画像の指定の色の部分のみを白に、それ以外を透明に変える
     */
    private Bitmap changeColor(Bitmap image, Area nextArea) {
        // Rewrites the bitmap in place, so it must be mutable. A pixel turns white only if it is
        // fully opaque grey at the colour code: with colorCode 100, 0xFF646464 becomes white,
        // while 0xFF646465 or a semi-transparent grey becomes transparent.
        final int height = image.getHeight();
        final int width = image.getWidth();
        final int[] setPix = new int[width * height];

        // Bitmap から pixelたちを抽出
        image.getPixels(setPix, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < setPix.length; i++) {
            if (Color.alpha(setPix[i]) == 255
                    && Color.green(setPix[i]) == nextArea.colorCode
                    && Color.green(setPix[i]) == Color.red(setPix[i])
                    && Color.green(setPix[i]) == Color.blue(setPix[i])) {
                setPix[i] = 0xffffffff;
            } else {
                setPix[i] = 0x00000000;
            }
        }
        // Bitmap に pixelたちを 描写
        image.setPixels(setPix, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

        return image;
    }

    public void setZoomMap(
            final Area nextArea,
            final Area area,
            final int nextMapWidth,
            final int nextMapHeight,
            final Map<Area, MapResource> mapResourceEnumMap) {

        // With no resource for the area, nothing is drawn and neither listener callback fires.
        if(!mapResourceEnumMap.containsKey(area)){
            return;
        }
        final int areaDrawableId = mapResourceEnumMap.get(area).zoomMap;
        // Looked up on each call; setColorFilter depends on this having run at least once.
        mZoomMapImage = (ImageView) MapViewAnimationLayer.this.findViewById(R.id.zoom_map_image);

        // クリッピング
        if (mAnimSet != null) {
            // Cancelling a started AnimatorSet also delivers onAnimationEnd, so the previous run's
            // clear and finish callback happen before the new run begins.
            mAnimSet.cancel();
            mAnimSet = null;
        }
        // Releases any bitmaps still held from an earlier call before new ones are decoded.
        clear();
        mBmBased = BitmapFactory.decodeResource(getResources(), areaDrawableId);
        // The source stays referenced in mBmBased so that clear can recycle it later.
        mAnimatedBitmap = new WNImageClipper(getResources()).clip(mBmBased, nextMapWidth, nextMapHeight);

        mAnimatedBitmap = changeColor(mAnimatedBitmap, nextArea);
        mZoomMapImage.setImageBitmap(mAnimatedBitmap);

        // 左上をpivotにする
        mZoomMapImage.setPivotX(0);
        // Scaling around the top-left corner keeps the image aligned with the x and y of 0 set
        // below.
        mZoomMapImage.setPivotY(0);

        // 位置とスケールを初期状態に戻す
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(mZoomMapImage, "scaleX", 1.f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(mZoomMapImage, "scaleY", 1.f);
        final ObjectAnimator transX = ObjectAnimator.ofFloat(mZoomMapImage, "x", 0.f);
        final ObjectAnimator transY = ObjectAnimator.ofFloat(mZoomMapImage, "y", 0.f);
        final List<Animator> animatorListInit = new ArrayList<>();
        animatorListInit.add(transX);
        animatorListInit.add(transY);
        animatorListInit.add(scaleX);
        animatorListInit.add(scaleY);
        final AnimatorSet animatorInit = new AnimatorSet();
        animatorInit.playTogether(animatorListInit);
        // A duration of zero makes the reset an instant jump, played before the flashes.
        animatorInit.setDuration(0);
        animatorInit.start();

        // アニメーション
        int duration;
        // Each fade lasts 20 ms for JAPAN and 50 ms otherwise, so the three in-out pairs take 120
        // ms or 300 ms in total.
        if (area == Area.JAPAN) {
            duration = 20;
        } else {
            duration = 50;
        }

        final List<Animator> animatorList = new ArrayList<>();
        int repeatCount = 3; // リピート回数
        for (int i = 0; i < repeatCount; i++) {
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mZoomMapImage, "alpha", 0.0F, 1.0f);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mZoomMapImage, "alpha", 1.0F, 0.0f);
            fadeIn.setDuration(duration);
            fadeOut.setDuration(duration);
            animatorList.add(fadeIn);
            animatorList.add(fadeOut);
        }

        final AnimatorSet loopAnim = new AnimatorSet();
        loopAnim.playSequentially(animatorList);
        loopAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Drops any tint applied through setColorFilter once the flashes end.
                mZoomMapImage.clearColorFilter();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        final AnimatorSet animSet = new AnimatorSet();
        // Runs the reset first, then the flashes.
        animSet.play(loopAnim).after(animatorInit);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The listener must be set through setMapAnimListener before setZoomMap, because
                // both callbacks call it without a null check.
                mOnMapAnimListener.onMapAnimStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Frees the bitmaps once the flashing is done.
                clear();
                mOnMapAnimListener.onMapAnimFinish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // 実行
        mAnimSet = animSet;
        animSet.start();
    }

    private void clear() {
        // 表示中のbitmapを解放する
        if(mZoomMapImage != null){
            // Detached first so the view never draws a recycled bitmap.
            mZoomMapImage.setImageBitmap(null);
        }

        // The isRecycled checks keep a bitmap from being recycled twice, which also covers both
        // fields referring to the same bitmap.
        if(mAnimatedBitmap != null && !mAnimatedBitmap.isRecycled()){
            mAnimatedBitmap.recycle();
        }

        if(mBmBased != null && !mBmBased.isRecycled()){
            mBmBased.recycle();
        }

        mBmBased = null;
        mAnimatedBitmap = null;
    }

    public void setColorFilter(int color) {
        // Requires an earlier setZoomMap call, which is where mZoomMapImage is assigned.
        mZoomMapImage.setColorFilter(color);
    }

    public void setMapAnimListener(MapViewAnimationLayer.OnMapAnimListener onMapAnimListener) {
        mOnMapAnimListener = onMapAnimListener;
    }

}
