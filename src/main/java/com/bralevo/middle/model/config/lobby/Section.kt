/*
 * Base lobby section model whose properties Moshi maps to prefixed JSON keys, and which implements
 * FilteredItem through its filter. The styleId getter picks gridId first, then the stored field,
 * then elementId. copy builds a new base Section from selected properties, and isFilter checks
 * type against the FilterMode entries.
 */
package com.bralevo.middle.model.config.lobby

import com.bralevo.middle.model.config.filters.FilterMode
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.model.filter.Filter
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class  Section (
    @Json(name = "string:type")
    open var type: String = "",
    @Json(name = "string:element_id")
    open var elementId: String? = null,
    @Json(name = "string:grid_id")
    open var gridId: String? = null,
    @Json(name = "filter:filter_")
    override var  filter: Filter? = null,
    @Json(name = "boolean:sticky")
    var isSticky: Boolean = false,
    @Json(name = "boolean:inline")
    var isInline: Boolean = false,
    @Json(name = "#parent")
     var sectionStyle: Style? = null,
    ) : FilteredItem {
    // Falls back to the grid id, then the stored style id, then the element id
    @Json(name = "string:style_id")
    open var styleId: String? = null
        get() {
            // isNullOrBlank skips null, empty and whitespace-only values, so a gridId of " " falls
            // through to the stored field.
            if(gridId.isNullOrBlank().not()){
                return gridId
            }
            if(field.isNullOrBlank().not()){
                return field
            }
            return elementId
        }
    /**
     * This always builds a base Section, with its own copy of the filter and the same sectionStyle
     * reference, and it throws NullPointerException when filter is null.
     */
    open fun copy(): Section {
        return Section().also {
            it.type = this.type
            it.elementId = this.elementId
            it.filter = this.filter!!.copy()
            it.isSticky = this.isSticky
            it.isInline = this.isInline
            it.sectionStyle = this.sectionStyle
        }
    }

    /**
     * Scans the entries in order and returns true at the first whose value equals type.
     */
    fun isFilter() : Boolean{
        FilterMode.entries.forEach {
            if (it.value == type) return true
        }
        return false
    }

}
