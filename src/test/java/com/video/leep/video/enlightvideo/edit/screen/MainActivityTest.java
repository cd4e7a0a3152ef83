/*
 * Tests MainActivity along two paths. The first is the ad library's delayed hand-off from the
 * introduction screen, ending with a double back-press in which only the second press finishes the
 * screen. The second is the update dialog that the projects screen shows after the splash has read
 * a remote config. RemoteConfigFile is fed config text before the splash launches, and it is reset
 * before and after each test.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.selvatec.testapp.config.ConfigAdsLib;
import com.selvatec.testapp.update.NewUpdateDialog;
import com.video.leep.video.enlightvideo.R;
import com.video.leep.video.enlightvideo.RemoteConfigFile;
import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.ui.projects.ProjectsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Reset.statics();
        RemoteConfigFile.reset();
    }

    @After
    public void tearDown() {
        RemoteConfigFile.reset();
    }

    /**
     * The splash reads the remote config (the update info is read after the more-apps list); the
     * projects screen, where the splash hands over, then checks for an update after 10 s.
     */
    private Dialog updateDialogWith(String update) throws Exception {
        // One key=value entry per line: an empty apps list under ma and the caller's JSON under
        // updatev.
        RemoteConfigFile.feed("ma={\"apps\":[]}\nupdatev=" + update + "\n");
        Screens.launch(SplashActivity.class, null);
        Screens.launch(ProjectsActivity.class, null);
        // Runs the delayed check posted by the projects screen; less looper time would leave no
        // dialog, and both callers would then see null.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing NewUpdateDialog counts; any other latest dialog, or a hidden one, turns
        // into null, which the negative test asserts.
        return dialog instanceof NewUpdateDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void openedAfterTheDelayItExitsOnASecondBackPress() {
        IntroductionActivity host = Screens.launch(IntroductionActivity.class, null);
        // Asks the ad library to schedule its delayed move; 3 s of main-looper time lets it run.
        // After that the intro is finishing and MainActivity has been started from it.
        ConfigAdsLib.onSetDelay(host);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(host.isFinishing());
        MainActivity main = (MainActivity) Screens.follow(host);
        // returnActivity hands back the very MainActivity instance that was started.
        assertEquals(main, MainActivity.returnActivity());

        main.onBackPressed();
        // The first press only shows this toast and keeps the screen; the second press, with no
        // looper time in between, finishes it.
        assertEquals("Press to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUpdateDialogShowsOnlyForANewerPublishedVersion() throws Exception {
        // Version_code 2 with status 1 is the pair that brings the dialog; the next test shows
        // that dropping the code to 1, or the status to 0, gives none.
        Dialog dialog = updateDialogWith("{\"title\":\"Version 2\",\"des\":\"Faster export\",\"status\":1,"
                + "\"url\":\"https://example.com/app\",\"force\":false,\"version_code\":2}");
        assertEquals("Version 2", ((TextView) dialog.findViewById(R.id.txt_update_title)).getText().toString());
        assertEquals("Faster export", ((TextView) dialog.findViewById(R.id.txt_update_des)).getText().toString());
    }

    @Test
    public void noUpdateDialogForTheSameVersionOrAnUnpublishedOne() throws Exception {
        assertNull(updateDialogWith("{\"title\":\"Same\",\"des\":\"-\",\"status\":1,"
                + "\"url\":\"https://example.com/app\",\"force\":false,\"version_code\":1}"));
        // Repeats the per-test reset so that the second case starts like a new test, with its
        // config fed afresh.
        Reset.statics();
        RemoteConfigFile.reset();
        assertNull(updateDialogWith("{\"title\":\"Draft\",\"des\":\"-\",\"status\":0,"
                + "\"url\":\"https://example.com/app\",\"force\":false,\"version_code\":2}"));
    }
}
