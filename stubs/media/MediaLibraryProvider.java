// Stand-in for the device's media library (MediaStore), which Robolectric does not have: a
// ContentProvider for the authority "media" that keeps, in an in-memory SQLite database, the rows
// a run or a test inserts, and answers the audio, album, artist, genre, playlist and image
// queries of the app from them. Registered by the start example and the tests, never by the
// manifest.
package media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class MediaLibraryProvider extends ContentProvider {
    private static final String AUDIO_COLUMNS = "_id INTEGER PRIMARY KEY, title TEXT, artist TEXT,"
            + " artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, _data TEXT,"
            + " _size INTEGER, mime_type TEXT, composer TEXT, _display_name TEXT";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (" + AUDIO_COLUMNS + ")");
        db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE genre_members (genre_id INTEGER, audio_id INTEGER)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
        return true;
    }

    /**
     * What a URI reads: {table or subquery, the table rows go into, the column an id in the
     * path matches, that id}. Paths are those of MediaStore on the external volume.
     */
    private static String[] resolve(Uri uri) {
        List<String> p = uri.getPathSegments();
        String path = p.size() > 1 ? p.get(1) + "/" + p.get(2) : "";
        String id = p.size() > 3 ? p.get(3) : null;
        switch (path) {
            case "audio/media":
                return new String[]{"audio", "audio", "_id", id};
            case "audio/albums":
                return new String[]{"(SELECT album_id AS _id, album, NULL AS album_art,"
                        + " COUNT(*) AS numsongs FROM audio GROUP BY album_id, album)", null, "_id", id};
            case "audio/artists":
                return new String[]{"(SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id)"
                        + " AS number_of_albums, COUNT(*) AS number_of_tracks FROM audio"
                        + " GROUP BY artist_id, artist)", null, "_id", id};
            case "audio/genres":
                if (p.size() > 4 && p.get(4).equals("members")) {
                    return new String[]{"(SELECT audio.*, genre_id FROM audio JOIN genre_members"
                            + " ON audio._id = audio_id)", "genre_members", "genre_id", id};
                }
                return new String[]{"genres", "genres", "_id", id};
            case "audio/playlists":
                return new String[]{"playlists", "playlists", "_id", id};
            case "images/media":
                return new String[]{"images", "images", "_id", id};
            default:
                throw new IllegalArgumentException("Unknown media URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] target = resolve(uri);
        if (target[3] != null) {
            selection = DatabaseUtils.concatenateWhere(target[2] + "=?", selection);
            selectionArgs = DatabaseUtils.appendSelectionArgs(new String[]{target[3]},
                    selectionArgs == null ? new String[0] : selectionArgs);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(target[0]);
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] target = resolve(uri);
        if (target[1] == null) {
            throw new UnsupportedOperationException("Rows are not inserted at " + uri);
        }
        ContentValues row = new ContentValues(values);
        if (target[3] != null) {
            row.put(target[2], target[3]);
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow(target[1], null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app does not update the media library");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app does not delete from the media library");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts the rows of a library file: a line "[path]" (such as "[audio/media]") starts a
     * section, the next line names its columns, and each line after it, tab-separated, is a row
     * inserted at content://media/external/path. Lines starting with '#' are skipped.
     */
    public static void load(ContentResolver resolver, File file) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            Uri uri = null;
            String[] columns = null;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[")) {
                    uri = Uri.parse("content://media/external/" + line.substring(1, line.length() - 1));
                    columns = null;
                } else if (columns == null) {
                    columns = line.split("\t");
                } else {
                    String[] fields = line.split("\t");
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < columns.length; i++) {
                        values.put(columns[i], fields[i]);
                    }
                    resolver.insert(uri, values);
                }
            }
        }
    }
}
