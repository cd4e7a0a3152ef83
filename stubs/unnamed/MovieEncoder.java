/*
 * Stand-in for the device's renderer and encoder (EGL surface, GL compositing of the plan's
 * layers, MediaCodec H.264/AAC and MediaMuxer). No device GL or codec is here: it draws and mixes
 * nothing, and finishing writes the output file it was given (empty).
 */
package unnamed;

import com.video.leep.video.enlightvideo.exception.NotSufficientCodecResourceException;

import java.io.File;
import java.io.IOException;

public class MovieEncoder {
    private final String outputPath;

    MovieEncoder(String outputPath, MovieCreator.Plan plan) {
        this.outputPath = outputPath;
    }

    void drawFrame(int timeMs) {
    }

    void mixSounds() {
    }

    void finish() throws NotSufficientCodecResourceException, IOException {
        new File(outputPath).createNewFile();
    }

    /** Removes the file unless it was finished. */
    void release(boolean finished) {
        if (!finished) {
            new File(outputPath).delete();
        }
    }
}
