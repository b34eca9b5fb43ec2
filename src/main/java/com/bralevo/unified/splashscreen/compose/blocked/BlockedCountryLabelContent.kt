/*
 * Shows the localized blocked-country message as HTML inside a splash column.
 */
package com.bralevo.unified.splashscreen.compose.blocked

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.splashscreen.compose.common.SplashLabelHtml

@Composable
internal fun ColumnScope.BlockedCountryLabelContent() {
    // The text is looked up by key on every recomposition and rendered by SplashLabelHtml.
    SplashLabelHtml(htmlText = I18N.get("LOBBY_LOCATION_BLOCKED_COUNTRY_LABEL_APP_NAME_PLACEHOLDER"))
}
