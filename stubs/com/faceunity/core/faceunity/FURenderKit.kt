// Stand-in for the FaceUnity renderer SDK (com.faceunity.core.faceunity.FURenderKit): the renderer;
// it records the props it is given to draw.
package com.faceunity.core.faceunity

import com.faceunity.core.model.prop.Prop

class FURenderKit private constructor() {
    val propContainer = PropContainer()

    class PropContainer {
        private val props = mutableListOf<Prop>()

        fun addProp(prop: Prop) {
            props.add(prop)
        }

        fun removeProp(prop: Prop) {
            props.remove(prop)
        }

        fun getAllProp(): List<Prop> = props.toList()
    }

    companion object {
        private val instance = FURenderKit()

        @JvmStatic
        fun getInstance(): FURenderKit = instance
    }
}
