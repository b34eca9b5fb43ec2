package com.bralevo.middle.features.geolocation

import com.bralevo.middle.userservice.pas.messages.GeolocationResponseMessage

/**
 * The geolocation service refused the location, for the reasons in [errors].
 */
class GeolocationException(val errors: List<GeolocationResponseMessage.UserError>) :
    Exception(errors.joinToString { it.toString() })

/**
 * The player cancelled the geolocation check.
 */
class GeolocationRequestCancelledException : Exception("Geolocation request cancelled")
