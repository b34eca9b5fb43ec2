package com.bralevo.middle.downloadmanager

/**
 * The server answered a download with an HTTP error [errorCode].
 */
class HttpException(val errorCode: Int, url: String) : Exception("HTTP $errorCode for $url")
