package com.bralevo.middle.clubselector

import com.google.gson.Gson

data class ClubDomain(
    val id: String,
    val name: String,
    val address: String
) {
    @Suppress("ControlFlowWithEmptyBody")
    companion object {
        fun fromString(serializedClub: String): ClubDomain? {
            // The sentinel value is not parsed and yields null
            if (serializedClub == "latestChosenClub") {

            } else {
                // Malformed JSON throws here, and Gson leaves absent fields null despite their
                // non-null Kotlin types.
                return Gson().fromJson(serializedClub, ClubDomain::class.java)
            }
            return null
        }
    }
}
