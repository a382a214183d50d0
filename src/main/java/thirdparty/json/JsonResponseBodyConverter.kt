/*
 * Retrofit uses the Factory to pick converters. On the response side, the whole body is read as
 * text and a JsonObjectAgent is built from it.
 */
package thirdparty.json

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads a response body as a [JsonObjectAgent]; an empty body gives an empty object.
 */
class JsonResponseBodyConverter : Converter<ResponseBody, JsonObjectAgent> {
    override fun convert(value: ResponseBody): JsonObjectAgent {
        // use closes the body even when parsing throws. A body of only whitespace also counts as
        // blank.
        value.use {
            val text = it.string()
            return if (text.isBlank()) JsonObjectAgent() else JsonObjectAgent(text)
        }
    }

    /**
     * Gives this converter for [JsonObjectAgent] results and [JsonRequestBodyConverter] for
     * request values that are not already a RequestBody.
     */
    class Factory : Converter.Factory() {
        /**
         * Only the exact JsonObjectAgent type matches. Returning null sends every other type on to
         * the next factory.
         */
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            if (type == JsonObjectAgent::class.java) JsonResponseBodyConverter() else null

        /**
         * Retrofit checks its built-in converters first, so every other body type lands here.
         */
        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, okhttp3.RequestBody>? =
            JsonRequestBodyConverter<Any>(null, null)
    }
}
