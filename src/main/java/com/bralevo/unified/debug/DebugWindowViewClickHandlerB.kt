/*
 * View click listener that forwards the clicked view to DebugWindow.onViewClickB.
 */
package com.bralevo.unified.debug

import android.view.View

class DebugWindowViewClickHandlerB : View.OnClickListener {
  override fun onClick(view: View) = DebugWindow.onViewClickB(view)
}
