/*
 * Spins a view endlessly about its centre in twelve 30-degree jumps instead of smoothly, each jump
 * lasting 1152 / 12 = 96 ms.
 */
package wni.RenvanixTouch.jp.LiveCamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ProgressRotateAnimation extends Animation {
        private float mPivotX;
        private float mPivotY;

        public ProgressRotateAnimation() {
            initialize();
        }
        
        public ProgressRotateAnimation(Context context, AttributeSet attrs) {
            super(context, attrs);
            initialize();
        }
        
        private void initialize() {
            setInterpolator(new LinearInterpolator());
            setDuration(1152);
            setRepeatCount(Animation.INFINITE);
        }

        // 12段階に区切って30度ずつ回転させます。
        @Override
        protected void applyTransformation(float interpolatedTime,
                Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Example: time 0 gives 0 steps, 0.05 gives ceil(0.6) = 1 step or 30 degrees, and 1.0
            // gives 12 steps, 360 degrees, which matches the start of the next repeat.
            int num = (int)Math.ceil(interpolatedTime / (1.0 / 12));
            t.getMatrix().postRotate(num * 30, mPivotX, mPivotY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // RELATIVE_TO_SELF with 0.5 resolves to half the view's own size, e.g. 8 for a 16 px
            // view, so the rotation is about its centre.
            mPivotX = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, width,
                    parentWidth);
            mPivotY = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, height,
                    parentHeight);
        }

}
