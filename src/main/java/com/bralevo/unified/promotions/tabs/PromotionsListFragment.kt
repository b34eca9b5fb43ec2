/*
 * Builds a vertical list of promotion rows inside a scroll view and rebuilds it each time the
 * middle layer's promotions state emits. Collection starts in onViewCreated on the view's
 * lifecycle scope, so it stops with the view. onDestroyView drops the view references, and an
 * emission arriving without them is ignored.
 */
package com.bralevo.unified.promotions.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.lobby.model.promotions.PromotionItem
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.utils.GlideImageProvider
import com.bralevo.unified.view.tab.ScrollableUp
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The promotions page: each promotion the player may see now, with its image, name and text; a tap
 * does what the promotion leads to.
 */
class PromotionsListFragment : Fragment(), ScrollableUp {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private var scroll: ScrollView? = null
    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        list = rows
        return ScrollView(context).apply { addView(rows) }.also { scroll = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val middle = (requireActivity().application as LobbyApplication).middleLayer
        // Errors from the flow are swallowed; collection then ends and the list keeps its last
        // rows.
        middle.promotions.promotionsState
            .onEach { showPromotions(it.promotions) }
            .catch { }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun showPromotions(promotions: List<PromotionItem>) {
        val rows = list ?: return
        // Each emission clears and rebuilds every row, so the page shows only the latest state; an
        // empty list leaves the page empty.
        rows.removeAllViews()
        promotions.forEach { promotion ->
            val row = LinearLayout(rows.context).apply {
                orientation = LinearLayout.VERTICAL
                // A tap goes through the hosting activity only if it implements ICommonNavigator;
                // otherwise it does nothing.
                setOnClickListener { (activity as? ICommonNavigator)?.handlePromotionClick(promotion) }
            }
            val image = ImageView(rows.context)
            row.addView(image)
            // An empty image path skips loading and leaves the image view blank.
            if (promotion.image.isNotEmpty()) {
                GlideImageProvider.ImageLoaderBuilder.forView(image).path(promotion.image).build()
            }
            row.addView(TextView(rows.context).apply { text = promotion.name })
            row.addView(TextView(rows.context).apply { text = promotion.description })
            rows.addView(row)
        }
    }

    override fun scrollUp() {
        scroll?.scrollTo(0, 0)
    }

    override fun onDestroyView() {
        scroll = null
        list = null
        super.onDestroyView()
    }
}
