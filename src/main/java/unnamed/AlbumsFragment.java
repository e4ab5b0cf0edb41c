/*
 * Shows the device's audio albums in a RecyclerView, either as a two-column grid or as a single
 * list, following the view mode string stored in AppData.preferences. onCreateView draws
 * AppData.albums at once when it already has entries. Otherwise it starts AlbumLoadTask, which
 * queries MediaStore on a worker thread, refills that shared list, and then calls applyViewMode on
 * the main thread. The view, context, activity and adapters are static so the static applyViewMode
 * can reach them, and they hold whatever the latest onCreateView set. The options menu inflates
 * main_list in grid mode and main_grid otherwise; choosing an item rebuilds the view and saves the
 * new mode.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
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

public class AlbumsFragment extends BaseFragment {
    /**
     * Set in onCreateOptionsMenu; onOptionsItemSelected clears and refills this same Menu when the
     * mode changes.
     */
    Menu menu;
    /**
     * Only the one-argument constructor sets this; after the system recreates the fragment through
     * the no-argument constructor it is 0.
     */
    int tabColor;
    /**
     * These are static so the static applyViewMode can use them. Each onCreateView replaces them
     * with the new view's objects, so applyViewMode must not run before the first onCreateView, or
     * recyclerView is null.
     */
    static Activity activity;
    static RecyclerView recyclerView;
    static Context context;
    static GridSpacingDecoration itemDecoration;
    static AlbumListAdapter listAdapter;
    static AlbumGridAdapter gridAdapter;


    public AlbumsFragment() {
    }

    @SuppressLint("ValidFragment")
    public AlbumsFragment(int tabColor) {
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
        // The spacing decoration goes on the freshly inflated RecyclerView, so each created view
        // gets exactly one.
        itemDecoration = new GridSpacingDecoration(getContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // A list filled by an earlier load is drawn immediately. An empty list starts a fresh load
        // on AsyncTask's thread pool, so the load can run alongside other AsyncTasks rather than
        // queueing behind them.
        if (AppData.albums.size() > 0) {
            applyViewMode();
        } else {
            new AlbumLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        }

        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared so only this fragment's items remain. The stored mode defaults to
        // "grid" when unset, so a fresh install inflates main_list.
        menu.clear();
        this.menu = menu;
        Log.e("menu..album", AppData.preferences.getString(AppData.viewModeKey, "grid") + "..");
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
        // A switch rebuilds both the layout manager and the adapter, stores the choice with a
        // synchronous commit, swaps the menu to offer the opposite mode, and sets
        // AppData.needsRefresh.
        if (i == R.id.action_list) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            listAdapter = new AlbumListAdapter(AppData.albums, context, activity);
            recyclerView.setAdapter(listAdapter);
            SharedPreferences.Editor editor = AppData.preferences.edit();
            editor.putString(AppData.viewModeKey, "list");
            editor.commit();
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.main_grid, menu);
            AppData.needsRefresh = true;

        } else if (i == R.id.action_gris) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            gridAdapter = new AlbumGridAdapter(AppData.albums, context, activity);
            recyclerView.setAdapter(gridAdapter);
            SharedPreferences.Editor editor = AppData.preferences.edit();
            editor.putString(AppData.viewModeKey, "grid");
            editor.commit();
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.main_list, menu);
            AppData.needsRefresh = true;
        }

        // The base class result is returned whether or not one of the two items above was handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call builds a new layout manager and adapter over the shared AppData.albums, so it also
     * shows a list that has changed since the last call. Any stored value other than "grid" gives
     * the linear list. It touches views, so it must run on the main thread.
     */
    public static void applyViewMode() {
        if (AppData.preferences.getString(AppData.viewModeKey, "grid").equals("grid")) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            gridAdapter = new AlbumGridAdapter(AppData.albums, context, activity);
            recyclerView.setAdapter(gridAdapter);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            listAdapter = new AlbumListAdapter(AppData.albums, context, activity);
            recyclerView.setAdapter(listAdapter);
        }
    }

    public Uri getAlbumArtUri(Long id, Context context) {
        String uri = "";
        try {
            uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), id).toString();
        } catch (Exception e) {
            // no album art: an empty Uri is returned
        }

        return Uri.parse(uri);
    }

    /**
     * doInBackground runs loadAlbums on a worker thread, and onPostExecute passes the result to
     * onAlbumsLoaded on the main thread.
     */
    public class AlbumLoadTask extends AsyncTask<Void, Void, ArrayList<Album>> {

        protected ArrayList<Album> doInBackground(Void... params) {
            return loadAlbums(params);
        }

        protected void onPostExecute(ArrayList<Album> albums) {
            onAlbumsLoaded(albums);

        }

        protected ArrayList<Album> loadAlbums(Void... params) {
            // The shared list is emptied before the query, so a reload rebuilds it rather than
            // appending. The method returns that same list object, not a copy.
            AppData.albums.clear();
            String[] projection = new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.NUMBER_OF_SONGS};
            // Rows come sorted by album name ascending. A null cursor leaves the list empty.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, "album ASC");
            if (cursor != null) {
                // moveToFirst is false when no album matches, and the loop is then skipped.
                if (cursor.moveToFirst())
                    do {
                        Album album = new Album();
                        Long albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
                        album.setId(albumId);
                        album.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM)));
                        // The art Uri is built from the album id, not read from a cursor column.
                        album.setAlbumArt(getAlbumArtUri(albumId, getActivity()));
                        album.setSongCount(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.NUMBER_OF_SONGS)));
                        AppData.albums.add(album);

                    }
                    while (cursor.moveToNext());
                cursor.close();
            }
            return AppData.albums;
        }

        protected void onAlbumsLoaded(ArrayList<Album> albums) {
            super.onPostExecute(albums);
            // With no albums, applyViewMode is skipped and the RecyclerView keeps no layout
            // manager or adapter.
            if (albums.size() > 0) {
                applyViewMode();
            }
        }


    }
}
