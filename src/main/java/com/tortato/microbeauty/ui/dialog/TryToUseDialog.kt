/*
 * Shows a trial offer dialog with three actions: close, buy, or watch an ad for a timed trial. The
 * companion show() logs the display event, stores the two caller listeners on a new instance and
 * shows it. Each button then calls its matching listener, if one is set, and dismisses the dialog.
 * The listeners live only in fields, so an instance the system recreates has none, and its buttons
 * just dismiss.
 */
package com.tortato.microbeauty.ui.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager

import com.tortato.microbeauty.LocalizePreference
import com.tortato.microbeauty.R
import com.tortato.microbeauty.dialog.BaseDialog
import com.tortato.microbeauty.util.FastClickCheck

import thirdparty.Analytics2

class TryToUseDialog : BaseDialog() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_try_to_use,container,false)
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<AppCompatImageView>(R.id.close).setOnClickListener {
            try {
                // The dismiss is wrapped so that an IllegalStateException is logged instead of
                // crashing the app.
                dismissAllowingStateLoss()
            } catch (e: IllegalStateException) {
                Log.e("fragment", "", e)
            }

        }

        view.findViewById<AppCompatTextView>(R.id.ok).setOnClickListener {
            FastClickCheck.check(it)
            Analytics2.instance.onEvent("trialpopup_buy_touch","")
            // The purchase event is recorded before the caller's listener runs. A null listener is
            // skipped, but the dialog still dismisses.
            mLaunchVIPListener?.onClick(it)
            try {
                dismissAllowingStateLoss()
            } catch (e: IllegalStateException) {
                Log.e("fragment", "", e)
            }
        }

        view.findViewById<AppCompatTextView>(R.id.no).run {
            text = StringBuilder().apply {
                append("观看广告获取")
                append(LocalizePreference.getVipTrialDuration() / 60)
                append("分钟试用")
            }.toString()

            setOnClickListener{
                FastClickCheck.check(it)
                mWatchVideoListener?.onClick(it)
                try {
                    dismissAllowingStateLoss()
                } catch (e: IllegalStateException ) {
                    Log.e("fragment", "", e)
                }
            }
        }
    }


    private var mWatchVideoListener :View.OnClickListener? = null
    private var mLaunchVIPListener :View.OnClickListener? = null

    companion object {
        /**
         * Logs the show event before the dialog is attached. The null tag means the instance can't
         * later be found by tag.
         */
        fun show(fm: FragmentManager, watchVideoListener: View.OnClickListener,launchVIPListener :View.OnClickListener) {
            Analytics2.instance.onEvent("trialpopup_show","")
            val tryToUseDialog = TryToUseDialog().apply {
                mWatchVideoListener = watchVideoListener
                mLaunchVIPListener = launchVIPListener
            }
            tryToUseDialog.show(fm,null)
        }
    }
}
