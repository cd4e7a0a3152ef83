package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Single;

/**
 * Redraws a project's photo clips on its background colour: each photo (its original file) is
 * fitted into a frame of the project's shape filled with the colour, and the picture is written
 * to the clip's file.
 */
public class PhotoClipsUpdater {
    private static final int LONG_SIDE = 1280;
    private static final int SHORT_SIDE = 720;

    private final VideoProject project;

    public PhotoClipsUpdater(VideoProject project) {
        this.project = project;
    }

    /** Succeeds with true once every photo clip is redrawn; fails on the first that can't be. */
    public Single<Boolean> update() {
        return Single.fromCallable(() -> {
            for (VideoClip clip : project.getClipList()) {
                if (clip.isPhoto()) {
                    redraw(clip);
                }
            }
            return true;
        });
    }

    private void redraw(VideoClip clip) throws Exception {
        if (clip.getOriginalFile() == null) {
            clip.setOriginalFile(clip.getFile());
        }
        Bitmap photo = BitmapFactory.decodeFile(clip.getOriginalFile());
        if (photo == null) {
            throw new IOException("Cannot read photo " + clip.getOriginalFile());
        }
        ExportOptions.FrameShape shape = ExportOptions.FrameShape.values()[project.getOrientation()];
        int width = shape == ExportOptions.FrameShape.PORTRAIT ? SHORT_SIDE : LONG_SIDE;
        int height = shape == ExportOptions.FrameShape.LANDSCAPE ? SHORT_SIDE : LONG_SIDE;
        if (shape == ExportOptions.FrameShape.SQUARE) {
            width = height = SHORT_SIDE;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(project.getBackgroundColor());
        float scale = Math.min(width / (float) photo.getWidth(), height / (float) photo.getHeight());
        float w = photo.getWidth() * scale;
        float h = photo.getHeight() * scale;
        canvas.drawBitmap(photo, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        try (OutputStream out = new FileOutputStream(clip.getFile().equals(clip.getOriginalFile())
                ? photoFileOf(clip) : clip.getFile())) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        clip.update();
    }

    /** A photo's first redraw gets its own file next to the original, which is kept. */
    private static String photoFileOf(VideoClip clip) {
        clip.setFile(clip.getOriginalFile() + ".bg.jpg");
        return clip.getFile();
    }
}
