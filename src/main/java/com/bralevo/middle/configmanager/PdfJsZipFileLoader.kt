/*
 * Downloads the pdfjs.zip archive and unpacks it into the app's utils folder, then signals
 * collectors of zipFileDownloadedFlow that the files are ready. loadFile either signals at once,
 * when the archive already exists, or hands a download to the DownloadManager. The listener
 * registered in init then reacts to that manager's callbacks. Only the Downloaded state leads to
 * unpacking and the signal. An unpack failure deletes the archive instead.
 */
package com.bralevo.middle.configmanager

import android.content.Context
import com.bralevo.game.download.ZipUtils
import com.bralevo.middle.data.Repository
import com.bralevo.middle.downloadmanager.DownloadItem
import com.bralevo.middle.downloadmanager.DownloadItemProvider
import com.bralevo.middle.downloadmanager.DownloadManager
import com.bralevo.middle.downloadmanager.DownloadService
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.coroutines.getIoScopeNonCancelable
import com.bralevo.unified.utils.coroutines.onNext
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PdfJsZipFileLoader(private val context: Context, private val downloadManager: DownloadManager, private val repository: Repository) {

		/**
		 * Created with no replay, so only collectors already subscribed when a signal is sent can
		 * receive it; collect zipFileDownloadedFlow before calling loadFile.
		 */
		private val zipFileDownloadedSharedFlow = MutableSharedFlow<Unit>()
		val zipFileDownloadedFlow: Flow<Unit> = zipFileDownloadedSharedFlow.asSharedFlow()

		private val downloadServiceListener: DownloadService.DownloadServiceListener = object : DownloadService.DownloadServiceListener {
				override fun onFailed(downloadItem: DownloadItem, e: Exception?) {
						// Logs only for items that carry pdfjs.zip, and at most once per call
						// because of the break.
						for (file: File in downloadItem.files) {
								if (file.name == PDFJS_ZIP) {
										Logger.d("Downloading failed - ${file.name}; $e")
										break
								}
						}
				}

				override fun onProgress(downloadItem: DownloadItem) {
						// Same filter as onFailed; other downloads handled by the shared manager
						// are not logged.
						for (file: File in downloadItem.files) {
								if (file.name == PDFJS_ZIP) {
										Logger.v("Downloading progress  - ${file.name}; ${downloadItem.downloadedBytes} / ${downloadItem.size}")
										break
								}
						}
				}

				override fun stateChanged(downloadItem: DownloadItem) {
						// Other state changes are ignored here; only a finished download leads to
						// unpacking.
						if (downloadItem.state == DownloadItem.State.Downloaded) {
								for (file: File in downloadItem.files) {
										// One coroutine is launched per file in the item, but only
										// the one for pdfjs.zip unpacks and signals; the others do
										// nothing.
										getIoScopeNonCancelable().launch(EmptyCoroutineContext) {
												try {
														if (file.name == PDFJS_ZIP) {
																ZipUtils.unpackZipObservable(file, File(context.filesDir, UTIL_FOLDER_NAME), null)
																zipFileDownloadedSharedFlow.onNext(Unit)
														}
												} catch (e: Throwable) {
														// cancellation is wrapped with the caller's class name and logged, not rethrown
														val error = if (e is CancellationException) {
																CancellationException("Cancellation of " + Thread.currentThread().stackTrace[2].className, e)
														} else {
																e
														}
														Logger.e("Downloading error - ${file.name}; ${error.message}")
														// Remove the archive so a later loadFile downloads and unpacks it again.
														if (file.name == PDFJS_ZIP) {
																file.delete()
														}
												}
										}
								}
						}
				}
		}


		init {
				// Registered once per instance and never removed in this class, so every download
				// reported by the manager reaches this listener.
				downloadManager.addListener(downloadServiceListener)
		}

		fun loadFile() {
				// With filesDir /data/app/files this is /data/app/files/utils/pdfjs.zip, the same
				// folder stateChanged unpacks into; an existing archive counts as already
				// unpacked, so no download or unpack happens.
				val file = File(context.filesDir, "$UTIL_FOLDER_NAME$PDFJS_ZIP")
				if (file.exists()) {
						zipFileDownloadedSharedFlow.onNext(Unit)
						return
				}
				// pdfjs.zip is appended directly to repository.utilsUrl with no separator added,
				// and the download is written to the path above.
				val downloadItem = DownloadItemProvider.forSimpleUrl(repository.utilsUrl + PDFJS_ZIP, file)
				downloadManager.download(downloadItem)
		}


		companion object {
				const val UTIL_FOLDER_NAME = "/utils/"
				const val PDFJS_ZIP = "pdfjs.zip"
		}
}
