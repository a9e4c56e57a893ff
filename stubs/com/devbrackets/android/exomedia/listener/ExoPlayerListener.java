/*
 * Stand-in for the ExoMedia library's player listener (see EMVideoView): the three callbacks the project implements.
 */
package com.devbrackets.android.exomedia.listener;

public interface ExoPlayerListener {
    void onStateChanged(boolean playWhenReady, int playbackState);

    void onError(Exception e);

    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
}
