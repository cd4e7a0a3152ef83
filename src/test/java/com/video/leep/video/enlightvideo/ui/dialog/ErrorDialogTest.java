/*
 * Checks that DialogHelper.showAndReportError shows a distinct message for each exception it is
 * given. Each case shows its dialog on a plain activity and looks for the expected string among
 * the texts of the latest dialog. The two IOExceptions differ only in their message text, and that
 * text alone is expected to decide between the storage-space message and the generic I/O one.
 */
package com.video.leep.video.enlightvideo.ui.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.exception.NotSufficientCodecResourceException;
import com.video.leep.video.enlightvideo.exception.SnapchatApiException;
import com.video.leep.video.enlightvideo.ui.choosestyle.StyleProjects;
import com.video.leep.video.enlightvideo.video.exception.VideoMaxDurationException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ErrorDialogTest {

    @Before
    public void setUp() {
        Reset.statics();
    }

    @Test
    public void eachExportErrorShowsItsOwnMessage() throws Exception {
        // A bare Activity built and set up by Robolectric; the app theme is set on it before any
        // dialog is built from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        Object[][] cases = {
                {new NotSufficientCodecResourceException(), R.string.not_sufficient_codec_resource_error},
                {new IOException("write failed: ENOSPC (No space left on device)"), R.string.out_storage_space},
                {new IOException("closed"), R.string.io_error},
                {new VideoMaxDurationException(), R.string.msg_project_duration_too_long},
                {new SnapchatApiException("refused"), R.string.technical_error},
        };
        // Earlier dialogs are never dismissed; dialogTexts reads only the latest one, so each case
        // is checked against its own dialog.
        for (Object[] c : cases) {
            DialogHelper.showAndReportError(activity, (Exception) c[0]);
            String expected = activity.getString((Integer) c[1]);
            // The failure message pairs the exception with the text that was expected.
            assertTrue(c[0] + " -> " + expected, StyleProjects.dialogTexts().contains(expected));
        }
    }
}
