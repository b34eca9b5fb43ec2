package com.bralevo.middle.ums

/** A UMS request was made while there is no connection to the gateway. */
class UmsNoConnectionException : UmsException("No connection to the gateway")
