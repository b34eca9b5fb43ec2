package com.bralevo.unified.commons.dialogs

/** A screen that can show the "connection lost" snackbar. */
interface ConnectManagerSnackbar {
    fun canShowConnectionSnackbar(): Boolean
}
