/*
 * Plays a video URI through MediaPlayer onto a TextureView, and lays controls, a video list and
 * touch gestures over it inside a RelativeLayout. onFinishInflate creates the player and the child
 * views. openSource starts an async prepare once a surface and a source both exist, and onPrepared
 * then enables the controls and either starts playback or leaves it paused. While playing, a
 * self-posting task on the main handler refreshes the times and bars every 100 ms.
 * adjustAspectRatio builds the TextureView transform matrix, which the gesture handler then pans
 * and zooms; single-finger drags seek or change the volume and the window brightness. Player and
 * UI events go to a replaceable listener, which starts as a default adapter.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.RotatingCircle;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;
import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R;

import quaveno.maxvideoplayer.fullhdvideoplayer.AppConstants;
import quaveno.maxvideoplayer.fullhdvideoplayer.VideoListAdapter;
import quaveno.maxvideoplayer.fullhdvideoplayer.activity.RecyclerTouchListener;
import quaveno.maxvideoplayer.fullhdvideoplayer.player.d.PlayerUtils;
import quaveno.maxvideoplayer.fullhdvideoplayer.player.d.VideoPlayerListenerAdapter;
import quaveno.maxvideoplayer.fullhdvideoplayer.player.subtitle.CaptionsView;

import java.io.IOException;
import java.util.Map;

/**
 * Registers itself as the player's prepared, buffering, completion, video size and error listener,
 * as the TextureView surface listener, and as the click and seek-bar listener for the controls. A
 * single instance therefore handles all these callbacks, and they share the fields below.
 */
@SuppressLint("WrongConstant")
public class VideoPlayer extends RelativeLayout implements PlayerObserver, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public TextureView textureView;
    public MediaPlayer mediaPlayer;
    private Map<String, String> headers;
    private Surface videoSurface;
    public VideoPlayerListener playbackCallback;
    public Handler mainHandler;
    public SeekBar seekBar;
    public TextView positionText;
    public TextView overlayText;
    public TextView durationText;
    /**
     * Index of the aspect mode, 0 to 4. Mode 0 keeps the video's own ratio and modes 1 to 4 pick
     * the fixed ratios in adjustAspectRatio. The aspect button steps it, and the next and previous
     * buttons reset it to 0.
     */
    private int aspectMode = 0;
    private ImageView playPauseIndicator, playNextIndicator;
    public boolean prepared;
    private View videoLayout;
    private View progressLayout;
    private ImageButton floatButton;
    private ImageButton audioOnlyButton;
    private ImageButton aspectButton;
    private ImageView audioOnlyImage;
    public ImageButton screenRotButton;
    public ImageView screenRotImage;
    private LinearLayout screenRotLayout;
    private Toolbar toolbar;
    public View topBar;
    public ProgressBar bottomProgressBar;
    /**
     * Size of the fitted video in pixels, written by adjustAspectRatio. Pinch zoom and pan use it
     * as the unzoomed size when they work out how far the video overflows the view.
     */
    public float scaledVideoWidth;
    public float scaledVideoHeight;
    private ImageButton alignSwitchButton;
    /**
     * Point of the last ACTION_DOWN. Its x picks brightness (left half, with a window set) or
     * volume (right half) for vertical drags, and its y picks the faster or slower seek rate for
     * horizontal drags.
     */
    public float touchDownX;
    public float touchDownY;
    public ImageView actionImage;
    private SpinKitView loadingView;
    private View gestureOverlay;
    private LinearLayout linearControls;
    private LinearLayout switchLayout;
    /**
     * Whether playback was running when a seek drag began, so the seek bar release and
     * onGestureEnd restart it only in that case.
     */
    public boolean resumeAfterSeek;
    public View seekControls;
    /**
     * Playback position in ms when a horizontal seek gesture began. Every move computes the target
     * from this base, not from the previous target.
     */
    public float lastSeekPosition = 0;
    private ImageView aspectImage;
    private ImageButton repeatButtonBottom;
    private ImageButton nightModeButtonBottom;
    private ImageView videoFloatImage;
    private ImageView repeatImage;
    private ImageView nightModeButton;
    public Window windowRef;
    /**
     * Point where a drag first passed the 100 px threshold and got its axis. Later moves measure
     * distance from here, so the first 100 px do not count.
     */
    public float touchStartX;
    public float touchStartY;
    public float seekAmount;
    public float volumeDelta;
    /**
     * Seek offset in ms for the current horizontal drag. It is recomputed after clamping, so it
     * equals the real distance between the base and the target.
     */
    public float seekDelta = -1.0f;
    /**
     * Position in ms that a horizontal drag will seek to, or -1 after a vertical drag.
     * onGestureEnd seeks only when it is 0 or more.
     */
    public float seekTarget = -1.0f;
    /**
     * Drag length in pixels along the locked axis, always 0 or more; the direction is kept
     * separately in gestureDirection.
     */
    public float seekDragDistance = 0.0f;
    /**
     * Drag direction: 1 right (forward), 2 left (back), 3 down, 4 up. Vertical drags raise the
     * volume or brightness when 4 and lower them when 3.
     */
    public int gestureDirection = 0;
    /**
     * Locked axis of the current touch: 0 none yet, 1 horizontal, 2 vertical. ACTION_DOWN resets
     * it, and an ACTION_UP while it is 0 counts as a tap.
     */
    public int gestureAxis;
    /**
     * Counts move or scale steps in the current gesture. Overlays appear on a set step, and the
     * seek drag seeks the player every 15 steps.
     */
    public int gestureStepCount;
    /**
     * Delay in ms before hideControlsRunnable runs. It stays 0 unless set by an attribute or by
     * setHideControlsDuration; at 0 the controls hide on the next handler turn.
     */
    private int hideDelayMs;
    /**
     * Brightness step from 1 to maxBrightness; the window brightness is this value divided by 16.
     */
    public int brightnessLevel;
    /**
     * Highest volume index of the music stream, read at the start of each vertical drag; it is 100
     * when there is no AudioManager.
     */
    public int maxVolume;
    public int volumeLevel;
    /**
     * Volume index a vertical drag starts from. onGestureEnd stores the ending level here, so the
     * next drag continues from it.
     */
    public int volumeStart;
    private ImageView playPrevIndicator;
    /**
     * Size of the TextureView surface in pixels, taken from the surface callbacks. The aspect fit,
     * the left/right split and the drag scales all use it.
     */
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * Hides the label overlay two seconds after an aspect change, and shows the play indicators
     * again if playback is not running.
     */
    private Runnable hideBottomRunnable = new Runnable() {
        @SuppressLint({"WrongConstant"})
        public void run() {
            VideoPlayer.this.actionLayout.setVisibility(View.GONE);
            VideoPlayer.this.overlayText.setVisibility(View.GONE);
            if (!VideoPlayer.this.isPlaying()) {
                VideoPlayer.this.showPlayIndicators();
            }
        }
    };
    /**
     * Set by the aspect button so that the next adjustAspectRatio call shows the mode label once;
     * that call then clears it.
     */
    private boolean aspectChanged = false;
    private int subtitleTextSize;
    private int subtitleColor;
    /**
     * Which side the button groups sit on. The align button flips it, and updateButtonBackgrounds
     * and updateSwitchLayout read it.
     */
    private boolean alignRight = true;
    private CaptionsView captionsView;
    public AudioManager audioManager;
    /**
     * True while the seek bar thumb is held. hideControls does nothing during that time, so the
     * controls cannot fade out mid-drag.
     */
    private boolean seeking = false;
    private boolean nextPrevEnabled = false;
    /**
     * Set by adjustAspectRatio to true whenever the view is wider than tall; showAllControls reads
     * it.
     */
    private boolean portraitLayout = false;
    /**
     * Set by a tap: true when the tap landed on the left half of the surface. updateSwitchLayout
     * places the switch layout from it.
     */
    public boolean leftSide = false;
    private boolean nightMode = false;
    private boolean prevDisabled = false;
    private boolean nextDisabled = false;
    /**
     * When true, single-finger drags pan the zoomed video instead of seeking or changing the
     * volume, and a tap without a drag reports fullscreen and locks rotation. The pan branch of
     * onTouch sets it, and setLockedMode sets it either way.
     */
    public boolean lockedMode = false;
    public boolean autoRotateLocked = false;
    /**
     * True during a horizontal seek gesture; onGestureEnd then skips saving the brightness or
     * volume level as the next start.
     */
    public boolean gestureBlocked = false;
    /**
     * When true, adjustAspectRatio skips refitting and only reapplies the last pan offset to the
     * current matrix. setLockedMode sets it to the inverse of lockedMode, and the buttons clear
     * it.
     */
    private boolean fitLocked = false;
    /**
     * Finger position at the previous pan step. Each move pans by the distance from here and then
     * moves the anchor to the new point.
     */
    public PointF dragAnchor = new PointF();
    private boolean autoPlay = true;
    private boolean bottomProgressVisible = false;
    private boolean controlsLocked = false;
    private boolean hideOnPlay = false;
    /**
     * Position in ms to seek to once prepared. -1 means none, and only values above 0 are applied,
     * so a request for 0 is dropped.
     */
    private int pendingSeek = -1;
    /**
     * Index for setLoadingStyle. When the view comes from XML without the attribute,
     * readAttributes replaces this default with 0.
     */
    private int loadingStyle = 5;
    private boolean loop = false;
    private boolean showTopBar = true;
    public boolean showRemainingTime = true;
    public boolean gesturesEnabled = false;
    /**
     * Posted by scheduleHideControls and by the play actions. hideControls itself returns early
     * when the controls are locked, already hidden or being dragged.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            VideoPlayer.this.hideControls();
        }
    };
    /**
     * Refreshes the time texts, the seek bar and the bottom bar every 100 ms by reposting itself.
     * It stops once the handler is cleared, the player is unprepared or released, or the seek bar
     * is gone. Pause, stop and completion remove it, and startPlayback posts it again.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (VideoPlayer.this.mainHandler != null && !( !VideoPlayer.this.prepared || VideoPlayer.this.seekBar == null)) {
                if (VideoPlayer.this.mediaPlayer != null) {
                    long currentPos = (long) VideoPlayer.this.mediaPlayer.getCurrentPosition();
                    long maxDur = (long) VideoPlayer.this.mediaPlayer.getDuration();
                    // Clamps the position so the text never passes the duration; for example,
                    // 60120 ms reported on a 60000 ms video shows as 60000.
                    if (currentPos > maxDur) {
                        currentPos = maxDur;
                    }
                    VideoPlayer.this.positionText.setText(PlayerUtils.formatTime(currentPos, false));
                    // When showRemainingTime is true this writes the total duration; when false it
                    // writes duration minus position, with the formatter's second argument set to
                    // true. The duration click flips the flag, and the next tick shows the change.
                    if (VideoPlayer.this.showRemainingTime) {
                        VideoPlayer.this.durationText.setText(PlayerUtils.formatTime(maxDur, false));
                    } else {
                        VideoPlayer.this.durationText.setText(PlayerUtils.formatTime(maxDur - currentPos, true));
                    }
                    // Positions are narrowed to int for the progress bars. The max is set on every
                    // tick, so the bars follow whatever getDuration returns at that moment.
                    int currentPosInt = (int) currentPos;
                    int maxDurInt = (int) maxDur;
                    VideoPlayer.this.seekBar.setProgress(currentPosInt);
                    VideoPlayer.this.seekBar.setMax(maxDurInt);
                    VideoPlayer.this.bottomProgressBar.setProgress(currentPosInt);
                    VideoPlayer.this.bottomProgressBar.setMax(maxDurInt);
                    // progressCallback receives the position and duration in ms through
                    // onSizeChanged on every tick.
                    if (VideoPlayer.this.progressCallback != null) {
                        VideoPlayer.this.progressCallback.onSizeChanged(currentPosInt, maxDurInt);
                    }
                    if (VideoPlayer.this.mainHandler != null) {
                        VideoPlayer.this.mainHandler.postDelayed(this, 100);
                    }
                }
            }
        }
    };
    /**
     * Optional listener fed by progressUpdater every 100 ms; when it is null nothing is reported.
     */
    public SizeListener progressCallback;
    /**
     * The TextureView transform, shared by adjustAspectRatio, which builds the fit, and by the
     * touch and scale handlers, which post pan and zoom onto it. Refitting replaces its contents.
     */
    public Matrix transformMatrix = new Matrix();
    /**
     * Brightness has 16 steps: level 16 maps to full window brightness 1.0 and level 1 maps to
     * 1/16.
     */
    public int maxBrightness = 16;
    public ScaleGestureDetector scaleDetector;
    /**
     * Largest pan in pixels, equal to the zoomed size minus the view size. Translations are kept
     * between minus this value and 0.
     */
    public float maxPanY;
    public float maxPanX;
    /**
     * Pinch zoom is clamped between 1x and 5x of the fitted size, and adjustAspectRatio resets
     * zoomScale to 1.
     */
    public float maxZoom = 5.0f;
    public float minZoom = 1.0f;
    public float zoomScale = 1.0f;
    /**
     * Scratch array for Matrix.getValues: index 2 holds the x translation and index 5 the y
     * translation.
     */
    public float[] touchMatrixValues;
    public PointF lastTouchPoint = new PointF();
    public int brightnessStart = 0;
    /**
     * Touch state: 0 means no finger, 1 one finger down, and 2 a second finger or pinch is active.
     * State 2 stops drag gestures until the next ACTION_DOWN.
     */
    public int touchState = 0;
    ImageView moreVideosButton;
    public Context context;
    /**
     * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; openSource waits for
     * it.
     */
    private boolean surfaceReady;
    private String videoTitle;
    private Uri sourceUri;
    /**
     * Time of the last ACTION_DOWN in ms. An ACTION_UP within 150 ms of it, with no drag axis,
     * counts as a tap.
     */
    public long lastTapTime = 0;
    private View nightOverlay;
    private TextView titleText;
    LinearLayout moreVideosLayout;
    private View portraitControls;
    RecyclerView videoRecycler;
    /**
     * Centering offsets of the fitted video inside the surface, computed by adjustAspectRatio.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Last pan step in pixels. adjustAspectRatio reapplies it when fitLocked is set, and the scale
     * listener overwrites it with a snap-back offset.
     */
    public float panX = 0.0f;
    public float panY = 0.0f;

    /**
     * Returns -1 once release has cleared the player, so callers must handle a negative position.
     */
    public int getCurrentPosition() {
        if (this.mediaPlayer == null) {
            return -1;
        }
        return this.mediaPlayer.getCurrentPosition();
    }

    /**
     * Acts only while playing: it switches the icon, pauses, tells the callback, and stops the
     * hide timer and the progress ticks. The controls therefore stay up and the texts stop at the
     * paused position.
     */
    public void pausePlayback() {
        if (this.mediaPlayer != null && isPlaying()) {
            this.playPauseIndicator.setImageResource(R.drawable.ic_play);
            this.mediaPlayer.pause();
            this.playbackCallback.onPlaybackPaused(this);
            if (this.mainHandler != null) {
                this.mainHandler.removeCallbacks(this.hideControlsRunnable);
                this.mainHandler.removeCallbacks(this.progressUpdater);
            }
        }
    }

    public boolean isPlaying() {
        return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
    }

    /**
     * Unlike pausePlayback and seekTo, this throws IllegalStateException before onPrepared or
     * after release instead of ignoring the call.
     */
    public void setVolume2(float leftVolume, float rightVolume) {
        if (this.mediaPlayer == null || !this.prepared) {
            throw new IllegalStateException("You cannot use setVolume(float, float) until the maxvideoplayer is prepared.");
        }
        this.mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * Guarded on seekBar because onDetachedFromWindow clears it. The position text dims to 40 %
     * alpha while disabled. onFinishInflate disables the controls and onPrepared enables them.
     */
    private void setControlsEnabled(boolean controlsEnabled) {
        if (this.seekBar != null) {
            this.seekBar.setEnabled(controlsEnabled);
            this.positionText.setEnabled(controlsEnabled);
            this.positionText.setAlpha(controlsEnabled ? 1.0f : 0.4f);
            this.gestureOverlay.setEnabled(controlsEnabled);
        }
    }

    /**
     * Starts loading only when three things hold: the surface exists, the player is not prepared,
     * and a source is set. It is called from onFinishInflate, onSurfaceTextureAvailable and
     * setSource, so whichever of them comes last starts the load. prepareAsync returns at once,
     * and the result arrives in onPrepared or onError.
     */
    private void openSource() {
        if (this.surfaceReady && !prepared && this.sourceUri != null) {
            try {
                hideControls();
                if (this.playbackCallback != null) {
                    this.playbackCallback.onPlayerReady(this);
                }
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.setSurface(this.videoSurface);
                }
                // Both branches make the same setDataSource call with the optional headers, so web
                // and local URIs load the same way.
                if ("http".equals(this.sourceUri.getScheme()) || "https".equals(this.sourceUri.getScheme())) {
                    if (this.mediaPlayer != null) {
                        this.mediaPlayer.setDataSource(getContext(), this.sourceUri, this.headers);
                    }
                } else if (this.mediaPlayer != null) {
                    this.mediaPlayer.setDataSource(getContext(), this.sourceUri, this.headers);
                }
                if (this.mediaPlayer != null) {
                    mediaPlayer.prepareAsync();
                }
            } catch (IOException e) {
                reportError(e);
            }
        }
    }

    /**
     * Frees the native player and drops both the player and the handler; after that, most methods
     * do nothing because of their null checks. Any exception from release is ignored so that
     * cleanup continues. A new player only comes from onFinishInflate.
     */
    public void release() {
        this.prepared = false;
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.release();
            } catch (Throwable unused) {
            }
            this.mediaPlayer = null;
        }
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.progressUpdater);
            this.mainHandler = null;
        }
    }

    /**
     * Returns the player to idle and clears prepared, so a later setSource can load again through
     * openSource.
     */
    public void resetPlayer() {
        if (this.mediaPlayer != null) {
            this.prepared = false;
            this.mediaPlayer.reset();
            this.prepared = false;
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Stores the flag that showControls and hideControls read to fade the thin bottom bar out and
     * back in.
     */
    public void setBottomProgressBarVisibility(boolean visible) {
        this.bottomProgressVisible = visible;
        if (visible) {
            this.bottomProgressBar.setVisibility(View.VISIBLE);
        } else {
            this.bottomProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Tells the callback first, even when the controls are locked. It then fades in the seek
     * controls and slides the captions container up from the controls' height so subtitles stay
     * above them. Finally it fades out the bottom progress bar and fades in the top bar.
     */
    @SuppressLint({"WrongConstant"})
    public void showControls() {
        this.playbackCallback.onControlsVisibilityChanged(this, true);
        // Skipped when locked or already shown, so repeated calls do not restart the animations.
        if (!this.controlsLocked && !isControlsShown()) {
            if (this.seekBar != null) {
                this.seekBar.setEnabled(true);
                showAllControls();
                this.seekControls.animate().cancel();
                this.seekControls.setAlpha(0.0f);
                this.seekControls.setVisibility(View.VISIBLE);
                this.seekControls.animate().alpha(1.0f).translationY(0.0f).setListener(null).setInterpolator(new DecelerateInterpolator()).start();
                View captionsView = (View) this.captionsView.getParent();
                captionsView.animate().cancel();
                captionsView.setTranslationY((float) this.seekControls.getHeight());
                captionsView.animate().translationY(0.0f).setInterpolator(new DecelerateInterpolator()).start();
                if (this.bottomProgressVisible) {
                    this.bottomProgressBar.animate().cancel();
                    this.bottomProgressBar.setAlpha(1.0f);
                    this.bottomProgressBar.animate().alpha(0.0f).start();
                }
                if (this.showTopBar) {
                    this.topBar.setBackgroundResource(R.drawable.topbar_background);
                    this.topBar.animate().cancel();
                    this.topBar.setAlpha(0.0f);
                    this.topBar.setVisibility(View.VISIBLE);
                    this.topBar.animate().alpha(1.0f).setListener(null).setInterpolator(new DecelerateInterpolator()).start();
                }
            }
        }
    }

    /**
     * Shows the play/pause button. The next and previous buttons show only after
     * setNextPrevEnabled(true), and each is skipped while its disabled flag is set.
     */
    @SuppressLint({"WrongConstant"})
    public void showPlayIndicators() {
        this.playPauseIndicator.setVisibility(View.VISIBLE);
        if (this.nextPrevEnabled) {
            if (!this.prevDisabled) {
                this.playNextIndicator.setVisibility(View.VISIBLE);
            }
            if (!this.nextDisabled) {
                this.playPrevIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Calls showPlayIndicators, then sets the control groups; both layouts leave only the portrait
     * controls group visible.
     */
    @SuppressLint({"WrongConstant"})
    public void showAllControls() {
        showPlayIndicators();
        if (this.portraitLayout) {
            this.linearControls.setVisibility(View.GONE);
            this.screenRotLayout.setVisibility(View.GONE);
            this.switchLayout.setVisibility(View.GONE);
            this.portraitControls.setVisibility(View.VISIBLE);
            return;
        }
        this.portraitControls.setVisibility(View.VISIBLE);
        this.linearControls.setVisibility(View.GONE);
        this.screenRotLayout.setVisibility(View.GONE);
        this.switchLayout.setVisibility(View.GONE);
    }

    /**
     * Tap handler. An open video list is closed first, and the tap goes no further. Otherwise it
     * hides visible controls, or restarts the hide timer and shows them. Nothing happens while the
     * controls are locked.
     */
    public void toggleControls() {
        if (AppConstants.moreVideosOpen) {
            this.moreVideosLayout.setVisibility(GONE);
            AppConstants.moreVideosOpen = false;
        } else if (!this.controlsLocked) {
            if (isControlsShown()) {
                hideControls();
            } else {
                // The timer is armed before showControls, so the controls fade again after
                // hideDelayMs.
                scheduleHideControls();
                showControls();
            }
        }
    }

    /**
     * Does nothing while locked, already hidden, detached, or while the seek bar is held. It
     * disables the seek bar so hidden controls take no drags. It then fades the controls and
     * slides them down by their own height, setting them GONE when the animation ends.
     */
    public void hideControls() {
        if (!this.controlsLocked && isControlsShown() && this.seekBar != null && !this.seeking) {
            this.playbackCallback.onControlsVisibilityChanged(this, false);
            this.seekBar.setEnabled(false);
            hidePortraitControls();
            this.seekControls.animate().cancel();
            this.seekControls.setAlpha(1.0f);
            this.seekControls.setTranslationY(0.0f);
            this.seekControls.setVisibility(View.VISIBLE);
            this.seekControls.animate().alpha(0.0f).translationY((float) this.seekControls.getHeight()).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    if (VideoPlayer.this.seekControls != null) {
                        VideoPlayer.this.seekControls.setVisibility(View.GONE);
                    }
                }
            }).start();
            // The captions container slides down with the controls and snaps back to 0 at the end,
            // so subtitles return to their resting place once the controls are gone.
            View captionsView = (View) this.captionsView.getParent();
            captionsView.animate().cancel();
            captionsView.animate().translationY((float) this.seekControls.getHeight()).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    captionsView.setTranslationY(0.0f);
                }
            }).start();
            // When enabled, the bottom progress bar fades back in as the controls leave.
            if (this.bottomProgressVisible) {
                this.bottomProgressBar.animate().cancel();
                this.bottomProgressBar.setAlpha(0.0f);
                this.bottomProgressBar.animate().alpha(1.0f).start();
            }
            hideTopBar();
        }
    }

    /**
     * Hides the indicator buttons and every control group together.
     */
    @SuppressLint({"WrongConstant"})
    public void hidePortraitControls() {
        hideNightIcons();
        this.linearControls.setVisibility(View.GONE);
        this.screenRotLayout.setVisibility(View.GONE);
        this.switchLayout.setVisibility(View.GONE);
        this.portraitControls.setVisibility(View.GONE);
    }

    /**
     * Only a visible top bar is faded to alpha 0, and the end listener then sets it GONE. A bar
     * that is already hidden is left alone.
     */
    private void hideTopBar() {
        int visibility = View.GONE;
        if (this.topBar.getVisibility() == View.VISIBLE) {
            this.topBar.animate().cancel();
            this.topBar.setAlpha(1.0f);
            if (this.topBar.getVisibility() == View.VISIBLE) {
                visibility = View.VISIBLE;
            }
            this.topBar.setVisibility(visibility);
            this.topBar.animate().alpha(0.0f).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    if (VideoPlayer.this.topBar != null) {
                        VideoPlayer.this.topBar.setVisibility(View.GONE);
                    }
                }
            }).start();
        }
    }

    @SuppressLint({"WrongConstant"})
    public void hideNightIcons() {
        this.playPauseIndicator.setVisibility(View.GONE);

        this.playNextIndicator.setVisibility(View.GONE);
        this.playPrevIndicator.setVisibility(View.GONE);
    }

    /**
     * Removes any pending hide before posting, so repeated calls restart the countdown instead of
     * stacking hides. It needs the handler, so it does nothing after release or detach.
     */
    public void scheduleHideControls() {
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.hideControlsRunnable);
            this.mainHandler.postDelayed(this.hideControlsRunnable, (long) this.hideDelayMs);
        }
    }

    /**
     * Judged by alpha, not visibility: above 0.5 counts as shown, so during a fade the answer
     * flips at the midpoint. Locked controls always count as hidden.
     */
    public boolean isControlsShown() {
        return !this.controlsLocked && this.seekControls != null && ((double) this.seekControls.getAlpha()) > 0.5d;
    }

    /**
     * Each constructor runs readAttributes, but the views and the player are only built later in
     * onFinishInflate, so code that touches child views must wait for inflation.
     */
    public VideoPlayer(Context context) {
        super(context);
        this.context = context;
        readAttributes(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context =  context;
        readAttributes(context, attributeSet);
    }

    public VideoPlayer(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context =  context;
        readAttributes(context, attributeSet);
    }

    /**
     * Reads the XML attributes once; a missing or blank source or title leaves that field null.
     * With no attribute set, only the subtitle defaults are filled. Any exception while reading is
     * printed, later attributes keep their field defaults, and the TypedArray is recycled in every
     * case.
     */
    @SuppressLint({"ResourceType"})
    private void readAttributes(Context context, AttributeSet attributeSet) {
        setBackgroundColor(Color.BLACK);
        this.context =  context;
        if (attributeSet != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.VideoPlayer, 0, 0);
            try {
                String str = typedArray.getString(R.styleable.VideoPlayer_source);
                if (!(str == null || str.trim().isEmpty())) {
                    this.sourceUri = Uri.parse(str);
                }
                str = typedArray.getString(R.styleable.VideoPlayer_videoTitle);
                if (!(str == null || str.trim().isEmpty())) {
                    this.videoTitle = str;
                }
                // Falls back to 0 here, while the field default is 5 for views built in code.
                this.loadingStyle = typedArray.getInt(R.styleable.VideoPlayer_loadingStyle, 0);
                this.hideDelayMs = typedArray.getInteger(R.styleable.VideoPlayer_hideControlsDuration, this.hideDelayMs);
                this.hideOnPlay = typedArray.getBoolean(R.styleable.VideoPlayer_hideControlsOnPlay, false);
                this.autoPlay = typedArray.getBoolean(R.styleable.VideoPlayer_autoPlay, true);
                this.loop = typedArray.getBoolean(R.styleable.VideoPlayer_loop, false);
                this.showRemainingTime = typedArray.getBoolean(R.styleable.VideoPlayer_showRemainingTime, true);
                this.bottomProgressVisible = typedArray.getBoolean(R.styleable.VideoPlayer_showBottomProgressBar, false);
                this.gesturesEnabled = typedArray.getBoolean(R.styleable.VideoPlayer_gesturesEnabled, false);
                this.showTopBar = typedArray.getBoolean(R.styleable.VideoPlayer_showTopBar, true);
                this.controlsLocked = typedArray.getBoolean(R.styleable.VideoPlayer_controlsLocked, false);
                this.subtitleTextSize = typedArray.getDimensionPixelSize(R.styleable.VideoPlayer_subtitleSize, getResources().getDimensionPixelSize(R.dimen.subtitle_size));
                this.subtitleColor = typedArray.getColor(R.styleable.VideoPlayer_subtitleColor, ContextCompat.getColor(context, R.color.subtitle_color));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        } else {
            this.subtitleTextSize = getResources().getDimensionPixelSize(R.dimen.subtitle_size);
            this.subtitleColor = ContextCompat.getColor(context, R.color.subtitle_color);
        }
        // A default listener is always installed, so the many unguarded playbackCallback calls
        // have a target until setCallback replaces it.
        this.playbackCallback = new VideoPlayerListenerAdapter();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Releases the player and clears the child references that progressUpdater, setControlsEnabled
     * and hideControls test for null, so late ticks and animation listeners find nothing to touch.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        this.seekBar = null;
        this.positionText = null;
        this.durationText = null;
        this.seekControls = null;
        this.gestureOverlay = null;
        this.progressLayout = null;
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.progressUpdater);
            this.mainHandler = null;
        }
    }

    /**
     * Builds everything after inflation. The player is created first because the subtitle view and
     * openSource need it, and the handler is created before any timer. Child views are added in
     * z-order: texture and night overlay, spinner and labels, the touch overlay, the controls,
     * then subtitles on top. It ends with the controls disabled and calls openSource, which waits
     * for the surface if it is not ready yet.
     */
    @SuppressLint({"WrongConstant"})
    public void onFinishInflate() {
        super.onFinishInflate();
        setKeepScreenOn(true);
        this.mainHandler = new Handler();
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnBufferingUpdateListener(this);
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        // The volume gesture changes this same stream.
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The first volume drag starts from the stream's current level.
        this.volumeStart = this.audioManager != null ? this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        LayoutInflater from = LayoutInflater.from(getContext());
        View inflate = from.inflate(R.layout.include_surface, this, false);
        addView(inflate);
        this.textureView = (TextureView) inflate.findViewById(R.id.textureview);
        this.textureView.setSurfaceTextureListener(this);
        this.nightOverlay = inflate.findViewById(R.id.night_view);
        this.progressLayout = from.inflate(R.layout.include_progress, this, false);
        this.loadingView = (SpinKitView) this.progressLayout.findViewById(R.id.spin_kit);
        this.bottomProgressBar = (ProgressBar) this.progressLayout.findViewById(R.id.progressBarBottom);
        TypedValue typedValue = new TypedValue();
        // The spinner takes the theme accent color resolved from colorAccent.
        getContext().getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        this.loadingView.setColor(typedValue.data);
        setLoadingStyle(this.loadingStyle);
        this.overlayText = (TextView) this.progressLayout.findViewById(R.id.position_textview);
        this.overlayText.setShadowLayer(3.0f, 3.0f, 3.0f, Color.BLACK);
        this.actionImage = (ImageView) this.progressLayout.findViewById(R.id.action_image);
        this.actionLayout = (LinearLayout) this.progressLayout.findViewById(R.id.action_layout);
        addView(this.progressLayout);
        // A full-size frame over the video catches touches for gestures, and its ripple foreground
        // shows taps. unlockControls attaches GestureHandler to it.
        this.gestureOverlay = new FrameLayout(getContext());
        ((FrameLayout) this.gestureOverlay).setForeground(PlayerUtils.getThemeDrawable(getContext(), R.attr.selectableItemBackground));
        addView(this.gestureOverlay, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.videoLayout = from.inflate(R.layout.videoplayer_view, this, false);
        // The controls block is centred in the player.
        LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        videoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(this.videoLayout, videoLayoutParams);
        // Picker list over AppConstants.videoList, opened from the top bar button.
        moreVideosLayout = (LinearLayout) videoLayout.findViewById(R.id.video_lay);
        videoRecycler = (RecyclerView) moreVideosLayout.findViewById(R.id.get_all_video);
        videoRecycler.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false));
        VideoListAdapter videoListAdapter = new VideoListAdapter(VideoPlayer.this, AppConstants.videoList, playbackCallback);
        videoRecycler.setAdapter(videoListAdapter);
        // Picking an item closes the list, stores the index in the shared
        // AppConstants.currentVideoIndex, and lets the callback switch videos.
        videoRecycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(), videoRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                moreVideosLayout.setVisibility(GONE);
                Log.e("---", "change_video2: " + AppConstants.videoList.size() + " " + position);
                AppConstants.currentVideoIndex = position;
                playbackCallback.onVideoPicked(VideoPlayer.this, position);
                videoListAdapter.refresh();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // The seek controls block holds the seek bar, the times and the center buttons; the top
        // bar and the side groups are looked up from the same layout. Buttons that share an id
        // across two groups reach the same click branch.
        this.seekControls = this.videoLayout.findViewById(R.id.seeek_controls);
        this.aspectImage = (ImageView) this.seekControls.findViewById(R.id.aspect_ratio);
        this.aspectImage.setOnClickListener(this);
        this.playPauseIndicator = (ImageView) this.seekControls.findViewById(R.id.play_pause);
        this.playPauseIndicator.setOnClickListener(this);
        this.playNextIndicator = (ImageView) this.seekControls.findViewById(R.id.play_next);
        this.playNextIndicator.setOnClickListener(this);

        this.playPrevIndicator = (ImageView) this.seekControls.findViewById(R.id.play_prev);
        this.playPrevIndicator.setOnClickListener(this);
        this.videoFloatImage = (ImageView) this.seekControls.findViewById(R.id.video_float);
        this.videoFloatImage.setOnClickListener(this);
        this.audioOnlyImage = (ImageView) this.seekControls.findViewById(R.id.audio_only);
        this.audioOnlyImage.setOnClickListener(this);
        this.screenRotImage = (ImageView) this.seekControls.findViewById(R.id.screen_rotn);
        this.screenRotImage.setOnClickListener(this);
        this.repeatImage = (ImageView) this.seekControls.findViewById(R.id.repeat);
        this.repeatImage.setOnClickListener(this);
        this.nightModeButton = (ImageView) this.seekControls.findViewById(R.id.night_mode_toggler);
        this.nightModeButton.setOnClickListener(this);
        this.portraitControls = this.seekControls.findViewById(R.id.include_portrait);
        this.topBar = this.videoLayout.findViewById(R.id.toolbar);
        this.toolbar = (Toolbar) this.topBar.findViewById(R.id.toolbar);
        this.moreVideosButton = (ImageView) this.topBar.findViewById(R.id.more_videos);
        this.moreVideosButton.setOnClickListener(this);
        this.titleText = (TextView) this.topBar.findViewById(R.id.toolbar_title);
        this.titleText.setText(this.videoTitle);
        // showTopBar only sets the starting state here; showControls fades the bar in only when
        // the flag is true.
        this.topBar.setVisibility(this.showTopBar ? View.VISIBLE : View.GONE);

        this.linearControls = (LinearLayout) this.videoLayout.findViewById(R.id.linear_layout);
        this.aspectButton = (ImageButton) this.linearControls.findViewById(R.id.aspect_ratio);
        this.aspectButton.setOnClickListener(this);
        this.floatButton = (ImageButton) this.linearControls.findViewById(R.id.video_float);
        this.floatButton.setOnClickListener(this);
        this.audioOnlyButton = (ImageButton) this.linearControls.findViewById(R.id.audio_only);
        this.audioOnlyButton.setOnClickListener(this);
        this.screenRotLayout = (LinearLayout) this.videoLayout.findViewById(R.id.screen_rot_layout);
        this.screenRotButton = (ImageButton) this.screenRotLayout.findViewById(R.id.screen_rotn);
        this.screenRotButton.setOnClickListener(this);
        this.repeatButtonBottom = (ImageButton) this.screenRotLayout.findViewById(R.id.repeat);
        this.repeatButtonBottom.setOnClickListener(this);
        this.nightModeButtonBottom = (ImageButton) this.screenRotLayout.findViewById(R.id.night_mode_toggler);
        this.nightModeButtonBottom.setOnClickListener(this);
        this.switchLayout = (LinearLayout) this.videoLayout.findViewById(R.id.switch_layout);
        this.alignSwitchButton = (ImageButton) this.switchLayout.findViewById(R.id.align_switch);
        this.alignSwitchButton.setOnClickListener(this);
        // The subtitle box is placed above include_relativelayout, and alignWithParent anchors it
        // to the parent when that id is not found. It gets the player for timing, and the size and
        // color from readAttributes.
        View inflate2 = from.inflate(R.layout.include_subtitle, this, false);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.include_relativelayout);
        layoutParams.alignWithParent = true;
        this.captionsView = (CaptionsView) inflate2.findViewById(R.id.subs_box);
        this.captionsView.setPlayer(this.mediaPlayer);
        this.captionsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.subtitleTextSize);
        this.captionsView.setTextColor(this.subtitleColor);
        addView(inflate2, layoutParams);
        this.seekBar = (SeekBar) this.seekControls.findViewById(R.id.seeker);
        this.seekBar.setOnSeekBarChangeListener(this);
        this.positionText = (TextView) this.seekControls.findViewById(R.id.position);
        this.positionText.setText(PlayerUtils.formatTime(0, false));
        this.durationText = (TextView) this.seekControls.findViewById(R.id.duration);
        this.durationText.setText(PlayerUtils.formatTime(0, true));
        this.durationText.setOnClickListener(this);
        // Locked controls get no touch handler; otherwise GestureHandler is attached to the
        // overlay.
        if (this.controlsLocked) {
            lockControls();
        } else {
            unlockControls();
        }
        setBottomProgressBarVisibility(this.bottomProgressVisible);
        setControlsEnabled(false);
        openSource();
    }

    /**
     * Dispatches every control click by view id, and buttons that appear twice share a branch.
     * Most branches restart the hide timer first, so the controls stay up after a press.
     */
    @SuppressLint({"WrongConstant"})
    public void onClick(View view) {
        if (view.getId() == R.id.duration) {
            scheduleHideControls();
            // Flips which text progressUpdater writes into durationText.
            this.showRemainingTime ^= true;
        } else if (view.getId() == R.id.position) {
        } else {
            if (view.getId() == R.id.more_videos) {

                // Opening the list hides the controls and raises the shared flag that
                // toggleControls uses to close the list on the next tap.
                if (moreVideosLayout.getVisibility() == View.GONE) {
                    hideControls();
                    AppConstants.moreVideosOpen = true;
                    moreVideosLayout.setVisibility(VISIBLE);
                } else {
                    moreVideosLayout.setVisibility(GONE);
                }
            }else if (view.getId() == R.id.play_pause) {
                scheduleHideControls();
                // While playing, the callback hears onPauseRequested before the pause. Otherwise
                // playback starts, and with hideOnPlay set the controls hide 2000 ms later.
                if (this.mediaPlayer.isPlaying()) {
                    this.playbackCallback.onPauseRequested(this, true);
                    this.playPauseIndicator.setImageResource(R.drawable.ic_pause);
                    pausePlayback();
                    return;
                }
                this.playPauseIndicator.setImageResource(R.drawable.ic_play);
                if (this.hideOnPlay && !this.controlsLocked) {
                    this.mainHandler.postDelayed(this.hideControlsRunnable, 2000);
                }
                startPlayback();
            } else if (view.getId() == R.id.play_next) {
                // The callback switches the video. Here the aspect mode goes back to 0 and the fit
                // is redone with the sizes the player reports now; onVideoSizeChanged refits again
                // if they change.
                scheduleHideControls();
                this.playbackCallback.onNextRequested(this);
                this.playPrevIndicator.setVisibility(View.VISIBLE);
                this.nextDisabled = false;
                this.fitLocked = false;
                this.aspectMode = 0;
                adjustAspectRatio(this.surfaceWidth, this.surfaceHeight, this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight());

            } else if (view.getId() == R.id.play_prev) {
                scheduleHideControls();
                this.playbackCallback.onPreviousRequested(this);
                this.playNextIndicator.setVisibility(View.VISIBLE);
                this.prevDisabled = false;
                this.fitLocked = false;
                this.aspectMode = 0;
                adjustAspectRatio(this.surfaceWidth, this.surfaceHeight, this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight());

            } else if (view.getId() == R.id.repeat) {
                // Flips looping, which onCompletion reads, and updates both repeat icons.
                scheduleHideControls();
                this.loop ^= true;
                this.repeatButtonBottom.setImageResource(this.loop ? R.drawable.svg_repeat_on : R.drawable.svg_repeat_off);
                this.repeatImage.setImageResource(this.loop ? R.drawable.svg_repeat_on : R.drawable.svg_repeat_off);
                this.loop = this.loop;
                Toast.makeText(this.context, this.loop ? "Repeat ON" : "Repeat OFF", Toast.LENGTH_SHORT).show();
            } else if (view.getId() == R.id.aspect_ratio) {
                // Steps the aspect mode through 1, 2, 3, 4 and back to 0; for example, from 4 the
                // increment gives 5, which wraps to 0. aspectChanged makes adjustAspectRatio show
                // the label.
                scheduleHideControls();
                this.fitLocked = false;
                this.aspectChanged = true;
                this.aspectMode++;
                if (this.aspectMode == 5) {
                    this.aspectMode = 0;
                }
                adjustAspectRatio(this.surfaceWidth, this.surfaceHeight, this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight());
            } else if (view.getId() == R.id.video_float) {
                // The float and audio-only buttons only notify the callback and do not restart the
                // hide timer.
                this.playbackCallback.onFloatRequested(this, true);
            } else if (view.getId() == R.id.audio_only) {
                this.playbackCallback.onAudioOnlyRequested(this, true);
            } else if (view.getId() == R.id.screen_rotn) {
                // Toggles the rotation lock, updates both rotation icons and tells the callback.
                // adjustAspectRatio clears this lock on its next refit unless lockedMode is on.
                scheduleHideControls();
                this.fitLocked = false;
                this.autoRotateLocked ^= true;
                if (this.autoRotateLocked) {
                    this.screenRotButton.setImageResource(R.drawable.ic_rot_lock);
                    this.screenRotImage.setImageResource(R.drawable.ic_rot_lock);
                    this.playbackCallback.onRotationLockChanged(this, true);
                } else {
                    this.screenRotButton.setImageResource(R.drawable.ic_rot_unlock);
                    this.screenRotImage.setImageResource(R.drawable.ic_rot_unlock);
                    this.playbackCallback.onRotationLockChanged(this, false);
                }
                Toast.makeText(this.context, this.autoRotateLocked ? "AutoRotation OFF" : "AutoRotation ON", Toast.LENGTH_SHORT).show();
            } else if (view.getId() == R.id.night_mode_toggler) {
                // Night mode only shows or hides the overlay view laid over the video.
                scheduleHideControls();
                this.nightMode ^= true;
                if (!this.nightMode) {
                    this.nightModeButtonBottom.setImageResource(R.drawable.night_mode_off);
                    this.nightModeButton.setImageResource(R.drawable.night_mode_off);
                    this.nightOverlay.setVisibility(GONE);
                } else {
                    this.nightModeButtonBottom.setImageResource(R.drawable.night_mode_on);
                    this.nightModeButton.setImageResource(R.drawable.night_mode_on);
                    this.nightOverlay.setVisibility(View.VISIBLE);
                }
                Toast.makeText(this.context, this.nightMode ? "Night Mode ON" : "Night Mode OFF", Toast.LENGTH_SHORT).show();
            } else if (view.getId() == R.id.align_switch) {
                // Flips the side of the control groups and lays them out again.
                scheduleHideControls();
                this.alignRight ^= true;
                updateButtonBackgrounds();
            }
        }
    }

    /**
     * Seeks on every user step, not only on release, and mirrors the position into the overlay
     * label. Changes made in code are ignored.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            seekTo(progress);
            this.overlayText.setText(PlayerUtils.formatTime(progress, false));
        }
    }

    /**
     * Pauses while the thumb is held and remembers whether to resume. The seeking flag keeps
     * hideControls from running mid-drag, and the overlay label shows the position.
     */
    @SuppressLint({"WrongConstant"})
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.seeking = true;
        this.resumeAfterSeek = isPlaying();
        if (this.resumeAfterSeek) {
            this.mediaPlayer.pause();
        }
        this.actionLayout.setVisibility(View.VISIBLE);
        this.overlayText.setVisibility(View.VISIBLE);
    }

    /**
     * Resumes only if playback was running when the drag began; otherwise the play indicators are
     * shown again. The hide timer restarts after the drag.
     */
    @SuppressLint({"WrongConstant"})
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seeking = false;
        if (this.resumeAfterSeek) {
            this.mediaPlayer.start();
        } else {
            showPlayIndicators();
        }
        this.actionLayout.setVisibility(View.GONE);
        this.overlayText.setVisibility(View.GONE);
        scheduleHideControls();
    }

    /**
     * Wraps the texture in a new Surface each time. A prepared player is pointed at the new
     * surface; otherwise openSource may start loading now.
     */
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.surfaceReady = true;
        this.videoSurface = new Surface(surfaceTexture);
        if (this.prepared) {
            this.mediaPlayer.setSurface(this.videoSurface);
        } else {
            openSource();
        }
    }

    /**
     * Releases the Surface made from the texture, and returning true lets TextureView release the
     * SurfaceTexture. onSurfaceTextureAvailable makes new ones.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        this.surfaceReady = false;
        this.videoSurface.release();
        this.videoSurface = null;
        return true;
    }

    /**
     * Stores the new size, hides the controls and refits the video. When paused and prepared, it
     * briefly starts and pauses with the volume at 0, then sets the volume back to 1.0 on both
     * channels, replacing any lower volume set through setVolume2.
     */
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        hideControls();
        if (!isPlaying() && this.prepared) {
            this.mediaPlayer.setVolume(0.0f, 0.0f);
            this.mediaPlayer.start();
            this.mediaPlayer.pause();
            this.playPauseIndicator.setImageResource(R.drawable.ic_play);
            this.mediaPlayer.setVolume(1.0f, 1.0f);
        }
        adjustAspectRatio(width, height, this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight());
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Forwards the percent to the callback, then shows it as the secondary bar in ms of the seek
     * bar max: a max of 120000 and 25 % give 30000. At 100 % the secondary bar is cleared to 0
     * instead.
     */
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        if (this.playbackCallback != null) {
            this.playbackCallback.onBufferProgress(percent);
        }
        if (this.seekBar != null) {
            if (percent == 100) {
                this.seekBar.setSecondaryProgress(0);
                this.bottomProgressBar.setSecondaryProgress(0);
                return;
            }
            int secondaryProgress = (int) (this.seekBar.getMax() * (((float) percent) / 100.0f));
            this.seekBar.setSecondaryProgress(secondaryProgress);
            this.bottomProgressBar.setSecondaryProgress(secondaryProgress);
        }
    }

    /**
     * Stops the ticks and pins both bars at the max. With loop on, startPlayback runs again, and
     * MediaPlayer's start after completion plays from the beginning. Otherwise the play icon
     * returns and the controls appear unless in locked mode. The callback hears of completion in
     * both cases.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(this.progressUpdater);
        }
        int max = this.seekBar.getMax();
        this.seekBar.setProgress(max);
        this.bottomProgressBar.setProgress(max);
        if (this.loop) {
            startPlayback();
        } else {
            this.playPauseIndicator.setImageResource(R.drawable.ic_play);
            if (!this.lockedMode) {
                showControls();
            }
        }
        if (this.playbackCallback != null) {
            this.playbackCallback.onPlaybackCompleted(this);
        }
    }

    /**
     * Runs once prepareAsync succeeds. It hides the spinner, marks the player prepared, resets the
     * times and the seek bar to the new duration, and enables the controls. With autoPlay it
     * starts playback and shows the controls; without it, start followed by pause leaves the
     * player paused at 0. A pending initial position above 0 is applied after either path and then
     * cleared.
     */
    @TargetApi(16)
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
        // Invisible, not gone, so the spinner keeps its layout space.
        this.loadingView.setVisibility(View.INVISIBLE);
        this.prepared = true;
        if (this.playbackCallback != null) {
            this.playbackCallback.onPlayerPrepared(this);
        }
        this.positionText.setText(PlayerUtils.formatTime(0, false));
        this.durationText.setText(PlayerUtils.formatTime((long) mediaPlayer.getDuration(), false));
        this.seekBar.setProgress(0);
        this.seekBar.setMax(mediaPlayer.getDuration());
        setControlsEnabled(true);
        if (this.autoPlay) {
            if (!this.controlsLocked && this.hideOnPlay) {
                // With hideOnPlay set, the controls hide 500 ms after playback starts.
                this.mainHandler.postDelayed(this.hideControlsRunnable, 500);
            }
            startPlayback();
            showControls();
            if (this.pendingSeek > 0) {
                seekTo(this.pendingSeek);
                this.pendingSeek = -1;
            }
            return;
        }
        this.mediaPlayer.start();
        this.mediaPlayer.pause();
        if (this.pendingSeek > 0) {
            seekTo(this.pendingSeek);
            this.pendingSeek = -1;
        }
    }

    /**
     * Sets the pause icon, starts playback, notifies the callback and posts the progress ticks,
     * recreating the handler if release or detach cleared it. It does nothing once the player is
     * released.
     */
    public void startPlayback() {
        if (this.mediaPlayer != null) {
            this.playPauseIndicator.setImageResource(R.drawable.ic_pause);
            this.mediaPlayer.start();
            this.playbackCallback.onPlaybackStarted(this);
            if (this.mainHandler==null)
            {
                this.mainHandler = new Handler();
            }
            this.mainHandler.post(this.progressUpdater);
        }
    }

    /**
     * Stops the player, ignoring any errors, and removes the hide and tick tasks.
     */
    public void stopPlayback() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
            } catch (Throwable unused) {
            }
            if (this.mainHandler != null) {
                this.mainHandler.removeCallbacks(this.hideControlsRunnable);
                this.mainHandler.removeCallbacks(this.progressUpdater);
                this.playPauseIndicator.setImageResource(R.drawable.ic_play);
            }
        }
    }

    /**
     * The player reports the decoded size, and the fit is redone against the stored surface size.
     */
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        adjustAspectRatio(this.surfaceWidth, this.surfaceHeight, width, height);
    }

    // Fits the video into the surface using the selected aspect mode.
    @SuppressLint({"WrongConstant"})
    private void adjustAspectRatio(int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        // ratio is the target height/width ratio. The video fills the surface width unless that
        // would overflow the height, in which case it fills the height.
        double ratio;
        String label;
        // With fitLocked set, the matrix keeps its pan and zoom and only the last pan step is
        // added again; no refit happens.
        if (this.fitLocked) {
            this.transformMatrix.postTranslate(this.panX, this.panY);
            this.textureView.setTransform(this.transformMatrix);
            return;
        }
        // Modes 1 to 4 use fixed ratios turned to match the video, so a portrait video gets the
        // tall ratio. For example, mode 1 gives 16/9 = 1.78 for a 1080x1920 video and 9/16 =
        // 0.5625 for 1920x1080. Any other mode falls back to the video's own ratio and resets the
        // mode to 0.
        if (this.aspectMode == 1) {
            ratio = videoHeight > videoWidth ? 16.0 / 9 : 9.0 / 16;
            label = " 16 : 9 ";
        } else if (this.aspectMode == 2) {
            ratio = videoHeight > videoWidth ? 2.0d : 1.0d / 2.0d;
            label = " 18 : 9 ";
        } else if (this.aspectMode == 3) {
            ratio = videoHeight > videoWidth ? 19.0 / 9 : 9.0 / 19;
            label = " 19 : 9 ";
        } else if (this.aspectMode == 4) {
            ratio = videoHeight > videoWidth ? 5.0 / 3 : 3.0 / 5;
            label = " 5 : 3 ";
        } else {
            ratio = (double) videoHeight / videoWidth;
            this.aspectMode = 0;
            label = "Default";
        }

        // An aspect change shows its label for 2000 ms through hideBottomRunnable. Removing the
        // earlier post first means quick presses keep the label up for the full time after the
        // last press.
        if (this.aspectChanged) {
            this.overlayText.setText(label);
            this.actionLayout.setVisibility(View.VISIBLE);
            this.overlayText.setVisibility(View.VISIBLE);
            this.mainHandler.removeCallbacks(this.hideBottomRunnable);
            this.mainHandler.postDelayed(this.hideBottomRunnable, 2000);
            this.aspectChanged = false;
        }
        // Every refit outside locked mode drops an active rotation lock, resets both rotation
        // icons and tells the callback.
        if (this.autoRotateLocked && !this.lockedMode) {
            this.playbackCallback.onRotationLockChanged(this, false);
            this.autoRotateLocked = false;
            this.screenRotButton.setImageResource(R.drawable.ic_rot_unlock);
            this.screenRotImage.setImageResource(R.drawable.ic_rot_unlock);
        }
        // Example: surface 1080x1920 with video 1920x1080 gives a height of 1080*0.5625 = 607.
        // 1920 > 607, so the frame is 1080x607. Surface 1920x1080 gives 1080, not < 1080, so
        // width = 1080/0.5625 = 1920.
        double widthFitHeight = viewWidth * ratio;
        int fittedHeight = (int) widthFitHeight;
        int fittedWidth;
        if (viewHeight > fittedHeight) {
            fittedWidth = viewWidth;
        } else {
            fittedWidth = (int) (viewHeight / ratio);
            fittedHeight = viewHeight;
        }

        // Set from the view's shape: true when the view is wider than tall.
        this.portraitLayout = viewWidth > viewHeight;
        // Centers the fitted frame: for a 1080x607 frame in a 1080x1920 surface, offsetX is 0 and
        // offsetY is (1920 - 607) / 2 = 656.
        this.offsetX = (viewWidth - fittedWidth) / 2;
        this.offsetY = (viewHeight - fittedHeight) / 2;
        this.scaledVideoWidth = fittedWidth;
        this.scaledVideoHeight = fittedHeight;
        // Any refit cancels pinch zoom, and setScale below also replaces whatever pan and zoom the
        // matrix held.
        this.zoomScale = 1.0f;
        this.textureView.getTransform(this.transformMatrix);
        // TextureView stretches the frame to the view, so scaling by fitted size over view size
        // gives the fitted size: for the 1080x607 frame in a 1080x1920 surface that is 1080/1080 =
        // 1 and 607/1920 ≈ 0.316.
        this.transformMatrix.setScale(this.scaledVideoWidth / viewWidth, this.scaledVideoHeight / viewHeight);
        this.transformMatrix.postTranslate((float) this.offsetX, (float) this.offsetY);
        this.textureView.setTransform(this.transformMatrix);
        // After every refit, the callback is told the player is not fullscreen.
        this.playbackCallback.onFullscreenChanged(this, false);
        // Computes a reduced size that is passed to onViewportChanged. Landscape videos use the
        // view height as width in wide views, or the full width otherwise, and portrait videos use
        // 60 % of those values. For example, a 1920x1080 video in a 1920x1080 view with ratio
        // 0.5625 gives 1080 x 607.5.
        if (videoWidth > videoHeight) {
            if (viewWidth > viewHeight) {
                this.touchScaledViewWidth = viewHeight;
                this.touchScaledViewHeight = (float) (viewHeight * ratio);
            } else {
                this.touchScaledViewWidth = viewWidth;
                this.touchScaledViewHeight = (float) widthFitHeight;
            }
        } else if (viewWidth > viewHeight) {
            this.touchScaledViewWidth = viewHeight * 0.6f;
            this.touchScaledViewHeight = (float) (viewHeight * ratio * 0.6f);
        } else {
            this.touchScaledViewWidth = viewWidth * 0.6f;
            this.touchScaledViewHeight = (float) (widthFitHeight * 0.6f);
        }
        this.playbackCallback.onViewportChanged(this, this.touchScaledViewWidth, this.touchScaledViewHeight, viewWidth, viewHeight, videoWidth);
    }

    /**
     * Reports errors through reportError, except code -38, which returns without a report.
     * Returning false lets MediaPlayer go on to call onCompletion, as the platform documents for
     * an unhandled error.
     */
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == -38) {
            return false;
        }
        // The message reads "Preparation/playback error (what): reason". For example,
        // MEDIA_ERROR_SERVER_DIED (100) ends in "Server died", and any code not matched ends in
        // "Unknown error".
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("Preparation/playback error (");
        messageBuilder.append(what);
        messageBuilder.append("): ");
        String stringBuilder = messageBuilder.toString();
        if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            messageBuilder = new StringBuilder();
            messageBuilder.append(stringBuilder);
            messageBuilder.append("Unsupported");
            stringBuilder = messageBuilder.toString();
        } else if (what == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            messageBuilder = new StringBuilder();
            messageBuilder.append(stringBuilder);
            messageBuilder.append("Malformed");
            stringBuilder = messageBuilder.toString();
        } else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            messageBuilder = new StringBuilder();
            messageBuilder.append(stringBuilder);
            messageBuilder.append("Timed out");
            stringBuilder = messageBuilder.toString();
        } else if (what != MediaPlayer.MEDIA_ERROR_IO) {
            if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                if (what != MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                    messageBuilder = new StringBuilder();
                    messageBuilder.append(stringBuilder);
                    messageBuilder.append("Unknown error");
                    stringBuilder = messageBuilder.toString();
                } else {
                    messageBuilder = new StringBuilder();
                    messageBuilder.append(stringBuilder);
                    messageBuilder.append("Not valid for progressive playback");
                    stringBuilder = messageBuilder.toString();
                }
            } else {
                messageBuilder = new StringBuilder();
                messageBuilder.append(stringBuilder);
                messageBuilder.append("Server died");
                stringBuilder = messageBuilder.toString();
            }
        } else {
            messageBuilder = new StringBuilder();
            messageBuilder.append(stringBuilder);
            messageBuilder.append("I/O error");
            stringBuilder = messageBuilder.toString();
        }
        reportError(new Exception(stringBuilder));
        return false;
    }

    /**
     * Routes failures to the callback; with no callback set, the exception is thrown wrapped in a
     * RuntimeException.
     */
    private void reportError(Exception exception) {
        if (this.playbackCallback == null) {
            throw new RuntimeException(exception);
        }
        this.playbackCallback.onPlayerError(this, exception);
    }

    /**
     * Maps style index 0..10 to a loading drawable. Any other value falls back to ThreeBounce,
     * as index 6 does.
     */
    public void setLoadingStyle(int style) {
        Sprite loading;
        switch (style) {
            case 0:
                loading = new DoubleBounce();
                break;
            case 1:
                loading = new RotatingPlane();
                break;
            case 2:
                loading = new Wave();
                break;
            case 3:
                loading = new WanderingCubes();
                break;
            case 4:
                loading = new Pulse();
                break;
            case 5:
                loading = new ChasingDots();
                break;
            case 6:
                loading = new ThreeBounce();
                break;
            case 7:
                loading = new Circle();
                break;
            case 8:
                loading = new CubeGrid();
                break;
            case 9:
                loading = new FadingCircle();
                break;
            case 10:
                loading = new RotatingCircle();
                break;
            default:
                loading = new ThreeBounce();
                break;
        }
        // The spinner uses the chosen sprite immediately, so the style can also change at runtime
        // after inflation.
        this.loadingView.setIndeterminateDrawable(loading);
    }

    /**
     * Position in ms; the call is ignored after release.
     */
    public void seekTo(int i) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.seekTo(i);
        }
    }

    /**
     * Duration in ms, or -1 after release.
     */
    public int getDuration() {
        if (this.mediaPlayer == null) {
            return -1;
        }
        return this.mediaPlayer.getDuration();
    }

    /**
     * Replaces the default listener installed in readAttributes; passing null makes reportError
     * throw.
     */
    public void setCallback(VideoPlayerListener videoPlayerListener) {
        this.playbackCallback = videoPlayerListener;
    }

    /**
     * Forwards to the subtitle view, which exists only after onFinishInflate.
     */
    public void setCaptionLoadListener(CaptionsView.OnCaptionsLoadListener onCaptionsLoadListener) {
        this.captionsView.setCaptionsViewLoadListener(onCaptionsLoadListener);
    }

    /**
     * Takes effect on the next scheduleHideControls call.
     */
    public void setHideControlsDuration(int i) {
        this.hideDelayMs = i;
    }

    public void setHideControlsOnPlay(boolean z) {
        this.hideOnPlay = z;
    }

    /**
     * Stored until onPrepared, which seeks there once and resets it to -1; a value of 0 or less is
     * never applied.
     */
    public void setInitialPosition(int position) {
        this.pendingSeek = position;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setProgressCallback(SizeListener progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * Stores the URI and tries openSource, which only loads when the player is not already
     * prepared and the surface is up. Switching videos therefore needs resetPlayer first.
     */
    public void setSource(Uri uri) {
        this.sourceUri = uri;
        if (this.mediaPlayer != null) {
            openSource();
        }
    }
    /**
     * Container of the overlay label and action icon, shown during seeks, volume, brightness, zoom
     * and aspect changes.
     */
    public LinearLayout actionLayout;


    /**
     * Sets the toolbar title; titleText exists only after onFinishInflate.
     */
    public void setmTitle(String title) {
        this.titleText.setText(title);
    }

    public int getHideControlsDuration() {
        return this.hideDelayMs;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    /**
     * Zoomed video size, rounded and computed in the pan branch of onTouch; onScale uses it for
     * the pan limits.
     */
    public float touchScaledWidth, touchScaledHeight;

    /**
     * Reduced viewport size from adjustAspectRatio, passed on to onViewportChanged.
     */
    private float touchScaledViewWidth, touchScaledViewHeight;

    /**
     * Entering locked mode clears fitLocked and refits fully. Leaving it sets fitLocked, so the
     * refit only reapplies the last pan and keeps the zoom.
     */
    public void setLockedMode(boolean lockedMode) {
        this.lockedMode = lockedMode;
        this.fitLocked = !lockedMode;
        adjustAspectRatio(this.surfaceWidth, this.surfaceHeight, this.mediaPlayer.getVideoWidth(), this.mediaPlayer.getVideoHeight());
    }

    /**
     * Places the switch layout beside one of the two side groups: left taps put it to the right of
     * a group and right taps to the left of one, with alignRight choosing which group. An anchor
     * of 0 means that rule has no anchor.
     */
    public void updateSwitchLayout() {
        LayoutParams switchParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switchParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (this.leftSide) {
            switchParams.addRule(RelativeLayout.LEFT_OF, 0);
            if (this.alignRight) {
                switchParams.addRule(RelativeLayout.RIGHT_OF, R.id.screen_rot_layout);
            } else {
                switchParams.addRule(RelativeLayout.RIGHT_OF, R.id.linear_layout);
            }
        } else {
            switchParams.addRule(RelativeLayout.RIGHT_OF, 0);
            if (this.alignRight) {
                switchParams.addRule(RelativeLayout.LEFT_OF, R.id.linear_layout);
            } else {
                switchParams.addRule(RelativeLayout.LEFT_OF, R.id.screen_rot_layout);
            }
        }
        this.switchLayout.setLayoutParams(switchParams);
    }

    /**
     * Hides the controls and the top bar at once and detaches the touch handler, so neither taps
     * nor gestures reach the player until unlockControls runs.
     */
    @SuppressLint({"WrongConstant"})
    public void lockControls() {
        this.controlsLocked = true;
        this.seekControls.setVisibility(View.GONE);
        hideNightIcons();
        this.topBar.setVisibility(View.GONE);
        this.gestureOverlay.setOnTouchListener(null);
        this.gestureOverlay.setClickable(false);
    }

    /**
     * Each call attaches a new GestureHandler, which also creates a new scale detector and matrix
     * value array.
     */
    public void unlockControls() {
        this.controlsLocked = false;
        this.gestureOverlay.setClickable(true);
        this.gestureOverlay.setOnTouchListener(new VideoPlayer.GestureHandler());
    }

    /**
     * With alignRight set, puts the linear controls on the right and the rotation group on the
     * left, and the reverse otherwise. It swaps each button's background to match, then
     * repositions the switch layout.
     */
    public void updateButtonBackgrounds() {
        LayoutParams rippleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rippleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        if (this.alignRight) {
            rippleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            this.aspectButton.setBackgroundResource(R.drawable.svg_rightup_background);
            this.audioOnlyButton.setBackgroundResource(R.drawable.svg_contrl_back_mirrord);
            this.floatButton.setBackgroundResource(R.drawable.svg_rightdown_background);
            this.screenRotButton.setBackgroundResource(R.drawable.svg_leftup_background);
            this.repeatButtonBottom.setBackgroundResource(R.drawable.svg_control_back);
            this.nightModeButtonBottom.setBackgroundResource(R.drawable.svg_leftdown_background);
        } else {
            rippleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.aspectButton.setBackgroundResource(R.drawable.svg_leftup_background);
            this.audioOnlyButton.setBackgroundResource(R.drawable.svg_control_back);
            this.floatButton.setBackgroundResource(R.drawable.svg_leftdown_background);
            this.screenRotButton.setBackgroundResource(R.drawable.svg_rightup_background);
            this.repeatButtonBottom.setBackgroundResource(R.drawable.svg_contrl_back_mirrord);
            this.nightModeButtonBottom.setBackgroundResource(R.drawable.svg_rightdown_background);
        }
        this.linearControls.setLayoutParams(rippleParams);
        this.screenRotLayout.setLayoutParams(buttonParams);
        updateSwitchLayout();
    }

    /**
     * Lets showPlayIndicators show the next and previous buttons.
     */
    public void setNextPrevEnabled(boolean nextPrevEnabled) {
        this.nextPrevEnabled = nextPrevEnabled;
    }

    /**
     * Enables gestures and gives brightness control a window to change. Without a window, vertical
     * drags on the left half change the volume too.
     */
    public void setWindow(Window windowRef) {
        this.gesturesEnabled = true;
        this.windowRef = windowRef;
        // The first brightness drag starts from the window's level, or from the system's (0..255)
        // while the window sets none.
        float brightness = windowRef.getAttributes().screenBrightness;
        // A window level of 0.5 gives 8. With no window level set and a system level of 128, it
        // gives 128 * 16 / 255 = 8.
        this.brightnessStart = brightness >= 0 ? (int) (brightness * 16.0f) : Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) * 16 / 255;
    }

    /**
     * Touch handler for the full-size overlay. With one finger, a tap toggles the controls, and a
     * drag past 100 px locks to an axis: horizontal seeks, vertical changes the volume or
     * brightness. With two fingers, the scale detector zooms, and later single-finger moves pan.
     * The matrix is applied to the TextureView after every event.
     */
    private class GestureHandler implements OnTouchListener {
        /**
         * Creating a handler also creates the matrix value array and the scale detector that
         * onTouch feeds.
         */
        public GestureHandler() {
            VideoPlayer.this.touchMatrixValues = new float[9];
            VideoPlayer.this.scaleDetector = new ScaleGestureDetector(VideoPlayer.this.context, new VideoPlayer.GestureHandler.ScaleListener());
        }

        /**
         * Hides the overlay label when one finger of a multi-touch lifts.
         */
        @SuppressLint({"WrongConstant"})
        public void hideGestureOverlay() {
            VideoPlayer.this.actionLayout.setVisibility(View.GONE);
            VideoPlayer.this.overlayText.setVisibility(View.GONE);
        }

        /**
         * Runs on ACTION_UP after a drag. The ending brightness or volume becomes the start of the
         * next drag, unless the drag was a seek. A seek drag then seeks to its final target and
         * resumes if playback had been running. Controls show when paused, and all overlays hide.
         */
        @SuppressLint({"WrongConstant"})
        public void onGestureEnd() {
            if (VideoPlayer.this.touchDownX < (float) (VideoPlayer.this.surfaceWidth / 2) && VideoPlayer.this.windowRef != null && !VideoPlayer.this.gestureBlocked) {
                VideoPlayer.this.brightnessStart = (int) (VideoPlayer.this.windowRef.getAttributes().screenBrightness * 16.0f);
                VideoPlayer.this.brightnessStart = VideoPlayer.this.brightnessLevel;
            } else if ((VideoPlayer.this.touchDownX >= (float) (VideoPlayer.this.surfaceWidth / 2) || VideoPlayer.this.windowRef == null) && !VideoPlayer.this.gestureBlocked) {
                VideoPlayer.this.volumeStart = VideoPlayer.this.volumeLevel;
            }
            // With gestures enabled, seekTarget is -1 after vertical drags, so only a horizontal
            // drag seeks here.
            if (VideoPlayer.this.seekTarget >= 0.0f && VideoPlayer.this.gesturesEnabled) {
                VideoPlayer.this.seekTo((int) VideoPlayer.this.seekTarget);
                if (VideoPlayer.this.resumeAfterSeek) {
                    VideoPlayer.this.mediaPlayer.start();
                }
            }
            if (!VideoPlayer.this.isPlaying()) {
                VideoPlayer.this.showControls();
            }
            VideoPlayer.this.actionLayout.setVisibility(View.GONE);
            VideoPlayer.this.overlayText.setVisibility(View.GONE);
            VideoPlayer.this.actionImage.setVisibility(View.GONE);
        }

        /**
         * Runs once, when a drag locks its axis. For a horizontal drag it pauses, remembers
         * whether to resume, takes the current position as the base and shows the label. For a
         * vertical drag it reads the maximum volume for this drag.
         */
        @SuppressLint({"WrongConstant"})
        public void onGestureStart() {
            if (VideoPlayer.this.gesturesEnabled) {
                VideoPlayer.this.gestureStepCount = 0;
                if (VideoPlayer.this.gestureDirection == 2 || VideoPlayer.this.gestureDirection == 1) {
                    VideoPlayer.this.gestureBlocked = true;
                    VideoPlayer.this.resumeAfterSeek = VideoPlayer.this.isPlaying();
                    VideoPlayer.this.mediaPlayer.pause();
                    VideoPlayer.this.lastSeekPosition = (float) VideoPlayer.this.mediaPlayer.getCurrentPosition();
                    VideoPlayer.this.actionLayout.setVisibility(View.VISIBLE);
                    VideoPlayer.this.overlayText.setVisibility(View.VISIBLE);
                    return;
                }
                // 100 is used only when there is no AudioManager.
                VideoPlayer.this.maxVolume = VideoPlayer.this.audioManager != null ? VideoPlayer.this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 100;
                VideoPlayer.this.gestureBlocked = false;
            }
        }

        /**
         * Runs on each move of a locked drag and computes the new value from the total distance
         * since the axis locked, not from the last step.
         */
        @SuppressLint({"WrongConstant"})
        public void onGestureMove() {
            if (VideoPlayer.this.gesturesEnabled) {
                if (VideoPlayer.this.gestureDirection == 2 || VideoPlayer.this.gestureDirection == 1) {
                    // Seek scale: a clip of up to 6000 ms spans its whole length across the
                    // surface width. Longer clips use 120000 ms per width when the drag began in
                    // the upper half and 60000 ms in the lower half; for example, 270 px on a 1080
                    // px surface gives 30000 ms in the upper half and 15000 ms in the lower.
                    if (VideoPlayer.this.mediaPlayer.getDuration() <= 6000) {
                        VideoPlayer.this.seekDelta = (((float) VideoPlayer.this.mediaPlayer.getDuration()) * VideoPlayer.this.seekDragDistance) / ((float) VideoPlayer.this.surfaceWidth);
                    } else if (VideoPlayer.this.touchDownY <= ((float) (VideoPlayer.this.surfaceHeight / 2))) {
                        VideoPlayer.this.seekDelta = (VideoPlayer.this.seekDragDistance * 120000.0f) / ((float) VideoPlayer.this.surfaceWidth);
                    } else if (VideoPlayer.this.touchDownY > ((float) (VideoPlayer.this.surfaceHeight / 2))) {
                        VideoPlayer.this.seekDelta = (VideoPlayer.this.seekDragDistance * 60000.0f) / ((float) VideoPlayer.this.surfaceWidth);
                    }
                    if (VideoPlayer.this.gestureDirection == 2) {
                        VideoPlayer.this.seekDelta *= -1.0f;
                    }
                    // The target is clamped to 0..duration, and the delta is recomputed so the
                    // label shows the real jump. For example, a base of 10000 with -30000 gives a
                    // target of 0 and a label of "-" 10000 ms.
                    VideoPlayer.this.seekTarget = VideoPlayer.this.lastSeekPosition + VideoPlayer.this.seekDelta;
                    if (VideoPlayer.this.seekTarget < 0.0f) {
                        VideoPlayer.this.seekTarget = 0.0f;
                    } else if (VideoPlayer.this.seekTarget > ((float) VideoPlayer.this.mediaPlayer.getDuration())) {
                        VideoPlayer.this.seekTarget = (float) VideoPlayer.this.mediaPlayer.getDuration();
                    }
                    VideoPlayer.this.seekDelta = VideoPlayer.this.seekTarget - VideoPlayer.this.lastSeekPosition;
                    TextView textView = VideoPlayer.this.overlayText;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(PlayerUtils.formatTime((long) VideoPlayer.this.seekTarget, false));
                    stringBuilder.append(" [");
                    stringBuilder.append(VideoPlayer.this.gestureDirection == 2 ? "-" : "+");
                    stringBuilder.append(PlayerUtils.formatTime((long) Math.abs(VideoPlayer.this.seekDelta), false));
                    stringBuilder.append("]");
                    textView.setText(stringBuilder.toString());
                    // Seeks the player only on every 15th move but moves the seek bar on each one;
                    // onGestureEnd does the final seek.
                    VideoPlayer.this.gestureStepCount++;
                    if (VideoPlayer.this.gestureStepCount >= 15) {
                        VideoPlayer.this.seekTo((int) VideoPlayer.this.seekTarget);
                        VideoPlayer.this.gestureStepCount = 0;
                    }
                    VideoPlayer.this.seekBar.setProgress((int) VideoPlayer.this.seekTarget);
                    return;
                }
                // Vertical drag: clears the seek target, then picks volume on the right half or
                // when there is no window, and brightness on the left half.
                VideoPlayer.this.seekTarget = -1.0f;
                String str2;
                if (VideoPlayer.this.touchDownX >= ((float) (VideoPlayer.this.surfaceWidth / 2)) || VideoPlayer.this.windowRef == null) {
                    // Half the surface height spans the full volume range. With maxVolume 15 and
                    // height 1920, 480 px up gives 15 * 480 / 960 = 7.5, truncated to +7. A
                    // downward drag negates the change, and the result is clamped to 0..maxVolume.
                    VideoPlayer.this.volumeDelta = (((float) VideoPlayer.this.maxVolume) * VideoPlayer.this.seekDragDistance) / (VideoPlayer.this.surfaceHeight / 2.0f);
                    if (VideoPlayer.this.gestureDirection == 3) {
                        VideoPlayer.this.volumeDelta = -VideoPlayer.this.volumeDelta;
                    }
                    VideoPlayer.this.volumeLevel = VideoPlayer.this.volumeStart + ((int) VideoPlayer.this.volumeDelta);
                    if (VideoPlayer.this.volumeLevel < 0) {
                        VideoPlayer.this.volumeLevel = 0;
                    } else if (VideoPlayer.this.volumeLevel > VideoPlayer.this.maxVolume) {
                        VideoPlayer.this.volumeLevel = VideoPlayer.this.maxVolume;
                    }
                    str2 = String.valueOf(VideoPlayer.this.volumeLevel);
                    if (VideoPlayer.this.audioManager != null) {
                        // 3 is AudioManager.STREAM_MUSIC, the stream the player uses, and flags 0
                        // asks for no system volume UI.
                        VideoPlayer.this.audioManager.setStreamVolume(3, VideoPlayer.this.volumeLevel, 0);
                    }
                    // The label and icon start on the second step, so a single move event shows
                    // nothing, and the overlay is made visible exactly once, at step 2.
                    VideoPlayer.this.gestureStepCount++;
                    if (VideoPlayer.this.gestureStepCount >= 2) {
                        VideoPlayer.this.overlayText.setText(str2);
                        // Icon choice: 0 is mute, 1 to 7 is low, and above 7 is full.
                        if (VideoPlayer.this.volumeLevel == 0) {
                            VideoPlayer.this.actionImage.setBackgroundResource(R.drawable.mute);
                        } else if (VideoPlayer.this.volumeLevel <= 7) {
                            VideoPlayer.this.actionImage.setBackgroundResource(R.drawable.less_volume);
                        } else {
                            VideoPlayer.this.actionImage.setBackgroundResource(R.drawable.volume);
                        }
                        if (VideoPlayer.this.gestureStepCount == 2) {
                            VideoPlayer.this.actionLayout.setVisibility(View.VISIBLE);
                            VideoPlayer.this.overlayText.setVisibility(View.VISIBLE);
                            VideoPlayer.this.actionImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (VideoPlayer.this.touchDownX < ((float) (VideoPlayer.this.surfaceWidth / 2))) {
                    // Brightness also spans its 16 steps over half the height. It is clamped to
                    // 1..16, so the screen never goes fully dark, and the label shows level - 1,
                    // from 0 to 15.
                    VideoPlayer.this.seekAmount = (((float) VideoPlayer.this.maxBrightness) * VideoPlayer.this.seekDragDistance) / (VideoPlayer.this.surfaceHeight / 2.0f);
                    if (VideoPlayer.this.gestureDirection == 3) {
                        VideoPlayer.this.seekAmount = -VideoPlayer.this.seekAmount;
                    }
                    VideoPlayer.this.brightnessLevel = VideoPlayer.this.brightnessStart + ((int) VideoPlayer.this.seekAmount);
                    if (VideoPlayer.this.brightnessLevel < 1) {
                        VideoPlayer.this.brightnessLevel = 1;
                    } else if (VideoPlayer.this.brightnessLevel > VideoPlayer.this.maxBrightness) {
                        VideoPlayer.this.brightnessLevel = VideoPlayer.this.maxBrightness;
                    }
                    str2 = String.valueOf(VideoPlayer.this.brightnessLevel - 1);
                    VideoPlayer.this.gestureStepCount++;
                    if (VideoPlayer.this.gestureStepCount >= 2) {
                        VideoPlayer.this.overlayText.setText(str2);
                        if (VideoPlayer.this.brightnessLevel <= 7) {
                            VideoPlayer.this.actionImage.setBackgroundResource(R.drawable.brightness_less);
                        } else {
                            VideoPlayer.this.actionImage.setBackgroundResource(R.drawable.brightness_high);
                        }
                        if (VideoPlayer.this.gestureStepCount == 2) {
                            VideoPlayer.this.actionLayout.setVisibility(View.VISIBLE);
                            VideoPlayer.this.overlayText.setVisibility(View.VISIBLE);
                            VideoPlayer.this.actionImage.setVisibility(View.VISIBLE);
                        }
                        // The window brightness changes from the second step on; level 8 gives 8 /
                        // 16 = 0.5.
                        WindowManager.LayoutParams attributes = VideoPlayer.this.windowRef.getAttributes();
                        attributes.screenBrightness = ((float) VideoPlayer.this.brightnessLevel) / 16.0f;
                        VideoPlayer.this.windowRef.setAttributes(attributes);
                    }
                }
            }
        }

        /**
         * Quick tap: toggles the controls, records which half was tapped and places the switch
         * layout from it.
         */
        public void resetGesture() {
            VideoPlayer.this.toggleControls();
            if (VideoPlayer.this.touchDownX >= ((float) (VideoPlayer.this.surfaceWidth / 2))) {
                VideoPlayer.this.leftSide = false;
            } else {
                VideoPlayer.this.leftSide = true;
            }
            VideoPlayer.this.updateSwitchLayout();
        }

        /**
         * A second finger hides the controls and resets the step count, so the zoom label appears
         * again on the first scale step.
         */
        public void onAlignTap() {
            if (VideoPlayer.this.isControlsShown()) {
                VideoPlayer.this.hideControls();
            }
            VideoPlayer.this.gestureStepCount = 0;
        }

        /**
         * Feeds the scale detector first so the pinch state is current, then reads the matrix
         * translation from before this event for the pan limits.
         */
        public boolean onTouch(View view, MotionEvent motionEvent) {
            VideoPlayer.this.scaleDetector.onTouchEvent(motionEvent);
            VideoPlayer.this.transformMatrix.getValues(VideoPlayer.this.touchMatrixValues);
            float f = VideoPlayer.this.touchMatrixValues[2];
            float f2 = VideoPlayer.this.touchMatrixValues[5];
            PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
            switch (motionEvent.getActionMasked()) {
                // A new touch resets the axis and anchor and marks one finger down, which also
                // ends a touchState of 2 left from an earlier pinch.
                case MotionEvent.ACTION_DOWN:
                    VideoPlayer.this.lastTapTime = System.currentTimeMillis();
                    VideoPlayer.this.touchDownX = motionEvent.getX();
                    VideoPlayer.this.touchDownY = motionEvent.getY();
                    VideoPlayer.this.gestureAxis = 0;
                    VideoPlayer.this.dragAnchor.set(VideoPlayer.this.touchDownX, VideoPlayer.this.touchDownY);
                    VideoPlayer.this.lastTouchPoint.set(VideoPlayer.this.dragAnchor);
                    VideoPlayer.this.touchState = 1;
                    break;
                case MotionEvent.ACTION_UP:
                    VideoPlayer.this.touchState = 0;
                    // No axis and under 150 ms is a tap. In locked mode, a tap without a drag
                    // instead reports fullscreen and locks rotation, and a drag ends through
                    // onGestureEnd.
                    if (VideoPlayer.this.gestureAxis == 0 && !VideoPlayer.this.lockedMode && System.currentTimeMillis() - VideoPlayer.this.lastTapTime < 150) {
                        resetGesture();
                    } else if (VideoPlayer.this.gestureAxis == 0 && VideoPlayer.this.lockedMode) {
                        VideoPlayer.this.playbackCallback.onFullscreenChanged(VideoPlayer.this, true);
                        VideoPlayer.this.autoRotateLocked = true;
                        VideoPlayer.this.playbackCallback.onRotationLockChanged(VideoPlayer.this, true);
                        VideoPlayer.this.screenRotButton.setImageResource(R.drawable.ic_rot_lock);
                        VideoPlayer.this.screenRotImage.setImageResource(R.drawable.ic_rot_lock);
                    } else if (VideoPlayer.this.gestureAxis > 0) {
                        onGestureEnd();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Drag gestures run only with one finger and outside locked mode; otherwise
                    // this move pans.
                    if (VideoPlayer.this.touchState != 2 && !VideoPlayer.this.lockedMode) {
                        float dx;
                        float dy;
                        if (VideoPlayer.this.gestureAxis == 0) {
                            dx = motionEvent.getX() - VideoPlayer.this.touchDownX;
                            dy = motionEvent.getY() - VideoPlayer.this.touchDownY;
                        } else {
                            dx = motionEvent.getX() - VideoPlayer.this.touchStartX;
                            dy = motionEvent.getY() - VideoPlayer.this.touchStartY;
                        }
                        // The axis is decided once per touch by whichever coordinate first passes
                        // 100 px, with x checked first, and the controls hide at that moment.
                        if (VideoPlayer.this.gestureAxis == 0 && Math.abs(dx) > 100.0f) {
                            VideoPlayer.this.hideControls();
                            VideoPlayer.this.gestureAxis = 1;
                            VideoPlayer.this.touchStartX = motionEvent.getX();
                            VideoPlayer.this.touchStartY = motionEvent.getY();
                            if (dx > 0.0f) {
                                VideoPlayer.this.gestureDirection = 1;
                            } else {
                                VideoPlayer.this.gestureDirection = 2;
                            }
                            onGestureStart();
                        } else if (VideoPlayer.this.gestureAxis == 0 && Math.abs(dy) > 100.0f) {
                            VideoPlayer.this.hideControls();
                            VideoPlayer.this.gestureAxis = 2;
                            VideoPlayer.this.touchStartX = motionEvent.getX();
                            VideoPlayer.this.touchStartY = motionEvent.getY();
                            if (dy > 0.0f) {
                                VideoPlayer.this.gestureDirection = 3;
                            } else {
                                VideoPlayer.this.gestureDirection = 4;
                            }
                            onGestureStart();
                        }
                        // After locking, the direction follows the sign of the distance from the
                        // lock point, so dragging back past it reverses the seek or the level
                        // change.
                        switch (VideoPlayer.this.gestureAxis) {
                            case 1:
                                if (dx > 0.0f) {
                                    VideoPlayer.this.gestureDirection = 1;
                                    VideoPlayer.this.seekDragDistance = dx;
                                } else {
                                    VideoPlayer.this.gestureDirection = 2;
                                    VideoPlayer.this.seekDragDistance = -dx;
                                }
                                onGestureMove();
                                break;
                            case 2:
                                if (dy > 0.0f) {
                                    VideoPlayer.this.gestureDirection = 3;
                                    VideoPlayer.this.seekDragDistance = dy;
                                } else {
                                    VideoPlayer.this.gestureDirection = 4;
                                    VideoPlayer.this.seekDragDistance = -dy;
                                }
                                onGestureMove();
                                break;
                        }
                    } else {
                        // Reaching this branch switches locked mode on, so later drags pan rather
                        // than seek until setLockedMode(false). Panning needs the zoomed size,
                        // computed here as the fitted size times the zoom.
                        VideoPlayer.this.lockedMode = true;
                        VideoPlayer.this.touchScaledWidth = Math.round(VideoPlayer.this.scaledVideoWidth * VideoPlayer.this.zoomScale);
                        VideoPlayer.this.touchScaledHeight = Math.round(VideoPlayer.this.scaledVideoHeight * VideoPlayer.this.zoomScale);
                        // No panning while touchState is 2, which a second finger or a pinch sets.
                        if (VideoPlayer.this.touchState != 2) {
                            float dx = point.x - VideoPlayer.this.dragAnchor.x;
                            float dy = point.y - VideoPlayer.this.dragAnchor.y;
                            // Pan only along the axes where the zoomed video overflows the view
                            boolean clampX = false;
                            boolean clampY = false;
                            if (VideoPlayer.this.touchScaledWidth >= VideoPlayer.this.getWidth() || VideoPlayer.this.touchScaledHeight >= VideoPlayer.this.getHeight()) {
                                clampY = true;
                                if (VideoPlayer.this.touchScaledWidth < VideoPlayer.this.getWidth()) {
                                    dx = 0.0f;
                                } else {
                                    if (VideoPlayer.this.touchScaledHeight < VideoPlayer.this.getHeight()) {
                                        dy = 0.0f;
                                        clampY = false;
                                    }
                                    clampX = true;
                                }
                            }
                            // Keeps the translation between -maxPan and 0, so the zoomed video
                            // never leaves a gap at an edge. With maxPanX 500, x at -450 and dx
                            // -100, f + dx is -550, so dx becomes -(500 - 450) = -50.
                            if (clampY) {
                                if (f2 + dy > 0.0f) {
                                    dy = -f2;
                                } else if (f2 + dy < (-VideoPlayer.this.maxPanY)) {
                                    dy = -(VideoPlayer.this.maxPanY + f2);
                                }
                            }
                            if (clampX) {
                                if (f + dx > 0.0f) {
                                    dx = -f;
                                } else if (f + dx < (-VideoPlayer.this.maxPanX)) {
                                    dx = -(VideoPlayer.this.maxPanX + f);
                                }
                            }
                            // The step is kept in panX and panY for the fitLocked path in
                            // adjustAspectRatio, and the anchor moves so the next step is relative
                            // to this point.
                            VideoPlayer.this.panX = dx;
                            VideoPlayer.this.panY = dy;
                            VideoPlayer.this.transformMatrix.postTranslate(dx, dy);
                            VideoPlayer.this.dragAnchor.set(point.x, point.y);
                        }
                    }
                    break;
                // A second finger restarts the anchor and marks multi-touch, which blocks drag
                // gestures and panning until the next ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_DOWN:
                    VideoPlayer.this.dragAnchor.set(motionEvent.getX(), motionEvent.getY());
                    VideoPlayer.this.lastTouchPoint.set(VideoPlayer.this.dragAnchor);
                    onAlignTap();
                    VideoPlayer.this.touchState = 2;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    hideGestureOverlay();
                    break;
            }
            // Applied after every event, so both the zoom from the scale detector and the pan
            // reach the view.
            VideoPlayer.this.textureView.setTransform(VideoPlayer.this.transformMatrix);
            VideoPlayer.this.textureView.invalidate();
            return true;
        }

        /**
         * Pinch zoom applied to the shared matrix and clamped to minZoom..maxZoom.
         */
        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            private ScaleListener() {
            }

            @SuppressLint({"WrongConstant"})
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                float f = scaleFactor;
                VideoPlayer videoPlayer = VideoPlayer.this;
                float previousZoom = videoPlayer.zoomScale;
                // When the product passes a limit, the applied factor is cut so the matrix lands
                // exactly on it. For example, zoom 4.8 times 1.1 is 5.28, so the zoom becomes 5
                // and the factor 5 / 4.8 ≈ 1.042.
                videoPlayer.zoomScale = previousZoom * scaleFactor;
                if (VideoPlayer.this.zoomScale > VideoPlayer.this.maxZoom) {
                    VideoPlayer.this.zoomScale = VideoPlayer.this.maxZoom;
                    f = VideoPlayer.this.maxZoom / previousZoom;
                } else if (VideoPlayer.this.zoomScale < VideoPlayer.this.minZoom) {
                    VideoPlayer.this.zoomScale = VideoPlayer.this.minZoom;
                    f = VideoPlayer.this.minZoom / previousZoom;
                }
                // The label shows the zoom as a percent of the range; 3x gives (3 - 1) * 100 / 4 =
                // 50 %.
                VideoPlayer.this.overlayText.setText(Math.round(((VideoPlayer.this.zoomScale - 1.0f) * 100.0f) / (VideoPlayer.this.maxZoom - 1.0f)) + " %");
                VideoPlayer.this.gestureStepCount = VideoPlayer.this.gestureStepCount + 1;
                if (VideoPlayer.this.gestureStepCount == 1) {
                    VideoPlayer.this.actionLayout.setVisibility(View.VISIBLE);
                    VideoPlayer.this.overlayText.setVisibility(View.VISIBLE);
                }
                // The pan limits come from the zoomed size saved at the last pan move, not from
                // this scale step.
                VideoPlayer.this.maxPanX = VideoPlayer.this.touchScaledWidth - ((float) VideoPlayer.this.getWidth());
                VideoPlayer.this.maxPanY = VideoPlayer.this.touchScaledHeight - ((float) VideoPlayer.this.getHeight());
                int i;
                // When the zoomed video overflows both axes it scales around the fingers;
                // otherwise it scales around the view center. When zooming out, translations past
                // 0 or -maxPan are pulled back in by a post-translate, and the snap is kept in
                // panX and panY.
                if (VideoPlayer.this.scaledVideoWidth * VideoPlayer.this.zoomScale > ((float) VideoPlayer.this.getWidth())
                        && VideoPlayer.this.scaledVideoHeight * VideoPlayer.this.zoomScale > ((float) VideoPlayer.this.getHeight())) {
                    VideoPlayer.this.transformMatrix.postScale(f,
                            f,
                            scaleGestureDetector.getFocusX(),
                            scaleGestureDetector.getFocusY());
                    if (f < 1.0f) {
                        VideoPlayer.this.transformMatrix.getValues(VideoPlayer.this.touchMatrixValues);
                        float f2 = VideoPlayer.this.touchMatrixValues[2];
                        float f3 = VideoPlayer.this.touchMatrixValues[5];
                        if (f2 < (-VideoPlayer.this.maxPanX)) {
                            VideoPlayer.this.panX = -(VideoPlayer.this.maxPanX + f2);
                            VideoPlayer.this.panY = 0.0f;
                        } else if (f2 > 0.0f) {
                            VideoPlayer.this.panX = -f2;
                            VideoPlayer.this.panY = 0.0f;
                        }
                        if (f3 < (-VideoPlayer.this.maxPanY)) {
                            VideoPlayer.this.panX = 0.0f;
                            VideoPlayer.this.panY = -(VideoPlayer.this.maxPanY + f3);
                        } else if (f3 > 0.0f) {
                            VideoPlayer.this.panX = 0.0f;
                            VideoPlayer.this.panY = -f3;
                        }
                        VideoPlayer.this.transformMatrix.postTranslate(VideoPlayer.this.panX, VideoPlayer.this.panY);
                    }
                } else {
                    VideoPlayer.this.transformMatrix.postScale(f,
                            f,
                            VideoPlayer.this.getWidth() / 2,
                            VideoPlayer.this.getHeight() / 2);
                    if (f < 1.0f) {
                        VideoPlayer.this.transformMatrix.getValues(VideoPlayer.this.touchMatrixValues);
                        float f3 = VideoPlayer.this.touchMatrixValues[2];
                        float f4 = VideoPlayer.this.touchMatrixValues[5];
                        // When the zoomed video is narrower than the view, only y is pulled back;
                        // otherwise only x.
                        i = Math.round(VideoPlayer.this.scaledVideoWidth * VideoPlayer.this.zoomScale);
                        if (i < VideoPlayer.this.getWidth()) {
                            if (f4 < (-VideoPlayer.this.maxPanY)) {
                                VideoPlayer.this.panX = 0.0f;
                                VideoPlayer.this.panY = -(VideoPlayer.this.maxPanY + f4);
                            } else if (f4 > 0.0f) {
                                VideoPlayer.this.panX = 0.0f;
                                VideoPlayer.this.panY = -f4;
                            }
                        } else if (f3 < (-VideoPlayer.this.maxPanX)) {
                            VideoPlayer.this.panX = -(VideoPlayer.this.maxPanX + f3);
                            VideoPlayer.this.panY = 0.0f;
                        } else if (f3 > 0.0f) {
                            VideoPlayer.this.panX = -f3;
                            VideoPlayer.this.panY = 0.0f;
                        }
                        VideoPlayer.this.transformMatrix.postTranslate(VideoPlayer.this.panX, VideoPlayer.this.panY);
                    }
                }
                return true;
            }

            /**
             * Hides visible controls and marks multi-touch, so drag gestures stop for the rest of
             * this touch.
             */
            public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                if (VideoPlayer.this.isControlsShown()) {
                    VideoPlayer.this.hideControls();
                }
                VideoPlayer.this.touchState = 2;
                return true;
            }
        }
    }

}
