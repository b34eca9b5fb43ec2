/*
 * View click listener that forwards the clicked view to DebugWindow.onViewClickA.
 */
package com.bralevo.unified.debug

import android.view.View

class DebugWindowViewClickHandlerA : View.OnClickListener {
  override fun onClick(view: View) = DebugWindow.onViewClickA(view)
}
