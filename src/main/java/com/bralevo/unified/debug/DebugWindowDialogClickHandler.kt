/*
 * Dialog click listener that passes the dialog and the clicked button index to
 * DebugWindow.onDialogClick.
 */
package com.bralevo.unified.debug

import android.content.DialogInterface

class DebugWindowDialogClickHandler : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) = DebugWindow.onDialogClick(dialog, which)
}
