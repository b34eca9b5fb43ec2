/*
 * Binds each LobbyGameInfo into a full-width card of the details pager and keeps two positions
 * that all cards share: the card the pager shows and the one that is expanded, which is at most
 * one. Taps go from a card's holder to the ItemStateListener, which moves the pager and tracks
 * state, and to the GameActionListener, which favourites or launches games. Expanding or
 * collapsing reports a start state, updates the shared expanded position and the card's views,
 * then reports the end state. Download and install progress is drawn on each card through
 * setVisualGameState.
 */
package com.bralevo.unified.gamedetails.pagergamedetails.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.databinding.FragmentPagerGameDetailsWithTitleItemBinding
import com.bumptech.glide.Glide

/**
 * The cards of the game details pager. A tap on a card that is not the current one asks the
 * screen to go to it; on the current one it expands the card to show the description, and the
 * collapse icon folds it again. The card at [initItemPosition] carries the shared-element
 * transition name until the enter animation ends (a rebind with payload true drops it);
 * [onInitItemBound] runs when the card the pager opens on has been bound.
 */
class PagerGameDetailsAdapter(
    private val middleLayer: MiddleLayer,
    private val gameSource: String,
    private val showFavouriteStar: Boolean,
    private var initItemPosition: Int,
    currentItemPosition: Int,
    currentItemState: ItemState,
    isLandscape: Boolean,
    isTablet: Boolean,
    private val itemStateListener: ItemStateListener,
    private val gameActionListener: GameActionListener,
    private val onInitItemBound: () -> Unit
) : ListAdapter<LobbyGameInfo, PagerGameDetailsAdapter.GameViewHolder>(DIFF) {

    /**
     * A negative current position means none was given, so the pager starts at the initial card;
     * for example, init 4 and current -1 give 4.
     */
    var currentItemPositionInPager: Int = if (currentItemPosition >= 0) currentItemPosition else initItemPosition
    /**
     * Only a card restored as Expanded starts expanded. The value -1 stands for none and matches
     * no adapter position.
     */
    private var expandedPosition = if (currentItemState == ItemState.Expanded) currentItemPosition else -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        val binding = FragmentPagerGameDetailsWithTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // One card fills the space between the pager's paddings, so the snapped card is centred.
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        // For example, a parent 1080 wide with paddings of 60 gives a card 960 wide. While the
        // parent is not yet measured the width is 0 or less, and the card falls back to
        // MATCH_PARENT.
        binding.root.layoutParams = RecyclerView.LayoutParams(
            if (width > 0) width else ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The generated binding is wrapped so the holder works only against
        // BaseGameDetailsBinding.
        return GameViewHolder(FragmentPagerGameDetailsWithTitleItemBindingClass(binding))
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        holder.bind(getItem(position), position)
        // onInitItemBound runs on every bind of the current position, not only the first, so it
        // fires again whenever that card is rebound.
        if (position == currentItemPositionInPager) onInitItemBound()
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int, payloads: MutableList<Any>) {
        // A payload of true ends the enter transition: clearing initItemPosition makes the full
        // rebind below give no card the transition name. Payloads are never applied partially, so
        // every call rebinds the whole card.
        if (payloads.contains(true)) initItemPosition = -1
        onBindViewHolder(holder, position)
    }

    override fun onViewAttachedToWindow(holder: GameViewHolder) = itemStateListener.onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: GameViewHolder) = itemStateListener.onViewDetachedFromWindow(holder)

    inner class GameViewHolder(private val binding: BaseGameDetailsBinding) : RecyclerView.ViewHolder(binding.root) {

        // This is set on every bind, and the click handlers read it, so they rely on the holder
        // having been bound.
        lateinit var mGameInfo: LobbyGameInfo

        private val analyticsParams get() = mapOf("{game_source}" to gameSource)

        init {
            with(binding.gameTitleTextView) {
                // A single line with marquee and a repeat limit of -1 scrolls a long title
                // endlessly, but only while the view is selected; startAutoScrollText and
                // stopAutoScrollText toggle that.
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.MARQUEE
                marqueeRepeatLimit = -1
            }
            binding.gameCardView.setOnClickListener {
                // A tap on a side card only asks the screen to go there. A tap on the current card
                // expands it unless it is already expanded, so a second tap does nothing.
                if (bindingAdapterPosition != currentItemPositionInPager) {
                    itemStateListener.onGoToItem(bindingAdapterPosition)
                } else if (expandedPosition != bindingAdapterPosition) {
                    expandItem()
                }
            }
            binding.collapseImageView.setOnClickListener { collapseItem() }
            binding.gameFavouriteImageContainerView.setOnClickListener {
                // The star flips its own selected state at once and reports the new value; the
                // next bind resets it from the games repository.
                val favourite = !binding.gameFavouriteImageView.isSelected
                binding.gameFavouriteImageView.isSelected = favourite
                gameActionListener.onFavoriteGameIconClicked(mGameInfo, favourite)
            }
            // Both play buttons launch for real; setVisualGameState shows one or the other
            // depending on the login state.
            binding.playButtonView.setOnClickListener { gameActionListener.onRunGame(mGameInfo, analyticsParams) }
            binding.playForRealButtonView.setOnClickListener { gameActionListener.onRunGame(mGameInfo, analyticsParams) }
            binding.demoButtonView.setOnClickListener { gameActionListener.onRunGameForDemo(mGameInfo, analyticsParams) }
        }

        fun bind(gameInfo: LobbyGameInfo, position: Int) {
            mGameInfo = gameInfo
            // The screen's accessibility delegate tells the current card by this tag.
            itemView.tag = position
            // Only the initial card gets the game id as its transition name. Every other card, and
            // every card once initItemPosition is -1, gets null, which clears a name left on a
            // recycled view.
            ViewCompat.setTransitionName(binding.gameImageView, gameInfo.id.takeIf { position == initItemPosition })
            binding.gameTitleTextView.text = gameInfo.name
            binding.gameSubtitleTextView.text = gameInfo.gameType.orEmpty()
            binding.gameDescriptionTextView.text = gameInfo.description.orEmpty()
            binding.gameFavouriteImageContainerView.isVisible = showFavouriteStar
            binding.gameFavouriteImageView.isSelected = middleLayer.gamesRepository.isFavorite(gameInfo.id)
            val loggedIn = middleLayer.repository.userInfo.isLoggedIn
            // If the icon lookup throws, any pending load and the previous image are cleared, so a
            // recycled card does not keep another game's icon.
            runCatching { gameInfo.getImageIcon(LobbyGameInfo.Icons.TYPE_10X10, true, false, loggedIn) }
                .onSuccess { Glide.with(binding.gameImageView).load(it).into(binding.gameImageView) }
                .onFailure {
                    Glide.with(binding.gameImageView).clear(binding.gameImageView)
                    binding.gameImageView.setImageDrawable(null)
                }
            // Expansion is reapplied from the shared position, so a recycled view never keeps
            // another card's expanded state.
            showExpanded(position == expandedPosition)
        }

        fun expandItem() = changeState(true)

        fun collapseItem() = changeState(false)

        private fun changeState(expand: Boolean) {
            // Listeners get the start state before the views change and the end state after.
            // Because expandedPosition updates in between, a collapse from any card resets it to
            // -1.
            itemStateListener.onItemStateChange(if (expand) ItemState.StartExpand else ItemState.StartCollapse)
            expandedPosition = if (expand) bindingAdapterPosition else -1
            showExpanded(expand)
            itemStateListener.onItemStateChange(if (expand) ItemState.Expanded else ItemState.Collapsed)
        }

        private fun showExpanded(expanded: Boolean) {
            binding.gameDescriptionScrollView.isVisible = expanded
            binding.collapseImageView.isVisible = expanded
        }

        fun startAutoScrollText() {
            binding.gameTitleTextView.isSelected = true
        }

        fun stopAutoScrollText() {
            binding.gameTitleTextView.isSelected = false
        }

        fun updateAccessibility() {
            itemView.contentDescription = mGameInfo.name
            // The card is announced by its game name and given accessibility focus.
            itemView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }

        fun setVisualGameState(state: VisualGameState) {
            // Demo play is offered only in the five states that carry isDemoSupported;
            // downloading, installing and every other state hide the demo button.
            val demo = when (state) {
                is VisualGameState.InstalledLoggedIn -> state.isDemoSupported
                is VisualGameState.InstalledLoggedOut -> state.isDemoSupported
                is VisualGameState.WaitingForUpdateLoggedIn -> state.isDemoSupported
                is VisualGameState.WaitingForUpdateLoggedOut -> state.isDemoSupported
                is VisualGameState.CheckingUpdate -> state.isDemoSupported
                else -> false
            }
            // Only downloading and updating carry a progress value, and a non-null value shows
            // both the progress bar and the downloading icon.
            val progress = when (state) {
                is VisualGameState.Downloading -> state.progress
                is VisualGameState.Updating -> state.progress
                else -> null
            }
            progress?.let { binding.progressView.progress = it }
            // Paused also keeps the bar visible, holding the last progress that was set.
            binding.progressView.isVisible = progress != null || state == VisualGameState.Paused
            binding.gameDownloadStateDownloadingImageView.isVisible = progress != null
            binding.gameDownloadStateDownloadedImageView.isVisible = state == VisualGameState.Downloaded
            binding.gameDownloadStateImageView.isVisible = state == VisualGameState.Paused ||
                state is VisualGameState.WaitingForUpdateLoggedIn || state is VisualGameState.WaitingForUpdateLoggedOut
            binding.waitingToInstallView.isVisible = state == VisualGameState.Downloaded
            binding.installingView.isVisible = state == VisualGameState.Installing || state == VisualGameState.InstallingUpdate
            binding.dotsView.isVisible = state is VisualGameState.CheckingUpdate
            binding.demoButtonView.isVisible = demo
            // Logged-out installed or waiting states show the play-for-real button. Non, Failed
            // and logged-in installed or waiting states show the plain play button. Every other
            // state shows neither.
            binding.playForRealButtonView.isVisible =
                state is VisualGameState.InstalledLoggedOut || state is VisualGameState.WaitingForUpdateLoggedOut
            binding.playButtonView.isVisible = state == VisualGameState.Non || state == VisualGameState.Failed ||
                state is VisualGameState.InstalledLoggedIn || state is VisualGameState.WaitingForUpdateLoggedIn
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<LobbyGameInfo>() {
            // Games match by id, so a changed game with the same id is rebound in place; contents
            // are compared with equals.
            override fun areItemsTheSame(oldItem: LobbyGameInfo, newItem: LobbyGameInfo) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: LobbyGameInfo, newItem: LobbyGameInfo) = oldItem == newItem
        }
    }
}
