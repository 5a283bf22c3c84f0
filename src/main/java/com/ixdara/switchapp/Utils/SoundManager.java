/*
 * Shares one instance that plays short raw-resource sounds. Each sound gets its own MediaPlayer,
 * which releases itself when playback ends.
 */
package com.ixdara.switchapp.Utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundManager {
    private static final SoundManager inst = new SoundManager();

    public static SoundManager getInst() {
        return inst;
    }

    /**
     * Plays a sound from res/raw once.
     */
    public void play(Context context, int rawId) {
        MediaPlayer player = MediaPlayer.create(context, rawId);
        // create returns null when the resource can't be prepared, and then nothing plays.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
