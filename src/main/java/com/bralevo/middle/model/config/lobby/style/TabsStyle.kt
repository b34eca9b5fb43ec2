/*
 * Declares read-only tab and tab-label values. Every member is nullable, so an implementing style
 * returns null for any value it lacks.
 */
package com.bralevo.middle.model.config.lobby.style

/**
 * Tab and tab label colours, images and sizes.
 */
interface TabsStyle {
    /**
     * itemSpacing and tabItemSpacing are separate String members; tabHeight below is the only Int.
     */
    val itemSpacing: String?
    val labelColorActivated: String?
    val labelColorPressed: String?
    val labelColorSelected: String?
    val labelFontColorSelected: String?
    val selectedTabIndicatorColor: String?
    val tabFontColorActive: String?
    val tabFontColorDisabled: String?
    val tabFontColorHighlighted: String?
    val tabHeight: Int?
    val tabImageActivated: String?
    val tabImageDefault: String?
    val tabImageDisabled: String?
    val tabImageEnabled: String?
    val tabImageSelected: String?
    val tabItemSpacing: String?
    val titleAlignVertical: String?
}
