/*
 * Shares a bitmap to a social platform through the Umeng share SDK. shareBitmap first checks the
 * platform is installed and otherwise shows the platform name through the app's message display.
 * If it is installed, the bitmap is shrunk by compressBitmap, wrapped as a UMImage that serves as
 * its own thumbnail, and shared with a callback that only logs each outcome.
 */
package com.garroto.kedi.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.garroto.kedi.manager.Application;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class RecordBuilder {


    /**
     * 按 JPEG 逐步降低质量压缩，直到不超过 128 KB
     *
     * @param bitmap 压缩bitmap
     * @return bitmap
     */
    public static Bitmap compressBitmap(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        // Quality steps 100, 90, 80 … 0, and integer division lets up to 128 KB plus 1023 bytes
        // pass. For example, 300 KB at 100 retries at 90. After the quality 0 pass, options
        // becomes -10 and the loop ends even if the data is still too large.
        while (baos.toByteArray().length / 1024 > 128 && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The decoded bitmap keeps the original pixel dimensions; only the JPEG quality loss
        // carries over.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 分享图片，平台未安装时提示
     *
     * @param activity activity
     * @param share share_media
     * @param bitmap bm
     */
    public static void shareBitmap(@NonNull final Activity activity, SHARE_MEDIA share, Bitmap bitmap){
        if(!TripartiteHelper.isInstalled(activity, share)){
            ((Application)activity.getApplication()).getMessageDisplay().showMessage(
                    TripartiteHelper.getPlatformName(share)
            );
            return;
        }
        // Compression runs only after the install check has passed.
        UMImage image = new UMImage(Application.getInstance(), compressBitmap(bitmap));//bitmap文件
        image.compressStyle = UMImage.CompressStyle.SCALE;    //大小压缩
        image.setThumb(image);

        new ShareAction(activity).setPlatform(share)//传入平台
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtils.error(share_media + "分享开始");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtils.error(share_media + "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtils.error(share_media + "分享失败："+throwable.toString());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LogUtils.error(share_media + "分享取消");
                    }
                }).share();
    }

}
