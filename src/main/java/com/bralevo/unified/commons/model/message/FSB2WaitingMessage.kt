package com.bralevo.unified.commons.model.message

/** Free spin bonus offers, shown one dialog at a time; each shown offer is taken off the list. */
data class FSB2WaitingMessage(val dialogInfoList: MutableList<AdvancedBonusDialogInfo>) : Message
