/*
 * Function object that forwards each Boolean it receives to DebugWindow.onBooleanA.
 */
package com.bralevo.unified.debug

class DebugWindowBooleanHandlerA : (Boolean) -> Unit {
  override fun invoke(value: Boolean) = DebugWindow.onBooleanA(value)
}
