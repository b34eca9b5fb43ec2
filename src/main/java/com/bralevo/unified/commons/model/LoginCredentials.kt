/*
 * Keeps a player's mutable login state and named extra tokens, and resolves a regulation type from
 * the player's jurisdiction. The resolver checks playerJurisdictions against a one-entry table and
 * falls back to the passed type. reset returns every field, jurisdiction included, to empty.
 */
package com.bralevo.unified.commons.model

data class LoginCredentials(
    var playerJurisdictions: String? = "",
    var loginName: String = "",
    var password: String = "",
    var umsToken: String = "",
    var umsAuthToken: String = "",
    var externalToken: String = "",
    var userName: String = "",
    var currencyId: String = "",
    var loginTime: String = "",
    private val customTokens: MutableMap<String, String> = HashMap()
) {

    private val jurisdictionToRegulationMapping = mapOf(
        "gb" to "UK"
    )

    fun addCustomToken(name: String, token: String) {
        customTokens[name] = token
    }

    fun addCustomTokens(tokens: Map<String, String>) {
        customTokens.putAll(tokens)
    }

    fun getCustomToken(name: String): String? {
        return customTokens[name]
    }

    /**
     * The jurisdiction is lowercased before lookup, so "GB" and "gb" both count as known.
     */
    fun isUnknownJurisdiction(jurisdiction: String) = !jurisdictionToRegulationMapping.containsKey(jurisdiction.lowercase())

    /**
     * With jurisdiction "GB" the result is "UK". With "fr" and a type that findRegulationType maps
     * to UK, it is "com". With "fr" otherwise, or a null or blank jurisdiction, the passed type
     * comes back unchanged.
     */
    fun regulationTypeByJurisdiction(type: String): String {
        val jurisdiction = playerJurisdictions
        val regulationType = RegulationType.findRegulationType(type)
        var result = type

        if (!jurisdiction.isNullOrBlank()) {
            result = when {
                regulationType == RegulationType.UK && isUnknownJurisdiction(jurisdiction) -> "COM".lowercase() //get default regulation for UK when unknown jurisdiction
                else -> {
                    jurisdictionToRegulationMapping[jurisdiction.lowercase()] ?: return type
                }
            }
        }

        return result
    }

    fun reset() {
        loginName = ""
        password = ""
        umsToken = ""
        umsAuthToken = ""
        externalToken = ""
        userName = ""
        currencyId = ""
        loginTime = ""
        playerJurisdictions = ""
        customTokens.clear()
    }
}
