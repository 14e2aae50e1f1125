/*
 * Writes bitmaps into the app's internal files directory and decodes them back by path. It also
 * fetches a remote head photo over HTTP for a circle view. loadAvatar downloads and decodes on a
 * new thread with the shared OkHttpClient, then switches to the main thread to set the image and
 * swap visibility with the placeholder. Once it finishes, exactly one of the two views is visible.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.yc.zc.fx.location.AppApplication;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves and decodes pictures in the app's files directory and loads head photos into a circle
 * view, with an image button shown as the placeholder while there is no photo.
 */
public class ImageSaver {
    /**
     * Every loadAvatar call uses this one client, so its connection pool and threads are reused
     * across downloads.
     */
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Saves the bitmap (PNG for a ".png" name, JPEG otherwise) and returns its path, or null when
     * nothing could be written.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return null;
        }
        // Reads the static AppApplication.instance, so AppApplication.onCreate must have run. An
        // existing file with the same name is overwritten.
        File file = new File(AppApplication.instance.getFilesDir(), fileName);
        // Only the ".png" suffix selects PNG. Any other name, such as ".jpg" or no extension at
        // all, is written as JPEG. Quality 100 has no effect for lossless PNG.
        Bitmap.CompressFormat format = fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }

    public static Bitmap decodeBitmap(String path) {
        // Gives null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * An empty url shows the placeholder. Otherwise the picture (the server's URL) is read on a
     * worker thread and shown in the circle view on the main thread.
     */
    public static void loadAvatar(Context context, String url, CircleImageView civ, ImageButton placeholder) {
        // TextUtils.isEmpty also covers null, so a missing URL shows the placeholder without any
        // network call.
        if (TextUtils.isEmpty(url)) {
            placeholder.setVisibility(View.VISIBLE);
            civ.setVisibility(View.GONE);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            // try-with-resources closes the response and its body even when decoding throws.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // A failed status or a missing body leaves bitmap null. decodeStream also gives
                // null for data that is not an image.
                if (response.isSuccessful() && response.body() != null) {
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Copied into a final local because the lambda below can only capture effectively
            // final variables.
            final Bitmap result = bitmap;
            // Views may only be changed on the main thread, so the result is posted there. A
            // failed download ends like an empty URL, with the placeholder showing.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result != null) {
                    civ.setImageBitmap(result);
                    civ.setVisibility(View.VISIBLE);
                    placeholder.setVisibility(View.GONE);
                } else {
                    placeholder.setVisibility(View.VISIBLE);
                    civ.setVisibility(View.GONE);
                }
            });
        }).start();
    }
}
