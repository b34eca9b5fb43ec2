/*
 * Provides a full-width box, capped at 40% of the available height, that centers whatever splash
 * content is passed in.
 */
package com.bralevo.unified.splashscreen.compose.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

@Composable
internal fun LogoBox(content: @Composable BoxScope.() -> Unit) {
    val orientation = LocalConfiguration.current.orientation
    // fillMaxHeight(0.4f) takes 40% of the parent's maximum height, so a 1000 px tall parent gives
    // a 400 px box, while the width fills the parent.
    val boxModifier = Modifier
        .fillMaxHeight(fraction = 0.4f)
        .fillMaxWidth()
    Box(
        modifier = boxModifier,
        contentAlignment = Alignment.Center,
        content = content
    )
}
