package quaveno.maxvideoplayer.fullhdvideoplayer.player.d;

import quaveno.maxvideoplayer.fullhdvideoplayer.player.VideoPlayer;
import quaveno.maxvideoplayer.fullhdvideoplayer.player.VideoPlayerListener;

/**
 * Every callback is empty, so subclasses override only the events they care about. Any method
 * added to VideoPlayerListener needs an empty override here, or this class stops compiling.
 */
public class VideoPlayerListenerAdapter implements VideoPlayerListener {

    @Override
    public void onPlayerReady(VideoPlayer player) {

    }

    @Override
    public void onLoadingChanged(VideoPlayer player, boolean isLoading) {

    }

    @Override
    public void onPlaybackStarted(VideoPlayer player) {

    }

    @Override
    public void onPlaybackPaused(VideoPlayer player) {

    }

    @Override
    public void onPlaybackStopped(VideoPlayer player) {

    }

    @Override
    public void onPlaybackCompleted(VideoPlayer player) {

    }

    @Override
    public void onPlayingChanged(VideoPlayer player, boolean isPlaying) {

    }

    @Override
    public void onControlsVisibilityChanged(VideoPlayer player, boolean isControlsShown) {

    }

    @Override
    public void onMuteChanged(VideoPlayer player, boolean isMuted) {

    }

    @Override
    public void onFullscreenEntered(VideoPlayer player) {

    }

    @Override
    public void onFullscreenChanged(VideoPlayer player, boolean isFullscreen) {

    }

    @Override
    public void onPlayerError(VideoPlayer player, Exception exception) {

    }

    @Override
    public void onSeekingChanged(VideoPlayer player, boolean isSeeking) {

    }

    @Override
    public void onPositionChanged(VideoPlayer player, int position) {

    }

    @Override
    public void onViewportChanged(VideoPlayer player, float startX, float startY, float endX, float endY, float videoRatio) {

    }

    @Override
    public void onPlayerReleased(VideoPlayer player) {

    }

    @Override
    public void onBufferProgress(int bufferedPercentage) {

    }
}
