/*
 * Plays a raw resource through one lazily created MediaPlayer that is reused until release.
 */
package com.minovex.common.util;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {

    private MediaPlayer player;

    public void play(Context context, int res) {
        play(context, res, false);
    }

    /**
     * @param loop 是否循环
     */
    public void play(Context context, int res, boolean loop) {
        try {
            // The player is created once, from the first resource. While it exists, later calls
            // play that same sound whatever res they pass. If creation fails, the player stays
            // null and nothing plays.
            ensurePlayer(context, res);
            if (player != null) {
                // A call made while the sound is playing changes nothing, including the loop flag.
                if (!player.isPlaying()) {
                    player.start();
                    player.setLooping(loop);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After release, the next play creates a fresh player from the resource passed to it.
     */
    public void release() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensurePlayer(Context context, int res) {
        if (player == null) {
            try {
                player = MediaPlayer.create(context, res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
