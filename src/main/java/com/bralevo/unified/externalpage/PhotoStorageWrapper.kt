/*
 * Builds a timestamped .jpg path inside a named subfolder of the shared Pictures directory, or
 * returns null when external storage is not mounted.
 */
package com.bralevo.unified.externalpage

import android.os.Environment
import androidx.compose.runtime.internal.StabilityInferred
import java.io.File

/*
    Wrapper to interact with android.os.Environment storage.
 */
@StabilityInferred(parameters = 1)
class PhotoStorageWrapper {

    fun getImageFile(parentFolderName: String): File? {
        val file = if (isExternalStorageAvailable()) {
            val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val imageStorageDir = File(pictures, parentFolderName)
            // The folder is created on demand; the image file itself is not created, only its
            // path.
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs()
            }
            // The name depends only on the current millisecond, so two calls in the same
            // millisecond give the same path.
            File(imageStorageDir.toString() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg")
        } else {
            null
        }
        return file
    }

    fun isExternalStorageAvailable(): Boolean {
        return (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
    }
}
