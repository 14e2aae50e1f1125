/*
 * Deletes every file and folder under the app's cache directory on its own thread. The caller
 * builds the task and calls start(), and run() hands each top-level entry to delete().
 */
package shared.main.app.core.location.common;

import android.content.Context;

import java.io.File;

/**
 * Deletes everything inside the app's cache directory, off the main thread.
 */
public class ClearCacheTask extends Thread {
    public final Context context;

    public ClearCacheTask(Context context) {
        // Keeping only the application context means the thread never holds an Activity alive
        // after that screen closes.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /**
     * Deletes depth-first: a folder's children go before the folder, because File.delete() does
     * nothing to a directory that still has entries.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
