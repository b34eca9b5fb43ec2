package com.bralevo.middle.network

import com.bralevo.middle.model.config.TokenInfo

/**
 * What the client tells the login service (PAS) about itself, and where that service is.
 */
interface NetworkConfiguration {
    val passAddress: String
    val deviceId: String
    val mode: String
    val casinoName: String
    val clientType: String
    val clientVersion: String
    val language: String
    val clientPlatform: String
    val responseType: String
    val deviceType: String
    val deliveryPlatform: String
    val deviceBrowser: String
    val osName: String
    val osVersion: String
    val webViewUserAgent: String

    fun getTokenInfo(tokenType: String): TokenInfo?
}
