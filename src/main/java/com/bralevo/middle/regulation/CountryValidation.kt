package com.bralevo.middle.regulation

/** The country check passed. */
class Success

/** The country could not be told and the licensee requires a known one. */
class UnknownCountryException : Exception("Unknown country")

/** The licensee does not serve the country the device is in. */
class BlockedCountryException : Exception("Blocked country")
