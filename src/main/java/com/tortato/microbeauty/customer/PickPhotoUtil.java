/*
 * Connects a WebView file input to the activity. The chrome client keeps the page's callback in a
 * static field and shows a two-item dialog. The listener that the activity sets decides what each
 * item does. goForPicFile and goToTakePhoto start the gallery and camera activities. The
 * activity's result handler then answers mFilePathCallback, and for the camera it reads photoPath.
 */
package com.tortato.microbeauty.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The file chooser of the customer service page: when the page asks for a file, the user
 * picks the gallery or the camera; the screen answers the page's callback, held here, from
 * its activity result (273 gallery, 272 camera).
 */
public class PickPhotoUtil {
    /**
     * Static, so the activity's result handler can reach the pending callback. WebView expects it
     * to be answered once, with null on cancel.
     */
    public static ValueCallback<Uri[]> mFilePathCallback;
    public static ValueCallback<Uri> mFilePathCallback4;
    /**
     * Absolute path of the file the camera is told to write. goToTakePhoto sets it before the
     * camera starts.
     */
    public static String photoPath;

    private final Activity activity;
    /**
     * Must be set before the dialog appears, because the item click calls it without a null check.
     */
    private OnPickPhotoListener onPickPhotoListener;

    public PickPhotoUtil(Activity activity) {
        this.activity = activity;
    }

    public void setOnPickPhotoListener(OnPickPhotoListener onPickPhotoListener) {
        this.onPickPhotoListener = onPickPhotoListener;
    }

    /** The page's chooser request: keeps its callback and offers gallery or camera. */
    public WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A callback left from an answered request is replaced, never answered twice.
                mFilePathCallback = filePathCallback;
                showChooser();
                // Returning true tells WebView that this code handles the request and will answer
                // the callback.
                return true;
            }
        };
    }

    private void showChooser() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"相册", "拍照"}, (dialog, which) -> {
                    if (which == 0) {
                        onPickPhotoListener.openGallery();
                    } else {
                        onPickPhotoListener.takePhoto();
                    }
                })
                .setOnCancelListener(dialog -> {
                    // Dismissing the dialog without a choice answers the page with null and drops
                    // the callback. Choosing an item leaves the callback for the activity result.
                    if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(null);
                        mFilePathCallback = null;
                    }
                })
                .show();
    }

    public void goForPicFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Asks only for openable content, so the result can be read as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 273);
    }

    public void goToTakePhoto() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to the internal cache when external app storage is unavailable, which is when
        // getExternalFilesDir returns null.
        File file = new File(dir == null ? activity.getCacheDir() : dir, "kefu_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        // The camera writes through a content Uri from the app's FileProvider, with authority
        // package name plus ".fileprovider". The file is reached again later through photoPath.
        Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write to that Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 272);
    }

    public interface OnPickPhotoListener {
        void openGallery();

        void takePhoto();
    }
}
