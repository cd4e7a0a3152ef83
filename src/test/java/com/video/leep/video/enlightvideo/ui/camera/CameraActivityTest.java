/*
 * Drives CameraActivity under Robolectric's camera, camcorder and sensor shadows. Before each test
 * both permissions are granted and two cameras are registered, a back one at 90 degrees and a
 * front one at 0. The screen is then launched through createIntent with 7 and the square frame
 * shape. Finished recordings come back as a JSON array in the result extra recordings, each entry
 * with its mode and files. returnedRecordings reads that array after checking that the screen
 * finished with RESULT_OK. The static helpers info, click and returnedRecordings are shared with
 * RecordControllerTest.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.StoragePaths;
import com.video.leep.video.enlightvideo.entity.RecordMode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import unnamed.ExportOptions;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * The screen under test; the tests reach its views and camera fields directly.
     */
    private CameraActivity act;

    @Before
    public void setUp() {
        Reset.statics();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowCamera.addCameraInfo(0, info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, info(Camera.CameraInfo.CAMERA_FACING_FRONT, 0));
        act = Screens.launch(CameraActivity.class, CameraActivity.createIntent(app, 7, ExportOptions.FrameShape.SQUARE.ordinal()));
    }

    /**
     * Builds the CameraInfo that the shadow reports for an id: the facing side and the sensor
     * orientation in degrees.
     */
    static Camera.CameraInfo info(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    /**
     * Clicks and then lets pending work run, so the screen's state reflects the click before the
     * next assertion.
     */
    static void click(android.view.View view) {
        view.performClick();
        Screens.settle();
    }

    static JSONArray returnedRecordings(Activity act) throws Exception {
        ShadowActivity shadow = shadowOf(act);
        // Checked first, so a screen that never returned fails here with a clear assertion before
        // the extra is read.
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return new JSONArray(shadow.getResultIntent().getStringExtra("recordings"));
    }

    @Test
    public void previewHasItsSizeOnOpeningAndATapFocuses() {
        assertTrue(act.mCameraGlView.getWidth() > 0);
        // With the square frame shape, the preview mask's height equals the preview's width.
        assertEquals(act.mCameraGlView.getWidth(), act.mVgPreviewMask.getHeight());
        long now = SystemClock.uptimeMillis();
        // A down and an up at 50,50 with the same time form a tap on the focus view, which must
        // make the camera request autofocus.
        act.cameraFocusView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        act.cameraFocusView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(shadowOf(act.camera).hasRequestedAutoFocus());
    }

    @Test
    public void recordsAVideoClipAndReturnsItOnDone() throws Exception {
        // Parameters in order: 10 s duration, format 2, codec 3, 4 Mbit/s, 30 fps and 1280 by 720
        // video, then audio codec 3 at 128 kbit/s, 44.1 kHz and mono, for QUALITY_HIGH on camera
        // 0.
        CamcorderProfile profile = ShadowCamcorderProfile.createProfile(10, 2, 3, 4_000_000, 30, 1280, 720, 3, 128_000, 44100, 1, CamcorderProfile.QUALITY_HIGH);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, profile);
        // Cancel turns into Done once a clip exists, and pressing it then returns the recordings.
        assertEquals("Cancel", act.cancelButton.getText().toString());

        click(act.recordButton);
        assertTrue(act.cameraRecorder.isRecording());
        // Two seconds of main-looper time pass between start and stop.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        click(act.recordButton);

        assertFalse(act.cameraRecorder.isRecording());
        assertEquals("Done", act.cancelButton.getText().toString());
        click(act.cancelButton);

        JSONArray recordings = returnedRecordings(act);
        assertEquals(1, recordings.length());
        JSONObject clip = recordings.getJSONObject(0);
        assertEquals("VIDEO", clip.getString("mode"));
        assertTrue(clip.getBoolean("isSquare"));
        assertEquals(1, clip.getJSONArray("files").length());
        // saved to the gallery, as the autosave setting is on by default
        assertTrue(clip.getJSONArray("files").getString(0).startsWith(StoragePaths.dcimDir + "/"));
        assertTrue(clip.getJSONArray("files").getString(0).endsWith(".mp4"));
    }

    @Test
    public void photoFromTheFrontCameraIsMirroredLikeThePreview() throws Exception {
        // Toggling opens camera id 1, the front camera registered in setUp.
        click(act.mIvToggleCamera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(act.mModePicker.getChildAt(RecordMode.PHOTO.getValue()));
        // Turns on the ghost overlay, whose image the test later reads to see the captured photo.
        click(act.mIvGhost);

        click(act.recordButton);
        // The button stays disabled while the photo waits for a preview frame, and it is enabled
        // again once the frame is handed over.
        assertFalse(act.recordButton.isEnabled());
        Camera.Size size = act.camera.getParameters().getPreviewSize();
        // NV21 holds width*height luma bytes, then half as many chroma bytes; for example, 640 by
        // 480 gives 307,200 + 153,600 = 460,800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // NV21: the left half dark, the right half bright, no colour
            boolean luma = i < size.width * size.height;
            frame[i] = (byte) (!luma ? 128 : (i % size.width) < size.width / 2 ? 0 : 255);
        }
        shadowOf(act.camera).invokePreviewCallback(frame);
        // a second frame arrives before the first is handed over
        shadowOf(act.camera).invokePreviewCallback(frame);
        Screens.settle();

        Bitmap ghost = ((BitmapDrawable) act.ghostOverlayImageView.getDrawable()).getBitmap();
        // Left and right are swapped: the bright right half of the frame lands at x 0, and the
        // dark left half at the last column.
        assertEquals(0xffffffff, ghost.getPixel(0, 0));
        assertEquals(0xff000000, ghost.getPixel(size.width - 1, 0));
        assertTrue(act.recordButton.isEnabled());
        click(act.cancelButton);

        JSONObject photo = returnedRecordings(act).getJSONObject(0);
        assertEquals("PHOTO", photo.getString("mode"));
        // The photo entry says it came from the front camera, and its file exists on disk.
        assertTrue(photo.getBoolean("fromFrontalCamera"));
        assertTrue(new File(photo.getJSONArray("files").getString(0)).isFile());
    }

    @Test
    public void leavingLetsGoOfTheSensorAndBackWorksWithoutAProject() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // With an accelerometer present, the running screen holds a listener, and destroying the
        // screen must leave no listeners.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class,
                CameraActivity.createIntent(app, 8, ExportOptions.FrameShape.SQUARE.ordinal())).setup();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        camera.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        // Started with a bare intent, without createIntent's extras; back must still finish the
        // screen.
        ActivityController<CameraActivity> noProject = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class)).setup();
        noProject.get().onBackPressed();
        noProject.pause().stop().destroy();
        assertTrue(noProject.get().isFinishing());
    }
}
