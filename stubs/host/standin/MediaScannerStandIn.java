/*
 * Host stand-in for the media scanner (Robolectric's only records paths): each scanned path is
 * answered with its content URI in the media store stand-in, or null when it holds none, through
 * the callback on the main thread.
 */
package standin;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaScannerConnection.class)
public class MediaScannerStandIn {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (String path : paths) {
            Uri uri = null;
            // Only the video table is asked, and mimeTypes is ignored, so a picture or audio path
            // gets a null URI here, where a device's scanner answers with its media URI.
            try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"_id"}, "_data = ?", new String[]{path}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                }
            }
            if (callback != null) {
                Uri contentUri = uri;
                mainHandler.post(() -> callback.onScanCompleted(path, contentUri));
            }
        }
    }
}
