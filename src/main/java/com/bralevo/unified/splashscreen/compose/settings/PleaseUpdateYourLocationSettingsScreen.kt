/*
 * Tells the user that location is not enabled and offers one button that asks the view model to
 * navigate to the settings activity. Both texts are looked up through I18N keys each time this
 * composes.
 */
package com.bralevo.unified.splashscreen.compose.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.splashscreen.compose.SplashScreenViewModel
import com.bralevo.unified.splashscreen.compose.common.SplashButtonPrimary
import com.bralevo.unified.splashscreen.compose.common.SplashContent
import com.bralevo.unified.splashscreen.compose.common.SplashLabel
import com.bralevo.unified.splashscreen.compose.nav.Activity

@Composable
fun PleaseUpdateYourLocationSettingsScreen(
    viewModel: SplashScreenViewModel
) {

    SplashContent {
        // Stacks the label above the button, top-aligned and centered horizontally, inside the
        // shared splash container.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            SplashLabel(I18N.get("LOBBY_LOCATION_NOT_ENABLED_LABEL"))

            SplashButtonPrimary(
                I18N.get("LOBBY_LOCATION_NOT_ENABLED_BUTTON"), {
                    // Navigation is delegated to the view model. This screen keeps no state and
                    // never checks whether location was enabled afterwards.
                    viewModel.navigate(Activity.Settings)
                }, Modifier.padding(top = 8.dp)
            )
        }
    }

}
