package com.bralevo.unified.splashscreen.compose.blocked

import androidx.compose.runtime.Composable
import com.bralevo.unified.splashscreen.compose.common.SplashContent

// Kotlin form of the decompiled BlockedCountryScreenKt.java beside it (Java can't build a composable).
@Composable
fun BlockedCountryScreen() {
    SplashContent {
        BlockedCountryLabelContent()
    }
}
