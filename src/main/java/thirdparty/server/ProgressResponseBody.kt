package thirdparty.server

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

/**
 * Subclasses override onResponseProgress to observe download progress; other calls delegate to the
 * wrapped body.
 */
public open class ProgressResponseBody : ResponseBody {
    /**
     * Proxied, raw response body.
     */
    private val responseBody: ResponseBody

    /**
     * Wrapped buffered source, reading the stream & emitting progress events.
     */
    private var bufferedSource: BufferedSource? = null

    constructor(responseBody: ResponseBody) {
        this.responseBody = responseBody
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            // Wrapped once and cached, so repeated source() calls share one counter and never wrap
            // the raw source twice.
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    /**
     * Wraps the given [Source], returning an implementation which will report download progress.
     *
     * @param source Input stream to wrap.
     */
    private fun source(source: Source): Source {
        return ProgressSource(source)
    }

    /**
     * Forwarding source used to report stream progress.
     */
    private inner class ProgressSource : ForwardingSource {
        /**
         * Total number of (raw) bytes read from this stream.
         */
        var totalBytesRead: Long = 0

        constructor(source: Source) : super(source)

        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            // Returns -1 once the underlying source is exhausted.
            val bytesRead = super.read(sink, byteCount)

            // Increment the total number of bytes read, taking care to not increment if the read
            // did not complete successfully (thus returning -1).
            totalBytesRead += when (bytesRead != -1L) {
                true -> bytesRead
                else -> 0
            }

            // Called after every read, including the final -1 read, which is the only call with
            // complete set to true. For a 16384-byte body read in two 8192-byte chunks this gives
            // (8192, 16384, false), then (16384, 16384, false), then (16384, 16384, true).
            // contentLength is -1 when the length is unknown.
            onResponseProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1L)

            return bytesRead
        }
    }

    /**
     * Callback invoked on completion of each read performed by [ProgressResponseBody.ProgressSource].
     *
     * Invoked with the current progress read from the underlying response body's source.
     *
     * NOTE: this callback is invoked on the thread reading the body; if you need to update a UI
     * element from this callback you should explicitly post that to the UI thread.
     *
     * @param totalBytesRead Total number of (raw) bytes read thus far.
     * @param contentLength Total length of the source stream; may be unknown if chunked.
     * @param complete `true` if reading the underlying source is complete, `false` otherwise.
     */
    public open fun onResponseProgress(totalBytesRead: Long, contentLength: Long, complete: Boolean) {
        // Override if necessary
    }
}
