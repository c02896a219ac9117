// Stand-in for the Umeng share SDK (com.umeng.socialize share-core, not served here): hands the image to the system share sheet.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public final Context context;
    public final Bitmap bitmap;
    public CompressStyle compressStyle = CompressStyle.SCALE;
    public UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }
}
