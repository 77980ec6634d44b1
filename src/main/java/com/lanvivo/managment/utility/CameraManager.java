package com.lanvivo.managment.utility;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera behind QRCodeReaderView: opens it on the view's surface, starts and stops its
 * preview, and closes it. Starting or stopping before the camera is open does nothing.
 */
public class CameraManager {

    private final OpenCameraInterface openCameraInterface;
    private Camera camera;
    private boolean previewing;

    CameraManager() {
        this.openCameraInterface = new DefaultOpenCameraInterface();
    }

    /**
     * Opens the camera and shows its preview on the given surface.
     *
     * @throws IOException when there is no camera to open
     */
    synchronized Camera openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = openCameraInterface.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.setDisplayOrientation(90);
        return camera;
    }

    synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }
}
