package com.video.leep.video.enlightvideo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new application and file system but keeps the classes loaded,
 * so the app's process-wide singletons and ORMLite's caches are dropped before each test.
 */
public final class Reset {
    private Reset() {
    }

    public static void statics() {
        clear(DatabaseHelper.class, "sInstance");
        clear(EditorSession.class, "instance");
        BaseDaoImpl.clearAllInternalObjectCaches();
        DaoManager.clearCache();
    }

    private static void clear(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
