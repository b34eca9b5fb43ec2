/*
 * Handles the bingo command from a web page by asking the hosting navigator to open the bingo
 * screen; the command's parameters are not read.
 */
package com.bralevo.unified.externalpage

import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants

/** bingo: the page opens the bingo screen. */
internal class BingoHandler(private val navigator: ExternalPageContract.Navigator) :
    HtcmdCommandEventHandler(HtcmdConstants.ACTION_BINGO) {
    override fun onCommand(command: Htcmd) {
        navigator.goToBingoScreen()
    }
}
