package com.bralevo.unified.main

/**
 * Told the text of the lobby's search field when the player starts a search.
 */
fun interface OnSearchListener {
    fun onSearch(query: String)
}
