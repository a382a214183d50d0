/*
 * Launches the app inside Robolectric and prints a text outline of the screen. It resolves the
 * package's MAIN/LAUNCHER activity, loads it by class name and sets it up. It then advances the
 * main looper three seconds and prints describe's outline of the visible views and any showing
 * dialogs. When the agree property is set, it searches the fragment tree for the agree view,
 * clicks it and polls until the splash container is gone, then prints the outline again.
 */
package com.tortato.microbeauty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the Application from the manifest, then the MAIN/LAUNCHER
 * activity; prints what the screen shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setPackage limits the query to this app, so launchers.get(0) is the app's own launcher
        // activity; an empty list would make get(0) throw.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String name = launchers.get(0).activityInfo.name;
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher: " + name);
        // The name comes from the manifest and is loaded reflectively; the cast is unchecked
        // because Class.forName returns Class<?>.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // Passing the intent makes getIntent() inside the activity return the MAIN/LAUNCHER
        // intent.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Advances the paused main looper in one-second steps, three seconds in all, so work
        // posted with delays up to that long runs before the outline is printed.
        for (int second = 0; second < 3; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println(describe(activity));
        // -Dagree=true taps the consent's agree button, as a user would, and shows the next screen.
        if (Boolean.getBoolean("agree") && tapAgree(((FragmentActivity) activity).getSupportFragmentManager())) {
            // Polls at most 300 times. Each round advances the looper 100 ms and sleeps 100 ms of
            // real time so that other threads can progress, which gives up after about 30 seconds
            // if #splash_container is still shown.
            for (int tick = 0; tick < 300 && describe(activity).contains("#splash_container"); tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            System.out.println("-- after tapping agree --");
            System.out.println(describe(activity));
        }
    }

    /**
     * Depth-first search of the fragment tree for a DialogFragment whose view contains
     * R.id.tv_agree. It clicks the first match and returns true, or returns false when there is
     * none.
     */
    private static boolean tapAgree(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            View agree = fragment instanceof DialogFragment && fragment.getView() != null
                    ? fragment.getView().findViewById(R.id.tv_agree) : null;
            if (agree != null) {
                agree.performClick();
                return true;
            }
            // Child managers are searched only for added fragments, because
            // getChildFragmentManager throws on a fragment that is not attached.
            if (fragment.isAdded() && tapAgree(fragment.getChildFragmentManager())) return true;
        }
        return false;
    }

    /** The visible texts and view ids of the activity and of the dialogs its fragments show. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        // Starts from the decor view, so views outside the content area are included as well.
        print(activity.getWindow().getDecorView(), out, "  ");
        if (activity instanceof FragmentActivity) {
            printDialogs(((FragmentActivity) activity).getSupportFragmentManager(), out);
        }
        return out.toString();
    }

    private static void printDialogs(FragmentManager manager, StringBuilder out) {
        for (Fragment fragment : manager.getFragments()) {
            // A dialog is printed only while it is showing; its window is separate from the
            // activity's, so its decor view is walked on its own.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                out.append("== dialog ").append(fragment.getClass().getSimpleName()).append('\n');
                print(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), out, "  ");
            }
            if (fragment.isAdded()) printDialogs(fragment.getChildFragmentManager(), out);
        }
    }

    /**
     * Prints one line per visible view that has a resource name or non-empty text, indented two
     * more spaces per level; a view that is not VISIBLE is skipped together with its whole
     * subtree. For example, a visible TextView with id title and text Hi one level below the root
     * prints as `    TextView #title "Hi"`.
     */
    private static void print(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            // Ids generated at runtime have no resource entry; the lookup then throws
            // NotFoundException, and the view is treated as having no id.
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
            }
        }
        // A view with neither a name nor text gets no line of its own, but its children are still
        // walked.
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (!id.isEmpty() || text) {
            out.append(indent).append(view.getClass().getSimpleName());
            if (!id.isEmpty()) out.append(" #").append(id);
            if (text) out.append(" \"").append(((TextView) view).getText()).append('"');
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), out, indent + "  ");
        }
    }
}
