package com.bralevo.unified.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.game.download.GameState
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.utils.extentions.applyTextStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * A game tile: the icon, title, favourite and game-info buttons and the jackpot ticker of one game.
 * Taps go to the callback; the tile's width is its share of the list it sits in (see columns).
 */
abstract class BaseGameItemView : LinearLayout, IGameItemView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    lateinit var middleLayer: IMiddleLayer
    var type: IGameItemView.Type = IGameItemView.Type.TILE_10x10
    var style: Style? = null
        private set
    var dotsMenuStyle: Style? = null

    /** How many tiles share the list's width; 2.5 shows half of a third tile. */
    var columns: Float = 1f
    var sectionId: String? = null
    var gamePosition: Int? = null

    lateinit var gameInfo: LobbyGameInfo
        private set

    private var mCallback: IGameItemView.ICallback? = null
    val callback: IGameItemView.ICallback?
        get() = mCallback

    open var supportAnimation = false
    open var titleTopPadding: Int = R.dimen.phone_0dp
    open var titleBottomPadding: Int = R.dimen.phone_0dp
    open val titleLines: Int = 2

    val icon: ImageView by lazy { findViewById(R.id.view_game_icon) }
    val iconBackground: View? by lazy { findViewById(R.id.placeholder_background) }
    val iconContainer: ViewGroup? by lazy { findViewById(R.id.image_container) }
    val title: TextView? by lazy { findViewById(R.id.view_game_title) }
    val rippleView: View? by lazy { findViewById(R.id.ripple_effect_button) }
    val jackpotView: View? by lazy { findViewById(R.id.jackpot_view) }
    val iconFavContainer: View? by lazy { findViewById(R.id.game_icon_favourite_container_view) }
    val iconFav: ImageView? by lazy { findViewById(R.id.view_game_icon_favourite) }
    val iconGameInfo: View? by lazy { findViewById(R.id.image_view_game_info) }
    val dotsMenu: View? = null

    /** The view that holds this tile, and the list it is shown in; set by findParent. */
    var parentView: View? = null
        private set
    var parentRecyclerView: RecyclerView? = null
        private set

    protected val uiScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var gameStateJob: Job? = null
    private var jackpotJob: Job? = null

    val gameState: GameState
        get() = middleLayer.gameLayer.getGameState(gameInfo)

    /** The width of one column of the list this tile is in. */
    val columnWidth: Int
        get() {
            val list = parentRecyclerView
            val width = if (list != null && list.width > 0) {
                list.width - list.paddingLeft - list.paddingRight
            } else {
                AndroidUtils.screenWidth
            }
            return (width / columns.coerceAtLeast(1f)).toInt()
        }

    open fun applyStyle(style: Style?) {
        this.style = style
        title?.apply {
            applyTextStyle(style)
            maxLines = titleLines
            visibility = if (style?.isHideGameTitle == true) View.GONE else View.VISIBLE
            setPadding(
                paddingLeft,
                resources.getDimensionPixelSize(titleTopPadding),
                paddingRight,
                resources.getDimensionPixelSize(titleBottomPadding)
            )
        }
    }

    fun setCallback(callback: IGameItemView.ICallback?) {
        mCallback = callback
    }

    private var favoritesClickable = true
    private var showJackpot = true

    /** Shows the favourite star only on favourite games. */
    var hideNotFavoritesIcon = false

    fun setFavoritesClickable(clickable: Boolean) {
        favoritesClickable = clickable
    }

    fun setShowJackpot(show: Boolean) {
        showJackpot = show
    }

    fun setShowIconGameInfo(show: Boolean) {
        iconGameInfo?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Applies the tile's title paddings again, after they were changed. */
    fun resetTitlePadding() {
        title?.apply {
            setPadding(paddingLeft, resources.getDimensionPixelSize(titleTopPadding),
                paddingRight, resources.getDimensionPixelSize(titleBottomPadding))
        }
    }

    open fun update(model: LobbyGameInfo, sessionId: String?, position: Int?) {
        gameInfo = model
        gamePosition = position
        title?.text = model.title
        icon.transitionName = sessionId
        rippleView?.setOnClickListener { callback?.onItemClicked(gameInfo, this) }
        icon.setOnClickListener { callback?.onItemClicked(gameInfo, this) }
        iconGameInfo?.setOnClickListener { callback?.onIconGameInfoClicked(gameInfo, this) }
        iconFav?.let { fav ->
            fav.isSelected = middleLayer.gameLayer.isFavorite(model)
            fav.setOnClickListener {
                fav.isSelected = !fav.isSelected
                callback?.onFavouritesToggle(gameInfo, fav.isSelected)
            }
            fav.isClickable = favoritesClickable
            if (hideNotFavoritesIcon) fav.visibility = if (fav.isSelected) View.VISIBLE else View.GONE
        }
        if (showJackpot) subscribeToJackpot() else {
            unsubscribeFromJackpotEvents()
            jackpotView?.visibility = View.GONE
        }
    }

    /** A tile of a configured grid: the grid gives each position its own tile type. */
    fun update(model: LobbyGameInfo, type: IGameItemView.Type, sessionId: String) {
        this.type = type
        update(model, sessionId, null)
        requestLayout()
    }

    /** A tile of the games-to-remove list: in edit mode a tap selects it instead of opening it. */
    fun update(model: LobbyGameInfo, isEditMode: Boolean, selected: Boolean) {
        update(model, null, null)
        isSelected = isEditMode && selected
        if (isEditMode) {
            val select = View.OnClickListener {
                isSelected = !isSelected
                callback?.selectClicked(this, gameInfo, isSelected)
            }
            rippleView?.setOnClickListener(select)
            icon.setOnClickListener(select)
        }
    }

    /** The icon for this tile's size, with or without game names as the tile hides its title. */
    fun getIconByType(info: LobbyGameInfo): Uri {
        val size = when (type) {
            IGameItemView.Type.TILE_10x10 -> LobbyGameInfo.Icons.TYPE_10X10
            IGameItemView.Type.TILE_15x10 -> LobbyGameInfo.Icons.TYPE_15X10
            IGameItemView.Type.TILE_15x20 -> LobbyGameInfo.Icons.TYPE_15X20
            IGameItemView.Type.TILE_30x10 -> LobbyGameInfo.Icons.TYPE_30X10
        }
        return info.getImageIcon(
            size,
            info.isIconWithBg,
            withGameNames = style?.isHideGameTitle == true,
            loggedIn = middleLayer.repository.userInfo.isLoggedIn,
            allowWebp = supportAnimation && info.isAnimatedGameTile
        )
    }

    /** Remembers the tile's holder and the list it is in, which size the tile. */
    fun findParent(view: View) {
        parentView = view.parent as? View
        var parent = view.parent
        while (parent != null && parent !is RecyclerView) {
            parent = parent.parent
        }
        parentRecyclerView = parent
    }

    /** The tile's look for a download state; a tile shows none by default. */
    open fun onDownloadStateChanged(state: GameState) {}

    fun startGameStateFlowJob() {
        cancelGameStateFlowJob()
        gameStateJob = middleLayer.gameLayer.getGameStateFlow()
            .onEach { onDownloadStateChanged(gameState) }
            .catch { }
            .launchIn(uiScope)
    }

    fun cancelGameStateFlowJob() {
        gameStateJob?.cancel()
        gameStateJob = null
    }

    fun unsubscribeFromGameDownloading() {
        cancelGameStateFlowJob()
    }

    private fun subscribeToJackpot() {
        val jackpot = jackpotView ?: return
        unsubscribeFromJackpotEvents()
        // a recycled tile shows no jackpot of the game it showed before
        jackpot.visibility = View.GONE
        val value = jackpot.findViewById<TextView>(R.id.jackpot_value)
        jackpotJob = uiScope.launch {
            middleLayer.gameLayer.getSimpleGameJackpotFlow(gameInfo)
                .catch { }
                .collect {
                    value?.text = it
                    jackpot.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                }
        }
    }

    fun unsubscribeFromJackpotEvents() {
        jackpotJob?.cancel()
        jackpotJob = null
    }

    /** Stops what the tile listens to; the tile may be bound to another game next. */
    fun recycle() {
        uiScope.coroutineContext.cancelChildren()
        gameStateJob = null
        jackpotJob = null
    }
}
