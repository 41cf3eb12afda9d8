/*
 * Stand-in for the YouTube Android Player API: a view that plays nothing and shows the id of the
 * video that was cued.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands the listener a player once the caller has returned, as the real view does.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubePlayer player = new YouTubePlayer() {
            @Override
            public void cueVideo(String videoId) {
                setText("YouTube video " + videoId);
            }

            @Override
            public void setPlayerStateChangeListener(PlayerStateChangeListener stateListener) {
            }

            @Override
            public void setPlaybackEventListener(PlaybackEventListener eventListener) {
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }
}
