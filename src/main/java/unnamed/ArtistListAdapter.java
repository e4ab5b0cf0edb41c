/*
 * Binds artists or genres to SongsAdapter.Holder cells showing the name and art. The wildcard list
 * lets one adapter take either list. The runtime class of each element decides which detail screen
 * a tap opens, and itemLayout is the hook that the grid subclass overrides.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import myphoto.music.player.copper.R;

/**
 * Lists artists, or genres (Artist2), with their art. A tap opens the artist's songs, or the
 * genre's.
 */
public class ArtistListAdapter extends RecyclerView.Adapter<SongsAdapter.Holder> {
    /**
     * A read-only wildcard: items can be read as Artist, but none can be added through this
     * reference.
     */
    final ArrayList<? extends Artist> artists;
    final Context context;
    final Activity activity;

    public ArtistListAdapter(ArrayList<? extends Artist> artists, Context context, Activity activity) {
        this.artists = artists;
        this.context = context;
        this.activity = activity;
    }

    int itemLayout() {
        return R.layout.list_item;
    }

    @Override
    public SongsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongsAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(SongsAdapter.Holder holder, int position) {
        // Final, so the click listener captures this cell's own item.
        final Artist artist = artists.get(position);
        holder.title.setText(artist.getName());
        holder.showArt(context, artist.getArtUri());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Genres are Artist2 objects and open AlbumDetailFragment, while any other Artist
                // opens ArtistDetailFragment. Both receive the id, name and album id.
                if (artist instanceof Artist2) {
                    AppData.changeFragment(AlbumDetailFragment.newInstance(artist.getId(), artist.getName(),
                            artist.getAlbumId()), "AlbumDetailFragment", activity);
                } else {
                    AppData.changeFragment(ArtistDetailFragment.newInstance(artist.getId(), artist.getName(), artist.getAlbumId()),
                            "ArtistDetailFragment", activity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }
}
