/*
 * Extends the base header contracts with a navigator that can also close the current screen.
 */
package com.bralevo.unified.header

class HeaderContract {
    interface Presenter : BaseHeaderContract.Presenter

    interface Navigator : BaseHeaderContract.Navigator, CloseableScreen

    interface CloseableScreen {
        fun closeCurrentScreen()
    }
}
