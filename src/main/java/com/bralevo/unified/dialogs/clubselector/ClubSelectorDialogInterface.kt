/*
 * Shared default behaviour for a club selection dialog whose implementer supplies the views, the
 * club selector, the style and the parent dialog. adjustDialog places the parent window either as
 * a bottom sheet on phones or as a drop-down under the anchor view on tablets. applyStyle wires
 * the recycler and the header. updateItems then fills the list and, only when the list was empty
 * before, cross-fades from the progress bar to the list. Set anchor before adjustDialog, or the
 * tablet placement measures from the origin.
 */
package com.bralevo.unified.dialogs.clubselector

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.clubselector.ClubSelector
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyle
import com.bralevo.unified.R
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.commons.dialogs.AlertDialogConstants
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.utils.coroutines.newUiScope
import com.bralevo.unified.utils.extentions.applyBackground
import com.bralevo.unified.utils.extentions.applyTextStyle
import com.bralevo.unified.view.LoadingView
import kotlinx.coroutines.launch

interface ClubSelectorDialogInterface {


    fun getClubSelector(): ClubSelector

    fun getStyle(): SimplifiedStyle

    fun getParentDialog(): Dialog?

    fun getAdapter(): ClubSelectorAdapter = ClubSelectorAdapter(getStyle()) { item ->
        getClubSelector().selectClub(item)
        getParentDialog()?.dismiss()

    }

    /**
     * Does nothing when there is no parent dialog or it has no window yet.
     */
    fun adjustDialog(context: Context) {
        getParentDialog()?.apply {
            val dialogWindow = window
            dialogWindow?.let {
                if (AndroidUtils.isTablet(context)) {
                    adjustForTablet(it)
                } else {
                    adjustForPhone(dialogWindow)
                }
            }
        }
    }

    private fun adjustForPhone(window: Window) {
        val size = Point()
        window.windowManager.defaultDisplay.getSize(size)
        val gravity = if (AndroidUtils.isTablet(window.context)) {
            Gravity.CENTER_VERTICAL
        } else {
            Gravity.BOTTOM
        }
        window.setGravity(Gravity.CENTER_HORIZONTAL or gravity)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // In portrait the sheet spans the full width. In landscape the screen height is used as
        // the width, so on 1920x1080 the sheet is 1080 px wide.
        val width = if (size.x < size.y) WindowManager.LayoutParams.MATCH_PARENT else size.y
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setLayout(width, height)
    }

    // Places the dialog right below the anchor, with its right edge near the anchor's right edge
    private fun adjustForTablet(window: Window) {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val location = intArrayOf(0, 0)
        anchor?.apply {
            getLocationInWindow(location)
        }
        val height = anchor?.height ?: 0
        val width = anchor?.width ?: 0
        val screenWidth = window.context.resources?.getDimensionPixelSize(R.dimen.phone_360dp_w) ?: WindowManager.LayoutParams.WRAP_CONTENT

        // START|TOP gravity makes the x and y below offsets from the window's top-left corner.
        window.setGravity(Gravity.START or Gravity.TOP)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        val layoutParams = window.attributes

        // For example, with the anchor at x=900 and 100 px wide, a 720 px dialog and a density of
        // 2, x = 900 - 720 + 100 + 32 = 312. The dialog's right edge then sits 32 px beyond the
        // anchor's right edge at 1000.
        layoutParams.x = location[0] - screenWidth + width + AndroidUtils.dpToPixels(
            window.context,
            16
        )
        // The top of the dialog is set to the anchor's bottom edge. With no anchor, the location
        // stays (0,0) and the size is 0.
        layoutParams.y = location[1] + height
        window.attributes = layoutParams
    }

    fun getClubRecycler(): RecyclerView

    fun getContainer(): View

    fun getProgressBar(): LoadingView

    fun getContentContainer(): View

    fun getHeader(): View

    fun getHeaderTitle(): TextView

    fun getClubsAdapter(): ClubSelectorAdapter

    /**
     * Call once per recycler, because each call adds another item decoration.
     */
    fun applyStyle() {
        getClubRecycler().apply {
            layoutManager = LinearLayoutManager(context)
            adapter = getClubsAdapter()
            addItemDecoration(
                ClubItemDecoration(
                    context.resources.getDimensionPixelSize(
                        R.dimen.club_selector_dialog_club_item_decoration_height
                    )
                )
            )
        }
        getHeader().applyBackground(getStyle().getStyleByKey(HEADER_KEY))
        // requireNotNull throws if the style has no entry under HEADER_KEY, while the background
        // call above accepts a missing entry.
        getHeaderTitle().applyTextStyle(requireNotNull(getStyle().getStyleByKey(HEADER_KEY)))
        getHeaderTitle().text =
            I18N.get(requireNotNull(getStyle().getStyleByKey(HEADER_KEY)).text)

    }

    /**
     * Read only by the tablet placement.
     */
    var anchor: View?

    fun showContentWithAnimation() {
        val progressBarAnimator = ObjectAnimator.ofFloat(
            getProgressBar(), "alpha",
            1f, 0f
        ).apply {
            duration =
                ANIMATION_DURATION
        }
        val clubRecyclerAnimator = ObjectAnimator.ofFloat(
            getClubRecycler(), "alpha",
            0f, 1f
        ).apply {
            duration =
                ANIMATION_DURATION
        }
        AnimatorSet().apply {
            // The progress bar fades out over 300 ms, then the list fades in, so the whole
            // transition takes 600 ms.
            playSequentially(progressBarAnimator, clubRecyclerAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit

                // The progress bar is removed and the content container is stretched only on a
                // normal end. The cancel callback leaves both as they are.
                override fun onAnimationEnd(animation: Animator) {
                    getProgressBar().visibility = View.GONE
                    getContentContainer().layoutParams?.let {
                        it.height =
                            WindowManager.LayoutParams.MATCH_PARENT
                    }
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationStart(animation: Animator) = Unit
            })
            start()
        }
    }

    /**
     * Returns as soon as the alert is launched on the UI scope, without waiting for it to be shown
     * or dismissed.
     */
    suspend fun showError(
        e: Throwable,
        fragmentManager: FragmentManager,
        dismissAction: (() -> Unit)?
    ) {
        newUiScope.launch {
            Alert.builder()
                .requestId(AlertDialogConstants.ALERT_ID_GET_CLUBS_ERROR)
                .message(e.message)
                .show(
                    fragmentManager,
                    null,
                    dismissAction
                )
        }
    }

    suspend fun updateItems() {
        // The count is read before submitList, so the fade runs only when the list was empty
        // before this call. A later refresh skips it, but an empty result keeps the next call
        // animating again.
        val clubsExist = getClubsAdapter().itemCount != 0
        getClubsAdapter().submitList(getClubSelector().getClubs())
        if (clubsExist) {
            return
        }
        showContentWithAnimation()
    }

    companion object {
        /**
         * Duration in milliseconds of each of the two fades.
         */
        const val ANIMATION_DURATION = 300L

        const val PROGRESS_BAR_KEY = "club_list_progress"
        const val HEADER_KEY = "header"
        const val CLUB_SELECTION_DIALOG_TAG = "CLUB_SELECTION_DIALOG"
    }
}
