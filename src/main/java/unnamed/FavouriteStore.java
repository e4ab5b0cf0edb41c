/*
 * Keeps one SQLite table of play records, each a song id with the wall-clock time in milliseconds
 * it started, and wraps the device media store's playlist and audio queries. getInstance hands out
 * one shared helper built on the application context, and each method opens the database on demand
 * through getWritableDatabase or getReadableDatabase. querySongs turns each audio row into a Song
 * with album art looked up by album id; getSongsByAlbum and SongsFragment's background load both
 * go through it with their own selection.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * The app's own database, which keeps the play history, and the queries of the device's media
 * library that the screens share.
 */
public class FavouriteStore extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "favourites.db";
    private static final String HISTORY_TABLE = "history";
    /**
     * Shared helper built by getInstance and null until its first call; AppTestSupport clears it
     * by reflection before each test.
     */
    private static FavouriteStore instance;
    private final Context context;

    /**
     * Synchronized so two threads calling at once cannot each build a helper; the application
     * context keeps the long-lived singleton from holding an Activity.
     */
    public static synchronized FavouriteStore getInstance(Context context) {
        if (instance == null) {
            instance = new FavouriteStore(context.getApplicationContext());
        }
        return instance;
    }

    public FavouriteStore(Context context) {
        // Schema version 1: SQLiteOpenHelper calls onCreate only when the database file does not
        // exist yet.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement _id grows with each insert, which getHistory uses to order plays that
        // share a timestamp.
        db.execSQL("CREATE TABLE " + HISTORY_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_id TEXT, played_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records that the song started now. */
    public void addToHistory(String songId) {
        ContentValues values = new ContentValues();
        values.put("song_id", songId);
        values.put("played_at", System.currentTimeMillis());
        getWritableDatabase().insert(HISTORY_TABLE, null, values);
    }

    /** The history, newest first; played-at is in milliseconds since the epoch. */
    public ArrayList<HistoryItem> getHistory() {
        ArrayList<HistoryItem> items = new ArrayList<>();
        // Newest play first, with ties broken by the larger _id, so two plays in the same
        // millisecond list the later insert first. played_at is read with getString, so an INTEGER
        // 5000 reaches HistoryItem as "5000" and HistoryAdapter parses it back with
        // Long.parseLong.
        Cursor cursor = getReadableDatabase().query(HISTORY_TABLE, new String[]{"song_id", "played_at"},
                null, null, null, null, "played_at DESC, _id DESC");
        while (cursor.moveToNext()) {
            items.add(new HistoryItem(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return items;
    }

    public void removeFromHistory(String songId) {
        // Deletes every record of that song, not only its latest play.
        getWritableDatabase().delete(HISTORY_TABLE, "song_id=?", new String[]{songId});
    }

    public void clearHistory() {
        // A null where clause deletes all rows.
        getWritableDatabase().delete(HISTORY_TABLE, null, null);
    }

    /** The device's playlists. */
    public ArrayList<Playlist> getPlaylists() {
        ArrayList<Playlist> playlists = new ArrayList<>();
        // Sorted by name. ContentResolver.query may return null, in which case the list comes back
        // empty rather than failing.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "name"}, null, null, "name");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Playlist playlist = new Playlist();
                playlist.setId(cursor.getLong(0));
                playlist.setName(cursor.getString(1));
                playlists.add(playlist);
            }
            cursor.close();
        }
        return playlists;
    }

    /**
     * Uses the context passed in, not the field; the album id is bound as a selection argument.
     */
    public ArrayList<Song> getSongsByAlbum(String albumId, Context context) {
        return querySongs(context, "album_id=?", new String[]{albumId});
    }

    /** The media library's songs that match the selection, by title. */
    static ArrayList<Song> querySongs(Context context, String selection, String[] selectionArgs) {
        ArrayList<Song> songs = new ArrayList<>();
        // Static, so it runs without a helper instance, as SongsFragment's background task does; a
        // null selection returns every audio row. The indices read below follow this projection's
        // order, so adding or moving a column means shifting them.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title", "artist", "album", "album_id", "duration", "_data", "_size"},
                selection, selectionArgs, "title");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.setId(cursor.getString(0));
                song.setTitle(cursor.getString(1));
                song.setArtist(cursor.getString(2));
                song.setAlbum(cursor.getString(3));
                song.setAlbumId(cursor.getLong(4));
                // album_id is read a second time to build the art URI from the same id stored just
                // above.
                song.setAlbumArt(AppData.getAlbumArtUri(context, cursor.getLong(4)));
                song.setDuration(cursor.getLong(5));
                song.setPath(cursor.getString(6));
                // _size is stored as text, like the id.
                song.setSize(cursor.getString(7));
                songs.add(song);
            }
            cursor.close();
        }
        return songs;
    }
}
