/*
 * Small Compose helpers: a click modifier with no ripple, and Dp-to-pixel conversions that use the
 * current LocalDensity.
 */
package com.bralevo.core.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

fun Modifier.clickableNoRipple(
    onClick: () -> Unit
): Modifier = composed {
    // Remembered so presses are tracked across recompositions, and the null indication shows no
    // feedback.
    val interaction = remember { MutableInteractionSource() }
    // The wrapper is recreated only when onClick changes.
    val action = remember(onClick) { { onClick() } }
    this.clickable(interactionSource = interaction, indication = null, onClick = action)
}

@Composable
fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }

@Composable
fun toPx(dp: Dp): Int = with(LocalDensity.current) { dp.toPx().toInt() }
