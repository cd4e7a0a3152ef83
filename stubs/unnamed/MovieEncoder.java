/*
 * Stand-in for the device's renderer and encoder (EGL surface, GL compositing of the plan's
 * layers, MediaCodec H.264/AAC and MediaMuxer). No device GL or codec is here: it draws and mixes
 * nothing, and finishing the file fails as it does on a device without a free encoder. Only a
 * test may have it finish (with an empty file), to follow what comes after an export.
 */
package unnamed;

import com.video.leep.video.enlightvideo.exception.NotSufficientCodecResourceException;

import java.io.File;
import java.io.IOException;

public class MovieEncoder {
    private static boolean finishInTest;
    private final String outputPath;

    /** For tests only: whether finishing writes an empty file instead of failing. */
    public static void setFinishInTest(boolean finish) {
        finishInTest = finish;
    }

    MovieEncoder(String outputPath, MovieCreator.Plan plan) {
        this.outputPath = outputPath;
    }

    void drawFrame(int timeMs) {
    }

    void mixSounds() {
    }

    void finish() throws NotSufficientCodecResourceException, IOException {
        if (!finishInTest) {
            throw new NotSufficientCodecResourceException();
        }
        new File(outputPath).createNewFile();
    }

    /** Removes the file unless it was finished. */
    void release(boolean finished) {
        if (!finished) {
            new File(outputPath).delete();
        }
    }
}
