/*
 * Shows the device's MediaStore genres as a two-column grid or as a list, chosen by the view mode
 * saved in AppData.preferences. onCreateView either starts LoadArtistsTask, which fills the shared
 * AppData.genres list in the background, or, if that list already has entries, lays it out at once
 * through refreshLayout. The options menu switches between grid and list, saves the choice and
 * sets AppData.needsRefresh. The recycler view, adapters, context and activity are static fields,
 * so refreshLayout and the task work on whichever instance last ran onCreateView.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import myphoto.music.player.copper.R;

public class ArtistFragment extends BaseFragment {

    static ArrayList<Album> albums;
    static ArtistListAdapter listAdapter;
    static ArtistGridAdapter gridAdapter;
    static RecyclerView recyclerView;
    int tabColor;
    /**
     * Kept from onCreateOptionsMenu so that onOptionsItemSelected can clear it and inflate it
     * again. It is null until the menu has been created.
     */
    Menu menu;
    static Context context;
    static Activity activity;

    static GridSpacingDecoration decoration;

    public ArtistFragment() {
    }

    /**
     * When the system recreates a fragment it uses the no-argument constructor, and in that case
     * tabColor is 0.
     */
    @SuppressLint("ValidFragment")
    public ArtistFragment(int tabColor) {
        this.tabColor = tabColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.artist_fragment, container, false);
        setHasOptionsMenu(true);
        recyclerView = (RecyclerView) v.findViewById(R.id.artistRecyclerview);
        recyclerView.setHasFixedSize(true);
        context = getContext();
        activity = getActivity();
        albums = new ArrayList<>();
        // A new decoration is added to each newly inflated recycler view.
        decoration = new GridSpacingDecoration(getContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(decoration);


        // Loads from MediaStore only while the shared AppData.genres list is empty. Otherwise it
        // reuses the cached entries.
        if ((AppData.genres.size() <= 0)) {
            new LoadArtistsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        } else {
            refreshLayout();
        }

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first ensures that only one of the two menus is present.
        menu.clear();
        this.menu = menu;
        String viewStyle = AppData.preferences.getString(AppData.viewModeKey, "grid");
        // The menu offers the other mode: in grid mode, main_list is inflated so the user can
        // switch to list.
        if (viewStyle.equals("grid")) {
            inflater.inflate(R.menu.main_list, menu);
        }
        else {
            inflater.inflate(R.menu.main_grid, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Switches to a vertical list. commit writes the preference synchronously, so a later
        // refreshLayout reads the new mode.
        if (id == R.id.action_list) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            listAdapter = new ArtistListAdapter(AppData.genres, context, activity);
            recyclerView.setAdapter(listAdapter);
            SharedPreferences.Editor editor = AppData.preferences.edit();
            editor.putString(AppData.viewModeKey, "list");
            editor.commit();
            // Swaps in the opposite menu, so the action now offers grid.
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.main_grid, menu);
            AppData.needsRefresh = true;
        }else if (id == R.id.action_gris) {
            // Switches to a two-column grid, saves "grid" and swaps in the list menu, mirroring
            // the branch above.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            gridAdapter = new ArtistGridAdapter(AppData.genres, context, activity);
            recyclerView.setAdapter(gridAdapter);
            SharedPreferences.Editor editor = AppData.preferences.edit();
            editor.putString(AppData.viewModeKey, "grid");
            editor.commit();
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.main_list, menu);
            AppData.needsRefresh = true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Lays out the current contents of AppData.genres in the saved style, defaulting to grid when
     * nothing has been saved. recyclerView must already have been set by onCreateView.
     */
    static public void refreshLayout() {
        // Grid is used when the mode is "grid" or when no mode has been saved.
        if (AppData.preferences.getString(AppData.viewModeKey, "grid").equals("grid")) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            gridAdapter = new ArtistGridAdapter(AppData.genres, context, activity);
            recyclerView.setAdapter(gridAdapter);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            listAdapter = new ArtistListAdapter(AppData.genres, context, activity);
            recyclerView.setAdapter(listAdapter);
        }
    }

    /**
     * doInBackground runs loadGenres on the thread pool, and onPostExecute hands the result to
     * showGenres on the main thread.
     */
    public class LoadArtistsTask extends AsyncTask<Void, Void, ArrayList<Artist2>> {

        @Override
        protected ArrayList<Artist2> doInBackground(Void... voids) {

            return loadGenres(voids);
        }


        @Override
        protected void onPostExecute(ArrayList<Artist2> genres) {
            showGenres(genres);
        }

        /**
         * For each genre, takes the album id of its first member song for the art. Entries go
         * straight into AppData.genres from the background thread, and that same list is
         * returned.
         */
        protected ArrayList<Artist2> loadGenres(Void... params) {
            long albumId = 0L;
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{"name", "_id"}, null, null,
                    "");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            Artist2 genre = new Artist2();
                            // Each genre starts with no art, so one with no songs is left out.
                            albumId = 0L;
                            genre.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                            // The id is read as a string and parsed. A NumberFormatException here
                            // is caught below like any other failure.
                            genre.setId(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_id"))));

                            // The same parsed id selects the genre's member songs in the nested
                            // query.
                            long genreId = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                            // Use the album art of the first song in the genre
                            Cursor albumSongCursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri(
                                    "external", genreId), new String[]{MediaStore.Audio.Media.TITLE,
                                    "_data", MediaStore.Audio.Media.DURATION,
                                    MediaStore.Audio.Media._ID,
                                    MediaStore.Audio.Media.ALBUM,
                                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID}, null, null,
                                    null);
                            if (albumSongCursor != null) {

                                // Only the first member row is read, so a genre's art is the art
                                // of the album of that song.
                                if (albumSongCursor.moveToFirst()) {
                                    albumId = albumSongCursor.getLong(albumSongCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                                    genre.setArtUri(AppData.getAlbumArtUri(context, albumId));
                                    genre.setAlbumId(albumId);
                                }
                                albumSongCursor.close();
                            }
                            // A genre whose first song has album id 0 is also left out, not only
                            // an empty genre.
                            if (albumId != 0)
                                AppData.genres.add(genre);
                        }
                        while (cursor.moveToNext());
                    }
                    cursor.close();
                } catch (Throwable throwable) {
                    // A partial list is not kept, so the next visit loads the genres again.
                    throwable.printStackTrace();
                    AppData.genres.clear();
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            }
            if (cursor != null) {
                cursor.close();
            }
            // Returns the shared list itself, so onPostExecute receives AppData.genres.
            return AppData.genres;
        }

        /**
         * Lays out the genres only when there is at least one. With an empty result the recycler
         * view keeps no adapter or layout manager from this path.
         */
        protected void showGenres(ArrayList<Artist2> genres) {
            super.onPostExecute(genres);
            if (genres.size() > 0) {
                refreshLayout();
            }
        }
    }

}
