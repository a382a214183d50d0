/*
 * Network interceptors run once for each network attempt, while application interceptors run once
 * per call.
 */
package thirdparty.server

import okhttp3.Interceptor

/**
 * An interceptor of the server client that says where it joins the chain: true adds it as a
 * network interceptor, false as an application interceptor.
 */
interface ServerInterceptor : Interceptor {
    fun interceptOnNetwork(): Boolean
}
