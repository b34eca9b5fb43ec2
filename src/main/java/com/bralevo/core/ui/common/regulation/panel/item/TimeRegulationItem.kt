/*
 * Shows a regulation item whose label is the current time, shifted back by the configured offset,
 * formatted with the configured DateFormat and followed by the zone text when that is non-empty. A
 * LaunchedEffect loop writes the label into remembered state, then sleeps until the next whole
 * minute.
 */
package com.bralevo.core.ui.common.regulation.panel.item

import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bralevo.core.model.ui.config.regulation.RegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.RegulationItemType
import com.bralevo.core.model.ui.config.regulation.TimeRegulationItemConfig
import com.bralevo.core.model.ui.config.regulation.isInvisible
import com.bralevo.core.ui.common.regulation.panel.preview.RegulationItemPreviewBox
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun TimeRegulationItem(
    config: TimeRegulationItemConfig,
    size: Dp,
    modifier: Modifier = Modifier
) {
    // Invisible configs render nothing and start no refresh loop.
    if (config.isInvisible()) return

    // Holds an empty string until the effect's first pass, so the first frame shows a blank label.
    val time = remember { mutableStateOf("") }

    // The key joins offset, format and zone into one string, so a change to any of them cancels
    // the running loop and starts a new one.
    LaunchedEffect(
        key1 = config.run {
            "$timeOffset$dateFormat$timeZone"
        }
    ) {
        while (isActive) {
            val currentTime = Date().run {
                if (config.timeOffset != 0L)
                    // The offset is subtracted, so a positive offset shows an earlier time; zero
                    // reuses the same Date.
                    Date(this.time - config.timeOffset)
                else
                    this
            }
            val zone = config.timeZone
            time.value = config.dateFormat.format(currentTime) +
                if (!TextUtils.isEmpty(zone)) " $zone" else ""

            val currentTimeCalendar = Calendar.getInstance().also {
                it.timeInMillis = currentTime.time
            }
            // Example: at 12:00:45.300 the delay is 60000 − 45000 − 300 = 14700 ms, so the next
            // update lands on the minute boundary.
            delay(currentTimeCalendar.getDelay())
        }
    }

    RegulationItem(
        config = config,
        labelText = time.value,
        spacing = size,
        modifier = modifier
    )
}


// Milliseconds left until the start of the next minute
private fun Calendar.getDelay() =
    TimeUnit.MINUTES.toMillis(1) -
        TimeUnit.SECONDS.toMillis(get(Calendar.SECOND).toLong()) -
        get(Calendar.MILLISECOND)

@Preview
@Composable
private fun TimeRegulationItemPreview() {
    RegulationItemPreviewBox {
        TimeRegulationItem(
            config = TimeRegulationItemConfig(
                config = RegulationItemConfig(isVisible = true, itemType = RegulationItemType.TIME),
                timeOffset = 2L * 60 * 60 * 1000,
                timeZone = "C",
                dateFormat = DateFormat.getDateTimeInstance()
            ),
            size = 6.dp
        )
    }
}
