package com.bralevo.core.model.ui.config.regulation

fun checkClickableItemType(config: IRegulationItemConfig, itemType: RegulationItemType): Boolean {
    // A plain config of the matching type still returns false.
    return config.itemType == itemType && config is ClickableRegulationItemConfig
}

fun IRegulationItemConfig.isInvisible(): Boolean =
    !isVisible
