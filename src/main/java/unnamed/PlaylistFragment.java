/*
 * Shows the saved playlists in a two-column grid. onCreateView installs the toolbar as the action
 * bar, sets up the grid with spacing, tints the app bar from preferences, then reads the playlists
 * from the store given by FavouriteStore.getInstance. With at least one playlist it attaches a
 * PlaylistAdapter and hides the empty message; with none it shows the message and leaves the grid
 * without an adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import myphoto.music.player.copper.R;

public class PlaylistFragment extends BaseFragment {
    View rootView;
    Context context;
    Activity activity;
    RecyclerView recyclerView;
    AppBarLayout appBarLayout;
    private SharedPreferences preferences;
    int themeColorIndex;
    PlaylistAdapter playlistAdapter;
    ArrayList<Playlist> playlists;
    FavouriteStore favouriteStore;
    TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.playlist_fragment, container, false);
        context = getContext();
        activity = getActivity();
        playlists = new ArrayList<>();
        favouriteStore = FavouriteStore.getInstance(context);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((BaseActivity) activity).setSupportActionBar(toolbar);
        toolbar.setTitle("My Playlist");
        ((BaseActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // Two items per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getContext(), R.dimen.item_offset));
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        emptyText = (TextView) rootView.findViewById(R.id.txt_no_found);
        preferences = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        themeColorIndex = preferences.getInt("myphoto.music.player.copper.theme_color_body", 0);
        // The colour string is "#", the stored alpha (default "33"), then the palette entry at
        // themeColorIndex.
        appBarLayout.setBackgroundColor(Color.parseColor("#" + preferences.getString(AppData.alphaKey, "33") + AppData.themeColors[themeColorIndex]));
        playlists = favouriteStore.getPlaylists();
        // An empty list leaves the RecyclerView with no adapter, so it lays out no rows and only
        // the empty message shows.
        if (playlists.size() > 0) {
            playlistAdapter = new PlaylistAdapter(playlists, context, activity);
            recyclerView.setAdapter(playlistAdapter);
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
        toolbar.setNavigationOnClickListener(new PlaylistNavigationListener());
        // Removes any items already on the toolbar's menu so this screen shows none.
        toolbar.getMenu().clear();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every item already in the menu, including ones added earlier in the same pass,
        // before calling the superclass.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns to the previous screen by popping the activity's fragment back stack.
     */
    class PlaylistNavigationListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((BaseActivity) activity).getSupportFragmentManager().popBackStack();
        }
    }

}
