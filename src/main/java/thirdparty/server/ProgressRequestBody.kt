/*
 * writeTo wraps the real sink in a counting ForwardingSink and lets the wrapped body write through
 * a buffer on top of it. It reports the running byte total each time a chunk reaches the real
 * sink.
 */
package thirdparty.server

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Subclasses override onRequestProgress to observe upload progress; other calls delegate to the
 * wrapped body. The mirror of [ProgressResponseBody].
 */
public open class ProgressRequestBody(private val requestBody: RequestBody) : RequestBody() {

    override fun contentType(): MediaType? = requestBody.contentType()

    override fun contentLength(): Long = requestBody.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val contentLength = contentLength()
        // The count is local to each call, so a body written again, such as on a retry, counts
        // from zero.
        var bytesWritten = 0L
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                bytesWritten += byteCount
                onRequestProgress(bytesWritten, contentLength, false)
            }
        }.buffer()
        requestBody.writeTo(counting)
        // Bytes still in the buffer reach the counter only on flush, so without it the final total
        // could fall short.
        counting.flush()
        onRequestProgress(bytesWritten, contentLength, true)
    }

    /**
     * Called after each write of the wrapped body, and once more with done = true at the end.
     */
    public open fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {
        // Override if necessary
    }
}
