/*
 * Checks the app version and downloads updates through an UpdateDelegate, which exists only while
 * a single-app config is loaded. update() streams the file into the cache directory and reports
 * begin, percent progress and end events. Any failure becomes an ErrorEvent instead of a thrown
 * exception. updateActive is true from the start of the download until the flow completes.
 */
package com.bralevo.middle.update

import android.content.Context
import com.bralevo.middle.Lobby
import com.bralevo.middle.MiddleLayer
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import okhttp3.Request

/**
 * Version checks go through the update delegate of the loaded config: the single-app config
 * names the store version, URL and force flag. A casino config that names no update gives no
 * delegate, and then no update is offered.
 */
class UpdateManagerImpl(
    private val context: Context,
    private val middleLayer: MiddleLayer,
    private val lobby: Lobby
) : UpdateManager {

    /**
     * Written by the update flow and read through isUpdateActive, possibly on another thread.
     */
    @Volatile
    private var updateActive = false

    /**
     * A new delegate is built on every read, so each caller reads it once into a local.
     */
    private val delegate: UpdateDelegate?
        get() = if (middleLayer.repository.singleAppConfig != null) SingleAppUpdateDelegate(middleLayer, context) else null

    override suspend fun checkAppVersion(requestOptionalUpdate: Boolean) {
        val delegate = delegate ?: return
        // A forced update goes to the delegate's store check. An optional one throws only when the
        // caller asks for it.
        if (delegate.updateType() == FORCE_UPDATE) {
            delegate.checkGooglePlayVersion(true)
        } else if (requestOptionalUpdate && !delegate.isLatestVersion(true)) {
            throw UpdateManager.OptionalUpdateAvailableException()
        }
    }

    override fun checkAppWasUpdated(): Boolean {
        // Without a version name it returns false and stores nothing.
        val current = middleLayer.settings.aboutInfo?.versionName ?: return false
        val previous = middleLayer.settings.getCustomString(LAST_VERSION_KEY)
        // The current version is saved on every call, so only the first run after a change reports
        // true. For example, "1.2" then "1.3" gives true, a repeat gives false, and a first
        // install with no previous version gives false.
        middleLayer.settings.setCustomValue(LAST_VERSION_KEY, current)
        return previous != null && previous != current
    }

    override fun isUpdateActive(): Boolean = updateActive

    override fun update(): Flow<UpdateEvent> = flow {
        val delegate = requireNotNull(delegate) { "No update available" }
        val type = delegate.updateType()
        val url = requireNotNull(delegate.getUpdateUrl(type)) { "No update url" }
        // Set only after both requireNotNull checks pass; onCompletion clears it again.
        updateActive = true
        emit(UpdateEvent.downloadBeginEvent())
        val target = File(context.cacheDir, UPDATE_FILE_NAME)
        // execute blocks the thread that collects the flow.
        middleLayer.okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("Update download failed: ${response.code}")
            val body = requireNotNull(response.body)
            val total = body.contentLength()
            var done = 0L
            var lastProgress = -1
            body.byteStream().use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // An unknown length (-1) produces no progress events.
                        if (total > 0) {
                            // For example, 524,288 bytes out of 2,097,152 gives 25.
                            val progress = (done * 100 / total).toInt()
                            // At most one event is sent for each whole-percent change.
                            if (progress != lastProgress) {
                                lastProgress = progress
                                emit(UpdateEvent.downloadProgressEvent(progress))
                            }
                        }
                    }
                }
            }
        }
        // The end event carries the update type.
        emit(UpdateEvent.downloadEndEvent(type))
    }.catch { emit(UpdateEvent.errorEvent(it)) }
        .onCompletion { updateActive = false }

    companion object {
        const val FORCE_UPDATE = 1
        private const val LAST_VERSION_KEY = "last_app_version"
        private const val UPDATE_FILE_NAME = "update.apk"
        private const val BUFFER_SIZE = 8 * 1024
    }
}
