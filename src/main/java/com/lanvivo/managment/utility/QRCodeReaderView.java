/*
 * The view's surface callbacks drive the camera through CameraManager. surfaceCreated opens the
 * driver, stores the preview size, registers this view for preview frames and starts the preview.
 * surfaceChanged restarts the preview, and surfaceDestroyed closes the driver. Each frame reaches
 * onPreviewFrame, which decodes it with one QRCodeReader that is reset after every frame. Every
 * listener call is guarded by a null check, so the view previews without reporting until a
 * listener is set.
 */
package com.lanvivo.managment.utility;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * The camera view of the security QR scanner. It shows the camera's preview, decodes each preview
 * frame as a QR code and reports the text read, or that a frame held no code, or that there is no
 * camera, to its OnQRCodeReadListener.
 */
public class QRCodeReaderView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = QRCodeReaderView.class.getName();

    /**
     * May stay null. Each callback checks it before reporting, so frames decoded before
     * setOnQRCodeReadListener are dropped.
     */
    private OnQRCodeReadListener mOnQRCodeReadListener;
    private QRCodeReader mQRCodeReader;
    private CameraManager mCameraManager;
    /**
     * Filled in surfaceCreated from the camera's preview size. onPreviewFrame uses these to read
     * the raw frame, so they must match what the camera delivers.
     */
    private int mPreviewWidth;
    private int mPreviewHeight;

    public QRCodeReaderView(Context context) {
        this(context, null);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCameraManager = new CameraManager();
        mQRCodeReader = new QRCodeReader();
        // Without this registration the surface events never reach the view, and the camera is
        // never opened or released.
        getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener onQRCodeReadListener) {
        mOnQRCodeReadListener = onQRCodeReadListener;
    }

    public CameraManager getCameraManager() {
        return mCameraManager;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            Camera camera = mCameraManager.openDriver(holder);
            // The size is read before frames are requested, so the first frame is already read
            // with the right dimensions.
            Camera.Size size = camera.getParameters().getPreviewSize();
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
            camera.setPreviewCallback(this);
            mCameraManager.startPreview();
        } catch (IOException | RuntimeException e) {
            // Any failure to open or start the camera closes the driver, releasing a half-opened
            // camera, and tells the listener there is no camera.
            Log.w(TAG, "Can not open camera: " + e.getMessage());
            mCameraManager.closeDriver();
            if (mOnQRCodeReadListener != null) {
                mOnQRCodeReadListener.cameraNotFound();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stopping and then starting resumes the preview after the surface's format or size
        // changes. The stored preview size is kept, and the new width and height are not used.
        mCameraManager.stopPreview();
        mCameraManager.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera when the surface goes away. surfaceCreated opens it again if the
        // surface comes back.
        mCameraManager.closeDriver();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame is read as planar YUV with the luminance plane first. The crop spans the whole
        // frame from (0, 0) and is not mirrored; for example, a 640x480 preview yields one 640x480
        // luminance image.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewWidth, mPreviewHeight,
                0, 0, mPreviewWidth, mPreviewHeight, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // decode throws when a frame holds no readable code instead of returning null, so
            // control passes to the catch below.
            Result result = mQRCodeReader.decode(bitmap);
            if (mOnQRCodeReadListener != null) {
                ResultPoint[] resultPoints = result.getResultPoints();
                // ResultPoints are copied into Android PointF values. They stay in preview-frame
                // coordinates, not view coordinates.
                PointF[] points = new PointF[resultPoints.length];
                for (int i = 0; i < resultPoints.length; i++) {
                    points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
                }
                mOnQRCodeReadListener.onQRCodeRead(result.getText(), points);
            }
        } catch (ChecksumException | FormatException | NotFoundException e) {
            // A missing code, a failed checksum and a bad format are all reported the same way,
            // once for each such frame.
            if (mOnQRCodeReadListener != null) {
                mOnQRCodeReadListener.QRCodeNotFoundOnCamImage();
            }
        } finally {
            // Runs on success and on failure, so no state from one frame carries into the next
            // decode.
            mQRCodeReader.reset();
        }
    }

    public interface OnQRCodeReadListener {

        void onQRCodeRead(String text, PointF[] points);

        void cameraNotFound();

        void QRCodeNotFoundOnCamImage();
    }
}
