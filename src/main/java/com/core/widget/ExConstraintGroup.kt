/*
 * Acts as an invisible ConstraintLayout helper that mirrors its own visibility, alpha, rotation,
 * scale and translation onto the views whose ids it references. Each overridden setter compares
 * the incoming value with the current one, calls super, and on a change re-runs
 * applyLayoutFeatures, which reads the group's current values and writes them to every member it
 * finds. Attaching to a window runs the same copy once. Nested groups receive the transforms but
 * not visibility, and their own setters then pass those changes on to their members.
 */
package com.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 组合view 的扩展 使得可以处理自定义属性
 */
class ExConstraintGroup(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : ConstraintHelper(context, attrs, defStyleAttr) {

    /**
     * With view measurement turned off, ConstraintHelper measures this helper as 0 by 0, so it
     * takes no space in the layout.
     */
    init {
        mUseViewMeasure = false
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0, 0)

    constructor(context: Context) : this(context, null, 0, 0)

    /**
     * Copies this group's visibility and transforms, translationZ among them, onto every referenced
     * view, overwriting the views' own values.
     */
    override fun applyLayoutFeatures(layout: ConstraintLayout?) {
        // All values are read once before the loop. The layout must be non-null, and ids that
        // resolve to no view are skipped.
        val visibility = visibility
        val tX = translationX
        val tY = translationY
        val tZ = translationZ
        val alpha = alpha
        val rotation = rotation
        val rotationX = rotationX
        val rotationY = rotationY
        val scaleX = scaleX
        val scaleY = scaleY
        for (i in 0 until mCount) {
            val id = mIds[i]
            val v = layout!!.getViewById(id)
            if (v != null) {
                // A nested group keeps its own visibility. The transform setters below still reach
                // it, and because its setters are overridden, a changed value passes on to that
                // group's members.
                if (v !is ExConstraintGroup) {
                    v.visibility = visibility
                }
                v.translationZ = tZ
                v.translationX = tX
                v.translationY = tY
                v.alpha = alpha
                v.rotation = rotation
                v.rotationX = rotationX
                v.rotationY = rotationY
                v.scaleX = scaleX
                v.scaleY = scaleY
            }
        }
    }

    /**
     * Pushes values set before attachment, such as those from XML, onto the members once the group
     * sits in its parent.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyLayoutFeatures()
    }

    override fun setAlpha(alpha: Float) {
        // Read the old value before super changes it. Members are updated only on a real change.
        val changeAlpha = alpha != this.alpha
        super.setAlpha(alpha)

        if (changeAlpha) {
            applyLayoutFeatures()
        }
    }

    override fun setRotation(rotation: Float) {
        // Example: the group's rotation is 0 and setRotation(0f) is called, so changeRotate is
        // false and members keep whatever rotation they were given directly.
        val changeRotate = rotation != this.rotation
        super.setRotation(rotation)

        if (changeRotate) {
            applyLayoutFeatures()
        }
    }

    override fun setRotationX(rotationX: Float) {
        val changeRotate = rotationX != this.rotationX
        super.setRotationX(rotationX)

        if (changeRotate) {
            applyLayoutFeatures()
        }
    }

    override fun setRotationY(rotationY: Float) {
        val changeRotate = rotationY != this.rotationY
        super.setRotationY(rotationY)

        if (changeRotate) {
            applyLayoutFeatures()
        }
    }

    override fun setScaleX(scaleX: Float) {
        val changeTransform = scaleX != this.scaleX

        super.setScaleX(scaleX)

        if (changeTransform) {
            applyLayoutFeatures()
        }
    }

    override fun setScaleY(scaleY: Float) {
        val changeTransform = scaleY != this.scaleY

        super.setScaleY(scaleY)

        if (changeTransform) {
            applyLayoutFeatures()
        }
    }

    override fun setTranslationX(translationX: Float) {
        val changeTransform = translationX != this.translationX

        super.setTranslationX(translationX)

        if (changeTransform) {
            applyLayoutFeatures()
        }
    }

    override fun setTranslationY(translationY: Float) {
        val changeTransform = translationY != this.translationY

        super.setTranslationY(translationY)

        if (changeTransform) {
            applyLayoutFeatures()
        }
    }

    override fun setTranslationZ(translationZ: Float) {
        val changeTransform = translationZ != this.translationZ

        super.setTranslationZ(translationZ)

        if (changeTransform) {
            applyLayoutFeatures()
        }
    }

    override fun setVisibility(visibility: Int) {
        // Visibility reaches only members that are not groups. Because every copy writes all
        // values, a member whose visibility was changed directly is overwritten on the next real
        // change of any property here.
        val changeVisible = visibility != this.visibility

        super.setVisibility(visibility)

        if (changeVisible) {
            applyLayoutFeatures()
        }
    }

}
