/*
 * Downloads a filter bundle over HTTP into app storage and records where it landed. Any earlier
 * file is deleted first. The URL is then fetched synchronously through the shared HTTP client, and
 * the body is streamed to disk. Finally mapFilterBundleUrl gets the name-to-path entry. Loader
 * callbacks wrap the download: onStart before the request, then onSuccess or onFailed.
 */
package com.tortato.microbeauty.beauty

import android.util.Log

import com.alibaba.fastjson.JSON
import com.core.appbase.AppContext
import com.tortato.microbeauty.BeautyAppContext
import com.tortato.microbeauty.repository.CommonDatasRepository
import com.tortato.microbeauty.util.LogUtil

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request

/**
 * Downloads to filesDir/MicroBeautyBundle/filter/name, replacing any earlier copy; loader
 * callbacks always run on Main.
 */
suspend fun BeautyActionHelper.clickFilter(name: String, bundleUrl: String?, loader: BeautyActionHelper.StickerLoaded?){
    val dir = File(
        AppContext.getApplication().filesDir,
        "MicroBeautyBundle${File.separator}filter"
    )
    if (!dir.exists() || !dir.isDirectory) {
        dir.mkdirs()
    }
    val file = File(dir, name)
    if (file.exists()) {
        file.delete()
    }
    var fos: FileOutputStream? = null
    try {
        // A null bundleUrl throws here and is caught below, so onFailed fires without onStart.
        val request = Request.Builder().url(bundleUrl!!).build()
        if (loader != null) {
            withContext(Dispatchers.Main) {
                loader.onStart()
            }
        }
        LogUtil.e("mapPath=${bundleUrl}")
        // execute() blocks the current thread until the response arrives.
        val response =
            BeautyAppContext.getHttpClientManager().getClient().newCall(request).execute()
        // The old file is already deleted.
        if (!response.isSuccessful) {
            if (loader != null) {
                withContext(Dispatchers.Main) {
                    loader.onFailed()
                }
            }
            return
        }

        file.createNewFile()
        fos = FileOutputStream(file)
        val inStream = response.body!!.byteStream()
        val buf = ByteArray(2048)
        var len: Int
        // Copies in 2048-byte chunks; len holds each read count, and -1 marks end of stream.
        while (inStream.read(buf).also { len = it } != -1) {
            fos.write(buf, 0, len)
        }
        fos.flush()
        inStream.close()
        Log.i(
            "下载",
            "bundleUrl = $bundleUrl" + "name" + name + "路径" + file.absolutePath)
        // The map entry is set even when loader is null, but the map is only persisted to
        // CommonDatasRepository inside the loader branch.
        mapFilterBundleUrl[name] = file.absolutePath
        if (loader != null) {
            withContext(Dispatchers.Main) {
                CommonDatasRepository.setFilterBundle(JSON.toJSONString(BeautyActionHelper.mapFilterBundleUrl))
                loader.onSuccess()
            }
        }
    } catch (e: Exception) {
        LogUtil.e("mapPath=${e}")
        // Removes a partially written bundle so no truncated file stays under this name.
        if (file.exists()) {
            file.delete()
        }
        if (loader != null) {
            withContext(Dispatchers.Main) {
                loader.onFailed()
            }
        }
    } finally {
        // fos is still null if failure happened before the file was opened, such as on an
        // unsuccessful response.
        try {
            fos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
            if (loader != null) {
                withContext(Dispatchers.Main) {
                    loader.onFailed()
                }
            }
        }
    }
}
