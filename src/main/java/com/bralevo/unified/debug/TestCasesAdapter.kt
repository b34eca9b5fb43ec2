/*
 * Shows each test case as a checkbox in a RecyclerView. Toggling a checkbox writes the new state
 * into that item's TestCaseUi and asks the TestStarter to revalidate its start button. The adapter
 * keeps the caller's list by reference, so the caller sees every change to the checked flags.
 */
package com.bralevo.unified.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import com.bralevo.unified.R

class TestCasesAdapter(private val dataSet: List<TestCaseUi>, private val testStarter: TestStarter) :
    RecyclerView.Adapter<TestCasesAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val checkBox = view.findViewById<CheckBox>(R.id.item)

        fun setItem(testCaseUi: TestCaseUi, testStarter: TestStarter) {
            checkBox.text = testCaseUi.testCase.value
            // Removing the old listener first stops the isChecked assignment below from firing the
            // previous item's listener when a recycled holder is rebound.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = testCaseUi.checked
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                testCaseUi.checked = isChecked
                // Runs on every toggle, so the start button follows the current selection.
                testStarter.validateStartButton()
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.setItem(dataSet[position], testStarter)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.test_case_item, viewGroup, false)

        return ViewHolder(view)
    }

    override fun getItemCount() = dataSet.size
}
