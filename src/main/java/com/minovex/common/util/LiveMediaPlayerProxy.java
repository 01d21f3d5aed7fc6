/*
 * Plays one URI with MediaPlayer and prepares it asynchronously so the call does not block. The
 * first play creates and prepares the player, and playback actually starts later in onPrepared.
 * Later play calls start it only when preparation has finished and it is not already running. The
 * started and prepared flags share this state with release, which resets them so the next play
 * builds a new player. All exceptions are swallowed.
 */
package com.minovex.common.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class LiveMediaPlayerProxy {

    private static final String TAG = "LiveMediaPlayerProxy";
    private MediaPlayer player;
    private boolean started;
    private boolean prepared;

    public void play(Context context, Uri uri, final boolean loop) {
        try {
            Log.d(TAG, "prepare play: ");
            if (player == null) {
                player = new MediaPlayer();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21 and above, playback uses the ring stream type through
                    // AudioAttributes, while older devices use the music stream.
                    AudioAttributes attr = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_RING).build();
                    player.setAudioAttributes(attr);
                } else {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                player.setDataSource(context, uri);
                player.prepareAsync();
                // The loop flag from this first call is the one applied when preparation
                // completes.
                player.setOnPreparedListener(mp -> onPrepared(loop, mp));
            } else {
                if (!started && prepared) {
                    player.start();
                    player.setLooping(loop);
                    started = true;
                    Log.d(TAG, "play directly: ");
                }
            }
        } catch (Exception e) {
        }

    }

    private void onPrepared(boolean loop, MediaPlayer mp) {
        Log.d(TAG, "onPrepared: ");
        prepared = true;
        player.start();
        player.setLooping(loop);
        started = true;
    }

    public void release() {
        try {
            if (player != null) {
                if (started) {
                    Log.d(TAG, "stop: ");
                    player.stop();
                    started = false;
                }
                Log.d(TAG, "release: ");
                player.release();
                player = null;
                prepared = false;
            }
        } catch (Exception e) {
        }
    }
}
