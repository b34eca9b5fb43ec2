/*
 * Renders the maintenance splash: a SplashContent holding an HTML label for the lobby maintenance
 * notice.
 */
package com.bralevo.unified.splashscreen.compose.maintenance

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.splashscreen.compose.SplashScreenViewModel
import com.bralevo.unified.splashscreen.compose.common.SplashContent
import com.bralevo.unified.splashscreen.compose.common.SplashLabelHtml

@Composable
fun MaintenanceScreen(viewModel: SplashScreenViewModel) {
    BackHandler(false) {
        viewModel.popBack()
        viewModel.retryClicked()
    }
    // The text is localized through I18N at composition and rendered as HTML.
    SplashContent(content = {
        SplashLabelHtml(htmlText = I18N.get("LOBBY_MAINTENANCE_WORKS_INFO"))
    })
}
