/*
 * Shows a follow-up alert for an advanced bonus, listing its free-spin count with an OK button.
 * create stores the dialog info in the fragment arguments, onCreateView inflates the binding, and
 * onViewCreated reads the info back to fill the views. The binding must be assigned in
 * onCreateView before onViewCreated reads it, because the notNull delegate throws on an unassigned
 * read.
 */
package com.bralevo.unified.dialogs.fsb2.dialog.confirmation

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import com.bralevo.unified.commons.HtmlUtils
import com.bralevo.unified.commons.fsb2.AdvancedBonusDialogInfoParcelable
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.databinding.DialogFsb2PostConfirmationBinding
import com.bralevo.unified.dialogs.fsb2.dialog.BaseFSB2Dialog
import com.bralevo.unified.utils.extentions.applyStyle
import kotlin.properties.Delegates

@StabilityInferred(parameters = 0)
class FSB2PostConfirmationDialog : BaseFSB2Dialog() {
    companion object {
        /**
         * The "DIALOG_INFO" key must match the one read in onViewCreated; fragment arguments are
         * kept when the fragment is recreated.
         */
        fun create(dialogInfo: AdvancedBonusDialogInfoParcelable): FSB2PostConfirmationDialog {
            val dialog = FSB2PostConfirmationDialog()
            val args = Bundle()
            args.putParcelable("DIALOG_INFO", dialogInfo)
            dialog.arguments = args
            return dialog
        }
    }

    override val screenStyle = "alert_fsb2:alert_fsb2_"
    override var binding: DialogFsb2PostConfirmationBinding by Delegates.notNull()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached, so the returned root is attached by the
        // caller.
        binding = DialogFsb2PostConfirmationBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit = with(binding) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or the parcelable are missing, the text and button stay as the layout
        // defines them.
        arguments?.let { bundle ->
            val dialogInfo = bundle.getParcelable<AdvancedBonusDialogInfoParcelable>("DIALOG_INFO")

            dialogInfo?.let {
                text.apply {
                    applyStyle(style.getStyleByKey("label:text"))
                    // Lets long localized text scroll inside the view.
                    movementMethod = ScrollingMovementMethod()
                    // availableFreeSpins is put into the localized template first, and only then
                    // parsed as HTML.
                    setText(
                        HtmlUtils.fromHtmlWithFont(
                            I18N.getFormatted(
                                "LOBBY_FSB2_POST_CONFIRMATION_DIALOG_TEXT",
                                it.availableFreeSpins
                            )
                        )
                    )
                }

                buttonsContainer.fsb2PositiveButton.apply {
                    text = I18N.get("LOBBY_POPUP_OK")
                    setOnClickListener {
                        // Dismisses before the close callback runs.
                        dismiss()
                        onAlertDialogClosed()
                    }
                    // Shown only after its label and listener are set.
                    isVisible = true
                }
            }

        }
    }


}
