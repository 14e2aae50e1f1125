/*
 * Screen that loads a picture from the "path" extra, turns it upright from its EXIF orientation
 * and shows it in a ClipImageLayout. When the confirm button is pressed, it saves the clipped part
 * and returns the saved file's path. bindEvents reads the orientation first, then decodes a
 * scaled-down bitmap, rotates it if needed, and closes the screen when no bitmap can be made.
 */
package com.yc.zc.fx.location.module.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import butterknife.BindView;

import app.image.ImageSaver;

import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;
import com.yc.zc.fx.location.common.widget.ClipImageLayout;

import java.io.FileInputStream;
import java.io.IOException;

public class ClipImageActivity extends CommonActivity {

    @BindView(R.id.image)
    public ClipImageLayout clipImageLayout;

    public String imagePath;

    @Override
    public void loadArguments() {
        setContentView(R.layout.act_clip_image);
    }

    @Override
    public void initViews() {
        setBarTitle("头像选取");
        // The clipped bitmap is always saved under the same file name; the caller gets the path in
        // "result_path" with result code 1.
        setRightButton("确定", v -> {
            Bitmap bitmap = clipImageLayout.getClippedBitmap();
            String path = ImageSaver.saveBitmap(bitmap, "yfx_head.png");
            Intent intent = new Intent();
            intent.putExtra("result_path", path);
            setResult(1, intent);
            finish();
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public void bindEvents() {

        imagePath = getIntent().getStringExtra("path");
        Bitmap bitmap = null;
        int degree = 0;
        try {
            // If the EXIF data can't be read, degree stays 0 and the image is shown unrotated.
            ExifInterface exif = new ExifInterface(imagePath);
            // 读取图片中相机方向信息
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation values map to angles; flipped, normal and unknown
            // orientations leave degree at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imagePath != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();

            // This first decode reads only the size, so outWidth is known before any pixels are
            // loaded.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            // The width is divided by 1080 and truncated: a 3000-pixel-wide image gives 2, and any
            // width under 2160 gives 1, the floor set below.
            int sampleSize = (int) (opts.outWidth / (float) 1080);
            opts.inSampleSize = sampleSize > 1 ? sampleSize : 1;
            opts.inJustDecodeBounds = false;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            opts.inDither = false;
            opts.inPurgeable = true;

            FileInputStream is = null;
            try {
                is = new FileInputStream(imagePath);
                // Decoding from the stream's file descriptor uses the options set above, and the
                // stream is closed in finally whether or not decoding succeeds.
                bitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, opts);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        if (bitmap != null) {
            if (degree == 0) {
                clipImageLayout.setImageBitmap(bitmap);
            } else {
                //适配有旋转角度的图片角度
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // The rotated copy replaces bitmap; a turn of 90 or 270 degrees swaps its width
                // and height.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                clipImageLayout.setImageBitmap(bitmap);
            }
        } else {
            // With no decodable image there is nothing to clip, so the screen closes.
            finish();
        }

    }


}
