// Stand-in for the FaceUnity renderer SDK (com.faceunity.core.model.prop.Prop): a prop made from a
// bundle; it records the attributes it is given.
package com.faceunity.core.model.prop

import com.faceunity.core.entity.FUBundleData

open class Prop(val controlBundle: FUBundleData) {
    val attributes: MutableMap<String, Any> = LinkedHashMap()

    fun updateAttributes(key: String, value: Any) {
        attributes[key] = value
    }
}
