/*
 * Defines three int state constants, 0, 1 and 2, named for idle, running and paused.
 */
package app.treadmill.constants;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ResultCodes {

    public static final int STATE_IDLE = 0;

    public static final int STATE_RUNNING = 1;

    public static final int STATE_PAUSED = 2;

}
