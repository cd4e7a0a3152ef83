package unnamed;

import android.os.AsyncTask;

/**
 * Work that runs off the main thread with no progress shown: call() in the background, then
 * onPostExecute with its result on the main thread. A failure is logged and hands null on.
 * Started with execute().
 */
public abstract class BackgroundTask<T> extends AsyncTask<Void, Void, T> {

    public abstract T call() throws Exception;

    @Override
    protected final T doInBackground(Void... params) {
        try {
            return call();
        } catch (Exception e) {
            Analytics.logError(e);
            return null;
        }
    }

    @Override
    public void onPostExecute(T result) {
    }
}
