package com.bralevo.unified.main.gamelist.sort

/** Where the sort button that opens the sorting dialog sits. */
enum class SortButtonPosition {
    TOP_CONTAINER,
    FILTERS_BAR
}
