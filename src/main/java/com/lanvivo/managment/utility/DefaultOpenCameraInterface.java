package com.lanvivo.managment.utility;

import android.hardware.Camera;

/**
 * A camera opener which uses the standard camera open call to return a camera.
 *
 */
final class DefaultOpenCameraInterface implements OpenCameraInterface {
    @Override
    public Camera open() {
        return Camera.open();
    }
}
