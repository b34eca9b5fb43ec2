/*
 * Holds a single integer version; two instances are equal when their numbers match.
 */
package com.bralevo.game.dynamicload

data class Version(val version: Int)
