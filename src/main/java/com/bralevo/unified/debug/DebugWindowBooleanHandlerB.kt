/*
 * Function object that forwards each Boolean it receives to DebugWindow.onBooleanB.
 */
package com.bralevo.unified.debug

class DebugWindowBooleanHandlerB : (Boolean) -> Unit {
  override fun invoke(value: Boolean) = DebugWindow.onBooleanB(value)
}
