package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns an exported video into a GIF: takes a frame every 1/fps second with the platform's frame
 * retriever, scales it and appends it to the GIF.
 */
public class GifExportTask extends AsyncTask<Void, Integer, String> {

    public interface Listener {
        void onProgress(int percent);

        void onDone(String gifPath, Exception error);
    }

    private final String videoPath;
    private final String gifPath;
    private final int width;
    private final int height;
    private final int frameRate;
    private final Listener listener;
    private Exception error;

    public GifExportTask(String videoPath, String gifPath, int width, int height, int frameRate, Listener listener) {
        this.videoPath = videoPath;
        this.gifPath = gifPath;
        this.width = width;
        this.height = height;
        this.frameRate = Math.max(1, frameRate);
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(gifPath))) {
            retriever.setDataSource(videoPath);
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = durationText != null ? Long.parseLong(durationText) : 0;
            if (duration <= 0) {
                throw new IOException("no frames in " + videoPath);
            }
            int step = 1000 / frameRate;
            GifEncoder encoder = new GifEncoder(out, width, height, step);
            int[] pixels = new int[width * height];
            for (long time = 0; time < duration && !isCancelled(); time += step) {
                Bitmap frame = retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame == null) continue;
                Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                scaled.getPixels(pixels, 0, width, 0, 0, width, height);
                encoder.addFrame(pixels);
                publishProgress((int) (100 * time / duration));
            }
            encoder.finish();
            return gifPath;
        } catch (Exception e) {
            error = e;
            new File(gifPath).delete();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Analytics.logError(e);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        listener.onDone(path, error);
    }
}
