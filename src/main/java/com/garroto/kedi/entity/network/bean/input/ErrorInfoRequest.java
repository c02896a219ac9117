package com.garroto.kedi.entity.network.bean.input;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Log files to upload (user/addErrorLog) as a multipart body.
 */
public class ErrorInfoRequest {
    private final List<File> files = new ArrayList<>();

    public void addFile(File file) {
        files.add(file);
    }

    public MultipartBody toBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            builder.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("text/plain"), file));
        }
        return builder.build();
    }
}
