/*
 * Robolectric tests of the video player screen. Each test makes three videos in a Movies folder
 * (one.mp4, two.mp4 and three.mp4), passes their list and a start index to MainActivity through
 * static AppConstants fields, and then finds its VideoPlayer by id. The tests drive the player
 * with button clicks on seekControls, with hand-built one- and two-finger MotionEvents sent to its
 * touch layer, and with simulated time from Device.idleFor. They then check its fields, labels,
 * toasts, window attributes and the audio service. Shared state lives in static fields, so @Before
 * resets it, and play() must set the list and index before it builds the activity.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mxplayer.maxvideoplayer.fullhdvideoplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quaveno.maxvideoplayer.fullhdvideoplayer.AppConstants;
import quaveno.maxvideoplayer.fullhdvideoplayer.Device;
import quaveno.maxvideoplayer.fullhdvideoplayer.SplashScreen_Activity;
import quaveno.maxvideoplayer.fullhdvideoplayer.activity.MainActivity;
import quaveno.maxvideoplayer.fullhdvideoplayer.activity.Videos_Activity;
import quaveno.maxvideoplayer.fullhdvideoplayer.d.MediaUtils;
import quaveno.maxvideoplayer.fullhdvideoplayer.player.d.PlayerUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The Robolectric application, used to grant permissions, to set brightness and volume before
     * the player reads them, and to fetch the intent the videos grid starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The three video files, in the same order as the list play() hands over; a test may replace
     * or overwrite one before it calls play().
     */
    private final File[] files = new File[3];

    @Before
    public void makeVideos() throws Exception {
        // Both fields are static, so a value left by an earlier test in the same run would carry
        // over; resetting them gives every test the same start.
        SplashScreen_Activity.adConfigs.clear();
        AppConstants.moreVideosOpen = false;
        // The first number is each video's length in ms as the tests read it back: two.mp4 shows
        // 00:20 and a seek bar max of 20000, and one.mp4 has ended before the 12 s of the repeat
        // test.
        files[0] = Device.video("Movies", "one.mp4", 10000, 30000, 1_700_000_300L);
        files[1] = Device.video("Movies", "two.mp4", 20000, 30000, 1_700_000_200L);
        files[2] = Device.video("Movies", "three.mp4", 30000, 30000, 1_700_000_100L);
    }

    /** Opens the player on entry index of the folder's list, as the videos grid hands it on. */
    private VideoPlayer play(int index) {
        // Each entry carries the file's path and its byte length as a string; index 0 is one.mp4,
        // as in files.
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (File file : files) {
            list.add(MediaUtils.buildVideoEntry(null, file.getPath(), "", null, String.valueOf(file.length())));
        }
        // The player takes the list and the start index from these static fields, so they must be
        // set before buildActivity; next and previous later move currentVideoIndex.
        AppConstants.videoList = list;
        AppConstants.currentVideoIndex = index;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no time added, this only lets work already due run, so the player is found set up
        // without playback having moved on.
        Device.idleFor(0);
        return main.findViewById(R.id.video_player);
    }

    /**
     * Set by play() or by the first test; tests read the window, the requested orientation and the
     * picture-in-picture state from it.
     */
    private MainActivity main;

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The buttons sit under seekControls, so ids are looked up there; performClick runs the click
     * listener without any touch events.
     */
    private static void click(VideoPlayer player, int id) {
        player.seekControls.findViewById(id).performClick();
    }

    /** Longer than the player's tap, which it times by the wall clock. */
    private static final long TAP_MS = 200;

    /** The player's touch layer, under the controls. */
    private static View touchLayer(VideoPlayer player) {
        // Depends on the child order of VideoPlayer: adding or reordering its children would send
        // every gesture to another view.
        return player.getChildAt(2);
    }

    /** A short tap on the player's touch layer. */
    private static void tap(VideoPlayer player) {
        // Down and up go out back to back, so the wall-clock gap between them is far below TAP_MS.
        touch(touchLayer(player), MotionEvent.ACTION_DOWN, 100, 100);
        touch(touchLayer(player), MotionEvent.ACTION_UP, 100, 100);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same uptime; x and y are in the view's own coordinates,
        // since the event goes straight to dispatchTouchEvent, and recycle hands the event back
        // once dispatch is done.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Two fingers down on the middle row of the player, then spread from 200 to 450 px apart. */
    private static void pinchOut(View layer) {
        touch(layer, MotionEvent.ACTION_DOWN, 60, 235);
        // The pointer-index bits mark index 1 as the finger going down, at x 260, 200 px from the
        // first; y 235 is half of the player's 470 px height.
        touch(layer, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 235, 260, 235);
        // Both moves keep the pair centred on x 160, the middle of the 320 px width.
        touch(layer, MotionEvent.ACTION_MOVE, 10, 235, 310, 235);
        touch(layer, MotionEvent.ACTION_MOVE, -65, 235, 385, 235);
    }

    private static void touch(View view, int action, float x0, float y0, float x1, float y1) {
        // Pointer 0 keeps the default id 0 and pointer 1 gets id 1, so each finger keeps its id
        // across the down, move and up events of one gesture.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        long now = SystemClock.uptimeMillis();
        // Two pointers, no meta or button state, a precision of 1 and the touchscreen source; the
        // single-pointer obtain used above can't carry the second finger.
        MotionEvent event = MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tappingVideoOpensPlayerThatPlaysItFollowsPlaybackAndShowsControlsAtEnd() throws Exception {
        // The storage permissions let Videos_Activity list the folder, and the "str2" extra names
        // that folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Videos_Activity videos = Robolectric.buildActivity(Videos_Activity.class, new Intent().putExtra("str2", "Movies")).setup().get();
        // Waits for all three videos to be in the grid before clicking; child 1 turns out to be
        // two.mp4, as the title check shows.
        Device.waitUntil(() -> videos.galleryGridView.getChildCount() == 3);
        videos.galleryGridView.getChildAt(1).performClick();
        // The grid's click starts MainActivity, and getNextStartedActivity returns that intent, so
        // the activity is built with exactly what the grid sent.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Device.idleFor(0);
        VideoPlayer player = main.findViewById(R.id.video_player);

        assertEquals("two.mp4", text(player, R.id.toolbar_title));
        assertTrue(player.isPlaying());
        // After 3000 ms of simulated time the label reads 00:03; the seek bar's max is the
        // duration in ms.
        Device.idleFor(3000);
        assertEquals("00:03", player.positionText.getText().toString());
        assertEquals("00:20", player.durationText.getText().toString());
        assertEquals(20000, player.seekBar.getMax());
        assertTrue(player.seekBar.getProgress() >= 3000);

        // 3 s plus 20 s passes the 20 s length, so playback has stopped and the controls show.
        Device.idleFor(20000);
        assertFalse(player.isPlaying());
        assertTrue(player.isControlsShown());
    }

    @Test
    public void repeatPlaysAgainAtTheEnd() {
        VideoPlayer player = play(0);
        click(player, R.id.repeat);
        assertEquals("Repeat ON", ShadowToast.getTextOfLatestToast());

        // 12 s is past one.mp4's 10 s, so with repeat on the video is playing again instead of
        // stopped.
        Device.idleFor(12000);

        assertTrue(player.isPlaying());
    }

    @Test
    public void tapShowsControlsWhichHideAfterDelayAndTapHidesThem() {
        VideoPlayer player = play(0);
        Device.idleFor(1000);
        // Playback alone does not bring the controls up.
        assertFalse(player.isControlsShown());

        tap(player);
        Device.idleFor(1000);
        assertTrue(player.isControlsShown());
        // At 3.5 s after the tap they are hidden again, while at 1 s they still showed, so the
        // auto-hide delay lies between the two.
        Device.idleFor(2500);
        assertFalse(player.isControlsShown());

        tap(player);
        Device.idleFor(1000);
        // A tap while the controls show hides them without waiting for the delay.
        tap(player);
        Device.idleFor(500);
        assertFalse(player.isControlsShown());
    }

    @Test
    public void playPauseSeekBarAndDurationLabel() {
        VideoPlayer player = play(1);
        click(player, R.id.play_pause);
        assertFalse(player.isPlaying());
        click(player, R.id.play_pause);
        assertTrue(player.isPlaying());

        // The middle of the bar maps to about half of two.mp4's 20 s, that is 10000 ms; the 2000
        // ms slack allows for the bar's padding, which shifts where the middle pixel falls.
        float middle = player.seekBar.getWidth() / 2f;
        touch(player.seekBar, MotionEvent.ACTION_DOWN, middle, player.seekBar.getHeight() / 2f);
        touch(player.seekBar, MotionEvent.ACTION_UP, middle, player.seekBar.getHeight() / 2f);
        Device.idleFor(0);
        assertTrue(Math.abs(player.getCurrentPosition() - 10000) < 2000);

        // Clicking the duration label switches it to the time left, shown with a leading minus.
        player.durationText.performClick();
        Device.idleFor(200);
        assertTrue(player.durationText.getText().toString().startsWith("-00:"));
    }

    @Test
    public void aspectButtonCyclesModesAndShowsName() {
        VideoPlayer player = play(0);
        // The names come in the order the button steps through them, spaces included, and the
        // fifth click comes back to Default.
        String[] names = {" 16 : 9 ", " 18 : 9 ", " 19 : 9 ", " 5 : 3 ", "Default"};
        for (String name : names) {
            click(player, R.id.aspect_ratio);
            assertEquals(name, player.overlayText.getText().toString());
        }
        // 2.1 s after the last click the name overlay is gone.
        Device.idleFor(2100);
        assertEquals(View.GONE, player.overlayText.getVisibility());
    }

    @Test
    public void nightModeAndRotationLockTurnOnAndOff() {
        VideoPlayer player = play(0);
        View nightOverlay = player.findViewById(R.id.night_view);
        // Each click flips the state and toasts it; in night mode the night_view overlay shows.
        click(player, R.id.night_mode_toggler);
        assertEquals("Night Mode ON", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, nightOverlay.getVisibility());
        click(player, R.id.night_mode_toggler);
        assertEquals("Night Mode OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, nightOverlay.getVisibility());

        // The first click locks the activity's requested orientation, and the second hands it back
        // to the sensor.
        click(player, R.id.screen_rotn);
        assertEquals("AutoRotation OFF", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, main.getRequestedOrientation());
        click(player, R.id.screen_rotn);
        assertEquals("AutoRotation ON", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());
    }

    @Test
    public void nextAndPreviousPlayNeighboursAndStopAtEitherEnd() {
        VideoPlayer player = play(0);
        // Three nexts from index 0: two reach the last video, and the third finds no next one,
        // leaving index 2 playing.
        for (int i = 0; i < 3; i++) {
            click(player, R.id.play_next);
            Device.idleFor(0);
        }
        assertEquals(2, AppConstants.currentVideoIndex);
        assertEquals("three.mp4", text(player, R.id.toolbar_title));
        assertTrue(player.isPlaying());

        click(player, R.id.play_prev);
        Device.idleFor(0);
        assertEquals("two.mp4", text(player, R.id.toolbar_title));
        assertEquals(20000, player.getDuration());
        // From index 1, one previous reaches index 0 and the other finds nothing before it.
        for (int i = 0; i < 2; i++) {
            click(player, R.id.play_prev);
            Device.idleFor(0);
        }
        assertEquals(0, AppConstants.currentVideoIndex);
        assertTrue(player.isPlaying());
    }

    /**
     * Reads the colour of a row's main_lin background; the cast means a row with any other kind of
     * background throws ClassCastException.
     */
    private static int background(RecyclerView list, int row) {
        return ((ColorDrawable) list.getChildAt(row).findViewById(R.id.main_lin).getBackground()).getColor();
    }

    @Test
    public void moreVideosListHighlightsPlayingAndPickPlaysIt() {
        VideoPlayer player = play(0);
        View list = player.findViewById(R.id.video_lay);
        player.findViewById(R.id.more_videos).performClick();
        Device.idleFor(0);
        assertEquals(View.VISIBLE, list.getVisibility());
        RecyclerView rows = player.findViewById(R.id.get_all_video);
        // The playing row uses white_trans and the others are transparent.
        int highlight = main.getResources().getColor(R.color.white_trans);
        assertEquals(highlight, background(rows, 0));
        assertEquals(Color.TRANSPARENT, background(rows, 2));

        View row = rows.getChildAt(2);
        // y is the row's top plus half its height, in the list's coordinates, so the touch lands
        // inside row 2.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, 20, y);
        touch(rows, MotionEvent.ACTION_UP, 20, y);
        Device.idleFor(0);

        assertEquals(View.GONE, list.getVisibility());
        assertEquals("three.mp4", text(player, R.id.toolbar_title));
        assertTrue(player.isPlaying());
        // Reopening the list shows the highlight moved from row 0 to the new playing row 2.
        player.findViewById(R.id.more_videos).performClick();
        Device.idleFor(0);
        assertEquals(highlight, background(rows, 2));
        assertEquals(Color.TRANSPARENT, background(rows, 0));
    }

    @Test
    public void horizontalDragSeeksWithinZeroToDuration() {
        VideoPlayer player = play(0);
        // Paused at 0, so playback can't move the position between the drag and the checks.
        click(player, R.id.play_pause);
        player.seekTo(0);
        Device.idleFor(0);
        View layer = touchLayer(player);
        touch(layer, MotionEvent.ACTION_DOWN, 50, 100);
        touch(layer, MotionEvent.ACTION_MOVE, 160, 100);
        touch(layer, MotionEvent.ACTION_MOVE, 176, 100);
        // The overlay shows the target position and, in brackets, the change from where the drag
        // began.
        assertEquals("00:06 [+00:06]", player.overlayText.getText().toString());
        // 250 px to the right would go past one.mp4's 10 s, so the target is held at 00:10 and the
        // release seeks there.
        touch(layer, MotionEvent.ACTION_MOVE, 300, 100);
        assertEquals("00:10 [+00:10]", player.overlayText.getText().toString());
        touch(layer, MotionEvent.ACTION_UP, 300, 100);
        Device.idleFor(0);
        assertEquals(10000, player.getCurrentPosition());

        touch(layer, MotionEvent.ACTION_DOWN, 300, 100);
        touch(layer, MotionEvent.ACTION_MOVE, 190, 100);
        // Dragging back 300 px from 10 s would go below zero, so the target stops at 00:00, a
        // change of −10 s.
        touch(layer, MotionEvent.ACTION_MOVE, 0, 100);
        assertEquals("00:00 [-00:10]", player.overlayText.getText().toString());
        touch(layer, MotionEvent.ACTION_UP, 0, 100);
        Device.idleFor(0);
        assertEquals(0, player.getCurrentPosition());
    }

    @Test
    public void verticalDragSetsVolumeOnRightAndBrightnessOnLeftWithinTheirRanges() {
        // Sets a known start, brightness 128 of 255 and music volume 5, before the player is
        // built.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        VideoPlayer player = play(0);
        View layer = touchLayer(player);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The first drag starts from the current level: 47 px is a fifth of half the height.
        touch(layer, MotionEvent.ACTION_DOWN, 240, 300);
        // x 240 is in the right half of the 320 px width, which drives volume.
        touch(layer, MotionEvent.ACTION_MOVE, 240, 190);
        touch(layer, MotionEvent.ACTION_MOVE, 240, 143);
        assertEquals(5 + max / 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Dragging far past the top holds the volume at the stream maximum, and the overlay shows
        // that number.
        touch(layer, MotionEvent.ACTION_MOVE, 240, -2000);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(String.valueOf(max), player.overlayText.getText().toString());
        touch(layer, MotionEvent.ACTION_UP, 240, -2000);
        // A fresh drag downwards ends at 0, the bottom of the range.
        touch(layer, MotionEvent.ACTION_DOWN, 240, 100);
        touch(layer, MotionEvent.ACTION_MOVE, 240, 210);
        touch(layer, MotionEvent.ACTION_MOVE, 240, 2000);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touch(layer, MotionEvent.ACTION_UP, 240, 2000);

        touch(layer, MotionEvent.ACTION_DOWN, 60, 300);
        // x 60, in the left half, drives brightness in steps of 1/16: 128 of 255 is step 128 × 16
        // / 255 = 8 in integer maths, and the 47 px fifth adds 3 steps, giving 11/16 = 0.6875.
        touch(layer, MotionEvent.ACTION_MOVE, 60, 190);
        touch(layer, MotionEvent.ACTION_MOVE, 60, 143);
        assertEquals((128 * 16 / 255 + 3) / 16f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        touch(layer, MotionEvent.ACTION_MOVE, 60, -2000);
        // The top holds at full brightness, 1.0.
        assertEquals(1.0f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        touch(layer, MotionEvent.ACTION_UP, 60, -2000);
        touch(layer, MotionEvent.ACTION_DOWN, 60, 100);
        touch(layer, MotionEvent.ACTION_MOVE, 60, 210);
        touch(layer, MotionEvent.ACTION_MOVE, 60, 2000);
        // The bottom holds at 1/16, one step, not at 0.
        assertEquals(1 / 16f, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void pinchZoomsWithPercentClampedAtMaximumThenDragPansAndTapLeavesZoomMode() throws Exception {
        VideoPlayer player = play(0);
        View layer = touchLayer(player);
        pinchOut(layer);
        // The overlay reports zoom as a percentage, and 13 % is what this 200 to 450 px spread
        // gives.
        assertEquals("13 %", player.overlayText.getText().toString());
        // A 4000 px spread goes past the limit: the scale is held at 5.0, shown as 100 %.
        touch(layer, MotionEvent.ACTION_MOVE, -2000, 235, 2000, 235);
        assertEquals("100 %", player.overlayText.getText().toString());
        assertEquals(5.0f, player.zoomScale, 0.001f);
        touch(layer, MotionEvent.ACTION_MOVE, -2000, 235, 2000, 235);
        // Real sleep, because Device.idleFor does not move the wall clock; past TAP_MS the release
        // ends a gesture rather than making a tap, so zoom mode stays on.
        Thread.sleep(TAP_MS);
        // Pointer index 1 lifts first, then the last finger with ACTION_UP.
        touch(layer, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -2000, 235, 2000, 235);
        touch(layer, MotionEvent.ACTION_UP, -2000, 235);

        Device.idleFor(500);
        float[] before = new float[9];
        player.transformMatrix.getValues(before);
        // At scale 5 the frame is bigger than the view both ways, so a one-finger drag of (−40,
        // −35) moves the translation by exactly that.
        touch(layer, MotionEvent.ACTION_DOWN, 160, 235);
        touch(layer, MotionEvent.ACTION_MOVE, 120, 200);
        float[] after = new float[9];
        player.transformMatrix.getValues(after);
        assertEquals(before[Matrix.MTRANS_X] - 40, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] - 35, after[Matrix.MTRANS_Y], 0.01f);
        Thread.sleep(TAP_MS);
        touch(layer, MotionEvent.ACTION_UP, 120, 200);
        // After the pinch and the pan the player is still in lockedMode.
        assertTrue(player.lockedMode);

        // A quick tap leaves that mode, keeps the 5.0 scale and brings the controls back.
        tap(player);
        Device.idleFor(1000);
        assertFalse(player.lockedMode);
        assertEquals(5.0f, player.zoomScale, 0.001f);
        assertTrue(player.isControlsShown());
    }

    @Test
    public void panOfZoomedFrameWiderButShorterThanTheViewKeepsItCentredVertically() throws Exception {
        VideoPlayer player = play(0);
        View layer = touchLayer(player);
        pinchOut(layer);
        // Repeats the last 450 px spread; the positive y translation checked below shows the
        // zoomed frame is still shorter than the 470 px view.
        touch(layer, MotionEvent.ACTION_MOVE, -65, 235, 385, 235);
        Thread.sleep(TAP_MS);
        touch(layer, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -65, 235, 385, 235);
        touch(layer, MotionEvent.ACTION_UP, -65, 235);
        float[] before = new float[9];
        player.transformMatrix.getValues(before);
        assertTrue(before[Matrix.MTRANS_Y] > 0);

        touch(layer, MotionEvent.ACTION_DOWN, 160, 235);
        // A drag 40 px left and none up moves x only, and y stays where the centring put it.
        touch(layer, MotionEvent.ACTION_MOVE, 120, 235);

        float[] after = new float[9];
        player.transformMatrix.getValues(after);
        assertEquals(before[Matrix.MTRANS_X] - 40, after[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y], after[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void floatEntersPictureInPictureAndAudioOnlyHidesPictureWhilePlaying() {
        VideoPlayer player = play(0);
        click(player, R.id.video_float);
        // The float button puts the activity into picture-in-picture.
        assertTrue(main.isInPictureInPictureMode());

        // Audio-only hides the picture by setting the texture view's alpha to 0 while playback
        // goes on, and the second click brings it back to 1.
        click(player, R.id.audio_only);
        assertEquals(0f, player.textureView.getAlpha(), 0f);
        assertTrue(player.isPlaying());
        click(player, R.id.audio_only);
        assertEquals(1f, player.textureView.getAlpha(), 0f);
    }

    @Test
    public void fileThePlayerCannotOpenShowsItsErrorInsteadOfPlaying() throws Exception {
        // three.mp4 now holds plain text, so opening it fails; the player toasts error code 1 and
        // doesn't play.
        try (FileWriter writer = new FileWriter(files[2])) {
            writer.write("not a video");
        }
        VideoPlayer player = play(2);

        assertEquals("Preparation/playback error (1): Unknown error", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isPlaying());
    }

    @Test
    public void errorMessagesNameEachCodeAndIgnoreMinus38() {
        VideoPlayer player = play(0);
        // Each code is paired by index with the name its toast must show.
        int[] codes = {-1010, -1007, -110, -1004, 100, 200, 1};
        String[] names = {"Unsupported", "Malformed", "Timed out", "I/O error", "Server died", "Not valid for progressive playback", "Unknown error"};
        for (int i = 0; i < codes.length; i++) {
            player.onError(player.mediaPlayer, codes[i], 0);
            assertEquals("Preparation/playback error (" + codes[i] + "): " + names[i], ShadowToast.getTextOfLatestToast());
        }
        int shown = ShadowToast.shownToastCount();
        // -38 is passed over, and no toast is added.
        player.onError(player.mediaPlayer, -38, 0);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void aspectFitCentresTheDecodersPictureSizeInSurface() throws Exception {
        // Gives two.mp4 a portrait 720 × 1280 picture, while one.mp4 keeps the size Device.video
        // gives without these arguments.
        files[1] = Device.video("Movies", "two.mp4", 20000, 30000, 1_700_000_200L, 720, 1280);
        VideoPlayer player = play(0);
        float[] values = new float[9];

        // one.mp4: in the 320 × 470 px view its frame fills the width at 180 px high, so scaleY is
        // 180/470 and it sits (470 − 180) / 2 = 145 px down.
        player.transformMatrix.getValues(values);
        assertEquals(1f, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(180f / 470, values[Matrix.MSCALE_Y], 0.001f);
        assertEquals(145f, values[Matrix.MTRANS_Y], 0.001f);

        // two.mp4 fills the 470 px height, and 470 × 720 / 1280 = 264.375 is taken as a whole 264
        // px width, so scaleX is 264/320 and it sits (320 − 264) / 2 = 28 px in, with no y offset.
        player = play(1);
        player.transformMatrix.getValues(values);
        assertEquals(264f / 320, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(28f, values[Matrix.MTRANS_X], 0.001f);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.001f);
    }

    @Test
    public void formatTimeUsesHoursOnlyWhenNeeded() {
        // 3725000 ms is 1 h 2 min 5 s and is shown with hours, 125000 ms is 2 min 5 s and is shown
        // without them, and true puts a minus in front.
        assertEquals("01:02:05", PlayerUtils.formatTime(3725000, false));
        assertEquals("02:05", PlayerUtils.formatTime(125000, false));
        assertEquals("-00:05", PlayerUtils.formatTime(5000, true));
    }
}
