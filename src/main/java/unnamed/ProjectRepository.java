/*
 * Copies a whole project, its database rows and its folder of files, as one deferred operation.
 * duplicate builds each row copy with copyFields, which sets the new parent, then rewrites folder
 * paths with movePaths, working from the parent down. The project goes first, because the copy's
 * generated id names the new folder. Clips and their frames follow, then subtitles and sounds. The
 * files are copied last, inside the same ORMLite transaction, so an exception there rolls back
 * every row created before it.
 */
package unnamed;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.table.TableInfo;
import com.video.leep.video.enlightvideo.VlogStarApp;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;
import com.video.leep.video.enlightvideo.entity.AudioData;
import com.video.leep.video.enlightvideo.entity.SubtitleData;
import com.video.leep.video.enlightvideo.entity.VideoClip;
import com.video.leep.video.enlightvideo.entity.VideoFrame;
import com.video.leep.video.enlightvideo.entity.VideoProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import io.reactivex.Single;

/**
 * Project operations that touch several tables and the project's folder.
 */
public class ProjectRepository {
    /**
     * Supplies both the connection source for the transaction and each table's DAO.
     */
    private final DatabaseHelper database;

    public ProjectRepository(DatabaseHelper database) {
        this.database = database;
    }

    /**
     * A copy of the project: its row, clips with their frames, subtitles and sounds, all in one
     * transaction, and its folder of files. Paths into the project's folder are pointed at the
     * copy's folder; other paths (such as imported originals) are shared.
     */
    public Single<VideoProject> duplicate(VideoProject project) {
        // Nothing runs until the Single is subscribed, so the caller chooses the thread.
        return Single.fromCallable(() -> TransactionManager.callInTransaction(database.getConnectionSource(), () -> {
            Dao<VideoProject, Integer> projectDao = database.videoProjectDao().dao();
            VideoProject copy = copyFields(projectDao, project, null);
            // create assigns the copy its generated id, which newDir needs, so the paths are
            // rewritten only afterwards and saved by the update below.
            projectDao.create(copy);
            String oldDir = VlogStarApp.Folders.projectFolder + "/" + project.getId();
            String newDir = VlogStarApp.Folders.projectFolder + "/" + copy.getId();
            movePaths(projectDao, copy, oldDir, newDir);
            projectDao.update(copy);

            Dao<VideoClip, Integer> clipDao = database.videoClipDao();
            Dao<VideoFrame, Integer> frameDao = database.videoFrameDao();
            // Children are looked up by the original's id. Each clip copy is created before its
            // frames so that they can refer to a row that already has an id.
            for (VideoClip clip : clipDao.queryForEq("project_id", project.getId())) {
                VideoClip clipCopy = movePaths(clipDao, copyFields(clipDao, clip, copy), oldDir, newDir);
                clipDao.create(clipCopy);
                for (VideoFrame frame : frameDao.queryForEq("clip_id", clip.getId())) {
                    frameDao.create(movePaths(frameDao, copyFields(frameDao, frame, clipCopy), oldDir, newDir));
                }
            }
            Dao<SubtitleData, Integer> textDao = database.textDao();
            for (SubtitleData subtitle : textDao.queryForEq("project_id", project.getId())) {
                textDao.create(movePaths(textDao, copyFields(textDao, subtitle, copy), oldDir, newDir));
            }
            Dao<AudioData, Integer> audioDao = database.audioDao();
            for (AudioData audio : audioDao.queryForEq("project_id", project.getId())) {
                audioDao.create(movePaths(audioDao, copyFields(audioDao, audio, copy), oldDir, newDir));
            }
            // Runs after all rows. If the old folder is missing, nothing is copied and no new
            // folder is made.
            copyFolder(new File(oldDir), new File(newDir));
            return copy;
        }));
    }

    /**
     * A new object with the persisted fields of source except its generated id; the foreign field
     * of parent's type is set to parent.
     */
    private static <T> T copyFields(Dao<T, Integer> dao, T source, Object parent) throws Exception {
        // The cast requires every DAO passed in to be a BaseDaoImpl, whose table info lists the
        // persisted fields.
        TableInfo<T, Integer> table = ((BaseDaoImpl<T, Integer>) dao).getTableInfo();
        T copy = table.createObject();
        for (FieldType fieldType : table.getFieldTypes()) {
            // Skipping the generated id lets create assign a new one. Child collections are not
            // copied as fields, because duplicate copies their rows one by one.
            if (fieldType.isGeneratedId() || fieldType.isForeignCollection()) continue;
            Field field = fieldType.getField();
            field.setAccessible(true);
            Object value = field.get(source);
            // Only a foreign field whose type accepts parent is replaced; any other foreign
            // reference keeps pointing at the source's object. For a frame, its clip field becomes
            // clipCopy.
            if (parent != null && fieldType.isForeign() && fieldType.getType().isInstance(parent)) {
                value = parent;
            }
            field.set(copy, value);
        }
        return copy;
    }

    /**
     * Points the persisted strings of object that start with oldDir + "/" into newDir.
     */
    private static <T> T movePaths(Dao<T, Integer> dao, T object, String oldDir, String newDir) throws Exception {
        // Every persisted field is checked, but only String values are changed.
        for (FieldType fieldType : ((BaseDaoImpl<T, Integer>) dao).getTableInfo().getFieldTypes()) {
            Field field = fieldType.getField();
            field.setAccessible(true);
            Object value = field.get(object);
            // The trailing "/" keeps a sibling folder from matching: with oldDir ending in "/5", a
            // path under ".../50/" is left alone. The kept remainder starts with "/", so
            // ".../5/a.mp4" becomes ".../9/a.mp4".
            if (value instanceof String && ((String) value).startsWith(oldDir + "/")) {
                field.set(object, newDir + ((String) value).substring(oldDir.length()));
            }
        }
        return object;
    }

    private static void copyFolder(File from, File to) throws IOException {
        File[] files = from.listFiles();
        // listFiles gives null when the source is missing or is not a folder.
        if (files == null) return;
        if (!to.isDirectory() && !to.mkdirs()) throw new IOException("cannot create " + to);
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                copyFolder(file, target);
            } else {
                // An existing target file is overwritten.
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                }
            }
        }
    }
}
