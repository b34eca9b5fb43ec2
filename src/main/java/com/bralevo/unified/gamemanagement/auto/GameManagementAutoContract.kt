package com.bralevo.unified.gamemanagement.auto

import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.ui.IView

/**
 * The automatic game management screen: device storage taken by downloaded games and automatic
 * removal of games not played for a number of weeks.
 */
interface GameManagementAutoContract {

    interface Presenter : HeaderContract.Presenter {
        fun setAutoRemovalStatus(status: Boolean)

        fun setAutoRemovalValue(value: Int)
    }

    interface Navigator : HeaderContract.Navigator

    interface View : IView {
        /** Sizes in bytes: the whole storage, other used space, downloaded games, selected, other, free. */
        fun setSizes(total: Long, used: Long, downloaded: Long, selected: Long, other: Long, free: Long)

        fun animateProgress()

        fun setAutoRemovalState(status: Boolean, period: Int, periodText: String)

        fun setAutoRemovalStatus(status: Boolean)
    }
}
