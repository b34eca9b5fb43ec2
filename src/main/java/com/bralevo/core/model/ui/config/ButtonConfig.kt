package com.bralevo.core.model.ui.config

/**
 * Button configuration model containing all styling properties.
 * 
 * @property viewConfig Common view properties
 * @property textLabelConfig Text content configuration
 * @property textConfig Text styling and appearance configuration  
 * @property colorsConfig Button color configuration (container and content colors)
 * @property leftIconConfig Left icon configuration
 */
data class ButtonConfig(

    val viewConfig: ViewConfig = ViewConfig(),
    val textLabelConfig: TextLabelConfig = TextLabelConfig(),
    val textConfig: TextConfig = TextConfig(),
    val colorsConfig: ColorsConfig = ColorsConfig(),
    val leftIconConfig: ImageConfig = ImageConfig(),
)
