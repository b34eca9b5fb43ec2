/*
 * Renders a looping Lottie animation from a raw resource in Jetpack Compose. It loads the
 * composition by resource ID, drives its progress with an animation state, and draws it with
 * LottieAnimation using the caller's modifier, or Modifier.Companion when none is given. Bit masks
 * in $changed and $default decide whether the body can be skipped. A restart scope calls the
 * function again with the same arguments, and the three helpers unwrap state values and make that
 * call.
 */
package com.bralevo.unified.multiple.tutorial.animation;

import androidx.annotation.RawRes;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.compose.AnimateLottieCompositionAsStateKt;
import com.airbnb.lottie.compose.LottieAnimationKt;
import com.airbnb.lottie.compose.LottieAnimationState;
import com.airbnb.lottie.compose.LottieCompositionResult;
import com.airbnb.lottie.compose.LottieCompositionSpec;
import com.airbnb.lottie.compose.RememberLottieCompositionKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.Nullable;

public final class TutorialVisualActionAnimationKt {
    @ComposableTarget(
            applier = "androidx.compose.ui.UiComposable"
    )
    @Composable
    public static final void TutorialVisualActionAnimation(@RawRes int animationRawResId,
                                                           @Nullable Modifier modifier,
                                                           @Nullable Composer $composer,
                                                           int $changed,
                                                           int $default) {
        $composer = $composer.startRestartGroup(-149398075);
        int default1;
        // Bits 1-3 of $changed describe animationRawResId. The code sets 6 for static, or asks the
        // composer and sets 4 for changed or 2 for unchanged. A value the caller already put in
        // those bits is kept.
        if (($default & 1) != 0) {
            default1 = $changed | 6;
        } else if (($changed & 14) == 0) {
            default1 = $changed | ($composer.changed(animationRawResId) ? 4 : 2);
        } else {
            default1 = $changed;
        }

        int realChanged = default1;
        Modifier realModifier;
        // Bits 4-6 do the same for the modifier, using 48 for static, 32 for changed and 16 for
        // unchanged.
        if (($default & 2) != 0) {
            realModifier = modifier;
            realChanged = default1 | 48;
        } else if (($changed & 112) == 0) {
            realModifier = modifier;
            realChanged = default1 | ($composer.changed(modifier) ? 32 : 16);
        } else {
            realModifier = modifier;
        }

        // Mask 91 keeps bit 0, the force flag, plus the low bits of both slots. A result of 18
        // means both arguments are unchanged and there is no force, so only then, and only while
        // the composer allows it, is the body skipped. Example: with $default 2 and a changed ID,
        // realChanged is 4 | 48 = 52, and 52 & 91 = 16, so the body runs.
        if (((realChanged & 91) != 18) || !$composer.getSkipping()) {
            if (($default & 2) != 0) {
                // Bit 2 of $default means no modifier was passed, so the empty Modifier.Companion
                // is used.
                realModifier = Modifier.Companion;
            }

            // Default mask 62 marks every argument after the spec as defaulted, so only the
            // raw-resource spec is supplied.
            LottieCompositionResult composition = RememberLottieCompositionKt.rememberLottieComposition(
                    (LottieCompositionSpec)(new LottieCompositionSpec.RawRes(animationRawResId)),
                    null,
                    null,
                    null,
                    null,
                    null,
                    $composer,
                    0,
                    62
            );

            // Plays the animation endlessly
            LottieAnimationState progress = AnimateLottieCompositionAsStateKt.animateLottieCompositionAsState(
                    composition.getValue(),
                    true,
                    false,
                    false,
                    null,
                    0.0F,
                    Integer.MAX_VALUE,
                    null,
                    false,
                    false,
                    $composer,
                    1572920,
                    956);

            // Default mask 32760 leaves bits 0-2 clear, so only the composition, the progress and
            // the modifier are supplied. realChanged << 3 & 896 moves the modifier's flags from
            // bits 4-6 to bits 7-9, its slot as the third parameter; for example 48 << 3 = 384,
            // which the mask keeps.
            LottieAnimationKt.LottieAnimation(
                    TutorialVisualActionAnimation$lambda$0(composition),
                    TutorialVisualActionAnimation$lambda$1(progress),
                    realModifier,
                    false,
                    false,
                    false,
                    false,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    false,
                    null,
                    $composer,
                    realChanged << 3 & 896 | 8,
                    0,
                    32760);
        } else {
            // Inputs are unchanged, so the group's previous output is kept and nothing is loaded
            // or drawn again.
            $composer.skipToGroupEnd();
        }

        // A null scope means nothing in the group needs a restart. Otherwise the stored block
        // reruns just this function with the captured arguments.
        ScopeUpdateScope scope = $composer.endRestartGroup();
        if (scope != null) {
            Modifier scopeModifier = realModifier;
            Function2<Composer, Integer, Unit> block = (composer, force) -> TutorialVisualActionAnimation$lambda$2(
                    animationRawResId, scopeModifier, $changed, $default, composer, force);
            ((RecomposeScopeImpl) scope).updateScope(block);
        }
    }

    /**
     * Reads the result's current composition, which stays null until the resource has loaded.
     */
    public static final LottieComposition TutorialVisualActionAnimation$lambda$0(LottieCompositionResult $composition$delegate) {
        return (LottieComposition)$composition$delegate.getValue();
    }

    /**
     * Unboxes the animation state's current progress into a float.
     */
    public static final float TutorialVisualActionAnimation$lambda$1(LottieAnimationState $progress$delegate) {
        return ((Number)$progress$delegate.getValue()).floatValue();
    }

    /**
     * Restart entry: $changed | 1 sets bit 0, the force flag, so the rerun does not hit the skip
     * test.
     */
    public static final Unit TutorialVisualActionAnimation$lambda$2(int animationRawResId, Modifier modifier, int $changed,
                                                                    int $default, Composer $composer, int $force) {
        TutorialVisualActionAnimation(animationRawResId, modifier, $composer,
                RecomposeScopeImplKt.updateChangedFlags($changed | 1), $default);
        return Unit.INSTANCE;
    }
}
