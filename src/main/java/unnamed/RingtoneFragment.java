/*
 * Shows the songs in AppData.songList in a single-column list, wrapped in a WrapperAdapter. The
 * recycler view, adapter, context and activity are static, so each new view replaces them for
 * every instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import myphoto.music.player.copper.R;

public class RingtoneFragment extends BaseFragment {
    int tabColor;
    static RecyclerView recyclerView;
    static SongsAdapter songsAdapter;
    static Context context;
    static Activity activity;

    /**
     * The framework uses this no-argument constructor when recreating the fragment; tabColor
     * then stays 0.
     */
    public RingtoneFragment() {
    }

    @SuppressLint("ValidFragment")
    public RingtoneFragment(int tabColor) {
        this.tabColor = tabColor;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.songs_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.songsRecyclerview);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new GridSpacingDecoration(getContext(), R.dimen.item_offset));
        context = getContext();
        activity = getActivity();
        // The adapter is built over AppData.songList as it stands when the view is created.
        songsAdapter = new SongsAdapter(AppData.songList, context, activity);
        // The RecyclerView gets the wrapper, which holds songsAdapter.
        WrapperAdapter wrapperAdapter = new WrapperAdapter(songsAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

}
