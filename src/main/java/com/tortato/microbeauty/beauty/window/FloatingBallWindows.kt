/*
 * Shows and removes one draggable image as a system overlay, keeping it in a single field so that
 * repeated show or hide calls do nothing. Its touch listener moves the window by raw-coordinate
 * deltas and, on release, tells a drag from a tap. A tap reaches the click listener, which asks
 * FloatWindowManager to swap the ball for the panel.
 */
package com.tortato.microbeauty.beauty.window

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import com.tortato.microbeauty.R
import kotlin.math.abs

/**
 * Manage the display and hiding of floating ball
 */
object FloatingBallWindows {

    /**
     * Non-null exactly while the ball is attached.
     */
    private var mBall: AppCompatImageView? = null

    fun hide(context: Context) {

        if (mBall == null) {
            return
        }

        // The field is cleared before removal, so a repeated hide stops at the null check.
        val v = mBall
        mBall = null

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        windowManager.removeViewImmediate(v)
    }

    fun show(context: Context) {

        if (mBall != null) {
            return
        }

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val ball = AppCompatImageView(context)
        ball.setImageResource(R.drawable.float_btn_icon)

        // Allows the user to drag the ball around the screen, when they are click, the panel show up.
        ball.setOnTouchListener(object : View.OnTouchListener {

            private var x: Int = 0

            private var y: Int = 0

            // The down position stays fixed so that release can measure total travel, while x and
            // y track the last event.
            private var downX: Float = 0F

            private var downY: Float = 0F

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {

                when (event.action) {

                    MotionEvent.ACTION_DOWN -> {

                        downX = event.rawX

                        downY = event.rawY

                        x = event.rawX.toInt()

                        y = event.rawY.toInt()
                    }
                    MotionEvent.ACTION_MOVE -> {

                        val nowX = event.rawX.toInt()
                        val nowY = event.rawY.toInt()

                        // This is the delta from the previous event: a finger going from 300 to
                        // 310 gives movedX 10.
                        val movedX = nowX - x
                        val movedY = nowY - y

                        x = nowX
                        y = nowY

                        val params = v.layoutParams as WindowManager.LayoutParams

                        // END gravity measures x from the right edge, so movedX 10 lowers x by 10
                        // and the ball follows the finger right; y counts from the vertical center
                        // and grows downward.
                        params.x -= movedX
                        params.y += movedY

                        windowManager.updateViewLayout(v, params)
                    }
                    MotionEvent.ACTION_UP -> {

                        val touchSlop =
                            ViewConfiguration.get(context).scaledTouchSlop

                        // With a slop of 8, 20px of travel returns true and swallows the up event,
                        // so no click fires; 5px returns false and the view performs its click.
                        if (abs(event.rawX - downX) > touchSlop || abs(event.rawY - downY) > touchSlop) {
                            // drag
                            return true
                        } else {
                            // click
                            return false
                        }
                    }
                    else -> {
                    }
                }

                // Returning false for down and move keeps the view's own press tracking alive,
                // which the click needs.
                return false
            }
        })
        ball.setOnClickListener {
            FloatWindowManager.hide(context, FloatWindowManager.BALL)
            FloatWindowManager.show(context, FloatWindowManager.PANEL)
        }

        mBall = ball

        val params = WindowManager.LayoutParams()

        // Overlays need TYPE_APPLICATION_OVERLAY from Android O; older versions use TYPE_PHONE.
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }

        params.format = PixelFormat.RGBA_8888
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // The ball never takes focus, and touches outside it reach the windows behind.
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT

        mBall!!.layoutParams = params

        windowManager.addView(ball, params)
    }
}
