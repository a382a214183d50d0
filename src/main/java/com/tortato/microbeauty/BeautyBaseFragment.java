/*
 * Three private fields drive the callbacks. inited holds back every onShow and onHide until the
 * first layout pass has run onInit. finished lets onFinish run only once, whether onStop or
 * onDestroy gets there first. fragmentId links the fragment to its FragmentLife entry, which
 * getFragmentInFront reads. Navigation, back handling and animators are all handed to the
 * FlowableFragmentKt helpers with this fragment as the receiver.
 */
package com.tortato.microbeauty;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.core.appbase.FlowableFragmentKt;
import com.core.appbase.FragmentLife;

import java.util.List;

/**
 * Base of the app's fragments, which live in a FragmentLife stack. onInit() runs once, after the
 * view is created and laid out (so the subclass's onViewCreated has bound its views); onShow() and
 * onHide() follow visibility (resume/pause, shown/hidden in the stack); onFinish() runs once when
 * the fragment is removed or its activity finishes.
 */
public class BeautyBaseFragment extends Fragment implements FragmentLife.FlowableFragment {

    /**
     * This is the key into FragmentLife's collection. The stack sets it through setFragmentId, and
     * getFragmentInFront uses it to find that stack again.
     */
    private int fragmentId;
    /**
     * It is never reset, so a view created again later does not run onInit a second time.
     */
    private boolean inited;
    private boolean finished;

    @Override
    public int getFragmentId() {
        return fragmentId;
    }

    @Override
    public void setFragmentId(int fragmentId) {
        this.fragmentId = fragmentId;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it handles one layout pass only, even if
                // onInit causes another layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The getView() == view check skips a callback for a view the fragment has since
                // replaced or dropped.
                if (!inited && getView() == view) {
                    inited = true;
                    onInit();
                    // onResume may already have run while inited was false and so skipped onShow.
                    // onShow is sent here instead when the fragment is resumed and visible.
                    if (isResumed() && !isHidden()) {
                        onShow();
                    }
                }
            }
        });
    }

    public void onInit() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onFinish() {
    }

    /** True when the fragment consumed the back press. */
    @Override
    public boolean onBackPressed() {
        return FlowableFragmentKt.isBackIntercepted(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This only happens while resumed. If paused, onHide has already come from onPause, and
        // onResume will send onShow.
        if (inited && isResumed()) {
            if (hidden) {
                onHide();
            } else {
                onShow();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (inited && !isHidden()) {
            onShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment already got onHide when it was hidden, so pausing it does not send
        // onHide twice.
        if (inited && !isHidden()) {
            onHide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop catches removal and a finishing activity early, and onDestroy catches every other
        // case. finishOnce keeps these two paths from calling onFinish twice.
        if (isRemoving() || (getActivity() != null && getActivity().isFinishing())) {
            finishOnce();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finishOnce();
    }

    private void finishOnce() {
        if (!finished) {
            finished = true;
            onFinish();
        }
    }

    public void startFragment(Fragment fragment) {
        FlowableFragmentKt.startFragment(this, fragment);
    }

    public void startFragment(Fragment fragment, FragmentLife.FragmentAnimator animator) {
        FlowableFragmentKt.startFragment(this, fragment, animator);
    }

    /** Leaves the stack; the activity finishes when this is its only fragment. */
    public void finish() {
        FlowableFragmentKt.finish(this, null);
    }

    public void finish(FragmentLife.FragmentAnimator animator) {
        FlowableFragmentKt.finish(this, animator);
    }

    public void overrideAnimations(Fragment target, FragmentLife.FragmentAnimator animatorShow, FragmentLife.FragmentAnimator animatorHidden) {
        FlowableFragmentKt.setFragmentAnimators(this, target, animatorShow, animatorHidden);
    }

    /** True when this fragment is the top of its stack. */
    public boolean getFragmentInFront() {
        FragmentLife fragmentLife = FragmentLife.Companion.getFragmentLifeCollection().get(fragmentId);
        if (fragmentLife == null) {
            return false;
        }
        List<Fragment> fragments = fragmentLife.getFragments();
        // The last entry in the stack's list counts as the top. An unknown id or an empty list
        // gives false.
        return !fragments.isEmpty() && fragments.get(fragments.size() - 1) == this;
    }
}
