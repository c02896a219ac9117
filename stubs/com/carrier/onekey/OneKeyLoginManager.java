// Stand-in for a carrier's one-key login SDK (not served here): the carrier would read the SIM's
// number and vouch for it with a token. Here the number is the one handed to setSimNumber (by a
// test or a debug hook), and the token carries it for the server stand-in (stubs/server) to read.
package com.carrier.onekey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OneKeyLoginManager {
    public interface TokenListener {
        void onTokenSuccess(String accessToken, String outId);

        void onTokenFailed(String message);
    }

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static volatile String simNumber;

    public static OneKeyLoginManager getInstance(Context context) {
        return INSTANCE;
    }

    /** The number of the SIM in the phone (null: no SIM). */
    public static void setSimNumber(String number) {
        simNumber = number;
    }

    public boolean isAvailable() {
        return simNumber != null;
    }

    public void getLoginToken(TokenListener listener) {
        String number = simNumber;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (number == null) {
                listener.onTokenFailed("no SIM card");
            } else {
                listener.onTokenSuccess("ok-" + Base64.encodeToString(number.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                        UUID.randomUUID().toString());
            }
        });
    }
}
