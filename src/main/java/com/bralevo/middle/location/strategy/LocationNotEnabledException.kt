package com.bralevo.middle.location.strategy

/**
 * The device location is switched off, or the app may not read it.
 */
class LocationNotEnabledException(message: String = "Location is not enabled") : Exception(message)
