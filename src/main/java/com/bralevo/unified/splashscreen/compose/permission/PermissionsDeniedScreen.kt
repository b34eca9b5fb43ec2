/*
 * Shows a screen telling the user which service groups were denied and offering a button to open
 * the app settings. The message fills a localized format string with the permission manager's
 * denied group names, joined by a localized separator. The button hands the click to the view
 * model.
 */
package com.bralevo.unified.splashscreen.compose.permission

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.splashscreen.compose.SplashScreenViewModel
import com.bralevo.unified.splashscreen.compose.common.SplashButtonPrimary
import com.bralevo.unified.splashscreen.compose.common.SplashContent
import com.bralevo.unified.splashscreen.compose.common.SplashLabel

@Composable
fun PermissionsDeniedScreen(
    middleLayer: MiddleLayer,
    viewModel: SplashScreenViewModel
) = SplashContent {

    val context = LocalContext.current

    // This is built once because remember has no keys, so recompositions reuse it. If the denied
    // list changes while this screen stays composed, the text keeps the names read the first time.
    val message = remember {

        val template = AndroidUtils.getStringLocalized(
            context,
            R.string.splash_screen_enable_services_label_format
        )

        val services = middleLayer.permissionManager.getDeniedServiceGroupsNameList().joinToString(
            separator = AndroidUtils.getStringLocalized(
                context,
                R.string.splash_screen_enable_services_separator
            )
        )

        String.format(template, services)
    }

    SplashLabel(message)

    SplashButtonPrimary(
        AndroidUtils.getStringLocalized(context, R.string.splash_screen_settings_button),
        { viewModel.onAppSettingsClicked() }, Modifier.padding(top = 8.dp)
    )
}
