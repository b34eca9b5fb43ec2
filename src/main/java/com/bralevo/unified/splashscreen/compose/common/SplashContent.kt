/*
 * Lays out the shared splash screen as a full-size Box that holds LogoBox and, above it, a centred
 * Column for the caller's content.
 */
package com.bralevo.unified.splashscreen.compose.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SplashContent(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // Only the Box takes the caller's modifier. The Column builds its own.
    Box(modifier = modifier.fillMaxSize()) {
        // It is placed before the Column, so the Column draws on top of it.
        LogoBox {}
        // The Column is centred in the Box with 32dp side padding, and its children stack from the
        // top and are centred horizontally.
        Column(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            content()
        }
    }
}
