package com.bralevo.middle.configmanager

/**
 * Merges two config texts into one, the values of [override] winning over those of [json].
 */
fun interface JsonMerger {
    fun merge(json: String, override: String): String
}
