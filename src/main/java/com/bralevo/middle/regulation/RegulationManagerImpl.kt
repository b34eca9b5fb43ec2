/*
 * Decides whether the app may run in the device's current country. validateCountry resolves the
 * country code on the IO dispatcher and records it in the repository. It then applies the licensee
 * location-check type and, for a known code, the country lists through checkCountryCode. The lists
 * are read from repository.configs on every call, so they always reflect the current
 * configuration.
 */
package com.bralevo.middle.regulation

import android.content.Context

import com.bralevo.middle.data.Repository
import com.bralevo.middle.location.LocationService
import com.bralevo.middle.location.strategy.LocationNotEnabledException
import com.bralevo.utils.AppUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Regulation manager impl class
 */
class RegulationManagerImpl(
  private val context: Context,
  private val locationService: LocationService,
  private val repository: Repository
) : LobbyRegulationManager {

  private val gameTypes = hashMapOf<String, String>()

  /***************************Country whitelists*****************************/
  private fun checkCountryCode(countryCode: String): Boolean {
    val whiteListCountryCode = repository.configs.licenseeSettings.countryCodes.whiteList
    val blackListCountryCode = repository.configs.licenseeSettings.countryCodes.blackList
    val whiteListStoreCountryCode =
      repository.configs.licenseeSettings.countryCodes.whiteListStore
    // Only the first list that applies is used: on Google Play builds a non-empty store whitelist,
    // then the whitelist, then the blacklist; with none of them the country is allowed. For
    // example, with whitelist ["GB"] and blacklist ["GB"], "GB" is allowed because the blacklist
    // is never reached.
    return when {
      AppUtils.isGooglePlayBuild(context) && !whiteListStoreCountryCode.isNullOrEmpty() -> whiteListStoreCountryCode.contains(
        countryCode
      )
      whiteListCountryCode!!.isNotEmpty() -> whiteListCountryCode.contains(countryCode)
      blackListCountryCode!!.isNotEmpty() -> blackListCountryCode.contains(countryCode).not()
      else -> true
    }
  }

  /*********************Region restriction checker*******************/
  override suspend fun validateCountry(): Success = withContext(Dispatchers.IO) {
    // Any lookup failure except LocationNotEnabledException becomes an empty code, so the caller
    // sees only that one exception from the lookup.
    val countryCode = try {
      locationService.getCountryCode()
    } catch (e: Throwable) {
      if (e is LocationNotEnabledException) {
        throw e
      }
      ""
    }
    // The code is stored before any check, so a blocked or empty code is still recorded.
    repository.setCurrentCountryCode(countryCode)
    val checkType = repository.configs.licenseeSettings.locationCheck.type
    // Check type 0 requires a known country, check type 1 lets an unknown country pass
    when {
      countryCode.isEmpty() && checkType == 0 -> {
        throw UnknownCountryException()
      }
      countryCode.isEmpty() && checkType == 1 -> {
        Success()
      }
      // An empty code with any other check type falls through to the lists. For example, with a
      // non-empty whitelist, contains("") is false and BlockedCountryException is thrown.
      checkCountryCode(countryCode).not() -> {
        throw BlockedCountryException()
      }
      else -> Success()
    }
  }

  /*****************Clear data on logout************************/

  override fun onLogout() {
    gameTypes.clear()
  }
}
