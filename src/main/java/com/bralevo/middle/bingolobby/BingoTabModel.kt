/*
 * Maps the displayName, id and defaultSelectedTab attributes of one XML Tab element. Non-strict
 * parsing ignores unknown content.
 */
package com.bralevo.middle.bingolobby

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(strict = false)
data class BingoTabModel(
    @field:Attribute(name = "displayName")
    var displayName: String? = null,

    @field:Attribute(name = "id")
    var id: Int = 0,

    @field:Attribute(name = "defaultSelectedTab")
    var defaultSelectedTab: Boolean? = null
)
