/*
 * Shows AppData.songList in a vertical list with item spacing and a SongsAdapter. When the shared
 * list is empty at view creation, a background task queries the whole media library and, back on
 * the main thread, refills that same list object and notifies the adapter, so every holder of the
 * list sees the songs. A list that is already filled is shown without querying again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import myphoto.music.player.copper.R;

/**
 * Lists every song of the media library. The songs are loaded once into AppData.songList, which
 * the other screens share.
 */
public class SongsFragment extends BaseFragment {
    /**
     * Set only by the second constructor; the system re-creates fragments through the no-argument
     * one, which leaves it 0, hence the ValidFragment suppression.
     */
    int tabColor;
    RecyclerView recyclerView;

    public SongsFragment() {
    }

    @SuppressLint("ValidFragment")
    public SongsFragment(int tabColor) {
        this.tabColor = tabColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.songs_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.songsRecyclerview);
        // Tells the list that adapter changes don't change its own size, so updates skip relayout
        // of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new GridSpacingDecoration(getContext(), R.dimen.item_offset));
        recyclerView.setAdapter(new SongsAdapter(AppData.songList, getContext(), getActivity()));
        if (AppData.songList.isEmpty()) {
            // THREAD_POOL_EXECUTOR lets the query run alongside other AsyncTasks instead of
            // waiting behind them on the default serial executor.
            new SongLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        }
        return rootView;
    }

    public class SongLoadTask extends AsyncTask<Void, Void, ArrayList<Song>> {
        @Override
        protected ArrayList<Song> doInBackground(Void... voids) {
            // Runs off the main thread; null selection and arguments select every audio row,
            // sorted by title.
            return FavouriteStore.querySongs(recyclerView.getContext(), null, null);
        }

        @Override
        protected void onPostExecute(ArrayList<Song> songs) {
            // Filling in place keeps the list object the adapter and MusicService.queue hold;
            // clearing first means a second load finishing later replaces the rows instead of
            // doubling them.
            AppData.songList.clear();
            AppData.songList.addAll(songs);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
