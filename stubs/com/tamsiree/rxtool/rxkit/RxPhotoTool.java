// Stand-in for rxtool's RxPhotoTool (not served here): opens the system gallery (request 5002) or
// the camera (request 5001, the photo goes to a new MediaStore entry kept in imageUriFromCamera);
// cropImageUri is the crop output Uri read after request 5003.
package com.tamsiree.rxtool.rxkit;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public final class RxPhotoTool {
    public static Uri imageUriFromCamera;
    public static Uri cropImageUri;

    /** Camera. */
    public static void openCameraImage(Fragment fragment) {
        imageUriFromCamera = fragment.requireContext().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
        fragment.startActivityForResult(intent, 5001);
    }

    /** Gallery. */
    public static void openLocalImage(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, 5002);
    }
}
