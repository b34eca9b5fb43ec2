/*
 * Shows a login session's elapsed time as a regulation item. While logged in, a coroutine
 * recomputes the text every second from the difference between SystemClock.elapsedRealtime() and
 * config.sessionStartTime, formats it with config.dateFormat, and passes it as the item label.
 * When logged out, the text is set to a fixed placeholder and no item is emitted. The previews
 * render both states inside a preview box with different format patterns.
 */
package com.bralevo.core.ui.common.regulation.panel.item

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.config.regulation.SessionTimerRegulationItemConfig
import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreview
import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreviewBox
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Placeholder text assigned when the user is logged out.
 */
const val LOGGED_OUT_STATE_TEXT = "00:00"

@Composable
fun SessionTimerRegulationItem(config: SessionTimerRegulationItemConfig, size: Dp, modifier: Modifier = Modifier) {

    var timeText by remember { mutableStateOf("") }
    if (config.isLoggedIn) {
        // Keyed on the start time, so a new session restarts the loop. The effect is cancelled
        // when logging out removes it from composition.
        LaunchedEffect(config.sessionStartTime) {
            while (isActive) {
                // Start from today's midnight so the formatted time shows only the elapsed session time
                val elapsedTime = GregorianCalendar()
                elapsedTime[Calendar.HOUR_OF_DAY] = 0
                elapsedTime[Calendar.MINUTE] = 0
                elapsedTime[Calendar.SECOND] = 0
                elapsedTime[Calendar.MILLISECOND] = 0

                // sessionStartTime must share the elapsedRealtime timebase. For example, 3,725,000
                // ms after midnight formats as 01:02:05 with HH:mm:ss, or 02:05 with mm:ss, which
                // drops the hours. Sessions longer than 24 hours wrap around.
                elapsedTime.timeInMillis += SystemClock.elapsedRealtime() - config.sessionStartTime
                timeText = config.dateFormat.format(elapsedTime.time)

                // Ticks are not aligned to second boundaries, so the label can trail by up to a
                // second.
                delay(TimeUnit.SECONDS.toMillis(1))
            }
        }
        RegulationItem(
            config = config,
            labelText = timeText,
            spacing = size,
            modifier = modifier
        )
    } else {
        timeText = LOGGED_OUT_STATE_TEXT
    }
}

@Preview(name = "Logged in session timer HH:mm:ss")
@Composable
fun LoggedInSessionTimer_HHmmss_Preview() {
    SessionTimerRegulationItemPreview(isLoggedIn = true, "HH:mm:ss")
}

@Preview(name = "Logged in session timer mm:ss")
@Composable
fun LoggedInSessionTimer_mmss_Preview() {
    SessionTimerRegulationItemPreview(isLoggedIn = true, "mm:ss")
}

@Preview(name = "Logged out session timer")
@Composable
fun LoggedOutSessionTimerPreview() {
    // The logged-out branch never reads the format, so an empty pattern is enough here.
    SessionTimerRegulationItemPreview(isLoggedIn = false, "")
}

@Composable
fun SessionTimerRegulationItemPreview(isLoggedIn: Boolean, sdfFormat: String) {
    RegulationItemPreviewBox {
        SessionTimerRegulationItem(
            config = RegulationItemPreview.sessionTimerRegulationItemConfig(
                isVisible = isLoggedIn,
                timeFormat = sdfFormat,
                itemType = RegulationItemType.LOGIN_SESSION_TIMER
            ),
            size = 6.dp
        )
    }
}
