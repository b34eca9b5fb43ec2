/*
 * Inflates the lobby layout, titles the header and wires the tab bar and the room list. The
 * presenter, bound to lifecycleScope, pushes tabs and rooms through showTabs and showRooms. Each
 * room row, when bound, asks the presenter to drive its countdown. The presenter's timers then
 * call the row back through onTick. Tab clicks go back to the presenter by the id stored in each
 * tab's tag.
 */
package com.bralevo.unified.bingo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.bingolobby.BingoGameDomain
import com.bralevo.middle.bingolobby.BingoTabModel
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewType
import com.google.android.material.tabs.TabLayout

/**
 * The native bingo lobby: the bingo server's tabs over its rooms, each room with its ticket price
 * and the countdown to its next game. The web bingo lobby is `nextgen.BingoLobbyFragment`.
 */
class BingoLobbyFragment : HeaderFragment<BingoLobbyScreenContract.Presenter, BingoLobbyScreenContract.Navigator>(),
    BingoLobbyScreenContract.View {

    /**
     * Held only while the view exists; showTabs returns early while it is null.
     */
    private var tabs: TabLayout? = null
    /**
     * The adapter is a plain field, so its room list outlives a destroyed view.
     */
    private val adapter = RoomsAdapter()

    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // The tag is the tab id that showTabs set, cast back to Int.
            presenter?.onTabSelected(tab.tag as Int)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabReselected(tab: TabLayout.Tab) {}
    }

    override val screenName: String
        get() = "bingo_lobby"

    override val configType: String
        get() = "screen_bingo_lobby:bingo_lobby"

    /**
     * lifecycleScope ties the presenter's polling collection to this fragment's lifecycle.
     */
    override fun createPresenter(savedInstanceState: Bundle?): BingoLobbyScreenContract.Presenter =
        BingoLobbyPresenter(this, navigator, middle, lifecycleScope)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bingo_lobby, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        headerView.setTitleWithMode(I18N.get("LOBBY_BINGO_TITLE"))
        headerView.removeMode(HeaderViewType.SEARCH)
        tabs = view.findViewById(R.id.bingo_tabs)
        view.findViewById<RecyclerView>(R.id.bingo_rooms).also {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
    }

    override fun showTabs(tabs: List<BingoTabModel>, selectedTab: BingoTabModel?) {
        // The listener is removed while the tabs are rebuilt so that removing tabs and selecting
        // the presenter's chosen tab do not echo back as onTabSelected. For example, with three
        // tabs and the second one selected, that tab is selected silently. The listener is added
        // back afterwards.
        val bar = this.tabs ?: return
        bar.removeOnTabSelectedListener(tabListener)
        bar.removeAllTabs()
        tabs.forEach { tab ->
            bar.addTab(bar.newTab().setText(tab.displayName).setTag(tab.id), tab == selectedTab)
        }
        bar.addOnTabSelectedListener(tabListener)
    }

    override fun showRooms(rooms: List<BingoGameDomain>) {
        // The whole list is replaced and every row rebinds, and each rebind calls startTimer again
        // for its room.
        adapter.rooms = rooms
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        tabs = null
        super.onDestroyView()
    }

    /**
     * Being inner lets the adapter and its rows reach presenter and middle.
     */
    private inner class RoomsAdapter : RecyclerView.Adapter<RoomHolder>() {
        var rooms: List<BingoGameDomain> = emptyList()

        override fun getItemCount() = rooms.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RoomHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bingo_room, parent, false))

        override fun onBindViewHolder(holder: RoomHolder, position: Int) = holder.bind(rooms[position])
    }

    /** A room's row; it shows the countdown of the room it is bound to. */
    private inner class RoomHolder(view: View) : RecyclerView.ViewHolder(view), TimerListener {
        private val name: TextView = view.findViewById(R.id.bingo_room_name)
        private val price: TextView = view.findViewById(R.id.bingo_room_price)
        private val timer: TextView = view.findViewById(R.id.bingo_room_timer)
        /**
         * The room name the row is bound to. It is the same key startTimer receives, and getGameId
         * reports it.
         */
        private var gameId: String? = null

        fun bind(room: BingoGameDomain) {
            gameId = room.name
            name.text = room.displayName
            // The currency sign is put before the card price; a null price leaves only the sign.
            // For example, sign "£" and price "0.50" show "£0.50".
            price.text = middle.repository.configs.currencyConfig.getCurrencySign(room.currency) + room.cardPrice.orEmpty()
            // Clearing the text keeps a recycled row from showing the previous room's time until
            // the first tick.
            timer.text = ""
            itemView.setOnClickListener { presenter?.onRoomClicked(room) }
            // The row registers itself as the timer's listener. If the presenter holds no timer
            // for this room, nothing happens.
            presenter?.startTimer(room.name, this)
        }

        override fun getGameId(): String? = gameId

        override fun onTick(timeText: String, shouldAlert: Boolean) {
            timer.text = timeText
            // The alert colour applies only while shouldAlert is true.
            timer.setTextColor(ContextCompat.getColor(itemView.context, if (shouldAlert) R.color.bingo_timer_alert else R.color.bingo_timer))
        }
    }

    class Builder : HeaderFragment.Builder<BingoLobbyFragment>() {
        override fun createFragment() = BingoLobbyFragment()
    }

    companion object {
        /**
         * The lobby always opens with the menu button, not a back button.
         */
        fun newInstance(): BingoLobbyFragment = Builder().withMenu().build()
    }
}
