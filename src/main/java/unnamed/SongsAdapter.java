/*
 * Binds songs to list_item rows showing title, artist and album art loaded through Picasso. A tap
 * hands this adapter's own list to MusicService as its queue and starts the service with the
 * tapped position, so the shown list and the queue are one object afterwards. HistoryAdapter
 * extends it and uses its package-visible fields and Holder; PlaylistAdapter uses Holder alone.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import myphoto.music.player.copper.R;
import myphoto.music.player.copper.Services.MusicService;

/**
 * Lists songs by title and artist. A tap plays that song, with this list as the queue.
 */
public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.Holder> {
    /**
     * The caller's list itself, not a copy, so changes to it reach this adapter after a notify
     * call and also reach the playback queue once a row has been tapped.
     */
    final ArrayList<Song> songs;
    /**
     * Package-visible so subclasses and SectionDecoration can reach it; SectionDecoration reads
     * its resources for density.
     */
    final Context context;
    final Activity activity;

    public SongsAdapter(ArrayList<Song> songs, Context context, Activity activity) {
        this.songs = songs;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Song song = songs.get(position);
        holder.title.setText(song.getTitle());
        holder.subtitle.setText(song.getArtist());
        holder.showArt(context, song.getAlbumArt());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares this list rather than a copy, so the queue follows whatever this list
                // holds.
                MusicService.queue = songs;
                // The position is read at tap time through getAdapterPosition, not captured at
                // bind time, so it stays right after rows move; it is NO_POSITION (-1) if the
                // holder is no longer bound.
                context.startService(new Intent(context, MusicService.class)
                        .putExtra(MusicService.EXTRA_POSITION, holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /** The views of one row of list_item or grid_item. */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView art;
        /**
         * detail is written only by HistoryAdapter; a layout lacking one of these ids leaves that
         * field null.
         */
        final TextView title, subtitle, detail;

        public Holder(View itemView) {
            super(itemView);
            art = (ImageView) itemView.findViewById(R.id.item_art);
            title = (TextView) itemView.findViewById(R.id.item_title);
            subtitle = (TextView) itemView.findViewById(R.id.item_subtitle);
            detail = (TextView) itemView.findViewById(R.id.item_detail);
        }

        void showArt(Context context, android.net.Uri uri) {
            // The placeholder shows while loading and stays on a failed load, so a recycled row
            // never keeps the previous song's art.
            Picasso.with(context).load(uri).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(art);
        }
    }
}
