/*
 * Function object that forwards each map it receives to DebugWindow.onMapB.
 */
package com.bralevo.unified.debug

class DebugWindowMapHandlerB : (Map<*, *>) -> Unit {
  override fun invoke(value: Map<*, *>) = DebugWindow.onMapB(value)
}
