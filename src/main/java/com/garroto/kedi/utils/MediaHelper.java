package com.garroto.kedi.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Keeps the audio service of the resumed screen and asks it for audio focus before a sequence of
 * sounds (the run countdown), and gives the focus back after it.
 */
public final class MediaHelper {

    private static AudioManager audioManager;

    private MediaHelper() {
    }

    public static void update(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void prepare() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
    }

    public static void release() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }
}
