package com.lanvivo.managment.utility;

import android.hardware.Camera;

/**
 * Abstraction over the {@link Camera#open()} method.
 */
public interface OpenCameraInterface {

    Camera open();
}
