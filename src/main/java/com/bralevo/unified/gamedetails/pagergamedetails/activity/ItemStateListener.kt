package com.bralevo.unified.gamedetails.pagergamedetails.activity

/** What the pager's cards tell the screen: a card asked for, state changes and attachment. */
interface ItemStateListener {
    fun onGoToItem(position: Int)
    fun onItemStateChange(itemState: ItemState)
    fun onTransitionChange(progress: Float)
    fun onViewAttachedToWindow(holder: PagerGameDetailsAdapter.GameViewHolder)
    fun onViewDetachedFromWindow(holder: PagerGameDetailsAdapter.GameViewHolder)
}
