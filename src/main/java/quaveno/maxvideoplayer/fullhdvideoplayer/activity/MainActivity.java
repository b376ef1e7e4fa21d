/*
 * Full-screen player screen driven by the shared AppConstants list. onCreate wires the layout's
 * VideoPlayer, registers a PlayerListener and plays the stored index. Every switch, whether from
 * the picker, next or previous, goes through play, which writes the shared index before loading,
 * so next and previous always step from the video last loaded. The listener turns player events
 * into activity calls: orientation lock, picture-in-picture, and hiding the picture for audio
 * only. audioOnly belongs to this activity and play never touches it, so the choice carries over
 * to the next video.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.activity;

import android.app.PictureInPictureParams;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R;

import quaveno.maxvideoplayer.fullhdvideoplayer.AppConstants;
import quaveno.maxvideoplayer.fullhdvideoplayer.player.VideoPlayer;
import quaveno.maxvideoplayer.fullhdvideoplayer.player.d.VideoPlayerListenerAdapter;

import java.io.File;

/**
 * The player screen: plays AppConstants.videoList from AppConstants.currentVideoIndex in the
 * VideoPlayer of its layout.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Passed to the player as how long its controls stay up, in milliseconds, so 3000 is three
     * seconds.
     */
    private static final int HIDE_CONTROLS_DELAY_MS = 3000;
    /** The player's tap: a release within 150 ms of its down. */
    private static final int TAP_MS = 150;

    private VideoPlayer videoPlayer;
    /**
     * Flipped by each audio-only request; it starts false, so the picture shows.
     */
    private boolean audioOnly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setWindow(getWindow());
        // Enables the next and previous buttons, whose presses arrive as onNextRequested and
        // onPreviousRequested below.
        videoPlayer.setNextPrevEnabled(true);
        videoPlayer.setHideControlsDuration(HIDE_CONTROLS_DELAY_MS);
        videoPlayer.setCallback(new PlayerListener());
        // Plays whatever index the caller left in AppConstants; the list must hold that index, or
        // ArrayList.get throws here.
        play(AppConstants.currentVideoIndex);
    }

    /**
     * Switches the player to entry index of the list: resets it, sets the new source and title.
     */
    private void play(int index) {
        // Stored before loading, so a later next or previous steps from this entry even if the
        // source then fails.
        AppConstants.currentVideoIndex = index;
        // Only the entry's "path" key is read; a missing key gives a null path, which File's
        // constructor rejects with NullPointerException.
        File file = new File(AppConstants.videoList.get(index).get("path"));
        videoPlayer.resetPlayer();
        videoPlayer.setSource(Uri.fromFile(file));
        // The title is the file name without its folder: for example "/sdcard/Movies/a.mp4" shows
        // as "a.mp4".
        videoPlayer.setmTitle(file.getName());
    }

    /**
     * VideoPlayer reports its buttons through these callbacks, and a tap in zoom mode through
     * onFullscreenChanged.
     */
    private class PlayerListener extends VideoPlayerListenerAdapter {

        @Override
        public void onVideoPicked(VideoPlayer player, int position) {
            // A pick from the player's own list jumps straight to that position, with no bounds
            // check here.
            play(position);
        }

        @Override
        public void onNextRequested(VideoPlayer player) {
            // Stops at the last entry: with 3 videos at index 2, the check 2 < 2 fails and nothing
            // happens, so next never wraps around.
            if (AppConstants.currentVideoIndex < AppConstants.videoList.size() - 1) {
                play(AppConstants.currentVideoIndex + 1);
            }
        }

        @Override
        public void onPreviousRequested(VideoPlayer player) {
            // Likewise, previous does nothing at index 0.
            if (AppConstants.currentVideoIndex > 0) {
                play(AppConstants.currentVideoIndex - 1);
            }
        }

        @Override
        public void onFullscreenChanged(VideoPlayer player, boolean isFullscreen) {
            // Every release in zoom mode comes here; only a tap, not the end of a pinch or a pan,
            // leaves the mode (keeping the zoom) and brings the controls back.
            if (isFullscreen && System.currentTimeMillis() - player.lastTapTime < TAP_MS) {
                // For example, a release 100 ms after its down passes the check, while one 200 ms
                // later is treated as the end of a pinch or pan and changes nothing.
                player.setLockedMode(false);
                player.showControls();
            }
        }

        @Override
        public void onRotationLockChanged(VideoPlayer player, boolean locked) {
            // Locking fixes the orientation the screen is in now; unlocking goes back to following
            // the sensor.
            setRequestedOrientation(locked ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        @Override
        public void onFloatRequested(VideoPlayer player, boolean requested) {
            // Picture-in-picture params exist from API 26; on older devices, or when requested is
            // false, nothing happens.
            if (requested && Build.VERSION.SDK_INT >= 26) {
                enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
            }
        }

        @Override
        public void onAudioOnlyRequested(VideoPlayer player, boolean requested) {
            if (requested) {
                // Each request flips the mode, so the first hides the picture and the second shows
                // it again; requested false is ignored.
                audioOnly = !audioOnly;
                // The texture keeps its surface, so the sound goes on while the picture is hidden.
                player.textureView.setAlpha(audioOnly ? 0f : 1f);
            }
        }

        @Override
        public void onPlayerError(VideoPlayer player, Exception exception) {
            // An error only shows the exception's message as a long toast; nothing else is done
            // here.
            Toast.makeText(MainActivity.this, exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
