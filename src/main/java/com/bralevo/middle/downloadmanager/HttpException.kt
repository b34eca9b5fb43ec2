package com.bralevo.middle.downloadmanager

import java.io.IOException

/**
 * The server answered a download with an HTTP error [errorCode].
 */
class HttpException(val errorCode: Int, url: String) : IOException("HTTP $errorCode for $url")
