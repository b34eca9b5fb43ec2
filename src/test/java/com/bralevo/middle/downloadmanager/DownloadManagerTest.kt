/*
 * Runs DownloadManager, set up in setUp, against a MockWebServer and waits on its listener
 * callbacks for each download to end. Each test queues one response, starts one item and checks
 * three things: its final state, the file on disk and the manager's bookkeeping. A finished item
 * is found again by its URL, a failed one stays in failedDownloads until removed, and a damaged
 * pdf.js archive is expected to be deleted once PdfJsZipFileLoader exists on the same manager.
 */
package com.bralevo.middle.downloadmanager

import com.bralevo.middle.configmanager.PdfJsZipFileLoader
import com.bralevo.middle.data.Repository
import com.bralevo.middle.data.SharedPreferencesDataSource
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okio.Buffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DownloadManagerTest {

    private val server = MockWebServer()
    private val dir = File(RuntimeEnvironment.getApplication().cacheDir, "downloads")

    @Before
    fun setUp() {
        server.start()
        DownloadItemProvider.okHttpClient = OkHttpClient()
        DownloadManager.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Waits up to ten seconds for item to reach Downloaded or for any failure. It then returns the
     * item's state together with the exception onFailed passed, which is null after a success. The
     * listener is added before the download starts so no callback is missed, and removed
     * afterwards so it does not stay registered on the manager.
     */
    private fun downloadAndWait(item: DownloadItem): Pair<DownloadItem.State, Exception?> {
        val done = CountDownLatch(1)
        var failure: Exception? = null
        val listener = object : DownloadService.DownloadServiceListener {
            override fun onProgress(downloadItem: DownloadItem) {}
            override fun onFailed(downloadItem: DownloadItem, e: Exception?) {
                failure = e
                done.countDown()
            }
            override fun stateChanged(downloadItem: DownloadItem) {
                if (downloadItem == item && downloadItem.state == DownloadItem.State.Downloaded) done.countDown()
            }
        }
        DownloadManager.get().addListener(listener)
        DownloadManager.get().download(item)
        // A timeout fails the test here instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        DownloadManager.get().removeListener(listener)
        return item.state to failure
    }

    @Test
    fun downloadsTheFileAndReportsItDone() {
        server.enqueue(MockResponse().setBody("pdf.js bundle"))
        val target = File(dir, "pdfjs.zip")
        val item = DownloadItemProvider.forSimpleUrl(server.url("/utils/pdfjs.zip").toString(), target)

        assertEquals(DownloadItem.State.Downloaded, downloadAndWait(item).first)
        assertEquals("pdf.js bundle", target.readText())
        assertEquals(100, item.progressPercentage)
        // The same URL now gives the item the manager knows, with its state.
        assertEquals(DownloadItem.State.Downloaded, DownloadItemProvider.forSimpleUrl(item.id, target).state)
    }

    @Test
    fun anHttpErrorFailsTheItemUntilFailedDownloadsAreRemoved() {
        server.enqueue(MockResponse().setResponseCode(404))
        val target = File(dir, "missing.zip")
        // One URL and one target file, listed in the same order.
        val item = DownloadItem("game-1", listOf(server.url("/games/missing.zip").toString()), listOf(target))

        val (state, failure) = downloadAndWait(item)
        assertEquals(DownloadItem.State.Failed, state)
        assertEquals(404, (failure as HttpException).errorCode)
        // The 404 leaves no file behind at the target.
        assertTrue(!target.exists())
        assertEquals(listOf("game-1"), DownloadManager.get().failedDownloads.map { it.id })

        DownloadManager.get().removeFailedDownloads()
        assertTrue(DownloadManager.get().failedDownloads.isEmpty())
    }

    @Test
    fun aDamagedPdfViewerArchiveIsDeletedForTheNextLoad() {
        // a download whose one packed entry is damaged: its data starts with an invalid block type
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("web/viewer.html")); it.write("pdf.js viewer".toByteArray()) }
        }.toByteArray()
        // A ZIP local header is 30 fixed bytes followed by the entry name, so this index is the
        // first byte of the deflated data; 0xFF sets that block's final bit and the reserved block
        // type 3.
        zip[30 + "web/viewer.html".length] = 0xFF.toByte()
        server.enqueue(MockResponse().setBody(Buffer().write(zip)))
        val app = RuntimeEnvironment.getApplication()
        val repository = Repository(SharedPreferencesDataSource(app.getSharedPreferences("test", 0))).apply { utilsUrl = server.url("/utils/").toString() }
        val archive = File(app.filesDir, "/utils/pdfjs.zip")
        // The loader is only constructed here, on the same DownloadManager; the download below is
        // the event the test expects it to act on.
        PdfJsZipFileLoader(app, DownloadManager.get(), repository)
        // the item the loader's loadFile downloads
        assertEquals(DownloadItem.State.Downloaded, downloadAndWait(DownloadItemProvider.forSimpleUrl(repository.utilsUrl + "pdfjs.zip", archive)).first)
        // Polls for up to five seconds, since the archive is removed only after the Downloaded
        // state has been reported.
        repeat(50) { if (archive.exists()) Thread.sleep(100) }
        assertFalse(archive.exists())
    }
}
