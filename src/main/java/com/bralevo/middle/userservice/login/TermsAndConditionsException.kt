package com.bralevo.middle.userservice.login

/** The player has to accept the terms and conditions found at [url] before logging in. */
class TermsAndConditionsException(val url: String, val versionReference: String? = null) : Exception(url)
