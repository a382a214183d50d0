/*
 * Dialog base class that ties its lifetime to the host activity and to a main-thread coroutine
 * scope, and takes its settings from a DialogBuilder. The constructor either observes an
 * AppCompatActivity's lifecycle or keeps a plain Activity in holder. onCreate applies the
 * builder's listener and cancel flags, then runs onInit once after the first layout pass.
 * Dismissing cancels the scope, and for a plain Activity host it skips closing the window if that
 * activity is finishing or destroyed.
 */
package com.core.appbase

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

open class AppBaseDialog<out B : DialogBuilder<*>>(
    context: Context,
    @StyleRes style: Int,
    val builder: B
) : Dialog(context, style), LifecycleObserver, CoroutineScope by MainScope() {

    private var customOnDismissListener: DialogInterface.OnDismissListener? = null

    private var holder: Activity? = null

    init {
        // An AppCompatActivity is handled through its lifecycle, so holder stays null for it and
        // only other Activity hosts reach the checks in dismiss.
        when (context) {
            is AppCompatActivity -> context.lifecycle.addObserver(this)
            is Activity -> holder = context
        }
        // The real listener is set on the superclass only here, and the overridden setter just
        // swaps customOnDismissListener, so the lifecycle observer is removed whichever listener
        // callers set.
        super.setOnDismissListener { dialog ->
            customOnDismissListener?.onDismiss(dialog)
            if (context is AppCompatActivity) {
                context.lifecycle.removeObserver(this)
            }
        }
    }

    override fun setOnDismissListener(customOnDismissListener: DialogInterface.OnDismissListener?) {
        this.customOnDismissListener = customOnDismissListener
    }

    override fun dismiss() {
        // The scope is cancelled before the host checks, so coroutines stop even when an early
        // return skips super.dismiss.
        coroutineContext.cancel()
        /**
         * 见：[onActivityDestroy]
         * 宿主[Activity]已结束或已销毁时跳过关闭
         * **/
        if (holder != null) {
            if (holder!!.isFinishing) {
                holder = null
                return
            }
            if (holder!!.isDestroyed) {
                holder = null
                return
            }
        }
        super.dismiss()
        holder = null
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Activity销毁时直接关闭对话框，并结束协程
        coroutineContext.cancel()
        super.dismiss()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after construction, so a listener passed to setOnDismissListener before onCreate is
        // replaced by builder.dismissListener.
        customOnDismissListener = builder.dismissListener
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.cancelOnTouchOutside)
        val decorView = window?.decorView
        if (decorView != null) {
            val viewTreeObserver = decorView.viewTreeObserver
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removing itself on the first callback makes onInit run once, after the
                        // decor view is laid out.
                        window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        onInit()
                    }
                })
            }
        }
    }

    open fun onInit() {

    }

}
