package com.bralevo.unified.recycler.stickyheaders.exposed

/**
 * Hands the sticky layout manager the adapter's sections, so it can tell which positions start a
 * sticky section (a section whose isSticky is set).
 */
interface StickyHeaderHandler {
    fun getAdapterData(): List<*>
}
