/*
 * Answers whether an OkHttp request should be blocked; every request passes.
 */
package thirdparty.server

import okhttp3.Request

object RequestFilter {

    @JvmStatic
    fun shouldBlock(request: Request): Boolean {
        return false
    }

}
