/*
 * Builds the automatic game management screen in code and passes user input to
 * GameManagementAutoPresenter, which it creates with the navigator, middle layer and lifecycle
 * scope. The checkbox and the seek bar report to the presenter. The presenter calls back setSizes,
 * setAutoRemovalState and setAutoRemovalStatus to redraw the storage bar and the removal controls.
 * The widgets are lateinit and assigned in onCreateView, so the View methods may run only after
 * it.
 */
package com.bralevo.unified.gamemanagement.auto

import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bralevo.unified.R
import com.bralevo.unified.header.HeaderFragment
import com.bralevo.unified.header.HeaderViewImpl

/**
 * The automatic game management screen: the storage taken by downloaded games, and automatic removal of
 * games not played for the chosen number of weeks.
 */
class GameManagementAutoFragment :
    HeaderFragment<GameManagementAutoContract.Presenter, GameManagementAutoContract.Navigator>(),
    GameManagementAutoContract.View {

    private lateinit var sizes: TextView
    private lateinit var storage: ProgressBar
    private lateinit var autoRemoval: CheckBox
    private lateinit var period: SeekBar
    private lateinit var periodText: TextView

    override val screenName: String
        get() = "game_management_auto"

    override val configType: String
        get() = "screen_game_management:game_management"

    override fun createPresenter(savedInstanceState: Bundle?): GameManagementAutoContract.Presenter =
        GameManagementAutoPresenter(this, navigator, middle, lifecycleScope)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        sizes = TextView(context)
        storage = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        periodText = TextView(context)
        autoRemoval = CheckBox(context).apply {
            // A click listener is used, not a checked-change one, so setting isChecked from
            // setAutoRemovalStatus does not echo back to the presenter.
            setOnClickListener { presenter?.setAutoRemovalStatus(isChecked) }
        }
        period = SeekBar(context).apply {
            min = 1
            max = MAX_WEEKS
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                    // Only user drags are forwarded; setAutoRemovalState setting progress from
                    // code arrives with fromUser false and is ignored.
                    if (fromUser) presenter?.setAutoRemovalValue(value)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
                override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The header_view id lets the header base class find this bar instead of making a
            // hidden one.
            addView(HeaderViewImpl(context).apply { id = R.id.header_view })
            addView(storage)
            addView(sizes)
            addView(autoRemoval)
            addView(period)
            addView(periodText)
        }
    }

    override fun setSizes(total: Long, used: Long, downloaded: Long, selected: Long, other: Long, free: Long) {
        storage.max = 1000
        // The bar counts in thousandths of total. Secondary progress covers used plus downloaded
        // and primary covers used alone, so the downloaded share shows as the band between them.
        // For total 64 GB, used 20 GB and downloaded 12 GB, progress is 312 and secondary is 500.
        // A total of 0 shows an empty bar.
        storage.secondaryProgress = if (total > 0) ((used + downloaded) * 1000 / total).toInt() else 0
        storage.progress = if (total > 0) (used * 1000 / total).toInt() else 0
        // The text shows only downloaded, free and total, each in short file-size units.
        sizes.text = listOf(downloaded, free, total).joinToString(" / ") { Formatter.formatShortFileSize(context, it) }
    }

    override fun animateProgress() {
        storage.alpha = 0f
        storage.animate().alpha(1f).start()
    }

    override fun setAutoRemovalState(status: Boolean, period: Int, periodText: String) {
        this.period.isEnabled = status
        this.period.progress = period
        this.periodText.text = periodText
    }

    override fun setAutoRemovalStatus(status: Boolean) {
        autoRemoval.isChecked = status
    }

    class Builder : HeaderFragment.Builder<GameManagementAutoFragment>() {
        override fun createFragment() = GameManagementAutoFragment()
    }

    companion object {
        private const val MAX_WEEKS = 12

        /** As a submenu's page the screen has a back button, else the menu's. */
        fun newInstance(isSubPage: Boolean = false) =
            Builder().apply { if (isSubPage) withBack() else withMenu() }.build()
    }
}
