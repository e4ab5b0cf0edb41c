/*
 * Same cells and taps as ArtistListAdapter, for artists and genres alike; overriding itemLayout
 * makes onCreateViewHolder inflate grid_item instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import myphoto.music.player.copper.R;

/**
 * The artists, or genres, as grid cells.
 */
public class ArtistGridAdapter extends ArtistListAdapter {

    public ArtistGridAdapter(ArrayList<? extends Artist> artists, Context context, Activity activity) {
        super(artists, context, activity);
    }

    @Override
    int itemLayout() {
        return R.layout.grid_item;
    }
}
