package com.garroto.kedi.utils.device.ota;

import android.os.Handler;
import android.os.Looper;

import com.garroto.kedi.manager.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into the app's files directory on a background thread and reports on the main
 * thread: STATE_DOWNLOADING with the percentage, then STATE_FINISHED with the path, or STATE_ERROR
 * when the URL cannot be fetched.
 */
public class FileDownload {
    public static final int STATE_ERROR = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_FINISHED = 4;

    public interface DownloadListener {
        void onStateChanged(int state, int currentProgress, String filePath);
    }

    public static void downloadFile(String url, String name, DownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(Application.getInstance().getFilesDir(), name);
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + conn.getResponseCode());
                }
                long total = conn.getContentLength();
                long done = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        main.post(() -> listener.onStateChanged(STATE_DOWNLOADING, percent, file.getPath()));
                    }
                }
                main.post(() -> listener.onStateChanged(STATE_FINISHED, 100, file.getPath()));
            } catch (Exception e) {
                main.post(() -> listener.onStateChanged(STATE_ERROR, 0, null));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }).start();
    }
}
