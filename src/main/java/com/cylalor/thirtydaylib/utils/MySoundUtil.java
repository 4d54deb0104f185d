/*
 * Loads five short sounds into a SoundPool and plays them by integer key, scaled to the current
 * music-stream volume. The constructor runs init, which reads the mute setting, creates the pool
 * and maps each soundKey constant to the sample id that load returns. playSound then looks the key
 * up in that map. The mute flag is read once from SoundSettings at init and changed later only
 * through setMuted.
 */
package com.cylalor.thirtydaylib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import app.ids.ResourceIdsLower;
import app.tts.SoundSettings;

public class MySoundUtil {
    private static MySoundUtil instance;

    private SoundPool soundPool;

    private int volumeLevel = 0;

    /**
     * These are the keys callers pass to playSound. Each one maps to one loaded sample in
     * soundIds.
     */
    public static int soundKeyZero = 0;
    public static int soundKeyOne = 1;
    public static int soundKeyTwo = 2;
    public static int soundKeyThree = 3;
    public static int soundKeyFour = 4;

    private Map<Integer, Integer> soundIds;
    private AudioManager audioManager;
    private boolean muted;

    public MySoundUtil(Context context) {
        init(context);
    }

    public static synchronized MySoundUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MySoundUtil(context);
        }
        return instance;
    }

    public void init(Context context) {
        try {
            muted = SoundSettings.isMuted(context);
            // Up to 10 streams can play at once on the music stream. load returns at once and
            // decodes in the background, so an early play may be silent.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundIds = new HashMap<>();
            soundIds.put(soundKeyFour, soundPool.load(context, ResourceIdsLower.soundForKeyFour, 1));
            soundIds.put(soundKeyTwo, soundPool.load(context, ResourceIdsLower.soundForKeyTwo, 1));
            soundIds.put(soundKeyThree, soundPool.load(context, ResourceIdsLower.soundForKeyThree, 1));
            soundIds.put(soundKeyZero, soundPool.load(context, ResourceIdsLower.soundForKeyZero, 1));
            soundIds.put(soundKeyOne, soundPool.load(context, ResourceIdsLower.soundForKeyOne, 1));

            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    public void playSound(int key) {
        if (muted) {
            return;
        }

        if (soundPool == null) {
            return;
        } else if (soundPool == null || soundIds == null || audioManager == null) {
            return;
        }
        float leftVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The stream's current level is divided by its maximum. For example, level 6 of 15 gives
        // 0.4, and that value is applied to both channels.
        float volume = leftVolume / maxVolume;
        // The key must be one of the five soundKey values. For any other key, get returns null,
        // and unboxing it to int throws a NullPointerException.
        soundPool.play(soundIds.get(key), volume, volume, 1, 0, 1.0f);
    }


    /**
     * Takes effect on the next playSound call. This method does not write the flag back to
     * SoundSettings.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
