/*
 * Checks the splash screen against the remote config. With a config file whose ma entry lists one
 * app, launching the splash should fill MoreAppDialog's shared list with that app. With no config,
 * the list should stay empty.
 */
package com.selvatec.testapp.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.video.leep.video.enlightvideo.Reset;
import com.video.leep.video.enlightvideo.Screens;
import com.video.leep.video.enlightvideo.edit.screen.MoreAppDialog;
import com.video.leep.video.enlightvideo.edit.screen.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ConfigFlurryTest {

    @Before
    public void setUp() {
        Reset.statics();
        // The list is static, so entries left by an earlier test would throw off the counts below.
        MoreAppDialog.getmMoreAppModelArrayList().clear();
    }

    @After
    public void tearDown() {
        // Clearing the property keeps the config file away from the next test, which expects none.
        System.clearProperty("flurry.config");
    }

    @Test
    public void splashFillsTheMoreAppsListFromTheRemoteConfig() throws Exception {
        File config = File.createTempFile("flurry", ".properties");
        // A single properties line: the key ma holds JSON with one app, and the test expects its
        // title to become the name and pkm the package name.
        Files.write(config.toPath(), ("ma={\"apps\":[{\"pkm\":\"com.example.cut\",\"icon\":\"i.png\",\"des\":\"Cut clips\","
                + "\"cover\":\"c.png\",\"title\":\"Cutter\",\"priority\":\"3\",\"numberRate\":\"4.5\",\"totalDownload\":\"1M\"}]}\n")
                .getBytes(StandardCharsets.UTF_8));
        config.deleteOnExit();
        System.setProperty("flurry.config", config.getPath());

        Screens.launch(SplashActivity.class, null);

        assertEquals(1, MoreAppDialog.getmMoreAppModelArrayList().size());
        assertEquals("Cutter", MoreAppDialog.getmMoreAppModelArrayList().get(0).getName());
        assertEquals("com.example.cut", MoreAppDialog.getmMoreAppModelArrayList().get(0).getPackagename());
    }

    @Test
    public void withoutRemoteConfigTheSplashStillStartsAndTheListStaysEmpty() {
        Screens.launch(SplashActivity.class, null);
        assertTrue(MoreAppDialog.getmMoreAppModelArrayList().isEmpty());
    }
}
