package com.video.leep.video.enlightvideo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.video.leep.video.enlightvideo.db.DatabaseHelper;

import java.lang.reflect.Field;

import unnamed.DefaultPurchaseManager;

/**
 * Robolectric gives every test a new application and file system but keeps the classes loaded,
 * so the app's process-wide singletons and ORMLite's caches are dropped before each test, and
 * the billing stand-in answers unpaid again.
 */
public final class Reset {
    private Reset() {
    }

    public static void statics() {
        set(DatabaseHelper.class, "sInstance", null);
        set(EditorSession.class, "instance", null);
        billingPaid(false);
        BaseDaoImpl.clearAllInternalObjectCaches();
        DaoManager.clearCache();
    }

    /** The billing stand-in answers paid from now on (a test alone may do this). */
    public static void billingPaid(boolean paid) {
        set(DefaultPurchaseManager.class, "paidInTest", paid);
    }

    private static void set(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
