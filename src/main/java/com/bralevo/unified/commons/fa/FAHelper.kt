package com.bralevo.unified.commons.fa

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.utils.coroutines.onNext
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A web page in a flow that must not be left half way (for example an authentication step)
 * sends htcmd "blockUI"; back navigation stays blocked until it sends "unblockUI".
 */
class FAHelper : HtcmdCommandEventHandler(listOf(BLOCK_UI, UNBLOCK_UI)) {

    override fun onCommand(command: Htcmd) {
        isUiBlocked.onNext(command.action == BLOCK_UI)
    }

    companion object {
        const val BLOCK_UI = "blockUI"
        const val UNBLOCK_UI = "unblockUI"

        @get:JvmName("uiBlockedState")
        val isUiBlocked = MutableStateFlow(false)

        fun isUiBlocked(): MutableStateFlow<Boolean> = isUiBlocked
    }
}
