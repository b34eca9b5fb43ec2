@file:JvmName("DeepLinkSource")

package com.bralevo.middle.deeplink

import android.content.Intent

/** The intent extra telling whether a deep link came from outside the app. */
const val EXTRA_EXTERNAL_SOURCE = "isExternalDeepLinkSource"

/**
 * A link is external unless the app marked it otherwise: intents the app builds itself (push,
 * debug, restarts) put false.
 */
fun Intent.isExternalDeepLinkSource(): Boolean = getBooleanExtra(EXTRA_EXTERNAL_SOURCE, true)

@JvmName("isExternalDeepLinkSourceOf")
fun isExternalDeepLinkSource(intent: Intent): Boolean = intent.isExternalDeepLinkSource()
