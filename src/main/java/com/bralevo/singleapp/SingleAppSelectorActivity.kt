package com.bralevo.singleapp

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.bralevo.unified.LobbyApplication

/**
 * The region chooser: lists the single app's regions and opens the one picked (its casino or its
 * sports app), saving it as the app's region.
 */
class SingleAppSelectorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val middleLayer = (application as LobbyApplication).middleLayer
        val regions = middleLayer.repository.getRegions().orEmpty()
        val isRegionChange = intent.getBooleanExtra(IS_REGION_CHANGE, false)
        // On launch, the regions matching where the user is come first.
        val address = SingleAppUtils.instance.getAddress(this, intent.getParcelableExtra(LOCATION))
        val ordered = address?.let { myAddress -> regions.sortedByDescending { it.isLocationCorrect(myAddress) } }
            ?: regions
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ordered.map { it.name.ifEmpty { it.key } })
        list.setOnItemClickListener { _, _, position, _ ->
            val region = ordered[position]
            middleLayer.settings.appRegion = region.key
            // A change of region drops the screens and the sports configs of the old one.
            SingleAppUtils.instance.navigateToRegion(region, this, clearPreviousOnChange = true, clearCache = isRegionChange)
            finish()
        }
        setContentView(list)
    }

    companion object {
        private const val LOCATION = "location"
        private const val IS_REGION_CHANGE = "is_region_change"

        fun createIntentOnLaunch(location: Location?, context: Context): Intent =
            Intent(context, SingleAppSelectorActivity::class.java).putExtra(LOCATION, location)

        fun createIntentOnRegionChange(context: Context): Intent =
            Intent(context, SingleAppSelectorActivity::class.java)
                .putExtra(IS_REGION_CHANGE, true)
                // Callers may hold only an application context.
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
