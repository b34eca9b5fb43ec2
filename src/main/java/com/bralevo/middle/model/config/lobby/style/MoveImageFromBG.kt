package com.bralevo.middle.model.config.lobby.style

/**
 * A copy of this style whose background image becomes its button image, for a button that shows
 * the image as its icon over a plain background. The style itself is left unchanged.
 */
fun Style.moveImageFromBG(): Style = Style(this).also { copy ->
    backgroundImage?.let { copy.buttonImage = it }
    copy.backgroundImage = null
}
