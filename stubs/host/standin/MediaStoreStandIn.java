/*
 * Host stand-in for a device's media provider (authority "media"), over SQLite: it indexes the
 * video files under the external storage folder, as the media scanner does, and answers query
 * and delete as a device's provider does.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class MediaStoreStandIn extends ContentProvider {
    private static final Set<String> VIDEO_EXTENSIONS =
            Set.of("mp4", "m4v", "mkv", "webm", "3gp", "avi", "mov", "flv", "wmv", "ts");

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        // Only these columns exist, so a projection or sort naming another media column throws
        // SQLiteException, unlike a device's provider.
        database.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " bucket_display_name TEXT, date_modified INTEGER, _size INTEGER)");
        return true;
    }

    /**
     * The selection goes to SQLiteQueryBuilder, which wraps it in parentheses as a device does, so
     * "_data IS NOT NULL) GROUP BY (bucket_display_name" gives one row per folder.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("video");
        // The URI is ignored, so any media or item URI queries the whole video table, where a
        // device's provider picks the table and row from the URI.
        return builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Deletes the rows, and their files, of one item URI or of the selection. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        scan();
        if (uri.getLastPathSegment().matches("\\d+")) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        try (Cursor cursor = database.query("video", new String[]{"_data"}, selection, selectionArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return database.delete("video", selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A device's provider supports insert and update; here both always throw.
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        // Always null, where a device's provider answers with the MIME type of the URI.
        return null;
    }

    /** Brings the index up to date with the video files on the storage. */
    private void scan() {
        Set<String> found = new HashSet<>();
        index(Environment.getExternalStorageDirectory(), found);
        try (Cursor cursor = database.query("video", new String[]{"_data"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                if (!found.contains(cursor.getString(0))) {
                    database.delete("video", "_data = ?", new String[]{cursor.getString(0)});
                }
            }
        }
    }

    private void index(File folder, Set<String> found) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                index(file, found);
            } else if (VIDEO_EXTENSIONS.contains(extension(file))) {
                found.add(file.getPath());
                ContentValues values = new ContentValues();
                values.put("_data", file.getPath());
                values.put("bucket_display_name", folder.getName());
                values.put("date_modified", file.lastModified() / 1000);
                values.put("_size", file.length());
                if (database.update("video", values, "_data = ?", new String[]{file.getPath()}) == 0) {
                    database.insert("video", null, values);
                }
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }
}
