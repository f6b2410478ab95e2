package com.mirodex.dr.znsjhfzs.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.mirodex.dr.znsjhfzs.bean.FileInfo
import java.io.File

object FileUtil {

    fun getFileInfoFromFile(file: File): FileInfo {
        val info = FileInfo()
        info.filePath = file.absolutePath
        info.fileName = file.name
        info.fileSize = file.length()
        info.time = file.lastModified()
        return info
    }

    /**
     * Copies file byte for byte into dir (made when missing) under its own name, numbered when
     * another file holds that name, and returns the copy.
     */
    fun copyToDir(file: File, dir: File): File {
        dir.mkdirs()
        var target = File(dir, file.name)
        var n = 0
        while (target.exists() && target.absolutePath != file.absolutePath) {
            target = File(dir, "${file.nameWithoutExtension}(${++n})${file.name.removePrefix(file.nameWithoutExtension)}")
        }
        // A file already in dir is its own copy; copying onto itself would delete it first.
        if (target.absolutePath != file.absolutePath) {
            file.copyTo(target, true)
        }
        return target
    }

    /** Decodes the image at path, halving it while both sides stay at least size px; null when it is no image. */
    @JvmStatic
    fun decodeBitmap(path: String, size: Int): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        options.inSampleSize = 1
        while (options.outWidth / (options.inSampleSize * 2) >= size
            && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2
        }
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, options)
    }
}
