/*
 * Warns the user about a 64-bit update and holds back the continue button for about four seconds
 * before the user can proceed. The companion show stores the caller's listener before showing, and
 * that listener runs only after the countdown finishes and the continue button is tapped. The ok
 * button opens the contact page instead, and the close icon only dismisses. Every button except
 * close logs an analytics event. dismiss cancels the timer before the dialog closes.
 */
package com.tortato.microbeauty.dialog

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.tortato.microbeauty.R
import com.tortato.microbeauty.ui.controller.CommonPageLauncher
import thirdparty.Analytics2

class Update64bitDialog : BaseDialog() {
    /**
     * Set only by the companion show; while it is null, the continue button just logs and
     * dismisses.
     */
    private var mOkClickListener: View.OnClickListener? = null
    /**
     * Timer callbacks post through this main-looper handler so that label changes run on the UI
     * thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mTimer: CountDownTimer? = null

    override fun dismiss() {
        mTimer?.cancel()
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_update_64bit, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics2.instance.onEvent("home_64notice_show", null)

        val desc = view.findViewById<TextView>(R.id.desc)
        val content =
            SpannableString(
                "飞颜已更新64位版本，继续启动将会重装微信，届时您将丢失您当前微信的聊天记录。\n\n" +
                        "如果您需要转移当前微信的聊天记录，可以点击下方按钮查询迁移聊天记录办法。"
            )
        // The span offsets index into the literal above, so changing the text moves which
        // characters are bold.
        content.setSpan(StyleSpan(Typeface.BOLD), 26, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.setSpan(StyleSpan(Typeface.BOLD), 34, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        desc.text = content

        val close = view.findViewById<AppCompatImageView>(R.id.close)
        close.setOnClickListener { dismiss() }

        view.findViewById<AppCompatTextView>(R.id.ok).setOnClickListener {
            Analytics2.instance.onEvent("home_64notice_group_touch", null)
            CommonPageLauncher.launchContactUs(context)
            dismiss()
        }

        val no = view.findViewById<AppCompatTextView>(R.id.no)

        // The timer runs 4000 ms in 1000 ms ticks, and each tick shows the remaining whole
        // seconds: for example, 2980 ms left integer-divides to 2. onFinish then swaps in the
        // plain label.
        mTimer = object : CountDownTimer(4000, 1000) {
            override fun onFinish() {
                mHandler.post {
                    no.text = "继续启动微信"
                    // The button has no listener until the timer finishes, so early taps do
                    // nothing, and full alpha marks it as usable.
                    no.alpha = 1f
                    no.setOnClickListener {
                        Analytics2.instance.onEvent("home_64notice_start_touch", null);
                        // The caller's listener runs before the dialog closes.
                        mOkClickListener?.onClick(it)
                        dismiss()
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                mHandler.post {
                    no.text = "继续启动微信（" + "${millisUntilFinished / 1000}）"
                }
            }
        }
        mTimer?.start()
    }

    companion object {
        fun show(fm: FragmentManager, okClickListener: View.OnClickListener) {
            val dialog = Update64bitDialog()
            dialog.mOkClickListener = okClickListener
            // Goes through BaseDialog.show with a null tag, so the transaction is committed
            // allowing state loss.
            dialog.show(fm, null)
        }
    }
}
