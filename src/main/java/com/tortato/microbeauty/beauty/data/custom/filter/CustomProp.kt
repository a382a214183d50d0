/*
 * Wraps Prop's updateAttributes so callers can set one float parameter on this prop by key.
 */
package com.tortato.microbeauty.beauty.data.custom.filter

import com.faceunity.core.entity.FUBundleData
import com.faceunity.core.model.prop.Prop

class CustomProp(controlBundle:FUBundleData):Prop(controlBundle) {
    fun updateParam(key:String, value:Float) {
        updateAttributes(key, value)
    }
}
