/*
 * Draws the splash logo drawable centered within the enclosing box, with a hard-coded
 * accessibility description.
 */
package com.bralevo.unified.splashscreen.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.bralevo.unified.R

@Composable
internal fun BoxScope.SplashLogo() {
    // defaultMinSize sets the banner-height dimension as the minimum height only when the parent
    // sets no minimum of its own. It never exceeds the parent's maximum height, such as the 40%
    // limit from LogoBox.
    Image(
        painter = painterResource(id = R.drawable.logo_splash),
        contentDescription = "App logo",
        modifier = Modifier
            .defaultMinSize(
                minHeight = dimensionResource(id = R.dimen.loading_screen_white_label_banner_height)
            ),
        alignment = Alignment.Center
    )
}
