/*
 * The lib starts screens from the returned activity and hands in the ActivityResultListener that
 * their results are sent to.
 */
package app.thirdlib;

import android.app.Activity;

/**
 * Lets the third-party lib start screens from the app's top activity and get their results back.
 */
public interface FunctionLauncher {
    Activity getFunctionLauncherActivity();

    void onRegisterActivityResultListener(ActivityResultListener listener);
}
