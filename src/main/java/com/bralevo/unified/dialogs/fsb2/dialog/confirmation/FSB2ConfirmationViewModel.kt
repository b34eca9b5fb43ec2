/*
 * Forwards the dialog's accept or decline choice, with its dialog id and optional configuration
 * id, directly to the repository's dialogSubmit.
 */
package com.bralevo.unified.dialogs.fsb2.dialog.confirmation

import androidx.lifecycle.ViewModel

import com.bralevo.middle.data.FSB2Repository

class FSB2ConfirmationViewModel(
    private val fsB2Repository: FSB2Repository
) : ViewModel() {

    fun submitInput(dialogId: String, promotionId: String?, accept: Boolean) {
        fsB2Repository.dialogSubmit(dialogId, promotionId, accept)
    }
}
