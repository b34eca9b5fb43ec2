package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.localization.I18N

/**
 * A copy of the style to show as a plain label: its own look, with its text key translated, so
 * applying it to a label shows the translation rather than the key.
 */
fun Style.toSimpleLabelStyle(): Style = Style(this).also { it.text = I18N[text] }
