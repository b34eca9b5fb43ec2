package com.bralevo.unified.commons.fragmentscope

/**
 * The part of the product a screen belongs to. Screens pass it on by its ordinal.
 */
enum class FragmentScope {
    NOT_SPECIFIED,
    CASINO,
    SPORTS,
    OUT_OF_SCOPE,
}
