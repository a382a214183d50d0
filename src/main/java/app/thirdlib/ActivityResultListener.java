/*
 * A callback that a FunctionLauncher is given, through which the result code and data of a started
 * screen come back.
 */
package app.thirdlib;

import android.content.Intent;

/**
 * Receives the result of a screen the third-party lib started through FunctionLauncher.
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
