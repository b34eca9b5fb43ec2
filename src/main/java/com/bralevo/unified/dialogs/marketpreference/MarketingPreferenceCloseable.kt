package com.bralevo.unified.dialogs.marketpreference

/** The marketing preference dialog, which back press closes. */
interface MarketingPreferenceCloseable {
    fun close()
}
