/*
 * Builds a collapsible card for one free-spin bonus. Its header shows the remaining spins and bet,
 * the expiry date and pending winnings, and its content holds a flexbox of game tiles.
 * Construction styles the static views and sets the starting expanded state. Attaching to a window
 * gets a ViewModel keyed by bonusId from the view tree's store, then collects its game list into
 * the flexbox. Detaching cancels that collection. updateData clears the tiles and passes new game
 * codes to the ViewModel. Dismiss clicks on tiles are forwarded through a callback that can be
 * replaced at any time with setDismissCallback.
 */
package com.bralevo.unified.dialogs.fsb2.dialog.discovery

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.R
import com.bralevo.unified.commons.fsb2.FreeSpinBonusDataParcelable
import com.bralevo.unified.commons.fsb2.FreeSpinConfigurationParcelable
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.RegulationConfig
import com.bralevo.unified.databinding.ViewFreeSpinBonusGameCategoryBinding
import com.bralevo.unified.dialogs.fsb2.dialog.FSB2GameTilesViewModel
import com.bralevo.unified.dialogs.fsb2.tile.FreeSpinGameTile
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.onMeasured
import com.bralevo.unified.view.LoadingView
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The constructor takes bonus and listener arguments instead of the standard View constructor set,
 * so instances come from code, normally through the companion's create.
 */
@SuppressLint("ViewConstructor")
class FreeSpinBonusGameCategory(context: Context,
                                private var bonusData: FreeSpinBonusDataParcelable,
                                private val regulationConfig: RegulationConfig,
                                private val isFirstElementInList: Boolean,
                                private var expandCollapseItemListener: (FreeSpinBonusGameCategory, status: Boolean) -> Unit) : LinearLayout(context) {

    /**
     * Passing this as parent puts the inflated views inside this layout, so the binding's views
     * are this card's children.
     */
    private val binding = ViewFreeSpinBonusGameCategoryBinding.inflate(LayoutInflater.from(context), this)
    private var viewModel: FSB2GameTilesViewModel? = null
    /**
     * Lazy lookup through the application context; the cast throws if the application is not a
     * LobbyApplication.
     */
    private val middle by lazy { (context.applicationContext as LobbyApplication).middleLayer }
    /**
     * The lookup is nested: the dialog's config style, then the category sub-style. A missing key
     * gives null, and every styling call below accepts null.
     */
    private val style by lazy {
        middle.repository.commonStyles.requireConfigStyle("alert_fsb2_discovery:alert_fsb2_discovery_")
                .getStyleByKey(FREE_SPIN_CATEGORY_STYLE)
    }
    private val categoryStyle by lazy { style?.getStyleByKey(CATEGORY_HEAD_STYLE) }
    /**
     * Set to a no-op at the end of init. Tiles read this field when clicked rather than capturing
     * it, so a later setDismissCallback also reaches tiles added earlier.
     */
    private var dismissCallback: () -> Unit

    init {
        tag = bonusData.bonusId
        this.orientation = LinearLayout.VERTICAL

        binding.categoryHead.applyBasicStyle(categoryStyle)
        binding.freeSpinImageview.applyStyle(categoryStyle?.getStyleByKey("imageview:icon"))
        binding.freeSpinsText.apply {
            applyStyle(categoryStyle?.getStyleByKey(LABEL_TEXT_STYLE))

            // With remainingCount 10 and a bet value, the text reads "10 x " plus the localized
            // free-spins label plus the formatted bet in brackets. The configuration getter takes
            // the first configuration and throws if the list is empty.
            text = buildString {
                append(configuration.remainingCount.toString())
                append(" x ")
                append(I18N.get("LOBBY_MENU_FREE_SPINS"))
                // The null check is on betValue, but the text shows betValueFormatted.
                if (configuration.betValue != null) {
                    append(" (")
                    append(middle.userService.formatMoney(configuration.betValueFormatted))
                    append(")")
                }
            }
        }

        binding.arrowImageview.applyStyle(categoryStyle?.getStyleByKey(IMAGEVIEW_ARROW_UP_STYLE))

        // The listener gets the new expanded state before visibility flips. Each click adds 180
        // degrees to the arrow, so it alternates between two orientations.
        binding.categoryHead.setOnClickListener {
            val status: Boolean = (binding.categoryContent.visibility == View.VISIBLE)
            expandCollapseItemListener.invoke(this, !status)

            binding.categoryContent.visibility = if (status) GONE else VISIBLE
            binding.arrowImageview.rotation += ARROW_ROTATION
        }
        // The first card starts expanded. The listener is notified during construction, and the
        // arrow is pre-rotated to match the open state.
        binding.categoryContent.visibility = if (isFirstElementInList) VISIBLE else GONE
        if (isFirstElementInList) {
            expandCollapseItemListener.invoke(this, true)
            binding.arrowImageview.rotation += ARROW_ROTATION
        }

        // When endDate is null, the expiry views keep the visibility set in the layout.
        binding.expireDateText.apply {
            if (bonusData.endDate != null) {
                visibility = VISIBLE
                applyStyle(style?.getStyleByKey(LABEL_EXPIRE_DATE_TEXT_STYLE))
            }
        }

        binding.expireDateValue.apply {
            bonusData.endDate?.let {
                visibility = VISIBLE
                applyStyle(style?.getStyleByKey(LABEL_EXPIRE_DATE_VALUE_TEXT_STYLE))
                text = formatTime(time = it)
            }
        }
        // The separator appears only when both the winnings row and the expiry row are shown.
        binding.separator.apply {
            if (bonusData.winnings != null && bonusData.endDate != null) {
                visibility = VISIBLE
                applyBasicStyle(style?.getStyleByKey(SEPARATOR_STYLE))
            }
        }
        binding.pendingBonusText.apply {
            bonusData.winnings?.let {
                visibility = VISIBLE
                applyStyle(style?.getStyleByKey(LABEL_PENDING_BONUS_TEXT_STYLE))
            }
        }
        // The value is only shown when winnings is set, but the text comes from winningsFormatted.
        binding.pendingBonusValue.apply {
            bonusData.winnings?.let {
                visibility = VISIBLE
                applyStyle(style?.getStyleByKey(LABEL_PENDING_BONUS_VALUE_TEXT_STYLE))
                text = middle.userService.formatMoney(bonusData.winningsFormatted)
            }
        }

        dismissCallback = {}
    }

    /**
     * The regulation type is matched case-insensitively against three region codes.
     */
    private fun isUSA(): Boolean {
        return listOf("US-MI", "US-NJ", "US-PA").any {
            regulationConfig.type.equals(it, ignoreCase = true)
        }
    }

    // Converts a GMT server timestamp into the licensee's expiry date format in the local time zone
    private fun formatTime(time: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
        // parse throws ParseException on text that does not fit the pattern. A null result returns
        // an empty string.
        val dt = sdf.parse(time)
        val timestamp = dt?.time ?: return ""

        // The output pattern comes from licensee settings, with a separate US variant.
        val pattern = middle.repository.configs.licenseeSettings.freeSpinBonusConfig.run {
            if (isUSA()) expireDateFormatUsa else expireDateFormat
        }
        // The timestamp parsed as GMT is shown in the device's default time zone.
        return SimpleDateFormat(pattern).run {
            timeZone = TimeZone.getDefault()
            format(timestamp)
        }
    }

    private var gamesJob: Job? = null

    /**
     * A getter, so it reads the current bonusData on each access. This is why init can use it even
     * though it is declared further down.
     */
    private val configuration: FreeSpinConfigurationParcelable
        get() = bonusData.freeSpinConfigurations.first()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Throws if the view is not in a tree that has a ViewModelStoreOwner.
        val owner = findViewTreeViewModelStoreOwner()!!
        // Only called when the store has no instance under this bonus's key. The new ViewModel is
        // built from the current game codes.
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return (FSB2GameTilesViewModel(
                        middleLayer = middle,
                        gameCodes = bonusData.gameCodes)
                        as T)
            }
        }

        // Keying by bonusId gives each card its own ViewModel and returns the same one after
        // detach and re-attach.
        viewModel = ViewModelProvider(owner, factory).get(bonusData.bonusId, FSB2GameTilesViewModel::class.java)
        // Each emission defers its view work to the flexbox's next pre-draw. An empty list adds a
        // LoadingView. Otherwise tiles are appended; removal happens only in updateData.
        gamesJob = findViewTreeLifecycleOwner()!!.lifecycleScope.launch {
            viewModel?.gamesFlow?.collectLatest { games ->
                val flexbox = binding.gameTilesFlexbox
                flexbox.doOnPreDraw {
                    if (games.isEmpty()) {
                        flexbox.addView(LoadingView(flexbox.context).also {
                            it.applyBasicStyle(style?.getStyleByKey("view:loading"), middle)
                            style?.getStyleByKey("progress:progress_")?.let { style ->
                                it.progressView.applyStyle(style)
                            }
                        })
                    } else {
                        games.map {
                            FreeSpinGameTile.create(flexbox.context, it, style, false)
                        }.forEach {
                            it.setDismissCallback { dismissCallback.invoke() }
                            flexbox.addView(it)
                        }
                    }
                }
                // Load-more visibility is set right away, not deferred like the tiles.
                binding.loadMore.visibility = if (viewModel?.canLoadMoreGames == true) VISIBLE else GONE
            }
        }

        // The extra top padding applies only when both the expiry and winnings rows are hidden.
        binding.gameTilesFlexbox.apply {
            if (bonusData.winnings == null && bonusData.endDate == null) {
                this.setPadding(paddingLeft,
                        this.resources.getDimensionPixelSize(R.dimen.phone_16dp_h),
                        paddingRight,
                        paddingBottom)
            }
            flexWrap = FlexWrap.WRAP
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.CENTER
            // The first game load is requested once the flexbox has been measured, and not
            // directly on attach.
            onMeasured { viewModel?.loadInitializedGames() }
        }
        binding.loadMore.apply {
            applyButtonStyle(style?.getStyleByKey(BUTTON_LOAD_MORE_STYLE))
            setOnClickListener { viewModel?.loadMoreGames() }
        }
    }

    /**
     * The collector, which runs in the owner's scope, stops (attaching starts another) and only the
     * reference is dropped; the ViewModel stays in the owner's store under bonusId, so
     * re-attaching gets the same instance back. Until then, load-more clicks and updateData reach
     * no ViewModel.
     */
    override fun onDetachedFromWindow() {
        // Cancelling first stops pending emissions from touching views after detach.
        gamesJob?.cancel()
        viewModel = null
        super.onDetachedFromWindow()
    }

    fun setDismissCallback(callback: () -> Unit) {
        this.dismissCallback = callback
    }

    override fun setOnClickListener(l: OnClickListener?) {
        binding.rootView.setOnClickListener(l)
    }

    /**
     * Null data, or data equal to the current data, is ignored. Otherwise the tiles are cleared
     * and the ViewModel is asked to load the new codes. While detached, the ViewModel is null, so
     * only the data and the tiles change.
     */
    fun updateData(bonusData: FreeSpinBonusDataParcelable?) {
        if (bonusData != null && this.bonusData != bonusData) {
            this.bonusData = bonusData
            binding.gameTilesFlexbox.removeAllViews()
            viewModel?.setNewData(bonusData.gameCodes)
        }
    }

    companion object {
        /**
         * With 180 degrees, two toggles bring the arrow back to its original angle.
         */
        const val ARROW_ROTATION = 180.0f
        const val BUTTON_LOAD_MORE_STYLE = "button:load_more"
        const val CATEGORY_HEAD_STYLE = "category_head:category_head_"
        const val FREE_SPIN_CATEGORY_STYLE = "free_spin_category:free_spin_category_"
        const val IMAGEVIEW_ARROW_UP_STYLE = "imageview:arrow_up"
        const val LABEL_EXPIRE_DATE_TEXT_STYLE = "label:expire_date_text"
        const val LABEL_EXPIRE_DATE_VALUE_TEXT_STYLE = "label:expire_date_value_text"
        const val LABEL_PENDING_BONUS_TEXT_STYLE = "label:pending_bonus_text"
        const val LABEL_PENDING_BONUS_VALUE_TEXT_STYLE = "label:pending_bonus_value_text"
        const val LABEL_TEXT_STYLE = "label:text"
        const val SEPARATOR_STYLE = "separator:separator_view"

        /**
         * Forwards the arguments unchanged to the constructor.
         */
        fun create(context: Context, freeSpinBonusDataParcelable: FreeSpinBonusDataParcelable, regulationConfig: RegulationConfig, isFirstElementInList: Boolean, expandCollapseItemListener: (FreeSpinBonusGameCategory, status: Boolean) -> Unit) =
                FreeSpinBonusGameCategory(
                        context = context,
                        bonusData = freeSpinBonusDataParcelable,
                        regulationConfig = regulationConfig,
                        isFirstElementInList = isFirstElementInList,
                        expandCollapseItemListener = expandCollapseItemListener)
    }
}
