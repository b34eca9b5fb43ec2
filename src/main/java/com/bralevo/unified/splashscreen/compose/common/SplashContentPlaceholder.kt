package com.bralevo.unified.splashscreen.compose.common

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Empty column content
@Composable
internal fun ColumnScope.SplashContentPlaceholder() {
}
