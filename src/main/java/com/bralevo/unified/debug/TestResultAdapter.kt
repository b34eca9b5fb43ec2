/*
 * Displays result lines in a RecyclerView. addItem appends one line at a time and reset clears
 * them all. Each call changes the backing list and then notifies the adapter, so the rows on
 * screen match the list.
 */
package com.bralevo.unified.debug

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralevo.unified.R

class TestResultAdapter(private val dataSet: MutableList<String> = ArrayList()) :
    RecyclerView.Adapter<TestResultAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView = view.findViewById<TextView>(R.id.item)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.textView.text = dataSet[position]
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.test_result_item, viewGroup, false)

        return ViewHolder(view)
    }

    override fun getItemCount() = dataSet.size

    fun addItem(item: String) {
        dataSet.add(item)
        // The new item is always last, so its index is size minus one. For example, the first add
        // notifies position 0.
        notifyItemInserted(dataSet.size - 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun reset() {
        dataSet.clear()
        // Every row disappears at once, so a full refresh is used instead of per-item removal
        // notices. The lint warning about this is suppressed above.
        notifyDataSetChanged()
    }
}
