package com.bralevo.middle.model.config.lobby.style

/**
 * The colours and border a button background or a bordered overlay is built from.
 */
interface BackgroundStyle {
    val backgroundColor: String?
    val backgroundPressedColor: String?
    val buttonSelectedColor: String?
    val borderColor: String?
    val borderSize: Int?
    val cornerRadius: Int?
}
