package com.bralevo.unified.webview

import androidx.lifecycle.LifecycleCoroutineScope

/** Kotlin form of CookiesManager.java (one copy is built): its implementers hold uiScope as a property. */
interface CookiesManager {
    fun clearCookies()

    fun goToMainScreen()

    suspend fun logout()

    val uiScope: LifecycleCoroutineScope

    fun shouldLogoutAfterLostConnection(): Boolean
}
