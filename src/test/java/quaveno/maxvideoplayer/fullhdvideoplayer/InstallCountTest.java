/*
 * Checks, against a local CounterService that counts install posts per package, that the start
 * screen posts once on its first start and not on a later start.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CounterService;

@RunWith(RobolectricTestRunner.class)
public class InstallCountTest {
    private static final String PACKAGE = "com.mxplayer.maxvideoplayer.fullhdvideoplayer";

    @Test
    public void firstStartIsCountedOnceAndLaterStartsPostNothing() throws Exception {
        CounterService counter = new CounterService();
        try {
            Robolectric.buildActivity(MaxplayerStart_Activity.class).setup();
            Device.waitUntil(() -> counter.installs(PACKAGE) == 1);

            Robolectric.buildActivity(MaxplayerStart_Activity.class).setup();
            // A real half-second wait gives a second post time to arrive before the count is
            // checked.
            Thread.sleep(500);
            Device.idleFor(0);
            assertEquals(1, counter.installs(PACKAGE));
        } finally {
            // Stopped in finally, so a failed assertion still releases the counter.
            counter.stop();
        }
    }
}
