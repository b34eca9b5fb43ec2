/*
 * A full-screen debug dialog lets the user pick one of five message kinds from a dropdown, edit a
 * prefilled title and HTML message, and send that message through the app's dialog layer. Picking
 * an item calls updateUI with its index, which fills both text fields from parallel lists and
 * enables the send button; at start, updateUI(-1) clears the fields and disables sending. On send,
 * sendMessage reads the dropdown text back and matches it against the label constants. It then
 * builds extras bundles, waiting messages or a parcelable bonus payload and calls
 * CommonDialogsImpl, reached through the injected MiddleLayer. The dialog dismisses itself after a
 * send or on close.
 */
package com.bralevo.unified.debug.edit_and_show_messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import com.google.gson.Gson
import com.bralevo.system.common.types.galaxy.ActionShowDialog2Info
import com.bralevo.system.common.types.galaxy.ShowMessageNotificationInfo
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.fsb2.AdvancedBonusDialogInfoParcelable
import com.bralevo.unified.commons.fsb2.FreeSpinBonusDataParcelable
import com.bralevo.unified.commons.model.message.AdvancedBonusDialogInfo
import com.bralevo.unified.commons.model.message.ToasterWaitingMessage
import com.bralevo.unified.commons.model.message.WaitingMessage
import com.bralevo.unified.commons.model.message.copyFrom
import com.bralevo.unified.databinding.DialogEditAndShowMessagesBinding
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.utils.onClickListener
import dagger.android.support.DaggerDialogFragment
import javax.inject.Inject

/**
 * DaggerDialogFragment performs injection when the fragment attaches, so middle is already set by
 * the time the view callbacks and the send click use it.
 */
class EditEndShowMessagesDialog : DaggerDialogFragment() {
    /**
     * Assigned in onCreateView and read by every UI method; any access before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogEditAndShowMessagesBinding

    /**
     * Supplies lobby.commonDialogs, which every sending branch casts to CommonDialogsImpl; if
     * another implementation is bound, that cast throws ClassCastException.
     */
    @Inject
    lateinit var middle: MiddleLayer

    /**
     * The list order defines the dropdown positions. Index i here must line up with index i in
     * itemTitleList and itemMessageList, because updateUI reads all three with the same position.
     */
    private val itemTypeList = listOf(
        BONUS_ACCEPTABLE_DIALOG,
        LIMITS_MESSAGE_ACCEPTABLE_DIALOG,
        OPENAPI_WAITING_MESSAGES_RESPONSE_MODAL,
        OPENAPI_WAITING_MESSAGES_RESPONSE_NON_MODAL,
        OPENAPI_NOTIFY_ACTION_OPEN_NOTIFICATION_MODAL
    )

    /**
     * Each label gets the same title. A new label added to itemTypeList without an entry here gets
     * an empty title, because getOrElse falls back to "" past the end.
     */
    private val itemTitleList = listOf(
        DEFAULT_TITLE_TEXT,
        DEFAULT_TITLE_TEXT,
        DEFAULT_TITLE_TEXT,
        DEFAULT_TITLE_TEXT,
        DEFAULT_TITLE_TEXT
    )

    /**
     * Parallel to itemTypeList in the same way as the titles, so every label starts with the same
     * HTML sample as its message.
     */
    private val itemMessageList = listOf(
        DEFAULT_MESSAGE_TEXT,
        DEFAULT_MESSAGE_TEXT,
        DEFAULT_MESSAGE_TEXT,
        DEFAULT_MESSAGE_TEXT,
        DEFAULT_MESSAGE_TEXT
    )

    companion object {
        // Nullable because simpleName can be null for anonymous classes; for this named class it
        // holds the class name.
        val TAG: String? = EditEndShowMessagesDialog::class.simpleName
        // Takes no arguments and sets no argument bundle, so all of the dialog's content comes
        // from what the user picks and types.
        fun newInstance(): EditEndShowMessagesDialog {
            return EditEndShowMessagesDialog()
        }

        // Each label is both the text shown in the dropdown and the key that sendMessage switches
        // on, so renaming one changes what the user sees as well as which branch runs.
        const val BONUS_ACCEPTABLE_DIALOG = "Bonus acceptable dialog"
        const val LIMITS_MESSAGE_ACCEPTABLE_DIALOG = "Limits message acceptable dialog"
        const val OPENAPI_WAITING_MESSAGES_RESPONSE_MODAL = "31019(modal)"
        const val OPENAPI_WAITING_MESSAGES_RESPONSE_NON_MODAL = "31019(non modal)"
        const val OPENAPI_NOTIFY_ACTION_OPEN_NOTIFICATION_MODAL = "31133(modal)"

        // The type given to the waiting message in the modal branch; the two acceptable-dialog
        // branches pass their own literal type strings.
        const val WAITING_DEFAULT_TYPE = "default"

        // Shared as the waiting message id and as the dialogId extra, so every message sent from
        // here carries the same identifiers.
        const val DEFAULT_ID = "123"


        const val DEFAULT_TITLE_TEXT = "Default title"
        // Markup sample with paragraphs, inline styles, line breaks, a link, headings and a font
        // tag, used to see how each dialog renders HTML.
        const val DEFAULT_MESSAGE_TEXT = "<p>This is normal text - <b>and this is bold text</b>.</p>" +
                "<p>To force<br> line breaks<br> in a text,<br> use the br<br> element.</p>" +
                "<p>The <i>RMS Titanic</i>, a luxury steamship, sank on April 15, 1912 after striking an iceberg.</p>" +
                "<p><a href=\"https://www.google.com\">test</a></p>" +
                "<p>This is some <u>mispeled</u> text.</p>" +
                "<p><h1>This is heading 1</h1></p>" +
                "<p><h3>This is heading 3</h3></p>" +
                "<p><h4>This is heading 4</h4></p>" +
                "<p><h6>This is heading 6</h6></p>" +
                "<p><font size=\"5\" color=\"green\" face=\"Arial\">Font Arial green 5</font>"

        const val OPENAPI_WAITING_MESSAGES_RESPONSE_MODAL_TEXT = DEFAULT_MESSAGE_TEXT
        const val OPENAPI_WAITING_MESSAGES_RESPONSE_NON_MODAL_TEXT = DEFAULT_MESSAGE_TEXT
        const val OPENAPI_NOTIFY_ACTION_OPEN_NOTIFICATION_MODAL_TEXT = DEFAULT_MESSAGE_TEXT

    }

    // Builds a sample free spins bonus dialog from a fixed payload, replacing its message text
    private fun createAdvancedBonusDialogInfo(messageText: String): AdvancedBonusDialogInfo {
        // Gson maps this JSON onto ActionShowDialog2Info and skips keys that have no matching
        // field; its embedded message is replaced by the caller's text afterwards.
        val dialogData = "{\n" +
                "    \"dialogData\": {\n" +
                "        \"dialogId\": \"5|1568873331\",\n" +
                "        \"dialogParameters\": {\n" +
                "            \"showGamesList\": \"1\",\n" +
                "            \"message\": \"Congratulations Firstname20, you just unlocked today's offer! \\u003cp\\u003eYou just received \\u003cstrong\\u003e Free Spins.\\u003c/strong\\u003e\\u003c/p\\u003e\\u003cp\\u003eFree spins can be used only on eligible games. Your Free Spins winning amount needs to be wagered 30 times before it can be released as cash.\\u003c/p\\u003e\\u003ca href\\u003d\\\"/promotions/casino/sunkissedgetaway\\\"\\u003eClick Here for Promotion Terms\\u003c/a\\u003e\\u003c/p\\u003e\",\n" +
                "            \"templateId\": \"NS_CAS_SKG_FS2_MANUAL\",\n" +
                "            \"imsBonusInstanceId\": \"1568873341\",\n" +
                "            \"imsBonusTemplateId\": \"202147\",\n" +
                "            \"betConfigurations\": [\n" +
                "                {\n" +
                "                    \"configurationId\": \"3144\",\n" +
                "                    \"betValue\": {\n" +
                "                        \"currencyCode\": \"CAD\",\n" +
                "                        \"amount\": \"2\"\n" +
                "                    },\n" +
                "                    \"initialCount\": 10,\n" +
                "                    \"remainingCount\": 10\n" +
                "                },\n" +
                "                {\n" +
                "                    \"configurationId\": \"3145\",\n" +
                "                    \"betValue\": {\n" +
                "                        \"currencyCode\": \"CAD\",\n" +
                "                        \"amount\": \"4\"\n" +
                "                    },\n" +
                "                    \"initialCount\": 5,\n" +
                "                    \"remainingCount\": 5\n" +
                "                },\n" +
                "                {\n" +
                "                    \"configurationId\": \"3146\",\n" +
                "                    \"betValue\": {\n" +
                "                        \"currencyCode\": \"CAD\",\n" +
                "                        \"amount\": \"10\"\n" +
                "                    },\n" +
                "                    \"initialCount\": 2,\n" +
                "                    \"remainingCount\": 2\n" +
                "                },\n" +
                "                {\n" +
                "                    \"configurationId\": \"3147\",\n" +
                "                    \"betValue\": {\n" +
                "                        \"currencyCode\": \"CAD\",\n" +
                "                        \"amount\": \"20\"\n" +
                "                    },\n" +
                "                    \"initialCount\": 1,\n" +
                "                    \"remainingCount\": 1\n" +
                "                }\n" +
                "            ],\n" +
                "            \"gameCodeNames\": [\n" +
                "                \"pop_e4c485d7_ing\",\n" +
                "                \"pop_2b9078fc_ing\",\n" +
                "                \"pop_64e76b64_ing\"\n" +
                "            ],\n" +
                "            \"bonusDescription\": \"spin values: $2, $4, $10, $20  with 30 wagering\",\n" +
                "            \"playType\": \"freespins2\"\n" +
                "        }\n" +
                "    }\n" +
                "}"

        // A new Gson is built on each call; a malformed payload would throw JsonSyntaxException
        // here, before anything is shown.
        val actionData: ActionShowDialog2Info = Gson().fromJson(dialogData, ActionShowDialog2Info::class.java)
        return AdvancedBonusDialogInfo(actionData).copyFrom(messageText = messageText)
    }

    /**
     * Wraps the parsed bonus dialog so it can be handed to a fragment; the 31133 branch uses it.
     */
    private fun createAdvancedBonusDialogInfoParcelable(messageText: String): AdvancedBonusDialogInfoParcelable {
        return AdvancedBonusDialogInfoParcelable.toParcelable(createAdvancedBonusDialogInfo(messageText))
    }

    private fun createFreeSpinBonusDataParcelable(messageText: String): FreeSpinBonusDataParcelable {
        val data = createAdvancedBonusDialogInfo(messageText).dialogData.bonusData
        return FreeSpinBonusDataParcelable.toParcelable(data)
    }

    /**
     * Every waiting message gets DEFAULT_ID, so two sends with the same type differ only in their
     * text.
     */
    private fun createWaitingMessage(message: String, type: String): WaitingMessage {
        return WaitingMessage(message, type, DEFAULT_ID)
    }

    private fun createWaitingMessageToaster(message: String): ToasterWaitingMessage {
        return ToasterWaitingMessage(listOf(message))
    }

    /**
     * The adapter shows itemTypeList in order, so a click position maps straight onto the parallel
     * title and message lists.
     */
    private fun initDropdownMenu() {
        val adapter = ArrayAdapter(
            requireContext(), android.R.layout.simple_list_item_1, itemTypeList
        )
        (binding.messageTypeMenu.editText as? AutoCompleteTextView)?.apply {
            // The safe cast means that if the menu's edit text is not an AutoCompleteTextView, the
            // dropdown gets neither adapter nor listener, and the send button stays disabled.
            setAdapter(adapter)
            // Selecting an item also writes its label into the field, which is the text
            // sendMessage later reads to choose a branch.
            setOnItemClickListener { _, _, position, _ ->
                updateUI(position)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Stops the back key and outside touches from closing the dialog, so only the send and
        // close buttons dismiss it.
        isCancelable = false
        // The attach flag is false because the fragment attaches the returned root view itself.
        binding = DialogEditAndShowMessagesBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The window size is set after super.onStart, once the dialog window exists, so the dialog
        // fills the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDropdownMenu()
        // Sends first and then dismisses. dismissAllowingStateLoss avoids an IllegalStateException
        // if the activity has already saved its state.
        binding.sendButton.onClickListener {
            sendMessage()
            dismissAllowingStateLoss()
        }

        binding.closeButton.onClickListener {
            dismissAllowingStateLoss()
        }

        // Position -1 is past both list ends, so getOrElse clears both fields and the send button
        // starts disabled until a type is picked.
        updateUI(-1)
    }

    private fun sendMessage() {
        // An empty or unmatched label selects no branch in the when below, so nothing is sent,
        // though the dialog still closes.
        val messageType = binding.messageTypeMenu.editText?.text?.toString() ?: ""
        val title = binding.titleTextField.editText?.text?.toString()?.trim()
        // Trimmed so surrounding whitespace from editing does not reach the dialogs; a missing
        // edit text yields "".
        val messageText = binding.messageTextField.editText?.text?.toString()?.trim() ?: ""

        when (messageType) {
            // The typed text is passed twice: directly as the dialog message and inside the
            // waiting message stored in extras under the "bonusConfirmation" type.
            BONUS_ACCEPTABLE_DIALOG -> {
                val extras = Bundle().apply {
                    putString("dialogId", DEFAULT_ID)
                    putParcelable("waitingMessage", createWaitingMessage(messageText, "bonusConfirmation"))
                }

                (middle.lobby.commonDialogs as CommonDialogsImpl)
                    .showBonusMessageAcceptableDialog(
                        requireActivity(),
                        "WaitingMessageFragment",
                        messageText, extras
                    )
            }
            // Same bundle shape as the bonus branch, but with a different waiting-message type and
            // a different show method on CommonDialogsImpl.
            LIMITS_MESSAGE_ACCEPTABLE_DIALOG -> {
                val extras = Bundle().apply {
                    putString("dialogId", DEFAULT_ID)
                    putParcelable("waitingMessage", createWaitingMessage(messageText, "rg:pending-deposit-limits"))
                }

                (middle.lobby.commonDialogs as CommonDialogsImpl)
                    .showLimitsMessageAcceptableDialog(
                        requireActivity(),
                        "WaitingMessageFragment",
                        messageText, extras
                    )
            }
            OPENAPI_WAITING_MESSAGES_RESPONSE_MODAL -> {
                val waitingMessage = createWaitingMessage(messageText, WAITING_DEFAULT_TYPE)
                val extras = Bundle().apply {
                    putParcelable("waitingMessage", waitingMessage)
                }

                // Case-sensitive substring test: "<html><body>hi</body></html>" gives true, while
                // "<HTML>" or the default sample gives false, since the sample has neither marker.
                val isHtml = (waitingMessage.message.contains("DOCTYPE HTML PUBLIC") || waitingMessage.message.contains("<html>"))
                //modal
                val commonDialogs = middle.lobby.commonDialogs as CommonDialogsImpl
                // BuilderImpl is an inner class, so it is created on the cast CommonDialogsImpl
                // instance; its properties are set in apply before show receives the activity.
                commonDialogs.BuilderImpl().apply {
                    message = messageText
                    requestId = 5
                    this.isHtml = isHtml
                    this.extras = extras
                    tag = "WaitingMessageFragment"
                }.show(requireActivity())
            }
            OPENAPI_WAITING_MESSAGES_RESPONSE_NON_MODAL -> {
                //non modal
                val windowSessionManager = middle.windowSessionManager
                val info = ShowMessageNotificationInfo().apply {
                    this.message = messageText
                    this.templateId = DEFAULT_ID
                    this.canBeNonModal = true
                }
            }
            // The typed text replaces the message inside the fixed bonus payload, which is then
            // shown through the activity's support fragment manager.
            OPENAPI_NOTIFY_ACTION_OPEN_NOTIFICATION_MODAL -> {
                (middle.lobby.commonDialogs as CommonDialogsImpl).showFSB2ConfirmationDialog(
                        requireActivity().supportFragmentManager,
                        createAdvancedBonusDialogInfoParcelable(messageText)
                )
            }
        }

    }

    /**
     * getOrElse returns "" for any position outside the list, including the -1 used at start, so
     * no IndexOutOfBoundsException can occur.
     */
    private fun updateTitleUI(position: Int) {
        binding.titleTextField.editText?.setText(itemTitleList.getOrElse(position) { "" })
    }

    private fun updateMessageUI(position: Int) {
        binding.messageTextField.editText?.setText(itemMessageList.getOrElse(position) { "" })
    }

    /**
     * Sending is allowed only once a real dropdown position, 0 or higher, has been chosen.
     */
    private fun updateSendButtonUI(position: Int) {
        binding.sendButton.isEnabled = position >= 0
    }

    /**
     * Both text fields are refreshed together with the button state, so a new pick overwrites any
     * edits made for the previous type.
     */
    private fun updateUI(position: Int) {
        updateTitleUI(position)
        updateMessageUI(position)
        updateSendButtonUI(position)
    }
}
