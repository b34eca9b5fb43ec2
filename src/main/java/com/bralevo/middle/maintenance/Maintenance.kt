package com.bralevo.middle.maintenance

/**
 * The licensee can put the lobby into maintenance from its config.
 */
interface Maintenance {

    /**
     * The lobby is in maintenance: the maintenance page at [url] is shown, or the native
     * maintenance screen when there is none.
     */
    class MaintenanceException(val url: String?) : Exception("Maintenance")

    /** Throws [MaintenanceException] while the lobby is in maintenance. */
    suspend fun checkMaintenance()
}
