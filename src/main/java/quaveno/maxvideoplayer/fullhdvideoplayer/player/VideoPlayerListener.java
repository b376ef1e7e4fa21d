package quaveno.maxvideoplayer.fullhdvideoplayer.player;

/**
 * Every callback except onBufferProgress receives the player that fired it. Positions are int
 * milliseconds, so they top out at 2,147,483,647 ms, about 596 hours.
 */
public interface VideoPlayerListener {

    /**
     * Called when the video player has been initialized and is ready to accept commands.
     *
     * @param player The {@link VideoPlayer} that fired this event
     */
    void onPlayerReady(VideoPlayer player);

    /**
     * Called when the audio-only button is pressed.
     *
     * @param player    The {@link VideoPlayer} that fired this event
     * @param requested Always {@code true}
     */
    void onAudioOnlyRequested(VideoPlayer player, boolean requested);

    /**
     * Called when the previous button is pressed.
     *
     * @param player The {@link VideoPlayer} that fired this event
     */
    void onPreviousRequested(VideoPlayer player);

    /**
     * Unlike the other callbacks, this one gets no player argument, so a listener shared by
     * several players cannot tell which one reported.
     */
    void onBufferProgress(int bufferedPercentage);

    /**
     * Called when the next button is pressed.
     *
     * @param player The {@link VideoPlayer} that fired this event
     */
    void onNextRequested(VideoPlayer player);

    /**
     * Called when playback has started.
     *
     * @param player The {@link VideoPlayer} that fired this event
     */
    void onPlaybackStarted(VideoPlayer player);

    /**
     * Called when the video has been prepared.
     *
     * @param player The {@link VideoPlayer} that fired this event
     */
    void onPlayerPrepared(VideoPlayer player);

    /**
     * Called when the rotation lock is switched on or off.
     *
     * @param player     The {@link VideoPlayer} that fired this event
     * @param locked     Whether the orientation is to be held
     */
    void onRotationLockChanged(VideoPlayer player, boolean locked);

    /**
     * Called when controls visibility changes.
     *
     * @param player          The {@link VideoPlayer} that fired this event
     * @param isControlsShown Whether the controls are shown
     */
    void onControlsVisibilityChanged(VideoPlayer player, boolean isControlsShown);

    /**
     * Called when the play/pause button is pressed while playing.
     *
     * @param player    The {@link VideoPlayer} that fired this event
     * @param requested Always {@code true}
     */
    void onPauseRequested(VideoPlayer player, boolean requested);

    /**
     * Called when playback has completed.
     */
    void onPlaybackCompleted(VideoPlayer player);

    /**
     * Called when fullscreen state changes.
     *
     * @param player       The {@link VideoPlayer} that fired this event
     * @param isFullscreen Whether the video is fullscreen
     */
    void onFullscreenChanged(VideoPlayer player, boolean isFullscreen);

    /**
     * Called when an exception occurs with the video player.
     *
     * @param player    The {@link VideoPlayer} that fired this event
     * @param exception The exception that occurred
     */
    void onPlayerError(VideoPlayer player, Exception exception);

    /**
     * Called when the float (picture-in-picture) button is pressed.
     *
     * @param player    The {@link VideoPlayer} that fired this event
     * @param requested Always {@code true}
     */
    void onFloatRequested(VideoPlayer player, boolean requested);

    /**
     * Called when a video is picked from the more-videos list.
     *
     * @param player   The {@link VideoPlayer} that fired this event
     * @param position The index of the picked video in AppConstants.videoList
     */
    void onVideoPicked(VideoPlayer player, int position);

    /**
     * The viewport arrives as start and end coordinates followed by the video ratio.
     */
    void onViewportChanged(VideoPlayer player, float startX, float startY, float endX, float endY, float videoRatio);

    /**
     * Called when playback has paused.
     *
     * @param player The {@link VideoPlayer} that fired this event
     */
    void onPlaybackPaused(VideoPlayer player);
}
