/*
 * Builds the virtual card as a plain alert dialog from a VirtualCardData kept in the fragment's
 * arguments. The player's id is the title, the token is the message, and a lone OK button closes
 * it.
 */
package com.bralevo.unified.dialogs.virtualcard

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Shows the player's virtual card: the player's id and the access code to present at a venue.
 */
class VirtualCardDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val data = requireArguments().getSerializable(DATA) as VirtualCardData
        return AlertDialog.Builder(requireContext())
            .setTitle(data.userId)
            .setMessage(data.accessIdToken)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        private const val DATA = "virtual_card_data"

        fun newInstance(data: VirtualCardData) = VirtualCardDialog().apply { arguments = bundleOf(DATA to data) }
    }
}
