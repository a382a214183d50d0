/*
 * A plain camera preview is shown on a SurfaceView. The camera is opened when the surface is
 * created and released when it is destroyed, so it follows the surface rather than the activity.
 * Mirroring is applied by flipping the view horizontally, not the camera output. The engine is
 * reloaded from saved settings each time the screen is created.
 */
package com.tortato.microbeauty.beauty.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tortato.microbeauty.R;
import com.tortato.microbeauty.beauty.BeautyConfigEngine;
import com.tortato.microbeauty.beauty.data.BeautyConfigStores;

/**
 * 相机预览：前置摄像头画面，按保存的镜像设置翻转，渲染器载入保存的美颜设置
 */
@SuppressWarnings("deprecation")
public class PictureActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        SurfaceView preview = findViewById(R.id.preview);
        preview.getHolder().addCallback(this);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // get may already create and load the engine, but load runs again so the renderer matches
        // the current store.
        BeautyConfigEngine.get(this).load(this);
        preview.setScaleX(BeautyConfigStores.getCameraMirror(this) ? -1f : 1f);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        try {
            // CAMERA_FACING_FRONT is 1, so the id is 1 with two or more cameras, 0 with one
            // camera, and -1 with none.
            camera = Camera.open(Math.min(Camera.CameraInfo.CAMERA_FACING_FRONT, Camera.getNumberOfCameras() - 1));
            // The field is assigned before setPreviewDisplay and startPreview. If either of those
            // throws, surfaceDestroyed still releases the camera.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Clearing the field makes a later surfaceDestroyed call do nothing.
            camera = null;
        }
    }
}
