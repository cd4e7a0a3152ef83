/*
 * Sets up FlurryConfig's file-based remote config for tests. feed writes properties lines to a
 * temporary file and points the config property at it. reset clears that property and empties what
 * earlier tests left in the config singleton and in the dialogs' shared state, so calling reset
 * after feed drops the fed file.
 */
package com.video.leep.video.enlightvideo;

import com.flurry.android.FlurryConfig;
import com.selvatec.testapp.update.NewUpdateDialog;
import com.video.leep.video.enlightvideo.edit.screen.MoreAppDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

/**
 * Feeds the Flurry stand-in a remote config (properties lines) as the README says, and drops
 * what an earlier test left in it and in the dialogs the config fills.
 */
public final class RemoteConfigFile {
    private RemoteConfigFile() {
    }

    public static void reset() {
        System.clearProperty(FlurryConfig.CONFIG_FILE_PROPERTY);
        try {
            // The singleton's private fields are set by reflection; a missing or renamed field
            // fails the test with an IllegalStateException.
            Field active = FlurryConfig.class.getDeclaredField("active");
            active.setAccessible(true);
            active.set(FlurryConfig.getInstance(), new Properties());
            Field listeners = FlurryConfig.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(FlurryConfig.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MoreAppDialog.getmMoreAppModelArrayList().clear();
        NewUpdateDialog.setmUpdatedModel(null);
    }

    public static void feed(String lines) throws IOException {
        File config = File.createTempFile("flurry", ".properties");
        // Each call creates a new temporary file, and the file is only removed when the JVM exits.
        config.deleteOnExit();
        Files.write(config.toPath(), lines.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FlurryConfig.CONFIG_FILE_PROPERTY, config.getPath());
    }
}
