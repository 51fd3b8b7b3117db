package us.TeldeRio.BodyScanner;

import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the camera's preview on its surface. The camera is opened with the view and released when
 * the view goes. takeAPicture() saves the camera's JPEG to a file and hands its Uri to
 * XrayActivity.capturedUri, which the activity polls.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        camera = Camera.open();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        camera.release();
    }

    public void takeAPicture() {
        // Clears the last picture, so the activity's poll waits for this one.
        XrayActivity.capturedUri = null;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File file = new File(getContext().getCacheDir(), "capture.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                XrayActivity.capturedUri = Uri.fromFile(file);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
    }
}
