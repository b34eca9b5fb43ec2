/*
 * Provides helpers that test regulation item configs by type and visibility.
 */
package com.bralevo.core.model.ui.config.regulation

/**
 * This returns true only for the clickable wrapper with a matching itemType. A plain
 * RegulationItemConfig of the same type gives false.
 */
fun checkClickableItemType(config: IRegulationItemConfig, itemType: RegulationItemType): Boolean {
    return config.itemType == itemType && config is ClickableRegulationItemConfig
}

/**
 * Without JvmName, both functions would compile to static methods with the same name and
 * parameters, and the JVM signatures would clash.
 */
@JvmName("checkClickableItemTypeOf")
fun IRegulationItemConfig.checkClickableItemType(itemType: RegulationItemType): Boolean =
    checkClickableItemType(this, itemType)

fun IRegulationItemConfig.isInvisible(): Boolean =
    !isVisible
