/*
 * A ListAdapter that builds each row in code: a vertical LinearLayout with two TextViews, both
 * styled by the same entry of the given SimplifiedStyle. Rows are matched by club id and compared
 * for content by equality. A new list with one edited club therefore rebinds only that row.
 */
package com.bralevo.unified.dialogs.clubselector

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.clubselector.ClubDomain
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyle
import com.bralevo.unified.utils.extentions.applyBackground
import com.bralevo.unified.utils.extentions.applyTextStyle

/**
 * The clubs of the club selector dialog, each its name over its address in the "club_item" style;
 * tapping a row hands its club to onClubClick.
 */
class ClubSelectorAdapter(
    private val style: SimplifiedStyle,
    private val onClubClick: (ClubDomain) -> Unit
) : ListAdapter<ClubDomain, ClubSelectorAdapter.ClubViewHolder>(DIFF) {

    class ClubViewHolder(val root: LinearLayout, val name: TextView, val address: TextView) :
        RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClubViewHolder {
        /**
         * Looked up once per created holder, not per bind, so rows already created keep the style
         * they were built with.
         */
        val itemStyle = style.getStyleByKey(CLUB_ITEM_KEY)
        val name = TextView(parent.context).apply { applyTextStyle(itemStyle) }
        val address = TextView(parent.context).apply { applyTextStyle(itemStyle) }
        val root = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            // RecyclerView.LayoutParams are set explicitly, so the row fills the list's width and
            // wraps its two lines.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            applyBackground(itemStyle)
            addView(name)
            addView(address)
        }
        return ClubViewHolder(root, name, address)
    }

    override fun onBindViewHolder(holder: ClubViewHolder, position: Int) {
        val club = getItem(position)
        holder.name.text = club.name
        holder.address.text = club.address
        // The listener captures the club bound at this moment; a recycled holder gets a new
        // listener on its next bind.
        holder.root.setOnClickListener { onClubClick(club) }
    }

    companion object {
        const val CLUB_ITEM_KEY = "club_item"

        private val DIFF = object : DiffUtil.ItemCallback<ClubDomain>() {
            override fun areItemsTheSame(oldItem: ClubDomain, newItem: ClubDomain) = oldItem.id == newItem.id
            // A false here rebinds the row in place, while a false from areItemsTheSame treats the
            // row as removed and a new one inserted.
            override fun areContentsTheSame(oldItem: ClubDomain, newItem: ClubDomain) = oldItem == newItem
        }
    }
}
