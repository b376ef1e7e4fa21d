package quaveno.maxvideoplayer.fullhdvideoplayer.player.subtitle;

import static org.junit.Assert.assertEquals;

import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quaveno.maxvideoplayer.fullhdvideoplayer.Device;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class CaptionsViewTest {

    private static CaptionsView.Cue cue(String text, long endTime) {
        CaptionsView.Cue cue = new CaptionsView.Cue();
        cue.text = text;
        cue.endTime = endTime;
        return cue;
    }

    @Test
    public void showsLatestStartedCueCoveringPositionWithEndExclusive() throws Exception {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(Device.video("Movies", "subs.mp4", 10000, 30000, 1_700_000_000L)), null);
        mediaPlayer.prepare();
        CaptionsView captions = new CaptionsView(RuntimeEnvironment.getApplication());
        captions.setPlayer(mediaPlayer);
        captions.cues = new TreeMap<>();
        captions.cues.put(1000L, cue("<b>first</b>", 3000));
        captions.cues.put(1500L, cue("second", 2000));

        long[] positions = {500, 1200, 1500, 2000, 3000};
        String[] texts = {"", "first", "second", "first", ""};
        for (int i = 0; i < positions.length; i++) {
            mediaPlayer.seekTo((int) positions[i]);
            Device.idleFor(0);
            captions.run();
            assertEquals(texts[i], captions.getText().toString());
        }
    }
}
