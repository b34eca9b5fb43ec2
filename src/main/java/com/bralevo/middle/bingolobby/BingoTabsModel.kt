/*
 * Collects the Tab elements listed directly under the root element, with no wrapping list element.
 */
package com.bralevo.middle.bingolobby

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(strict = false)
data class BingoTabsModel @JvmOverloads constructor(
    @field:ElementList(entry = "Tab", inline = true)
    var listOfTabs: List<BingoTabModel>? = null,
)
