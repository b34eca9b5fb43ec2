/*
 * Extracts every entry of a zip archive into a directory on the IO dispatcher, optionally
 * reporting each written file and the outcome to a SinkHelper. The public functions open the
 * archive, and unpackZipObservable starts the sink first. The private overload walks the entries,
 * checks for cancellation, rejects entries whose canonical path escapes the target, and copies
 * file contents in 1 KB chunks. With a sink, errors go to onError; without one they are rethrown.
 */
package com.bralevo.game.download

import com.bralevo.unified.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipFile

internal object ZipUtils {
    suspend fun unpackZip(
        file: File,
        unzipDirectory: File,
        sinkHelper: SinkHelper? = null
    ) {
        try {
            val zipFile = ZipFile(file)
            unpackZip(zipFile, unzipDirectory, sinkHelper)
        } catch (e: FileNotFoundException) {
            Logger.e("Reported FileNotFoundException in unzip: ${e.stackTraceToString()}")
            // The elvis rethrows only when there is no sink, because onError returns Unit, which
            // is non-null.
            sinkHelper?.onError() ?: throw e
        }
    }

    suspend fun unpackZipObservable(
        file: File,
        unzipDirectory: File,
        sinkHelper: SinkHelper? = null
    ) {
        sinkHelper?.onStart()
        unpackZip(file, unzipDirectory, sinkHelper)
    }

    /**
     * IOException and SecurityException are reported through sinkHelper.onError; without a sink
     * they reach the caller.
     */
    private suspend fun unpackZip(
        zipFile: ZipFile,
        unzipDirectory: File,
        sinkHelper: SinkHelper? = null
    ) = withContext(Dispatchers.IO) {
        var input: InputStream?
        val buffer = ByteArray(1024)
        val zipEntries = zipFile.entries()
        try {
            if(!unzipDirectory.exists()) {
                unzipDirectory.mkdir()
            }

            zipEntries.asSequence().forEach { entry ->
                ensureActive()
                val unzipFileName = File(unzipDirectory, entry.name)
                Logger.d(unzipFileName.absoluteFile.toString())
                // Canonical paths resolve "..", so an entry "../x" under /d resolves outside /d
                // and fails the check below. The separator suffix stops /data2 from matching
                // /data.
                val canonicalPath = unzipFileName.canonicalPath
                val validatedPath = unzipDirectory.canonicalPath

                // Reject entries that resolve outside the target directory
                if (canonicalPath != validatedPath && !canonicalPath.startsWith(validatedPath + File.separator)) {
                    throw SecurityException(
                        "Found Zip Path Traversal Vulnerability with:destinationPath: ${unzipDirectory.canonicalPath}zipEntryFilePath: ${unzipFileName.canonicalPath}"
                    )
                }
                if (entry.isDirectory) {
                    unzipFileName.mkdirs()
                } else {
                    unzipFileName.parentFile?.mkdirs()
                    val fileOutputStream = FileOutputStream(unzipFileName)
                    try {
                        input = zipFile.getInputStream(entry)
                        try {
                            var bufferLength: Int
                            // Copies until read returns -1 at end of stream, and writes only the
                            // bytes actually read each time.
                            while (input!!.read(buffer).also { bufferLength = it } > 0) {
                                fileOutputStream.write(buffer, 0, bufferLength)
                            }
                        } finally {
                            input!!.close()
                        }
                    } finally {
                        fileOutputStream.close()
                    }
                    // Reported only after both streams have closed, so listed paths are fully
                    // written files; directories are never reported.
                    sinkHelper?.onNext(unzipFileName)
                }
            }
            sinkHelper?.onComplete()
        } catch (e: IOException) {
            sinkHelper?.onError() ?: throw e
            e.printStackTrace()
        } catch (e: SecurityException) {
            sinkHelper?.onError() ?: throw e
            e.printStackTrace()
        } finally {
            // Runs on every path, including the cancellation thrown by ensureActive, so the
            // archive is always closed.
            zipFile.close()
        }
    }
}
