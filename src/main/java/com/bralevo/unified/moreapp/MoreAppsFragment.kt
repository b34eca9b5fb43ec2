package com.bralevo.unified.moreapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.model.AppInfo
import com.bralevo.unified.MainActivity
import com.bralevo.unified.commons.AndroidUtils
import com.bralevo.unified.loadMoreApps
import com.bralevo.unified.openOrInstallApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The other apps of the licensee ("more from" config): each row opens the app when it is
 * installed, else installs or downloads it.
 */
class MoreAppsFragment : Fragment() {

    private var list: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        list = rows
        return ScrollView(context).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as? MainActivity ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            showApps(activity, activity.loadMoreApps())
        }
    }

    private fun showApps(activity: MainActivity, apps: List<AppInfo>) {
        val rows = list ?: return
        rows.removeAllViews()
        rows.addAppRows(activity, apps)
    }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = MoreAppsFragment()
    }
}

/** A row for each app: its title and description; a tap opens the app when installed, else installs or downloads it. */
fun LinearLayout.addAppRows(activity: MainActivity, apps: List<AppInfo>) = apps.forEach { app ->
    app.isInstalled = AndroidUtils.isInstalled(activity, app.applicationId)
    addView(TextView(activity).apply {
        text = listOfNotNull(app.title ?: app.applicationId, app.description).joinToString("\n")
        setOnClickListener {
            activity.lifecycleScope.launch { activity.openOrInstallApp(app, Dispatchers.IO) }
        }
    })
}
