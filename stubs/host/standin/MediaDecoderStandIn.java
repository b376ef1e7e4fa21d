/*
 * Host stand-in for the media decoder behind MediaPlayer: Robolectric's player must be told each
 * source's length, so this reads it from the file (an MP4's mvhd box), and the picture's size from
 * its video track (the tkhd box), which it reports once the source is prepared, as a device's
 * decoder does. A file that isn't such a video fails after prepareAsync through the error
 * listener, as a device's decoder does.
 */
package standin;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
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
    private static final int TRAK = 0x7472616b;
    private static final int TKHD = 0x746b6864;

    @RealObject
    private MediaPlayer player;
    private boolean decodable;
    private int width;
    private int height;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        int duration = -1;
        width = 0;
        height = 0;
        try (RandomAccessFile in = new RandomAccessFile(new File(uri.getPath()), "r")) {
            long[] moov = findBox(in, 0, in.length(), MOOV);
            // Only MP4-style boxes are read, so a Matroska or WebM file has no moov here and fails
            // on prepare, though a device's MediaPlayer plays it.
            if (moov != null) {
                duration = readDuration(in, moov);
                readPictureSize(in, moov);
            }
        } catch (IOException e) {
            duration = -1;
        }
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

    @Implementation
    protected void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    @Implementation
    protected int getVideoWidth() {
        return width;
    }

    @Implementation
    protected int getVideoHeight() {
        return height;
    }

    /** After the prepared listener, the picture's size goes to the size listener set by then. */
    @Override
    public void invokePreparedListener() {
        super.invokePreparedListener();
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(player, width, height);
        }
    }

    /** The duration in ms that the mvhd box in moov gives, or -1 when it has none. */
    private static int readDuration(RandomAccessFile in, long[] moov) throws IOException {
        long[] mvhd = findBox(in, moov[0], moov[1], MVHD);
        if (mvhd == null) {
            return -1;
        }
        in.seek(mvhd[0]);
        int version = in.readUnsignedByte();
        in.skipBytes(3 + (version == 1 ? 16 : 8));
        long timescale = in.readInt() & 0xFFFFFFFFL;
        long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
        return timescale == 0 ? -1 : (int) (duration * 1000 / timescale);
    }

    /** Width and height from the first track whose tkhd gives a picture: its last two 16.16 fields. */
    private void readPictureSize(RandomAccessFile in, long[] moov) throws IOException {
        long position = moov[0];
        long[] trak;
        while (width == 0 && (trak = findBox(in, position, moov[1], TRAK)) != null) {
            long[] tkhd = findBox(in, trak[0], trak[1], TKHD);
            if (tkhd != null && tkhd[1] - tkhd[0] >= 8) {
                in.seek(tkhd[1] - 8);
                width = in.readInt() >>> 16;
                height = in.readInt() >>> 16;
            }
            position = trak[1];
        }
    }

    /** The start and end of the payload of the first box of the type between start and end, or null. */
    private static long[] findBox(RandomAccessFile in, long start, long end, int wanted) throws IOException {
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
                return null;
            }
            if (type == wanted) {
                return new long[] {position + header, Math.min(position + size, end)};
            }
            position += size;
        }
        return null;
    }
}
