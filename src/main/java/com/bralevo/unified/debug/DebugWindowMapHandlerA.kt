/*
 * Function object that forwards each map it receives to DebugWindow.onMapA.
 */
package com.bralevo.unified.debug

class DebugWindowMapHandlerA : (Map<*, *>) -> Unit {
  override fun invoke(value: Map<*, *>) = DebugWindow.onMapA(value)
}
