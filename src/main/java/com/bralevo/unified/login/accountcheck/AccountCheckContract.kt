package com.bralevo.unified.login.accountcheck

interface AccountCheckContract {
    /** The screen that opened the account check and gets the answer. */
    interface TargetNavigator {
        fun accountCheckYesClicked()
        fun accountCheckNoClicked()
    }
}
