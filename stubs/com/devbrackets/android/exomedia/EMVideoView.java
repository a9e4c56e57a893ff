/*
 * Stand-in for the ExoMedia library's EMVideoView, which no package registry here serves. It is a plain
 * android.widget.VideoView with the two members the project calls beyond VideoView's own: listeners for
 * the player's state, told of each start, pause and reset, and reset().
 */
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.listener.ExoPlayerListener;

import java.util.ArrayList;
import java.util.List;

public class EMVideoView extends VideoView {
    /** ExoPlayer's playback states, as ExoPlayerListener.onStateChanged reports them. */
    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 4;

    private final List<ExoPlayerListener> listeners = new ArrayList<>();

    public EMVideoView(Context context) {
        super(context);
    }

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addExoPlayerListener(ExoPlayerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void start() {
        super.start();
        notifyState(true, STATE_READY);
    }

    @Override
    public void pause() {
        super.pause();
        notifyState(false, STATE_READY);
    }

    /** Stops playback and releases the stream. */
    public void reset() {
        stopPlayback();
        notifyState(false, STATE_IDLE);
    }

    private void notifyState(boolean playWhenReady, int state) {
        for (ExoPlayerListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(playWhenReady, state);
        }
    }
}
