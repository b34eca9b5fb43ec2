package com.bralevo.unified.about

import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.ui.IView

/**
 * The about screen: the app's version and, where the licensee enables it, the device's details.
 */
interface AboutContract {
    interface View : IView {
        fun showAboutInfo(lines: List<String>)
    }

    interface Presenter : HeaderContract.Presenter

    interface Navigator : HeaderContract.Navigator
}
