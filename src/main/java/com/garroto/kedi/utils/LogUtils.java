package com.garroto.kedi.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log helper. Each level is switched on by its own flag (all off by default).
 * <p>
 * The tag is built from the calling class, method and line number, optionally
 * prefixed by {@link #tagPrefix}, e.g. TestActivity.onCreate(L:33).
 * <p>
 * When {@link #customLogger} is set, output goes to it instead of {@link Log}.
 */
public final class LogUtils {
    private LogUtils() {
    }

    /**
     * The flag is checked before the tag is built, so a disabled level costs no stack walk.
     */
    public static void verbose(String message) {
        if (!verboseEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.v(tag, message);
        } else {
            Log.v(tag, message);
        }
    }

    public static void verboseWithThrowable(String message, Throwable throwable) {
        if (!verboseEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.v(tag, message, throwable);
        } else {
            Log.v(tag, message, throwable);
        }
    }

    public static void debug(String message) {
        if (!debugEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.d(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    public static void debugWithThrowable(String message, Throwable throwable) {
        if (!debugEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.d(tag, message, throwable);
        } else {
            Log.d(tag, message, throwable);
        }
    }

    public static void info(String message) {
        if (!infoEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.i(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public static void infoWithThrowable(String message, Throwable throwable) {
        if (!infoEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.i(tag, message, throwable);
        } else {
            Log.i(tag, message, throwable);
        }
    }

    public static void warn(String message) {
        if (!warnEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.w(tag, message);
        } else {
            Log.w(tag, message);
        }
    }

    public static void warnWithThrowable(String message, Throwable throwable) {
        if (!warnEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.w(tag, message, throwable);
        } else {
            Log.w(tag, message, throwable);
        }
    }

    public static void warnThrowable(Throwable throwable) {
        if (!warnEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.w(tag, throwable);
        } else {
            Log.w(tag, throwable);
        }
    }

    public static void error(String message) {
        if (!errorEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.e(tag, message);
        } else {
            Log.e(tag, message);
        }
    }

    public static void errorWithThrowable(String message, Throwable throwable) {
        if (!errorEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.e(tag, message, throwable);
        } else {
            Log.e(tag, message, throwable);
        }
    }

    public static void wtf(String message) {
        if (!wtfEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.wtf(tag, message);
        } else {
            Log.wtf(tag, message);
        }
    }

    public static void wtfWithThrowable(String message, Throwable throwable) {
        if (!wtfEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.wtf(tag, message, throwable);
        } else {
            Log.wtf(tag, message, throwable);
        }
    }

    public static void wtfThrowable(Throwable throwable) {
        if (!wtfEnabled) {
            return;
        }
        String tag = formatTag(getCallerStackTraceElement());
        if (customLogger != null) {
            customLogger.wtf(tag, throwable);
        } else {
            Log.wtf(tag, throwable);
        }
    }

    private static String formatTag(StackTraceElement stackTraceElement) {
        // class name
        String className = stackTraceElement.getClassName();
        // Keeps the simple class name. Nested classes keep their suffix, e.g. com.x.Outer$Inner
        // gives Outer$Inner.
        className = className.substring(className.lastIndexOf(".") + 1);
        // method name
        String methodName = stackTraceElement.getMethodName();
        // line number
        int line = stackTraceElement.getLineNumber();

        // getLineNumber returns a negative value when the line is unknown, which then appears as
        // e.g. (L:-1).
        String tag = String.format("%s.%s(L:%d)", className, methodName, line);

        // A null or empty prefix leaves the tag bare. With prefix "App" the tag becomes
        // App:TestActivity.onCreate(L:33).
        if (!TextUtils.isEmpty(tagPrefix)) {
            tag = tagPrefix + ":" + tag;
        }

        return tag;
    }

    /**
     * Read on every logging call. When it is non-null it receives all output and android.util.Log
     * is bypassed.
     */
    public static CustomLogger customLogger = null;

    /**
     * In three-argument methods the first string is the tag and the second the message. The
     * two-argument w and wtf taking a Throwable get the tag first.
     */
    public static interface CustomLogger {
        void d(String tag, String message);

        void e(String tag, String message);

        void i(String tag, String message);

        void w(String tag, String message);

        void wtf(String tag, String message);

        void v(String tag, String message);

        void e(String message, String message2, Throwable throwable);

        void v(String message, String message2, Throwable throwable);

        void d(String message, String message2, Throwable throwable);

        void i(String message, String message2, Throwable throwable);

        void w(String message, String message2, Throwable throwable);

        void wtf(String message, String message2, Throwable throwable);

        void w(String message, Throwable throwable);

        void wtf(String message, Throwable throwable);
    }

    /**
     * Returns the stack frame of the code that called the logging method.
     */
    public static StackTraceElement getCallerStackTraceElement() {
        // Index 4 assumes exactly one LogUtils level method sits between the real caller and this
        // method. Calling it directly or through another wrapper returns a different frame.
        return Thread.currentThread().getStackTrace()[4];
    }

    /**
     * Applied at tag-building time, so changing it affects all later log calls.
     */
    public static String tagPrefix = "";

    /**
     * Each flag gates only its own level. Enabling debug does not enable info or any other level.
     */
    public static boolean wtfEnabled;
    public static boolean errorEnabled;
    public static boolean warnEnabled;
    public static boolean infoEnabled;
    public static boolean debugEnabled;
    public static boolean verboseEnabled;

}
