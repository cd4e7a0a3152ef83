/*
 * Keeps a zoom level clamped to 0..1 and maps it to the camera's integer zoom steps. Pinches feed
 * the change in finger span, scaled by the view's shorter side, into the same setZoom.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Zooms the camera: by a level from 0 (wide) to 1 (the camera's maximum zoom), or by a pinch on
 * the preview, which it reports to its listener as the new level.
 */
public class CameraZoomController {
    private final Camera camera;
    private final ScaleGestureDetector detector;
    private Listener listener;
    private float level;

    public CameraZoomController(Context context, Camera camera, int viewWidth, int viewHeight, int cameraId) {
        this.camera = camera;
        // Example: a 1080 x 1920 view gives span 1080, so spreading the fingers by 270 px raises
        // the level by 0.25. The floor of 1 avoids a division by zero.
        final float span = Math.max(1, Math.min(viewWidth, viewHeight));
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                setZoom(level + (d.getCurrentSpan() - d.getPreviousSpan()) / span);
                if (listener != null) listener.onZoomChanged(level);
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // True while a pinch is under way, so the caller can consume the event.
        return detector.isInProgress();
    }

    public void setZoom(float zoomLevel) {
        level = Math.max(0f, Math.min(1f, zoomLevel));
        if (camera == null) return;
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                // Example: level 0.5 with a maximum zoom of 60 sets step 30. Failures are logged,
                // not thrown.
                params.setZoom(Math.round(level * params.getMaxZoom()));
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            Analytics.logException(e);
        }
    }

    public interface Listener {
        void onZoomChanged(float level);
    }
}
