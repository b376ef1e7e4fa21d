/*
 * Host stand-in for the media decoder behind MediaPlayer: Robolectric's player must be told each
 * source's length, so this reads it from the file (an MP4's mvhd box). A file that isn't such a
 * video fails after prepareAsync through the error listener, as a device's decoder does.
 */
package standin;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

@Implements(MediaPlayer.class)
public class MediaDecoderStandIn extends ShadowMediaPlayer {
    private static final int MOOV = 0x6d6f6f76;
    private static final int MVHD = 0x6d766864;

    private boolean decodable;

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        int duration = readDuration(new File(uri.getPath()));
        decodable = duration >= 0;
        addMediaInfo(DataSource.toDataSource(context, uri, headers), new MediaInfo(Math.max(duration, 0), 0));
        super.setDataSource(context, uri, headers);
    }

    @Implementation
    protected void prepareAsync() {
        if (decodable) {
            super.prepareAsync();
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED));
    }

    /** The duration in ms that the file's mvhd box gives, or -1 when it has none. */
    private static int readDuration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            return findDuration(in, 0, in.length());
        } catch (IOException e) {
            return -1;
        }
    }

    private static int findDuration(RandomAccessFile in, long start, long end) throws IOException {
        long position = start;
        while (position + 8 <= end) {
            in.seek(position);
            long size = in.readInt() & 0xFFFFFFFFL;
            int type = in.readInt();
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - position;
            }
            if (size < header) {
                return -1;
            }
            if (type == MOOV) {
                return findDuration(in, position + header, position + size);
            }
            if (type == MVHD) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                return timescale == 0 ? -1 : (int) (duration * 1000 / timescale);
            }
            position += size;
        }
        return -1;
    }
}
