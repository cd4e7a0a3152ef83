/*
 * Stand-in for the Flurry SDK's remote config, an outside service. The "remote" values are read
 * from a local properties file named by the system property "flurry.config" (key=value lines);
 * with no such file the fetch fails, as it does offline. Fetched values are seen by getString
 * only after activateConfig().
 */
package com.flurry.android;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FlurryConfig {
    public static final String CONFIG_FILE_PROPERTY = "flurry.config";
    private static final FlurryConfig instance = new FlurryConfig();

    private final List<FlurryConfigListener> listeners = new ArrayList<>();
    private Properties fetched;
    private Properties active = new Properties();

    public static FlurryConfig getInstance() {
        return instance;
    }

    public synchronized void registerListener(FlurryConfigListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregisterListener(FlurryConfigListener listener) {
        listeners.remove(listener);
    }

    public void fetchConfig() {
        String path = System.getProperty(CONFIG_FILE_PROPERTY);
        Properties values = new Properties();
        boolean ok = false;
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                ok = true;
            } catch (IOException e) {
                ok = false;
            }
        }
        for (FlurryConfigListener listener : listeners()) {
            if (!ok) {
                listener.onFetchError(false);
            } else if (values.equals(active)) {
                listener.onFetchNoChange();
            } else {
                synchronized (this) {
                    fetched = values;
                }
                listener.onFetchSuccess();
            }
        }
    }

    public void activateConfig() {
        synchronized (this) {
            if (fetched != null) {
                active = fetched;
                fetched = null;
            }
        }
        for (FlurryConfigListener listener : listeners()) {
            listener.onActivateComplete(false);
        }
    }

    public synchronized String getString(String key, String defaultValue) {
        return active.getProperty(key, defaultValue);
    }

    private synchronized List<FlurryConfigListener> listeners() {
        return new ArrayList<>(listeners);
    }
}
