/*
 * Downloads a sticker bundle over HTTP into the app's files directory under
 * MicroBeautyBundle/sticker and records its absolute path in BeautyActionHelper.mapBundleUrl under
 * the given name. The blocking request and the file copy run on the caller's dispatcher. Each
 * loader callback is switched to the main dispatcher. Saving the map as JSON and calling onSuccess
 * happen only when a loader is passed.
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
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Request

/**
 * 下载bundle
 */
suspend fun downloadStickerBundle(name: String, bundleUrl: String?, loader: BeautyActionHelper.StickerLoaded?) {
    val dir = File(AppContext.getApplication().filesDir, "MicroBeautyBundle" + File.separator + "sticker")
    //如果文件夹不存在则创建
    if (!dir.exists() || !dir.isDirectory()) {
        dir.mkdirs()
    }
    val file = File(dir, name)
    //如果文件已存在，则先删除
    if (file.exists()) {
        file.delete()
    }
    var fos: FileOutputStream? = null
    try {
        // A null bundleUrl throws here, before onStart, and the catch block then reports onFailed.
        val request = Request.Builder().url(bundleUrl!!).build()
        if (loader != null) {
            withContext(Dispatchers.Main) {
                loader.onStart()
            }
        }
        LogUtil.e("mapPath=$bundleUrl")
        // execute() blocks the current thread until the response arrives.
        val response = BeautyAppContext.getHttpClientManager().getClient().newCall(request).execute()
        if (response.isSuccessful) {
            // The file is only created for a successful response, so an error status leaves
            // nothing on disk.
            file.createNewFile()
            fos = FileOutputStream(file)
            val ins: InputStream = response.body!!.byteStream()
            val buf = ByteArray(2048)
            var len = 0
            // Each read stores its byte count in len, so a last short chunk is written with its
            // exact length.
            while (ins.read(buf).also({ len = it }) != -1) {
                fos.write(buf, 0, len)
            }
            fos.flush()
            ins.close()
            Log.i("下载", "bundleUrl = $bundleUrl" + "name" + name + "路径" + file.absolutePath)
            // The map entry is set even without a loader, but it is only persisted in the branch
            // below.
            BeautyActionHelper.mapBundleUrl.put(name, file.absolutePath)
            if (loader != null) {
                withContext(Dispatchers.Main) {
                    // The whole map is serialized, so the stored value also holds paths from
                    // earlier downloads.
                    CommonDatasRepository.setStickersBundle(JSON.toJSONString(BeautyActionHelper.mapBundleUrl))
                    loader.onSuccess()
                }
            }
        } else if (loader != null) {
            withContext(Dispatchers.Main) {
                loader.onFailed()
            }
        }
    } catch (e: Exception) {
        LogUtil.e("mapPath=$e")
        // Removes a partly written file after a failed copy.
        if (file.exists()) {
            file.delete()
        }
        if (loader != null) {
            withContext(Dispatchers.Main) {
                loader.onFailed()
            }
        }
    } finally {
        try {
            fos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
            // A close failure also reports onFailed, even after onSuccess has already run.
            if (loader != null) {
                withContext(Dispatchers.Main) {
                    loader.onFailed()
                }
            }
        }
    }
}
