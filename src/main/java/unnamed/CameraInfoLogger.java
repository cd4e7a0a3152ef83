/*
 * Reads a camera's facing and sensor orientation through the old Camera API and sends them to
 * Analytics as one message.
 */
package unnamed;

import android.hardware.Camera;

/**
 * Logs how a camera is mounted (facing and sensor orientation), once per install.
 */
public final class CameraInfoLogger {
    private static final CameraInfoLogger INSTANCE = new CameraInfoLogger();

    private CameraInfoLogger() {
    }

    public static CameraInfoLogger getInstance() {
        return INSTANCE;
    }

    public void log(int cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            Analytics.log("camera %d: facing=%d orientation=%d", cameraId, info.facing, info.orientation);
        } catch (RuntimeException e) {
            Analytics.logException(e);
        }
    }
}
