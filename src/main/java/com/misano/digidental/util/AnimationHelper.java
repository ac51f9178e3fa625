/*
 * Plays a short press effect on a view: it shrinks to 70% and returns to full size on both axes,
 * then runs an optional callback once the animation ends.
 */
package com.misano.digidental.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationHelper {
    public static final int CHANGE_ICON_ANIM_DURATION = 400;
    private static final int STAR_ANIMATION_BASE_OFFSET = 200;
    private static final int STAR_ANIM_DURATION = 1000;



    public static void clickAnimation(final View view, final Runnable animEndAction) {
        try {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view,
                    "scaleX", 1f, 0.7f, 1f);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view,
                    "scaleY", 1f, 0.7f, 1f);

            set.playTogether(animatorX, animatorY);
            // The duration is STAR_ANIMATION_BASE_OFFSET, 200 ms, and covers the whole 1 → 0.7 → 1
            // path, so the shrink and the return share those 200 ms.
            set.setDuration(STAR_ANIMATION_BASE_OFFSET);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // animEndAction may be null. Exceptions from it are printed and swallowed, so
                    // a failing callback does not escape the listener.
                    try {
                        if (animEndAction != null) {
                            animEndAction.run();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            set.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
