package com.bralevo.unified.moreapp

import android.view.ViewGroup
import android.widget.LinearLayout
import com.bralevo.middle.model.AppInfo
import com.bralevo.unified.MainActivity
import com.bralevo.unified.recycler.BaseViewHolder
import com.bralevo.unified.recycler.SingleRowSection

/**
 * The lobby section of the licensee's other apps ("more from" config): the same rows as the
 * more-apps screen.
 */
class MoreAppsRowSection(private val activity: MainActivity, private val apps: List<AppInfo>) :
    SingleRowSection<BaseViewHolder>(activity) {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
        val rows = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        rows.addAppRows(activity, apps)
        return object : BaseViewHolder(rows) {}
    }
}
