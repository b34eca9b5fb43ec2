package com.bralevo.unified.dialogs.alert

/** Lets a part of an alert (an item of its list) close the alert. */
interface OnAlertDismissClickListener {
    fun dismissDialog()
}
