package com.bralevo.unified.commons.transit

/** A screen that hands a TransitAction back to the screen below it. */
interface TransitActivity {
    fun transitAction(action: TransitAction)
}
