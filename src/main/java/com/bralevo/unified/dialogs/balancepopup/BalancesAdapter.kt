/*
 * Feeds a RecyclerView with balance rows for the balance popup. setData keeps only the balance
 * types named by the filter, in filter order, then appends the separately tracked krise balance,
 * and addKRiseBalance replaces that one entry. Binding styles each row from the optional style and
 * wires a click listener only for the krise and loyalty types. Both listeners are lateinit, so
 * they must be assigned before rows of those types are bound.
 */
package com.bralevo.unified.dialogs.balancepopup

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.Balance
import com.bralevo.unified.utils.extentions.applyBasicStyle
import com.bralevo.unified.utils.extentions.applyStyle

class BalancesAdapter : RecyclerView.Adapter<BalancesAdapter.ViewHolder>() {

    lateinit var onKriseListener: View.OnClickListener
    lateinit var onOnlineXClubListener: View.OnClickListener
    /**
     * Rows in display order; setData rebuilds them wholesale and addKRiseBalance appends to them.
     */
    private val data: ArrayList<com.bralevo.unified.commons.model.Balance> = ArrayList()
    var style: Style? = null
    /**
     * Kept apart from the filtered rows so that it survives setData and can be swapped by
     * addKRiseBalance without leaving a duplicate.
     */
    private var kriseBalance: com.bralevo.unified.commons.model.Balance? = null


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]

        with(holder) {
            balanceName.text = I18N.get(item.name)
            balanceValue.text = item.formattedValue
            moreImage.isVisible = item.showMore

            style?.let { adapterStyle ->
                separator.applyBasicStyle(adapterStyle.getStyleByKey(SEPARATOR_STYLE))
                balanceName.applyStyle(adapterStyle.getStyleByKey(LABEL_KEY_STYLE))
                balanceIcon.applyStyle(adapterStyle.getStyleByKey(item.iconStyleName))
                balanceValue.applyStyle(adapterStyle.getStyleByKey(item.textStyleName))
                moreImage?.apply { applyStyle(adapterStyle.getStyleByKey(IMAGE_MORE_STYLE)) }
            }

            // Hides the divider under the last row only, so with three rows positions 0 and 1 show
            // it and position 2 does not.
            separator.isVisible = position != data.size - 1

            // Rows are recycled, so the action icon and click handling are reset before the type
            // checks turn them back on; all other types end up not clickable.
            actionIcon.isVisible = false
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false

            if (item.balanceType == "krise") {
                holder.itemView.setOnClickListener(onKriseListener)
            } else if (item.balanceType == LOYALTY_BALANCE_TYPE) {
                // The action icon appears only when a style is set and it defines the action image
                // key.
                style?.let { adapterStyle ->
                    val actionImage = adapterStyle.getStyleByKey(IMAGE_ACTION)
                    if (actionImage != null) {
                        with(holder) {
                            actionIcon.isVisible = true
                            actionIcon.applyStyle(actionImage)
                        }
                    }
                }
                holder.itemView.setOnClickListener(onOnlineXClubListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_balance_popup_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = data.size

    @SuppressLint("NotifyDataSetChanged")
    fun setData(newData: List<com.bralevo.unified.commons.model.Balance>, filter: List<String>) {
        data.clear()
        val filteredList: MutableList<com.bralevo.unified.commons.model.Balance> = mutableListOf()
        // Order follows the filter, and only the first balance of each type is taken: data [A(x),
        // B(y)] with filter [y, x, z] gives [B, A], since z matches nothing.
        filter.forEach { filterValue ->
            newData.firstOrNull { it.balanceType == filterValue }?.let { filteredList.add(it) }
        }
        data.addAll(filteredList)
        kriseBalance?.let { data.add(it) }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addKRiseBalance(balance: com.bralevo.unified.commons.model.Balance) {
        // Removes the previous krise entry by equality, so repeated updates keep a single krise
        // row at the end.
        kriseBalance?.let { data.remove(it) }
        kriseBalance = balance
        data.add(balance)
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val separator = itemView.findViewById<View>(R.id.separator)
        internal val balanceName = itemView.findViewById<TextView>(R.id.balance_name)
        internal val balanceIcon = itemView.findViewById<ImageView>(R.id.balance_icon)
        internal val balanceValue = itemView.findViewById<TextView>(R.id.balance_value)
        internal val moreImage = itemView.findViewById<ImageView>(R.id.more)
        internal val actionIcon = itemView.findViewById<ImageView>(R.id.action_icon)
    }

    companion object {
        const val SEPARATOR_STYLE = "separator:cell_separator"
        const val LABEL_KEY_STYLE = "label:cell_text"
        const val IMAGE_ACTION = "imageview:cell_action_icon"
        const val IMAGE_MORE_STYLE = "imageview:more"
        const val LOYALTY_BALANCE_TYPE = "sdk:captainUp:coins"
    }
}
