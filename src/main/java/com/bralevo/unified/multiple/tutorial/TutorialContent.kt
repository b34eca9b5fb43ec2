package com.bralevo.unified.multiple.tutorial

import androidx.annotation.RawRes

/**
 * One tutorial step: its number, the I18N keys of its header and description, and the Lottie
 * animation shown above them ([TutorialContentKt.NO_RESOURCE] for none).
 */
data class TutorialContent(
    val number: Int,
    val header: String,
    val description: String,
    @RawRes val visualActionResource: Int
)
