/*
 * Stand-in for the YouTube Android Player API (see YouTubePlayerView).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
