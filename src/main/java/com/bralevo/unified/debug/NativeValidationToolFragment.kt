/*
 * A dialog that lets the user tick content checks, run them and watch their results arrive. Its
 * view is built in code as a vertical LinearLayout: a list of checks, a start button and a results
 * list. The checks adapter gets this fragment as its TestStarter and shares the testCases list
 * with it, so validateStartButton() can read the ticked state. startTests() runs the ticked checks
 * against the repository's current configs and appends each result as it is emitted.
 */
package com.bralevo.unified.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralevo.middle.data.GamesRepositoryTesterImpl
import com.bralevo.middle.data.TestCase
import com.bralevo.unified.LobbyApplication
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The debug tool that runs the chosen checks of the loaded game content and filters and lists their results.
 */
class NativeValidationToolFragment : DialogFragment(), TestStarter {

    /**
     * One TestCaseUi per enum entry, in declaration order; the ticked state lives in these
     * objects, which the checks adapter and this fragment share.
     */
    private val testCases = TestCase.entries.map { TestCaseUi(it) }
    private val results = TestResultAdapter()
    private lateinit var startButton: Button
    /**
     * The running collection of results, kept so that a new start can cancel it.
     */
    private var testJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        startButton = Button(context).apply { text = "Start"; setOnClickListener { startTests() } }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(list(TestCasesAdapter(testCases, this@NativeValidationToolFragment)))
            addView(startButton)
            addView(list(results))
        }
    }

    private fun list(adapter: RecyclerView.Adapter<*>) = RecyclerView(requireContext()).apply {
        layoutManager = LinearLayoutManager(context)
        // The this. qualifier is needed because the adapter parameter shadows the RecyclerView's
        // adapter property.
        this.adapter = adapter
    }

    override fun validateStartButton() {
        // startButton is lateinit, so this must not run before onCreateView has created the
        // button.
        startButton.isEnabled = testCases.any { it.checked }
    }

    private fun startTests() {
        val configs = (requireActivity().application as LobbyApplication).middleLayer.repository.configs
        val tester = GamesRepositoryTesterImpl(configs.gameContent, configs.filters, null)
        // Cancelling before reset() stops results of an earlier run from being added after the
        // list has been cleared.
        testJob?.cancel()
        results.reset()
        // lifecycleScope ties the run to the fragment, so destroying the fragment cancels the
        // collection.
        testJob = lifecycleScope.launch {
            // Only ticked cases are passed, still in enum order, and each result is added as soon
            // as the flow emits it.
            tester.startTests(testCases.filter { it.checked }.map { it.testCase }).collect { results.addItem(it) }
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            NativeValidationToolFragment().show(fragmentManager, NativeValidationToolFragment::class.java.simpleName)
        }
    }
}
