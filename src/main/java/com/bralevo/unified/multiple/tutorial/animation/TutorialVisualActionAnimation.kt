/*
 * Loads a Lottie composition from a raw resource and loops it, feeding its progress to
 * LottieAnimation.
 */
package com.bralevo.unified.multiple.tutorial.animation

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/** Plays the raw Lottie animation [animationRawResId] endlessly. */
@Composable
fun TutorialVisualActionAnimation(@RawRes animationRawResId: Int, modifier: Modifier = Modifier) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animationRawResId))
    // With Int.MAX_VALUE iterations the animation repeats without end in practice.
    val progress by animateLottieCompositionAsState(composition, iterations = Int.MAX_VALUE)
    // Progress is passed as a lambda, so it is read when each frame is drawn instead of
    // recomposing this function.
    LottieAnimation(composition, { progress }, modifier)
}
