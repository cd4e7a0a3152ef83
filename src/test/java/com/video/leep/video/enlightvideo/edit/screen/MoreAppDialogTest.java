/*
 * Checks the dialog that shows a remotely configured app. Before each test the config is fed one
 * app entry under ma, and the splash is launched to read it. The dialog is then opened either
 * through ActionMain.showDialogMore on MainActivity or by pressing back on the projects screen.
 * Its call-to-action opens a store link built from the app's package and closes the dialog. Its
 * close button only dismisses the dialog on the button route, but finishes the projects screen on
 * the back route.
 */
package com.video.leep.video.enlightvideo.edit.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppDialogTest {
    /**
     * The pkm value ends up as the id in the store link, and the title value shows in the dialog's
     * title view.
     */
    private static final String MORE_APPS = "ma={\"apps\":[{\"pkm\":\"com.example.cut\",\"icon\":\"i.png\",\"des\":\"Cut clips\","
            + "\"cover\":\"c.png\",\"title\":\"Cutter\",\"priority\":\"3\",\"numberRate\":\"4.5\",\"totalDownload\":\"1M\"}]}\n";

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        RemoteConfigFile.reset();
        RemoteConfigFile.feed(MORE_APPS);
        // Launching the splash is what reads the fed config; each test then starts its own
        // screens.
        Screens.launch(SplashActivity.class, null);
    }

    @After
    public void tearDown() {
        RemoteConfigFile.reset();
    }

    /**
     * Clicks the view with this id in the newest dialog and lets pending work run. It returns that
     * dialog so the caller can check whether it still shows.
     */
    private Dialog click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        Screens.settle();
        return dialog;
    }

    @Test
    public void moreAppsButtonShowsTheRemoteAppAndItsCallToActionOpensTheStore() {
        MainActivity host = Screens.launch(MainActivity.class, null);

        ActionMain.showDialogMore(host);
        Screens.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cutter", ((TextView) dialog.findViewById(R.id.txt_title_app)).getText().toString());

        click(R.id.btn_ad_call_to_action);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market scheme with the pkm value as id.
        assertEquals("market://details?id=com.example.cut", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backOnTheProjectsScreenShowsTheRemoteAppAndItsCloseLeavesButTheButtonDialogDoesNot() {
        MainActivity host = Screens.launch(MainActivity.class, null);

        ActionMain.showDialogMore(host);
        Screens.settle();
        // On the button route the dialog goes away while its host stays open.
        assertFalse(click(R.id.btn_close_ads).isShowing());
        assertFalse(host.isFinishing());

        ProjectsActivity projects = Screens.launch(ProjectsActivity.class, null);
        projects.onBackPressed();
        Screens.settle();
        // Back does not leave at once: the dialog opens instead, and the projects screen stays
        // until the dialog's close is pressed.
        assertFalse(projects.isFinishing());
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        assertEquals("Cutter", ((TextView) more.findViewById(R.id.txt_title_app)).getText().toString());
        click(R.id.btn_close_ads);
        assertTrue(projects.isFinishing());
    }
}
