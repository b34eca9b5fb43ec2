package com.bralevo.unified.commons.model.filter

/** A configured item that the content filter may hide. */
interface FilteredItem {
    var filter: Filter?
}
