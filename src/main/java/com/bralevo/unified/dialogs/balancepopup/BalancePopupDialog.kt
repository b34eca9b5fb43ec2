/*
 * Shows the player's balances in a small window placed just below a view the caller supplies, with
 * a deposit button and a KRise row that opens the shop. The caller sets anchor, and optionally the
 * deposit listener, then calls showDialog. onViewCreated builds the list and the presenter, which
 * pushes data back through showUserBalance and showKingdomRiseView. onStart positions the window
 * from the anchor, and onDestroyView releases the presenter.
 */
package com.bralevo.unified.dialogs.balancepopup

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.Balance
import com.bralevo.unified.commons.model.UserState

/**
 * The balances popup shown under its anchor (the header's balance): the player's balances, the
 * KRise balance and the deposit button. A tap outside closes it.
 */
class BalancePopupDialog : DialogFragment(), BalancePopupContract.View {

    /**
     * Must be set before showing: onViewCreated closes the popup at once without it, and onStart
     * needs it for the position.
     */
    var anchor: View? = null
    private var depositClickListener: View.OnClickListener? = null
    private var presenter: BalancePopupContract.Presenter? = null
    private val adapter = BalancesAdapter()

    fun setDepositClickListener(onDepositClickListener: View.OnClickListener) {
        depositClickListener = onDepositClickListener
    }

    fun showDialog(fragmentManager: FragmentManager) {
        // A popup already open under TAG prevents a second one.
        if (fragmentManager.findFragmentByTag(TAG) == null) show(fragmentManager, TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_balance_popup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The anchor and listener are not kept across recreation: a recreated popup closes.
        if (anchor == null) {
            dismissAllowingStateLoss()
            return
        }
        val middle = (requireContext().applicationContext as LobbyApplication).middleLayer
        // The adapter gets its style before any data arrives from the presenter.
        adapter.style = middle.lobbyRepository.commonStyles.getConfigStyle(STYLE)
        adapter.onKriseListener = View.OnClickListener { presenter?.navigateToKRiseShop() }
        adapter.onOnlineXClubListener = View.OnClickListener { dismissView() }
        view.findViewById<RecyclerView>(R.id.balances).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BalancePopupDialog.adapter
        }
        view.findViewById<Button>(R.id.deposit_button).apply {
            text = I18N["LOBBY_DEPOSIT_SCREEN_TITLE"]
            // The popup closes first, and then the caller's listener runs with the clicked button.
            setOnClickListener {
                dismissView()
                depositClickListener?.onClick(it)
            }
        }
        val navigator = object : BalancePopupContract.Navigator {
            // The toolbar flag is inverted into hideHeader; isKrise is not passed on.
            override fun openUrlInWebView(url: String, showToolbar: Boolean, isKrise: Boolean) =
                AndroidUtils.openUrlInWebView(requireContext(), url, hideHeader = !showToolbar)
        }
        // The presenter is created last, after the adapter and buttons are ready, and
        // onViewCreated starts it.
        presenter = BalancePopupPresenter(this, navigator, BalancePopupModel(middle), lifecycleScope).also { it.onViewCreated() }
    }

    override fun onStart() {
        super.onStart()
        val anchor = anchor ?: return
        // Screen coordinates of the anchor's top-left corner are written into the array.
        val location = IntArray(2).also { anchor.getLocationOnScreen(it) }
        dialog?.window?.apply {
            setGravity(Gravity.TOP or Gravity.START)
            // With TOP|START gravity the window's corner is placed at the anchor's left edge, just
            // under it. For example, an anchor at (40, 100) with height 56 puts the window at x
            // 40, y 156.
            attributes = attributes.apply {
                x = location[0]
                y = location[1] + anchor.height
            }
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onDestroyView() {
        // Nulling the presenter makes later row clicks do nothing.
        presenter?.onViewDestroyed()
        presenter = null
        super.onDestroyView()
    }

    override fun showKingdomRiseView(balance: Balance) {
        adapter.addKRiseBalance(balance)
    }

    override fun showUserBalance(userState: UserState) {
        // Rows in the config's order, matched by balance type.
        val balances = userState.popUpHeaderBalances.values.filterNotNull()
        // The same list gives both the rows and their types, so the two lists match item for item.
        adapter.setData(balances, balances.map { it.balanceType })
    }

    override fun dismissView() {
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "balancePopupDialog"
        const val STYLE = "popup_balance:balance_popup"

        fun newInstance() = BalancePopupDialog()
    }
}
