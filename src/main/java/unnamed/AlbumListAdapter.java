/*
 * Binds each album to a SongsAdapter.Holder with its name, a song-count subtitle and its art. A
 * tap opens AlbumDetailFragment2 on the back stack. Subclasses change only the cell layout,
 * through itemLayout.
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
 * Lists albums with their art and song counts; a tap opens the album's songs.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<SongsAdapter.Holder> {
    /**
     * Package-private so that AlbumGridAdapter shares them. The list is the caller's own object,
     * so changes to it show after a notify.
     */
    final ArrayList<Album> albums;
    final Context context;
    final Activity activity;

    public AlbumListAdapter(ArrayList<Album> albums, Context context, Activity activity) {
        this.albums = albums;
        this.context = context;
        this.activity = activity;
    }

    /**
     * The hook that onCreateViewHolder reads for every new holder.
     */
    int itemLayout() {
        return R.layout.list_item;
    }

    @Override
    public SongsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongsAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(SongsAdapter.Holder holder, int position) {
        final Album album = albums.get(position);
        holder.title.setText(album.getName());
        holder.subtitle.setText(album.getSongCount() + " songs");
        holder.showArt(context, album.getAlbumArt());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the album's id as a string and its art URI in string form, alongside the
                // name.
                AppData.changeFragment(AlbumDetailFragment2.newInstance(String.valueOf(album.getId()),
                        album.getAlbumArt().toString(), album.getName()), "AlbumDetailFragment2", activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }
}
