/*
 * Same album cells and taps as AlbumListAdapter; only the itemLayout hook changes, so
 * onCreateViewHolder inflates grid_item instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import myphoto.music.player.copper.R;

/**
 * The albums as grid cells.
 */
public class AlbumGridAdapter extends AlbumListAdapter {

    public AlbumGridAdapter(ArrayList<Album> albums, Context context, Activity activity) {
        super(albums, context, activity);
    }

    @Override
    int itemLayout() {
        return R.layout.grid_item;
    }
}
