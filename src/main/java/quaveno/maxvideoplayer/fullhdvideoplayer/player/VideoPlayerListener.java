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
     * Called when the video player enters or exits buffering state.
     *
     * @param player    The {@link VideoPlayer} that fired this event
     * @param isLoading {@code true} if the video player has entered buffering state, {@code false}
     *                  if it has exited buffering state
     */
    void onLoadingChanged(VideoPlayer player, boolean isLoading);

    /**
     * Called when playback has started.
     *
     * @param player The {@link VideoPlayer} that fired this event
     */
    void onPlaybackStarted(VideoPlayer player);

    /**
     * Unlike the other callbacks, this one gets no player argument, so a listener shared by
     * several players cannot tell which one reported.
     */
    void onBufferProgress(int bufferedPercentage);

    /**
     * Called when playback has paused.
     *
     * @param player The {@link VideoPlayer} that fired this event
     */
    void onPlaybackPaused(VideoPlayer player);

    /**
     * Called when playback has stopped.
     *
     * @param player The {@link VideoPlayer} that fired this event
     */
    void onPlaybackStopped(VideoPlayer player);

    /**
     * Called when playback has completed.
     *
     * @param player The {@link VideoPlayer} that fired this event
     */
    void onPlaybackCompleted(VideoPlayer player);

    /**
     * Called when the video player switches between a play and a pause state.
     *
     * @param player     The {@link VideoPlayer} that fired this event
     * @param isPlaying  Whether the video is playing
     */
    void onPlayingChanged(VideoPlayer player, boolean isPlaying);

    /**
     * Called when controls visibility changes.
     *
     * @param player          The {@link VideoPlayer} that fired this event
     * @param isControlsShown Whether the controls are shown
     */
    void onControlsVisibilityChanged(VideoPlayer player, boolean isControlsShown);

    /**
     * Called when mute state changes.
     *
     * @param player  The {@link VideoPlayer} that fired this event
     * @param isMuted Whether the video is muted
     */
    void onMuteChanged(VideoPlayer player, boolean isMuted);

    /**
     * This takes no state flag, unlike onFullscreenChanged below.
     */
    void onFullscreenEntered(VideoPlayer player);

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
     * Called when the video player seeking state changes.
     *
     * @param player    The {@link VideoPlayer} that fired this event
     * @param isSeeking {@code true} if the player is performing a seek transition and
     *                  {@code false} otherwise
     */
    void onSeekingChanged(VideoPlayer player, boolean isSeeking);

    /**
     * Called when the video position advances.
     *
     * @param player   The {@link VideoPlayer} that fired this event
     * @param position The position of the video in milliseconds
     */
    void onPositionChanged(VideoPlayer player, int position);

    /**
     * The viewport arrives as start and end coordinates followed by the video ratio.
     */
    void onViewportChanged(VideoPlayer player, float startX, float startY, float endX, float endY, float videoRatio);

    /**
     * Called when player is released
     *
     * @param player The {@link VideoPlayer} that fired this event
     */
    void onPlayerReleased(VideoPlayer player);
}
