/*
 * Tests the camera screen's record controller when an AVC encoder is registered that takes YUV420
 * semi-planar input at 1280 by 720. The first test expects the codec path to be chosen in video
 * mode. Preview frames are pushed by hand through the camera shadow while the main looper's clock
 * moves. A helper alternates short real sleeps with main-looper runs, so results from the recorder
 * thread arrive. The tests cover which recorder each mode picks, the held-time limit of stop
 * motion, and that photo and video still get frames after a stop-motion clip.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.entity.RecordMode;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.ExportOptions;

/**
 * The record controller under the camera screen, on a device with an AVC encoder. The engine's
 * package is instrumented so that its clock is the test's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.video.leep.video.enlightvideo.camera")
public class RecordControllerTest {
    /**
     * The screen launched in setUp; its recorder, buttons and mode picker are read directly.
     */
    private CameraActivity act;

    @Before
    public void setUp() {
        Reset.statics();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowCamera.addCameraInfo(0, CameraActivityTest.info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        // A single encoder for video/avc with the semi-planar colour format.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build())
                .build());
        act = Screens.launch(CameraActivity.class, CameraActivity.createIntent(app, 7, ExportOptions.FrameShape.SQUARE.ordinal()));
    }

    /**
     * Taps the mode picker child whose index is the mode's value.
     */
    private void pickMode(RecordMode mode) {
        CameraActivityTest.click(act.mModePicker.getChildAt(mode.getValue()));
    }

    @Test
    public void codecRecordsVideoAndEachModeUsesItsRecorder() {
        assertTrue(act.cameraRecorder.isUsingCodec());
        // the codec's video starts 60 ms after the click
        act.recordButton.performClick();
        // Straight after the click the recorder is neither recording nor ready; both become
        // possible only once the delay has passed.
        assertFalse(act.cameraRecorder.isRecording());
        assertFalse(act.cameraRecorder.isReady());
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        assertTrue(act.cameraRecorder.isRecording());
        // Half a second of frames, 5 of them, gives the codec video to encode before the stop.
        preview(500);
        CameraActivityTest.click(act.recordButton);
        flush();
        assertEquals("Done", act.cancelButton.getText().toString());

        // The record mode button moves video to the media recorder, and time lapse keeps it. Photo
        // goes back to the codec, while stop motion uses neither and disables the button.
        CameraActivityTest.click(act.mRecordModeButton);
        assertTrue(act.cameraRecorder.isUsingMediaRecorder());
        pickMode(RecordMode.TIME_LAPSE);
        assertTrue(act.cameraRecorder.isUsingMediaRecorder());
        pickMode(RecordMode.PHOTO);
        assertTrue(act.cameraRecorder.isUsingCodec());
        pickMode(RecordMode.STOP_MO);
        assertFalse(act.cameraRecorder.isUsingCodec() || act.cameraRecorder.isUsingMediaRecorder());
        assertFalse(act.mRecordModeButton.isEnabled());
    }

    /**
     * Presses or releases the record button with one touch event at 10,10, then flushes so the
     * recorder's response shows on screen.
     */
    private void hold(boolean down) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, down ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 10, 10, 0);
        act.recordButton.dispatchTouchEvent(event);
        flush();
    }

    /** Lets the recorder thread's news reach the screen without moving the clock. */
    private static void flush() {
        // Five rounds of a 40 ms real sleep followed by running the tasks the main looper has due.
        // The sleeps give the other thread wall time, and idle leaves the looper clock where it
        // is.
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /** Feeds preview frames for the given time, a frame each 100 ms. */
    private void preview(int millis) {
        Camera.Size size = act.camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Frames go at t = 0, 100 and so on while below millis: 500 gives 5 frames and 6000 gives
        // 60, each followed by 100 ms of looper time.
        for (int t = 0; t < millis; t += 100) {
            shadowOf(act.camera).invokePreviewCallback(frame);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        flush();
    }

    @Test
    public void stopMotionRecordsTenSecondsOfHeldTime() {
        // Held time adds up across holds. The first hold gives 6 s; in the second, recording is
        // still on at 3.5 s (9.5 s in all) and off by 4.5 s, so the limit falls at 10 s.
        pickMode(RecordMode.STOP_MO);
        hold(true);
        preview(6000);
        hold(false);
        assertFalse(act.cameraRecorder.isRecording());
        // the time between holds does not count
        preview(5000);
        hold(true);
        preview(3500);
        assertTrue(act.cameraRecorder.isRecording());
        preview(1000);
        assertFalse(act.cameraRecorder.isRecording());
        assertEquals("Done", act.cancelButton.getText().toString());
        // Once the limit is used up, a new hold records nothing.
        hold(false);
        hold(true);
        preview(300);
        assertFalse(act.cameraRecorder.isRecording());
    }

    @Test
    public void photoAndVideoGetFramesAfterAStopMotionClip() throws Exception {
        pickMode(RecordMode.STOP_MO);
        hold(true);
        preview(1000);
        hold(false);
        pickMode(RecordMode.PHOTO);
        CameraActivityTest.click(act.recordButton);
        // One frame lets the pending photo complete and the button come back.
        preview(100);
        assertTrue(act.recordButton.isEnabled());
        pickMode(RecordMode.VIDEO);
        act.recordButton.performClick();
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        preview(1000);
        CameraActivityTest.click(act.recordButton);
        flush();
        CameraActivityTest.click(act.cancelButton);
        flush();

        JSONArray recordings = CameraActivityTest.returnedRecordings(act);
        // Index 0 is the stop-motion clip, so the photo and the video follow at 1 and 2.
        assertEquals("PHOTO", recordings.getJSONObject(1).getString("mode"));
        assertEquals("VIDEO", recordings.getJSONObject(2).getString("mode"));
        // frames, not the sound alone (about 10 KB)
        assertTrue(new File(recordings.getJSONObject(2).getJSONArray("files").getString(0)).length() > 100_000);
    }
}
