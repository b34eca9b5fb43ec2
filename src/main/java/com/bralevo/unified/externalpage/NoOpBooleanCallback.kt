/*
 * A (Boolean) -> Unit callback that ignores its argument and does nothing.
 */
package com.bralevo.unified.externalpage

internal class NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(bool: Boolean) {}
}
