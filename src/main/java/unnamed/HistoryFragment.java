/*
 * Lists recently played songs: onCreateView binds views, tints the app bar, sets up the toolbar
 * and reads the history entries from a new FavouriteStore. Each entry is resolved into a Song
 * through loadSong, keeping the history order. loadSong queries MediaStore for the entry's id,
 * copies the row's fields plus the entry's played-at time into a Song, and deletes the history
 * entry when no row comes back. The resulting list feeds a HistoryAdapter, which the
 * SectionDecoration is then built on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import myphoto.music.player.copper.R;

public class HistoryFragment extends BaseFragment {
    RecyclerView recyclerView;
    HistoryAdapter historyAdapter;
    /**
     * Songs in history order, minus entries whose file is no longer in MediaStore.
     */
    ArrayList<Song> songs;
    Context context;
    Activity activity;
    View rootView;
    ArrayList<HistoryItem> historyItems;
    FavouriteStore favouriteStore;
    Song currentSong;
    private SharedPreferences preferences;
    int themeColorIndex;
    AppBarLayout appBarLayout;
    SectionDecoration decoration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.history_activity, container, false);
        activity = getActivity();
        context = getContext();
        // Must run before the tint below, which uses the appBarLayout it binds.
        initViews();
        preferences = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        themeColorIndex = preferences.getInt("myphoto.music.player.copper.theme_color_body", 0);
        String alpha = preferences.getString(AppData.alphaKey, "33");
        // With the default alpha "33", the string is "#33" followed by the palette entry;
        // parseColor must accept it or it throws.
        String themeColorHex = "#" + alpha + AppData.themeColors[themeColorIndex];
        appBarLayout.setBackgroundColor(Color.parseColor(themeColorHex));

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((BaseActivity) activity).setSupportActionBar(toolbar);
        toolbar.setTitle("My History");
        ((BaseActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        songs = new ArrayList<>();
        historyItems = new ArrayList<>();
        songs.clear();
        favouriteStore = new FavouriteStore(context);
        currentSong = new Song();
        historyItems = favouriteStore.getHistory();
        // One MediaStore query per entry; an exception on one entry is printed and the loop moves
        // on to the next.
        for (int i = 0; i < historyItems.size(); i++) {
            Log.e("ArrayListsize", historyItems.size() + "...." + String.valueOf(historyItems.get(i)));
            Song song;
            try {
                song = loadSong(historyItems.get(i).getSongId(), historyItems.get(i).getPlayedAt());
                // A song gone from the device comes back null and is left out.
                if (song != null)
                    songs.add(song);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        historyAdapter = new HistoryAdapter(songs, activity, context);
        recyclerView.setAdapter(historyAdapter);
        // Created only after the adapter holds the song list and is attached.
        decoration = new SectionDecoration(historyAdapter);
        recyclerView.addItemDecoration(decoration);
        toolbar.setNavigationOnClickListener(new HistoryNavigationListener());
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.historyRecyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
    }

    class HistoryNavigationListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((BaseActivity) activity).getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Returns a filled Song, or null when MediaStore has no row for the id or the query gives no
     * cursor; in that case it also removes the entry from the history.
     */
    private Song loadSong(String id, String playedAt) {
        Song song = null;

        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Log.e("ssuri", id + "..");
            String selection = MediaStore.Audio.Media._ID + "=?";
            // The id is bound to the "=?" placeholder; a null id becomes the text "null" and
            // matches no row.
            cursor = context.getContentResolver().query(uri, null, selection, new String[]{String.valueOf(id)}, null);
            Log.e("ssuri.........", (cursor != null ? cursor.getCount() : 0) + "...");
            if (cursor != null && cursor.getCount() > 0) {
                // _ID is the table's key, so at most one row matches and only the first is read.
                cursor.moveToFirst();
                song = new Song();
                id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String size = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                String composer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.COMPOSER));


                song.setId(id);
                song.setTitle(name);
                song.setAlbum(album);
                song.setArtist(artist);
                song.setDuration(duration);
                song.setPath(data);
                song.setAlbumId(albumId);
                song.setSize(size);
                // The played-at time comes from the history entry, not from MediaStore.
                song.setPlayedAt(playedAt);
                song.setAlbumArt(AppData.getAlbumArtUri(context, albumId));
                Log.e("ssuri.........", data + "..." + id);
            } else {
                // The song is no longer on the device, so drop it from the history
                favouriteStore.removeFromHistory(id);
            }
            // Returns from inside the try; the finally block still closes the cursor.
            return song;

        } catch (SQLiteException e) {
            // Errors are only logged; if one hits after the Song was created, the partly filled
            // Song is returned below.
            Log.e("Error..Favourite", e.getMessage() + "..");
        } catch (Throwable e) {
            Log.e("Error..Favourite", e.getMessage() + "..");
        } finally {
            // Closes the cursor on every path, including returns and caught errors.
            if (cursor != null)
                cursor.close();
        }
        return song;
    }
}
