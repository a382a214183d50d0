/*
 * A DialogFragment base that maps fragment lifecycle and hidden-state changes onto the onInit,
 * onShow, onHide and onFinish callbacks, and sends most dismisses through the overridable
 * onBeforeDismiss hook. An ActivityLife observer, registered in onCreate and unregistered when
 * dismissed, tracks whether the host activity has saved its state. While it has, a dismiss is held
 * back until the next resume. The fragment is also a main-thread coroutine scope, cancelled when
 * the fragment is really removed. show() commits with state loss allowed by setting
 * DialogFragment's private flags through reflection, and falls back to the normal show if that
 * fails.
 */
package com.core.appbase

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.core.utils.Logger.logInfo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

open class AppBaseDialogFragment<B : DialogBuilder<*>>(
  protected val builder: B
) : DialogFragment(), CoroutineScope {

  /**
   * The getter reads scope at each call, so it works even though scope is declared after it.
   */
  override val coroutineContext: CoroutineContext
    get() = scope.coroutineContext

  private val scope = MainScope()

  /**
   * Set true on the first visible onHiddenChanged; after that, onPause and onResume forward to
   * onHide and onShow.
   */
  var inited = false

  /**
   * True from onViewCreated to onDestroyView; onHiddenChanged does nothing while it is false.
   */
  var viewInited = false

  var isShowing = false

  /**
   * Makes internalShow run onSetupDialogWindow and onInit once; onDestroyView clears it, so a
   * recreated view gets only onShow.
   */
  private var firstShow = true
  /**
   * Set by the fragment's dismiss so that the dialog's own dismiss override skips the hook and
   * goes straight to internalDismiss.
   */
  private var dismissByFragment = false
  // 提供对外使用的dismiss接口
  override fun dismiss() {
    dismissByFragment = true
    val activity = activity
    // With a live host the hook decides when internalDismiss runs; with a finishing or missing
    // host the fragment is removed at once.
    if (activity != null && !activity.isFinishing) {
      onBeforeDismiss(Runnable {
        internalDismiss()
      })
    } else {
      try {
        super.dismissAllowingStateLoss()
      } catch (e: IllegalStateException) {
        Log.e("fragment", "", e)
      }
    }
  }

  private  var isDismissing = false
  // 内部使用的dismiss接口

  fun internalDismiss() {
    // Guards re-entry: dismissAllowingStateLoss dismisses the dialog, whose override calls
    // internalDismiss again.
    if (isDismissing) return
    logInfo(this, "diafrag -> ${activity} - $isActivityActive")
    // After the host saved its state, the removal is stored and run on the next resume; a later
    // call replaces an earlier pending task.
    if (!isActivityActive) {
      taskAfterActivityResume = Runnable {
        try {
          super.dismissAllowingStateLoss()
        } catch (e: IllegalStateException) {
          Log.e("fragment", "", e)
        }
        ActivityLife.unregisterActivityStateObserver(activityStateObserver)
        logInfo(this, "diafrag -> 来这里执行了")
      }
    } else {
      isDismissing = true

      try {
        super.dismissAllowingStateLoss()
      } catch (e: IllegalStateException) {
        Log.e("fragment", "", e)
      }

      // The custom listener is called from here, not from the dialog, whose own listener is set
      // empty below.
      customOnDismissListener?.onDismiss(dialog)
      ActivityLife.unregisterActivityStateObserver(activityStateObserver)
    }
  }

  /**
   * Return false to swallow the back press; true lets the Dialog handle it.
   */
  open fun onBackPressed(): Boolean {
    return true
  }

  /**
   * Overrides may delay, but the dialog stays open until the runnable is run.
   */
  open fun onBeforeDismiss(dismissDialog: Runnable) {
    dismissDialog.run()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ActivityLife.registerActivityStateObserver(activityStateObserver)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // A style of zero or less falls back to the fragment's theme.
    val dialog = object : Dialog(requireContext(),
      if (builder.style <= 0) theme else builder.style) {

      // A dismiss that the dialog starts itself (cancel, back, touch outside) goes through
      // onBeforeDismiss first, then closes and goes on to internalDismiss. A dismiss started by the
      // fragment goes straight to internalDismiss.
      override fun dismiss() {
        if (!dismissByFragment) {
          val activity = activity
          if (activity != null && !activity.isFinishing) {
            onBeforeDismiss(Runnable { super.dismiss(); internalDismiss() })
            return
          }
        }

        internalDismiss()
      }

      override fun onBackPressed() {
        val back = this@AppBaseDialogFragment.onBackPressed()
        if (back) {
          super.onBackPressed()
        }
      }
    }
    // The DialogFragment sets its own cancelable on the dialog it shows.
    isCancelable = builder.cancelable
    dialog.setCanceledOnTouchOutside(builder.cancelOnTouchOutside)
    customOnDismissListener = builder.dismissListener
    dialog.setOnDismissListener {}
    return dialog
  }

  var customOnDismissListener: DialogInterface.OnDismissListener? = null


  open fun onFinish() {}

  open fun onHide() {
    isShowing = false
  }

  open fun onInit() {}

  override fun onDestroyView() {
    super.onDestroyView()
    viewInited = false
    inited = false
    firstShow = false
    logInfo(this)
  }

  final override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    logInfo(this, hidden)
    // A hide counts only once a view exists, as does a show.
    if (!hidden && viewInited) {
      inited = true
      internalShow()
    } else if (viewInited) {
      onHide()
    }
  }

  private fun internalShow() {
    if (firstShow) {
      firstShow = false
      onSetupDialogWindow()
      onInit()
      onShow()
    } else {
      onShow()
    }
  }
  override fun onPause() {
    super.onPause()
    if (inited) {
      onHide()
    }
  }

  override fun onResume() {
    super.onResume()
    if (inited) {
      onShow()
    }
  }

  open fun onSetupDialogWindow() {
  }

  open fun onShow() {
    isShowing = true
  }

  override fun onStop() {
    super.onStop()
    // Only a real removal or the host finishing, not backgrounding, ends the scope.
    if (isRemoving || activity?.isFinishing == true) {
      onFinish()
      // Cancels every coroutine launched in this fragment's scope.
      coroutineContext.cancel()
    }
    logInfo(this, "$isRemoving $isDetached")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewInited = true
    // A one-shot listener: it removes itself on the first layout, then starts the first show if
    // the fragment is user-visible.
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        val observer = view.viewTreeObserver
        observer.removeOnGlobalLayoutListener(this)
        if (userVisibleHint) {
          onHiddenChanged(false)
        }
      }
    })
  }

  @Deprecated("高版本中此方法无用")
  final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    if (view != null) {
      onHiddenChanged(!isVisibleToUser)
    }
  }

  override fun show(
    manager: FragmentManager, tag: String?
  ) {
    var error: Exception? = null
    try {
      // Sets mDismissed false and mShownByMe true, then commits allowing state loss, so a show
      // after onSaveInstanceState does not throw.
      val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
      dismissed.isAccessible = true
      dismissed[this] = false
      var shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
      shownByMe.isAccessible = true
      shownByMe[this] = true
      val transaction = manager.beginTransaction()
      transaction.add(this, tag)
      transaction.commitAllowingStateLoss()
    } catch (e: NoSuchFieldException) {
      error = e
    } catch (e: SecurityException) {
      error = e
    } catch (e: IllegalArgumentException) {
      error = e
    } catch (e: IllegalAccessException) {
      error = e
    }
    // Any caught reflection error falls back to the normal show, whose IllegalStateException is
    // dropped.
    if (error != null) {
      try {
        super.show(manager, tag)
      } catch (e: IllegalStateException) {
        // ignored
      }
    }
  }


  // 宿主Activity保存状态后直到再次resume前为false，期间的dismiss会延后到resume时执行
  private var isActivityActive = true
  /**
   * Holds at most one deferred removal, run and cleared on resume.
   */
  private var taskAfterActivityResume: Runnable? = null


  /**
   * Lazy, so the same observer instance is registered and later unregistered.
   */
  private val activityStateObserver by lazy {
    object : ActivityLife.ActivityStateObserver {

      override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Only the host activity changes isActivityActive, but the pending task runs on any resume
        // that ActivityLife reports.
        if (activity == this@AppBaseDialogFragment.activity) {
          isActivityActive = true
        }
        taskAfterActivityResume?.run()
        taskAfterActivityResume = null
      }

      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        super.onActivitySaveInstanceState(activity, outState)
        if (activity == this@AppBaseDialogFragment.activity) {
          isActivityActive = false
        }
      }
    }
  }
}
