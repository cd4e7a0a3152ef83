/*
 * Drives the app's first launch end to end under Robolectric. A project row is stored straight
 * through the database helper, then the splash is launched and followed to the introduction
 * screen. After the four permissions are granted, the intro's continue button leads to the
 * projects list. A second splash launch must skip the intro and go straight to the list. The
 * stored title must be among the list's visible texts, and the list adapter must hold exactly one
 * item.
 */
package com.video.leep.video.enlightvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.edit.screen.IntroductionActivity;
import com.video.leep.video.enlightvideo.edit.screen.SplashActivity;
import com.video.leep.video.enlightvideo.entity.VideoProject;
import com.video.leep.video.enlightvideo.ui.projects.ProjectsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Reset.statics();
    }

    @Test
    public void firstRunGoesThroughTheIntroToTheProjectsList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The check confirms Robolectric built the manifest's own application class, not a plain
        // Application.
        assertTrue(app instanceof VlogStarApp);
        VideoProject project = new VideoProject();
        project.setTitle("Holiday");
        // Written before any screen opens, so the projects list finds this row the first time it
        // shows.
        DatabaseHelper.getInstance(app).videoProjectDao().dao().create(project);

        Activity intro = Screens.follow(Screens.launch(SplashActivity.class, null));
        assertEquals(IntroductionActivity.class, intro.getClass());

        // Granted before the continue click; the test expects the projects list to follow that
        // click once these four permissions are held.
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        intro.findViewById(R.id.intro_continue).performClick();
        Activity projects = Screens.follow(intro);
        assertEquals(ProjectsActivity.class, projects.getClass());
        assertTrue(Screens.visibleTexts(projects.getWindow().getDecorView()).contains("Holiday"));

        // From now on the splash goes straight to the projects list.
        Activity next = Screens.follow(Screens.launch(SplashActivity.class, null));
        assertEquals(ProjectsActivity.class, next.getClass());
        RecyclerView list = next.findViewById(R.id.lvProjectsList);
        // Exactly one row, the project stored above; the two passes through the splash must not
        // add another.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
