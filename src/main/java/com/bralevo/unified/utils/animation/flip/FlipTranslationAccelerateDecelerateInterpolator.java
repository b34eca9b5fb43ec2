/*
 * Eases animation progress from 0 to 1 along a cosine curve that starts and ends slowly.
 */
package com.bralevo.unified.utils.animation.flip;

import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.compose.runtime.internal.StabilityInferred;

/*
 * Interpolator following the accelerate-decelerate cosine curve; the 4/7 and 7/4 factors cancel out.
 */
@StabilityInferred(parameters = 1)
public final class FlipTranslationAccelerateDecelerateInterpolator extends AccelerateDecelerateInterpolator {
    public static final int $stable = 0;

    public FlipTranslationAccelerateDecelerateInterpolator() {}

    @Override
    public float getInterpolation(float input) {
        // Input 0 gives cos(π)/2 + 0.5 = 0, input 0.5 gives cos(1.5π)/2 + 0.5 = 0.5, and input 1
        // gives cos(2π)/2 + 0.5 = 1.
        return (float) (Math.cos(input * Math.PI * 4 / 7 * 7 / 4 + Math.PI) / 2) + 0.5f;
    }

    public FlipTranslationAccelerateDecelerateInterpolator(int unused) {}
}
