/*
 * Stateless helpers for the video grids: a permission check, column-width arithmetic, the map
 * shape of one grid entry, and a MediaStore count per folder. Entries and counts are all strings,
 * so that one HashMap type carries every field a tile shows or sorts on.
 */
package quaveno.maxvideoplayer.fullhdvideoplayer.d;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public final class MediaUtils {

    /**
     * Stops at the first permission not granted; an empty array passes and returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The folder grid's column width in pixels for the column count in AppSettings, in whole
     * pixels so that that many columns always fit.
     */
    public static float getColumnWidth(int widthPixels, Context context) {
        // Integer division drops the remainder: 1080 px over 3 columns gives 360, and 1000 over 3
        // gives 333.
        return widthPixels / new AppSettings(context).getColumnNo();
    }

    /**
     * Converts the video grid's column width from dp to whole pixels, for GridView.setColumnWidth.
     */
    public static int setGridColumnWidth(float widthDp, Context context) {
        // densityDpi / 160 is the dp scale: 120 dp at 480 dpi gives 360 px, and the cast
        // truncates, so 100.7 px becomes 100.
        return (int) (widthDp * context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * One grid entry. The folder tile shows "date" as its count; the video tile reads "path" and
     * "size", and both grids sort on "timestamp".
     */
    public static HashMap<String, String> buildVideoEntry(String album, String path, String timestamp, String date, String size) {
        HashMap<String, String> entry = new HashMap<>();
        entry.put("album_name", album);
        entry.put("path", path);
        entry.put("timestamp", timestamp);
        entry.put("date", date);
        entry.put("size", size);
        return entry;
    }

    public static String getFolderVideoCount(Context context, String bucket) {
        // Counts MediaStore video rows whose bucket display name equals bucket exactly; a null
        // cursor yields "0", and finally closes the cursor even if getCount throws.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, "bucket_display_name = ?", new String[]{bucket}, null);
        if (cursor == null) {
            return "0";
        }
        try {
            return String.valueOf(cursor.getCount());
        } finally {
            cursor.close();
        }
    }
}
