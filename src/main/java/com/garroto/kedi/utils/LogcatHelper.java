package com.garroto.kedi.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies this process's logcat output into files/logs/logcat.txt on a background thread.
 */
public final class LogcatHelper {

    private static LogcatHelper instance;
    private final File logFile;
    private Thread thread;

    private LogcatHelper(Context context) {
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        logFile = new File(dir, "logcat.txt");
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start(Context context) {
        if (thread != null) {
            return;
        }
        thread = new Thread(() -> {
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + android.os.Process.myPid()});
                try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(logFile, true)) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "logcat");
        thread.setDaemon(true);
        thread.start();
    }
}
