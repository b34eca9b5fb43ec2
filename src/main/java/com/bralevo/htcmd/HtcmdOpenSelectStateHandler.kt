package com.bralevo.htcmd

import android.content.Context
import com.bralevo.singleapp.SingleAppSelectorActivity
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.commons.webkit.HtcmdConstants

/** openSelectStateScreen: the page opens the chooser of the state (region) the app plays in. */
class HtcmdOpenSelectStateHandler(private val context: Context) :
    HtcmdCommandEventHandler(HtcmdConstants.ACTION_OPEN_SELECT_STATE) {
    override fun onCommand(command: Htcmd) {
        context.startActivity(SingleAppSelectorActivity.createIntentOnRegionChange(context))
    }
}
