/*
 * Shows each saved background path as a grid thumbnail loaded by Picasso, with the placeholder
 * shown while loading or on failure. A tap stores the path under backgroundKey, then asks AppData
 * to repaint MainActivity's main view from that preference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import myphoto.music.player.copper.Activities.MainActivity;
import myphoto.music.player.copper.R;

/**
 * Thumbnails of the saved backgrounds; a tap stores the choice and shows it behind MainActivity's
 * content.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<SongsAdapter.Holder> {
    private final ArrayList<String> backgrounds;
    private final Context context;
    private final Activity activity;

    public BackgroundAdapter(ArrayList<String> backgrounds, Context context, Activity activity) {
        this.backgrounds = backgrounds;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public SongsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongsAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SongsAdapter.Holder holder, int position) {
        final String path = backgrounds.get(position);
        // fit and centerCrop scale the image to the cell's measured size and crop the overflow, so
        // large photos are not shown at full size.
        Picasso.with(context).load(new File(path)).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).fit().centerCrop().into(holder.art);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The commit has to finish before updateActivity, which reads the path back from
                // preferences and does nothing if the file is gone.
                AppData.preferences.edit().putString(AppData.backgroundKey, path).commit();
                AppData.updateActivity(activity, MainActivity.mainView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }
}
