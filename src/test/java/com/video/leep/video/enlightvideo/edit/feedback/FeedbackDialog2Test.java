package com.video.leep.video.enlightvideo.edit.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.edit.screen.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialog2Test {

    @Before
    public void setUp() {
        Reset.statics();
    }

    @Test
    public void emptyFeedbackIsRefusedAndAWrittenOneGoesToTheMailApp() {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackDialog2 dialog = new FeedbackDialog2(Screens.launch(MainActivity.class, null));
        dialog.show();

        dialog.findViewById(R.id.btn_dialog_feedback_send).performClick();
        assertEquals(app.getString(R.string.fill_feedback), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edt_dialog_rate_feedback_title)).setText("Add more fonts");
        dialog.findViewById(R.id.btn_dialog_feedback_send).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Add more fonts" + app.getString(R.string.rate_content_sign) + "1",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.thank_share), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
