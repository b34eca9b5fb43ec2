/*
 * Engagement dialog listener whose three callbacks do nothing, so view creation, close messages
 * and activity changes are ignored.
 */
package com.bralevo.unified.debug

import com.bralevo.unified.commons.dialogs.CommonDialogs

class DebugWindowEngagementListener : CommonDialogs.EngagementDialogListener {
  override fun onViewCreated() = Unit
  override fun onClose(successMessage: String) = Unit
  override fun onActivityChange(value: String) = Unit
}
