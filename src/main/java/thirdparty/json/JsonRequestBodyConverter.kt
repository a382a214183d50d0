/*
 * Serializes a Retrofit request value to UTF-8 JSON bytes with fastjson and wraps them in a
 * request body. Which toJSONBytes overload runs depends on whether the optional config and feature
 * array were supplied. The media type is built once per converter and reused by every convert
 * call.
 */
package thirdparty.json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializeConfig
import com.alibaba.fastjson.serializer.SerializerFeature
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import retrofit2.Converter

/**
 * Serializes request bodies with fastjson.
 */
class JsonRequestBodyConverter<T>(
    private val serializeConfig: SerializeConfig?,
    private val serializerFeatures: Array<SerializerFeature>?
) :
    Converter<T, RequestBody> {
    private val MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()

    override fun convert(value: T): RequestBody? {
        // A null config or null feature array picks the overload that omits it, so fastjson's
        // defaults apply instead.
        val bytes = if (serializeConfig != null) {
            if (serializerFeatures != null) {
                JSON.toJSONBytes(value, serializeConfig, *serializerFeatures)
            } else {
                JSON.toJSONBytes(value, serializeConfig)
            }
        } else {
            if (serializerFeatures != null) {
                JSON.toJSONBytes(value, *serializerFeatures)
            } else {
                JSON.toJSONBytes(value)
            }
        }
        return RequestBody.create(MEDIA_TYPE, bytes)
    }
}
