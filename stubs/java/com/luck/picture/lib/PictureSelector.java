// Stand-in for PictureSelector: opens Android's own gallery or camera, and reads the picture they return.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    /** Kept for obtainMultipleResult, which gets no context but may have to read or save the picture. */
    private static Context appContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /**
     * mimeType is ignored here, so only images are offered, while the library opens the media type
     * it is given, such as video or audio.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /**
     * The returned picture as a one-item list, or an empty list: a file: Uri gives its path, a
     * content: Uri its MediaStore file or else a copy in the cache, and a camera thumbnail (extra
     * "data") a JPEG saved in the cache.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        String path = null;
        try {
            Uri uri = data.getData();
            if (uri != null) {
                path = "file".equals(uri.getScheme()) ? uri.getPath() : contentPath(uri);
            } else if (data.getParcelableExtra("data") instanceof Bitmap && appContext != null) {
                Bitmap bitmap = data.getParcelableExtra("data");
                File file = cacheFile();
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                path = file.getPath();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (path != null) {
            result.add(new LocalMedia(path));
        }
        return result;
    }

    private static String contentPath(Uri uri) throws IOException {
        if (appContext == null) {
            return null;
        }
        try (Cursor cursor = appContext.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // Providers without a DATA column are copied below.
        }
        File file = cacheFile();
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    private static File cacheFile() {
        return new File(appContext.getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
    }
}
