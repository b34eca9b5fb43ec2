/*
 * Shows a club section (an icon, a title, the current club and one action button) whose texts and
 * button behaviour follow a state stream from the middle layer. newInstance inflates the layout
 * and sets the style, middle layer and listener. onFinishInflate binds the child views. Each
 * attach to a window applies the style and subscribes, and every emitted state is passed to
 * update. Detaching disposes the middle layer's club selector and cancels the coroutine scope.
 * Because attaching reads the three lateinit fields, the view must be created through newInstance,
 * or the attach throws.
 */
package com.bralevo.unified.view.clubselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.clubselector.ActionButtonState
import com.bralevo.middle.clubselector.ClubSelectorState
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.Utils
import com.bralevo.unified.utils.coroutines.newUiScope
import com.bralevo.unified.utils.extentions.applyBackground
import com.bralevo.unified.utils.extentions.applyButtonStyle
import com.bralevo.unified.utils.extentions.applyStyle
import com.bralevo.unified.utils.extentions.applyTextStyle
import com.bralevo.unified.utils.extentions.applyViewMargins
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class ClubSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ClubSelectorListener {

    /**
     * Assigned only in newInstance. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var style: Style
    private lateinit var middleLayer: IMiddleLayer
    private lateinit var clubSelectorListener: ClubSelectorListener

    /**
     * Replaced on re-attach, because a cancelled scope cannot launch new coroutines.
     */
    private var uiScope: CoroutineScope = newUiScope

    private lateinit var icon: ImageView
    private lateinit var title: TextView
    private lateinit var currentClub: TextView
    private lateinit var actionButton: Button

    override fun onFinishInflate() {
        super.onFinishInflate()

        icon = findViewById(R.id.icon)
        title = findViewById(R.id.title)
        currentClub = findViewById(R.id.current_club)
        actionButton = findViewById(R.id.club_selector_action_button)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // After a detach, cancel() leaves the scope inactive, so a view that is detached and
        // attached again gets a fresh scope here.
        if (!uiScope.isActive) uiScope = newUiScope
        applyStyle()
        subscribeToUpdates()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Disposes the club selector before the scope is cancelled, so the middle-layer work stops
        // along with the collection.
        disposeClubRelatedTasks()
        uiScope.cancel()
    }

    /**
     * Displays the club selector dialog.
     */
    override fun showClubSelectorDialog() {
        // Forwards to the listener given to newInstance. The view implements the same interface so
        // that update can call it directly.
        clubSelectorListener.showClubSelectorDialog()
    }

    /**
     * Applies the given club selector state to the views.
     *
     * @param state The new club selector state.
     */
    fun update(state: ClubSelectorState) {
        title.text = state.titleText
        currentClub.text = state.subtitleText
        // The when covers every ActionButtonState, so adding a constant forces a new label here
        // and a new click branch below.
        actionButton.text = when (state.actionButtonState) {
            ActionButtonState.TURN_ON_LOCATION -> I18N.get("LOBBY_LOCAL_CLUB_SECTION_BUTTON_TURN_ON_LOCATION")
            ActionButtonState.CHANGE_CLUB -> I18N.get("LOBBY_LOCAL_CLUB_SECTION_BUTTON_CHANGE")
            ActionButtonState.VIEW_THE_CLUB -> I18N.get("LOBBY_LOCAL_CLUB_SECTION_BUTTON_VIEW_THE_CLUB")
        }
        // Each update replaces the click listener, which captures that state. A click therefore
        // acts on the latest state, and applyStyle's default listener is dropped. Each branch
        // sends its analytics event before acting.
        actionButton.setOnClickListener {
            when (state.actionButtonState) {
                ActionButtonState.TURN_ON_LOCATION -> {
                    onTurnOnLocationClick()
                    middleLayer.clubSelector.onTurnOnLocation()
                }
                ActionButtonState.CHANGE_CLUB -> {
                    onChangeClubClick()
                    showClubSelectorDialog()
                }
                ActionButtonState.VIEW_THE_CLUB -> {
                    // If the state has no URL, the click does nothing and sends no event.
                    state.viewTheClubUrl?.let {
                        onViewTheClubClick()
                        Utils.openUrlWithMode(
                            context,
                            middleLayer.getUrls,
                            it,
                            middleLayer.repository.configs.licenseeSettings.clientType
                        )
                    }
                }
            }
        }
    }

    private fun applyStyle() {
        applyBackground(style)
        applyViewMargins(style)
        icon.applyStyle(style.getStyleByKey(KEY_ICON))
        style.getStyleByKey(KEY_TITLE)?.let { title.applyTextStyle(it) }
        style.getStyleByKey(KEY_SUBTITLE)?.let { currentClub.applyTextStyle(it) }
        actionButton.applyButtonStyle(style.getStyleByKey(KEY_ACTION_BUTTON))
        // Default action until the first state arrives from the stream.
        actionButton.setOnClickListener { showClubSelectorDialog() }
    }

    private fun subscribeToUpdates() {
        // If no lifecycle owner is found in the view tree, no subscription is made and the view
        // keeps its styled defaults.
        findViewTreeLifecycleOwner()?.apply {
            uiScope.launch {
                // Collection runs while the owner is at least STARTED. It is cancelled when the
                // owner falls below STARTED and restarted when it returns, which re-subscribes to
                // observeClubSelectorState each time.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // flowOn moves only the upstream to Dispatchers.IO. onEach, and so update,
                    // runs in the collecting coroutine launched from uiScope.
                    middleLayer.clubSelector.observeClubSelectorState()
                        .flowOn(Dispatchers.IO)
                        .onEach { state ->
                            try {
                                // Errors thrown while applying one state are logged, and later
                                // states are still delivered.
                                update(state)
                            } catch (e: Throwable) {
                                Logger.e(e)
                            }
                        }
                        .onCompletion { }
                        .catch { cause -> Logger.e(cause) }
                        .launchIn(this)
                }
            }
        }
    }

    fun disposeClubRelatedTasks() {
        middleLayer.clubSelector.dispose()
    }

    fun onViewTheClubClick() {
        middleLayer.analytics.sendEvent(Events.just("you_local_club_view_club_button"))
    }

    fun onChangeClubClick() {
        middleLayer.analytics.sendEvent(
            Events.just("you_local_club_change_button").apply {
                // A null club name is sent as an empty placeholder value.
                withPlaceholder("{current_club}", middleLayer.clubSelector.currentClubName ?: "")
            }
        )
    }

    fun onTurnOnLocationClick() {
        middleLayer.analytics.sendEvent(Events.just("you_local_club_turn_on_location_button"))
    }

    companion object {

        /**
         * Keys used with style.getStyleByKey for each child. A missing title or subtitle style
         * leaves that text unstyled.
         */
        const val KEY_ICON = "icon"
        const val KEY_TITLE = "title"
        const val KEY_SUBTITLE = "subtitle"
        const val KEY_ACTION_BUTTON = "action_button"

        fun newInstance(
            parent: ViewGroup, style: Style,
            middleLayer: IMiddleLayer,
            clubSelectorListener: ClubSelectorListener
        ): ClubSelectorView {
            // The cast requires the layout's root to be a ClubSelectorView. With attachToRoot
            // false, the caller must add the view to the parent itself.
            return (LayoutInflater.from(parent.context)
                .inflate(R.layout.club_selector_section, parent, false) as ClubSelectorView)
                .apply {
                    this.style = style
                    this.middleLayer = middleLayer
                    this.clubSelectorListener = clubSelectorListener
                }
        }
    }
}
