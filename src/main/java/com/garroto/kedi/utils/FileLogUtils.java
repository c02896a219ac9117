package com.garroto.kedi.utils;

import com.garroto.kedi.manager.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Heart-rate logs of runs: each is a text file NAME.txt in the app's files/hr_log folder, kept
 * until an upload succeeds.
 */
public class FileLogUtils {

    private static File logDir() {
        File dir = new File(Application.getInstance().getFilesDir(), "hr_log");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static void writeLog(String name, String text) {
        try (FileOutputStream out = new FileOutputStream(new File(logDir(), name + ".txt"))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static List<File> getLogFiles() {
        List<File> files = new ArrayList<>();
        File[] all = logDir().listFiles();
        if (all != null) {
            for (File file : all) {
                if (file.isFile()) files.add(file);
            }
        }
        return files;
    }
}
