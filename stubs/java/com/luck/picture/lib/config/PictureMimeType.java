// Stand-in for PictureSelector's PictureMimeType: the media type numbers (only images are picked).
package com.luck.picture.lib.config;

public class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
