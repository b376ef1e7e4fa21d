/*
 * Implements every VideoPlayerListener callback as an empty method, so a subclass overrides only
 * the events it needs. Any event that is not overridden is silently ignored.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.player.d;

import quaveno.maxvideoplayer.fullhdvideoplayer.player.VideoPlayer;
import quaveno.maxvideoplayer.fullhdvideoplayer.player.VideoPlayerListener;

public class VideoPlayerListenerAdapter implements VideoPlayerListener {

    /**
     * Override this when commands must wait until the player is ready.
     */
    @Override
    public void onPlayerReady(VideoPlayer player) {

    }

    @Override
    public void onAudioOnlyRequested(VideoPlayer player, boolean requested) {

    }

    @Override
    public void onPreviousRequested(VideoPlayer player) {

    }

    @Override
    public void onNextRequested(VideoPlayer player) {

    }

    @Override
    public void onPlaybackStarted(VideoPlayer player) {

    }

    @Override
    public void onPlayerPrepared(VideoPlayer player) {

    }

    @Override
    public void onRotationLockChanged(VideoPlayer player, boolean locked) {

    }

    @Override
    public void onControlsVisibilityChanged(VideoPlayer player, boolean isControlsShown) {

    }

    @Override
    public void onPauseRequested(VideoPlayer player, boolean requested) {

    }

    @Override
    public void onPlaybackCompleted(VideoPlayer player) {

    }

    @Override
    public void onFullscreenChanged(VideoPlayer player, boolean isFullscreen) {

    }

    /**
     * The default body discards the exception, so errors are only seen if a subclass overrides
     * this.
     */
    @Override
    public void onPlayerError(VideoPlayer player, Exception exception) {

    }

    @Override
    public void onFloatRequested(VideoPlayer player, boolean requested) {

    }

    /**
     * The position is an index into the list of picked videos and is ignored here.
     */
    @Override
    public void onVideoPicked(VideoPlayer player, int position) {

    }

    /**
     * The viewport corners and video ratio arrive together in one call.
     */
    @Override
    public void onViewportChanged(VideoPlayer player, float startX, float startY, float endX, float endY, float videoRatio) {

    }

    @Override
    public void onPlaybackPaused(VideoPlayer player) {

    }

    /**
     * Unlike the other callbacks, this one receives no player, only the buffered percentage.
     */
    @Override
    public void onBufferProgress(int bufferedPercentage) {

    }
}
