/*
 * Lists the device's audio artists in a RecyclerView, either as a two-column grid or as a single
 * list, following the view mode in AppData.preferences. onCreateView draws AppData.artists at once
 * when it has entries. Otherwise it starts ArtistLoadTask, which walks the MediaStore artists
 * table on a worker thread, runs a second query per artist for album art, appends to
 * AppData.artists and then calls applyViewMode on the main thread. Static fields let the static
 * applyViewMode reach the latest view and context. Choosing an options menu item switches the
 * mode, saves it and rebuilds the view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import myphoto.music.player.copper.R;

public class ArtistsFragment extends BaseFragment {
    Menu menu;
    int tabColor;
    /**
     * Static so the static applyViewMode can use them; each onCreateView replaces them, and
     * applyViewMode before the first onCreateView would find recyclerView null.
     */
    static Activity activity;
    static RecyclerView recyclerView;
    static GridSpacingDecoration itemDecoration;
    static Context context;
    static ArtistListAdapter listAdapter;
    static ArtistGridAdapter gridAdapter;

    public ArtistsFragment() {}

    /**
     * tabColor is only set here; after recreation through the no-argument constructor it is 0.
     */
    @SuppressLint("ValidFragment")
    public ArtistsFragment(int tabColor) {
        this.tabColor = tabColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.artist_fragment, container, false);

        setHasOptionsMenu(true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.artistRecyclerview);
        recyclerView.setHasFixedSize(true);
        context = getContext();
        activity = getActivity();
        // AppData.init runs with this context before the code below reads AppData's lists and
        // preferences.
        AppData.init(context);
        itemDecoration = new GridSpacingDecoration(context, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // A list filled by an earlier load is drawn immediately; an empty one starts a load on
        // AsyncTask's thread pool.
        if(AppData.artists.size() > 0)
        {
            applyViewMode();
        }
        else
        {
            new ArtistLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared so only this fragment's items remain; an unset mode counts as
        // "grid", which inflates main_list.
        menu.clear();
        this.menu = menu;
        Log.e("menu..artist", AppData.preferences.getString(AppData.viewModeKey, "grid") + "..");
        if (AppData.preferences.getString(AppData.viewModeKey, "grid").equals("grid"))
            inflater.inflate(R.menu.main_list, menu);
        else
            inflater.inflate(R.menu.main_grid, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int i = item.getItemId();
        // A switch rebuilds the layout manager and adapter, commits the mode synchronously, swaps
        // the menu to the opposite option, and flags AppData.needsRefresh.
        if (i == R.id.action_list) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            listAdapter = new ArtistListAdapter(AppData.artists, context, activity);
            recyclerView.setAdapter(listAdapter);
            SharedPreferences.Editor editor = AppData.preferences.edit();
            editor.putString(AppData.viewModeKey, "list");
            editor.commit();
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.main_grid, menu);
            AppData.needsRefresh = true;

        } else if (i == R.id.action_gris) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            gridAdapter = new ArtistGridAdapter(AppData.artists, context, activity);
            recyclerView.setAdapter(gridAdapter);
            SharedPreferences.Editor editor = AppData.preferences.edit();
            editor.putString(AppData.viewModeKey, "grid");
            editor.commit();
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.main_list, menu);
            AppData.needsRefresh = true;
        }

        // The base class result is returned whether or not one of the two items was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call builds a new layout manager and adapter over the shared AppData.artists. Any
     * stored value other than "grid" gives the list view. It touches views, so it must run on the
     * main thread.
     */
    public static void applyViewMode() {
        if (AppData.preferences.getString(AppData.viewModeKey, "grid").equals("grid")) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            gridAdapter = new ArtistGridAdapter(AppData.artists, context, activity);
            recyclerView.setAdapter(gridAdapter);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            listAdapter = new ArtistListAdapter(AppData.artists, context, activity);
            recyclerView.setAdapter(listAdapter);
        }
    }

    /**
     * doInBackground runs loadArtists on a worker thread; onPostExecute passes the result to
     * onArtistsLoaded on the main thread.
     */
    public class ArtistLoadTask extends AsyncTask<Void, Void, ArrayList<Artist>>{
        protected ArrayList<Artist> doInBackground(Void... params) {
            return loadArtists(params);
        }
        protected void onPostExecute(ArrayList<Artist> artists) {
            onArtistsLoaded(artists);

        }

        /**
         * Appends to AppData.artists without clearing it; onCreateView starts this task only when
         * that list is empty. Artists come sorted by name, and each one costs a second query over
         * its songs, sorted by title.
         */
        protected ArrayList<Artist> loadArtists(Void... params){
            // Column 0 is _id and column 1 is the artist name; the later index reads use only
            // those two positions.
            String[] projection = new String[]{"_id", MediaStore.Audio.Media.ARTIST, "_id"};
            Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, "artist");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    Uri albumArtUri = null;
                    do {
                        Artist artist = new Artist();
                        // Each artist starts with no art, so one without songs gets the empty Uri.
                        albumArtUri = null;
                        // The artist's _id from column 0 becomes the selection argument for the
                        // song query.
                        String[] selectionArgs = new String[]{cursor.getString(0)};
                        // the artist's first song supplies the artwork
                        Cursor albumCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                null, "artist_id=?", selectionArgs, "title");
                        // With a null projection the song cursor has every column, so ALBUM_ID is
                        // present. The first song supplies both the art Uri and the album id; an
                        // artist with no songs keeps Artist's default album id.
                        if (albumCursor != null && albumCursor.moveToFirst()) {
                            albumArtUri = AppData.getAlbumArtUri(context, albumCursor.getLong(albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                            artist.setAlbumId(albumCursor.getLong(albumCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
                        }
                        // The per-artist cursor is closed on every pass, including when it had no
                        // rows.
                        if (albumCursor != null) {
                            albumCursor.close();
                        }
                        String artistName = cursor.getString(1);
                        long artistId = cursor.getLong(0);
                        artist.setName(artistName);
                        if (albumArtUri != null)
                            artist.setArtUri(albumArtUri);
                        else
                            artist.setArtUri(Uri.parse(""));
                        artist.setId(artistId);
                        AppData.artists.add(artist);
                    } while (cursor.moveToNext());

                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Returns the shared list itself, which now also holds the new entries.
            return AppData.artists;
        }

        protected void onArtistsLoaded(ArrayList<Artist> artists) {
            super.onPostExecute(artists);
            // With no artists, applyViewMode is skipped and the RecyclerView keeps no layout
            // manager or adapter.
            if(artists.size() > 0)
                applyViewMode();
        }


    }
}
