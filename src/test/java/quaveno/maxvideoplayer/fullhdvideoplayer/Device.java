/*
 * Test helpers run against Robolectric's file system and paused main looper. video writes a
 * minimal MP4 header of ftyp, moov, mvhd and a trak holding tkhd, grows it to the wanted size and
 * sets its modified time, so each test controls a file's duration, size, resolution and date.
 * waitUntil mixes real sleeps with looper idling, for work that runs off the main thread. frames
 * and idleFor only advance the looper's fake clock.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests do on the device: make video files and let the main thread run. */
public final class Device {

    /** Writes an MP4 file of sizeBytes whose mvhd box gives durationMs and tkhd box 1280x720, modified at the given second. */
    public static File video(String folder, String name, int durationMs, int sizeBytes, long modifiedSeconds) throws IOException {
        return video(folder, name, durationMs, sizeBytes, modifiedSeconds, 1280, 720);
    }

    /** The same with a video track of width x height. */
    public static File video(String folder, String name, int durationMs, int sizeBytes, long modifiedSeconds, int width, int height) throws IOException {
        // 232 header bytes: 16 for ftyp, 8 for the moov header, 108 for mvhd, 8 for the trak
        // header and 92 for tkhd; a sizeBytes below 232 cuts the header off at setLength.
        ByteBuffer boxes = ByteBuffer.allocate(16 + 8 + 108 + 8 + 92);
        // ftyp box: size 16, type, major brand "isom", minor version 0.
        boxes.putInt(16).put("ftypisom".getBytes()).putInt(0);
        boxes.putInt(8 + 108 + 8 + 92).put("moov".getBytes());
        // mvhd box: version and flags 0, creation and modification times 0, then a timescale of
        // 1000 units per second, so the duration is in milliseconds.
        boxes.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(durationMs);
        // Skips the rest of mvhd; a freshly allocated ByteBuffer is all zeros, so the skipped
        // fields read as 0.
        boxes.position(16 + 8 + 108);
        boxes.putInt(8 + 92).put("trak".getBytes()).putInt(92).put("tkhd".getBytes());
        // Width and height are the last 8 bytes of tkhd, in 16.16 fixed point, hence the shift:
        // 1280 is written as 1280 << 16.
        boxes.position(boxes.capacity() - 8);
        boxes.putInt(width << 16).putInt(height << 16);
        File file = file(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.write(boxes.array());
            // Grows the file past the header to the requested size; for example 30000 bytes in
            // all, 232 of them header.
            out.setLength(sizeBytes);
        }
        // setLastModified takes milliseconds, so 1_700_000_000 seconds is written as
        // 1_700_000_000_000.
        file.setLastModified(modifiedSeconds * 1000);
        return file;
    }

    /** A file in a folder of the device's storage, its folder made. */
    public static File file(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // mkdirs returns false when the folder already exists, which is ignored.
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Runs the main thread until the condition holds, while background work (tasks, HTTP) goes on. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms real sleep, about 5 seconds, each followed by running what
        // the main looper has due; the condition is tested before the first sleep.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Tested once more so that a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lets the clock run on while the screen is drawn every 16 ms, which moves sliding views. */
    public static void frames(Activity activity, long millis) {
        View screen = activity.getWindow().getDecorView();
        // Needs a laid-out decor view, since Bitmap.createBitmap rejects a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // One draw per 16 ms step: 1000 ms gives 63 frames, at 0, 16, …, 992.
        for (long time = 0; time < millis; time += 16) {
            idleFor(16);
            screen.draw(canvas);
        }
    }

    /** Lets the main thread's clock run on. */
    public static void idleFor(long millis) {
        // Advances the paused looper's clock and runs every task due by then; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
