/*
 * Shows a retry prompt whose text comes from the navigation entry, with a primary button that
 * passes retry to the view model. When the hosting activity's intent carries CONFIGS_CHOSEN set to
 * true, a secondary button also offers to change location by navigating to the single-app chooser.
 */
package com.bralevo.unified.splashscreen.compose.retry

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.splashscreen.compose.SplashScreenViewModel
import com.bralevo.unified.splashscreen.compose.common.SplashButtonPrimary
import com.bralevo.unified.splashscreen.compose.common.SplashButtonSecondary
import com.bralevo.unified.splashscreen.compose.common.SplashContent
import com.bralevo.unified.splashscreen.compose.common.SplashLabel
import com.bralevo.unified.splashscreen.compose.nav.Activity
import com.bralevo.unified.splashscreen.compose.nav.RetryScreen

@Composable
fun RetryScreen(
    navBackStackEntry: RetryScreen,
    viewModel: SplashScreenViewModel
) {

    val context = LocalContext.current

    // This is resolved once and kept across recompositions, so the entry's message is read only on
    // first composition.
    val message = remember {
        navBackStackEntry.getMessage(context)
    }

    SplashContent {

        SplashLabel(message)

        SplashButtonPrimary(
            AndroidUtils.getStringLocalized(context, R.string.splash_screen_retry),
            { viewModel.retryClicked() },
            Modifier.padding(top = 8.dp)
        )

        (context as? FragmentActivity)
            ?.intent?.extras?.getBoolean("CONFIGS_CHOSEN")?.let { configsChosen ->
                if (configsChosen) {
                    // This is reached only when the context is a FragmentActivity whose intent has
                    // non-null extras. Bundle.getBoolean returns false for a missing key, so the
                    // button stays hidden in that case as well.
                    SplashButtonSecondary(
                        I18N.get("LOBBY_MENU_CHANGE_LOCATION"),
                        { viewModel.navigate(Activity.SingleAppChooserScreen(null)) },
                        Modifier.padding(top = 8.dp)
                    )
                }
            }
    }
}
