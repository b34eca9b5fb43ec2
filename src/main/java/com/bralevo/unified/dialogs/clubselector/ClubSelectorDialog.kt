/*
 * The getters hand out the club selector from the middle layer, the dialog's style and the views
 * of the inflated dialog_club_selector layout. onViewCreated styles the views, sets up the
 * progress bar and loads the clubs in a coroutine tied to the view's lifecycle. onStart sizes the
 * dialog.
 */
package com.bralevo.unified.dialogs.clubselector

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.clubselector.ClubSelector
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyle
import com.bralevo.middle.model.config.lobby.welcome.WelcomeConfig
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.view.LoadingView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The list of clubs to pick the player's club from, styled by the welcome config's
 * "club_selector_dialog"; a spinner shows until the clubs are loaded, and picking one closes it.
 * On a tablet it opens below [anchor].
 */
class ClubSelectorDialog : DialogFragment(), ClubSelectorDialogInterface {

    /**
     * Set by newInstance only; it is a plain field, not an argument, so a fragment recreated by
     * the system has it null.
     */
    override var anchor: View? = null

    private val middleLayer get() = (requireContext().applicationContext as LobbyApplication).middleLayer
    /**
     * Created on first request and kept for the fragment's lifetime, so a recreated view gets the
     * same adapter instance.
     */
    private val lazyClubsAdapter by lazy { getAdapter() }

    override fun getClubSelector(): ClubSelector = middleLayer.clubSelector

    /**
     * Falls back to an empty SimplifiedStyle when the welcome config or its club selector entry is
     * missing.
     */
    override fun getStyle(): SimplifiedStyle =
        middleLayer.repository.configs.simplifiedConfig.welcomeConfig?.get(WelcomeConfig.KEY_CLUB_SELECTOR_DIALOG)
            ?: SimplifiedStyle()

    override fun getParentDialog(): Dialog? = dialog

    /**
     * Like the other view getters, this calls requireView, so it throws before onCreateView and
     * after the view is destroyed.
     */
    override fun getClubRecycler(): RecyclerView = requireView().findViewById(R.id.club_selector_recycler)

    override fun getContainer(): View = requireView().findViewById(R.id.club_selector_container)

    override fun getProgressBar(): LoadingView = requireView().findViewById(R.id.club_selector_progress)

    override fun getContentContainer(): View = requireView().findViewById(R.id.club_selector_content)

    override fun getHeader(): View = requireView().findViewById(R.id.club_selector_header)

    override fun getHeaderTitle(): TextView = requireView().findViewById(R.id.club_selector_header_title)

    override fun getClubsAdapter(): ClubSelectorAdapter = lazyClubsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_club_selector, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyStyle()
        getProgressBar().applyBasicStyle(getStyle().getStyleByKey(ClubSelectorDialogInterface.PROGRESS_BAR_KEY), middleLayer)
        // A failed load shows the error; closing the error closes this dialog too.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                updateItems()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showError(e, parentFragmentManager) { dismissAllowingStateLoss() }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, when the dialog's window exists and its size and position can be
        // applied.
        adjustDialog(requireContext())
    }

    companion object {
        fun newInstance(anchor: View): ClubSelectorDialog = ClubSelectorDialog().also { it.anchor = anchor }
    }
}
