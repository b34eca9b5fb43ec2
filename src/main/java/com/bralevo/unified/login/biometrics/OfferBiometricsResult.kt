package com.bralevo.unified.login.biometrics

/** The user's answer to the offer to turn on biometrics login. */
sealed class OfferBiometricsResult

object Accepted : OfferBiometricsResult()

object Denied : OfferBiometricsResult()

object NotNow : OfferBiometricsResult()
