package com.bralevo.unified.splashscreen.compose.location

import androidx.compose.runtime.Composable
import com.bralevo.unified.splashscreen.compose.common.SplashContent
import com.bralevo.unified.splashscreen.compose.common.SplashContentPlaceholder

// Kotlin form of the decompiled LocationNotEnabledScreenKt.java beside it (Java can't build a composable).
@Composable
fun LocationIsNotEnabledScreen() {
    SplashContent {
        SplashContentPlaceholder()
    }
}
