/*
 * Handles a captured still: it takes the last recording to learn which camera shot it, writes the
 * data to a new output file after rotating it to the device orientation and mirroring front-camera
 * shots, and reports the path to the activity. Whatever the outcome, the preview is restarted and
 * the record button is enabled again; RecordClickListener disables that button before capture.
 */
package com.video.leep.video.enlightvideo.ui.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.entity.Recordings;
import com.video.leep.video.enlightvideo.ui.dialog.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.Analytics;
import unnamed.BitmapUtils;
import unnamed.RecorderUtils;

/**
 * Saves the picture upright (and mirrored from the front camera, as the preview showed it) into
 * the last recording, then restarts the preview and frees the record button.
 */
class PictureTakenCallback implements Camera.PictureCallback {
    final CameraActivity act;

    PictureTakenCallback(CameraActivity act) {
        this.act = act;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Recordings.Recording last = act.recordings.getLast();
        File file = RecorderUtils.createOutputFile(act.outputPath, true);
        // A missing last recording, a null file or a failed save each lead to the error toast
        // instead of reporting a file.
        if (last != null && file != null && save(data, file, last.fromFrontalCamera)) {
            act.onFileRecorded(file.getPath());
            act.markDone();
        } else {
            DialogHelper.showShortToast(act, R.string.camera_error_take_picture);
        }
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            Analytics.logException(e);
        }
        // This runs after the preview restart and on every path, including errors, so the button
        // never stays disabled after a capture.
        act.recordButton.setEnabled(true);
    }

    private boolean save(byte[] data, File file, boolean mirror) {
        Bitmap picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        try (OutputStream out = new FileOutputStream(file)) {
            if (picture == null) {
                // If the bytes cannot be decoded they are written unchanged, so the file holds the
                // camera's data without rotation or mirroring.
                if (data == null) return false;
                out.write(data);
                return true;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(act.mCameraGlView.getOrientationHint(act.deviceOrientation));
            // The final true turns on bitmap filtering for the rotated copy.
            picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
            if (mirror) picture = BitmapUtils.mirror(picture);
            return picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Analytics.logException(e);
            return false;
        }
    }
}
