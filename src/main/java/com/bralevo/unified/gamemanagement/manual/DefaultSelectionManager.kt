/*
 * Keeps the current selection in one mutable list: items are added and removed one at a time or
 * replaced all at once, and getSelection and the public field return that live list, not a copy.
 */
package com.bralevo.unified.gamemanagement.manual

class DefaultSelectionManager<T> : SelectionManager<T> {

    @JvmField
    val selected: MutableList<T> = mutableListOf()

    override fun getSelection(): List<T> = selected

    override fun isSelected(item: T): Boolean = selected.contains(item)

    /**
     * No duplicate check here, so selecting an item twice stores it twice, and one deselect then
     * removes only one copy.
     */
    fun select(item: T) {
        selected.add(item)
    }

    fun deselect(item: T) {
        selected.remove(item)
    }

    fun hasSelection() = selected.isNotEmpty()

    fun clearSelection() {
        selected.clear()
    }

    fun selectAll(items: List<T>?) {
        selected.clear()
        // The list is already cleared, so a null argument throws and leaves the selection empty.
        selected += items!!
    }
}
