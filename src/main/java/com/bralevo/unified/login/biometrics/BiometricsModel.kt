package com.bralevo.unified.login.biometrics

import kotlinx.android.parcel.Parcelize

/**
 * Credentials of the last login, kept until the user answers the biometrics offer.
 */
@Parcelize
data class BiometricsModel(
    var login: String? = null,
    var password: String? = null
) : BiometricsHelper.Model
