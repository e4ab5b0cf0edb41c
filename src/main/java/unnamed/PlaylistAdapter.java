/*
 * Shows each playlist as a grid_item cell with its name and the placeholder image, reusing
 * SongsAdapter's Holder for the row views.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import myphoto.music.player.copper.R;

/**
 * The device's playlists by name.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<SongsAdapter.Holder> {
    /**
     * The caller's list, read on each call; after changing it the caller must notify this adapter.
     */
    private final ArrayList<Playlist> playlists;

    public PlaylistAdapter(ArrayList<Playlist> playlists, Context context, Activity activity) {
        this.playlists = playlists;
    }

    @Override
    public SongsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongsAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SongsAdapter.Holder holder, int position) {
        holder.title.setText(playlists.get(position).getName());
        // Every cell gets the same placeholder; no artwork is looked up for playlists.
        holder.art.setImageResource(R.drawable.placeholder);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }
}
