/*
 * Builds an album screen in three stages: newInstance records the album id, art URL and title, and
 * onCreateView reads them back from the arguments. It then binds views through initViews, tints
 * the app bar from stored preferences, loads the header art with Picasso and fills the list with
 * the album's songs from FavouriteStore. The offset listener and the fade listener share overlay
 * and fadeOut: a full collapse starts the fade, the start of the fade hides the overlay, and
 * expanding again shows it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import myphoto.music.player.copper.Activities.MainActivity;
import myphoto.music.player.copper.R;

/**
 * Shows one album's songs under a collapsing header. The album id, art and title live in static
 * fields shared by every instance, and in its arguments, from which onCreateView restores them.
 */
@SuppressLint("WrongConstant")
public class AlbumDetailFragment2 extends BaseFragment {
    /**
     * Static, so every instance sees the values from whichever one last ran newInstance or
     * onCreateView.
     */
    public static String albumId, albumArtUrl, albumTitle;
    public static ArrayList<Song> albumSongs;
    /**
     * Replaced each time a view is created, so these refer to the newest album screen.
     */
    public static SongsAdapter albumSongsAdapter;
    Context context;
    Toolbar toolbar;
    View rootView;
    Activity activity;
    RecyclerView recyclerView;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    private SharedPreferences preferences;
    int themeColorIndex;
    ImageView headerBackdrop;
    ImageView headerImage;
    private Animation fadeOut;
    FrameLayout overlay;

    FavouriteStore favouriteStore;

    /**
     * Stores its arguments in static fields and in the fragment, so a recreated screen shows the
     * album it was made with.
     */
    public static AlbumDetailFragment2 newInstance(String id, String albumArturl, String title) {

        AlbumDetailFragment2 fragment = new AlbumDetailFragment2();
        albumId = id;
        albumArtUrl = albumArturl;
        albumTitle = title;
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("art", albumArturl);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.album_detail, container, false);
        // Needs arguments set through newInstance; a fragment made with the plain constructor has
        // none, and getArguments then returns null.
        albumId = getArguments().getString("id");
        albumArtUrl = getArguments().getString("art");
        albumTitle = getArguments().getString("title");
        context = getContext();
        activity = getActivity();
        // Must follow the context and activity assignments, since initViews casts activity and
        // passes context to the spacing decoration; it must also precede every step below that
        // uses the view fields it binds.
        initViews();
        preferences = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        themeColorIndex = preferences.getInt("myphoto.music.player.copper.theme_color_body", 0);
        try {
            // The string is "#", the stored alpha (default "33"), then the palette entry; a
            // malformed string or an index outside themeColors throws, is caught, and leaves the
            // layout's own background.
            appBarLayout.setBackgroundColor(Color.parseColor("#" + preferences.getString(AppData.alphaKey, "33") + AppData.themeColors[themeColorIndex]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        favouriteStore = FavouriteStore.getInstance(activity);
        albumSongs = new ArrayList<>();
        applyTitle(albumTitle);

        Picasso.with(context)
                .load(albumArtUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(headerImage);

        // Replaces the empty list made above with the songs FavouriteStore returns for this album
        // id.
        albumSongs = favouriteStore.getSongsByAlbum(albumId, context);
        albumSongsAdapter = new SongsAdapter(albumSongs, context, activity);
        recyclerView.setAdapter(albumSongsAdapter);
        // The scrim fills the bar once it collapses; its colour comes from MainActivity's static
        // themeColor, not from the preferences used above.
        collapsingToolbar.setContentScrimColor(MainActivity.themeColor);
        AppData.applyTheme(activity, MainActivity.themeColor);
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener());
        fadeOut.setAnimationListener(new FadeAnimationListener());
        toolbar.setNavigationOnClickListener(new AlbumNavigationListener());
        return rootView;
    }

    /**
     * Each text appearance is set twice; the later calls win, so the Plus1 styles are the ones
     * shown.
     */
    private void applyTitle(String albumTitle) {
        collapsingToolbar.setTitle(albumTitle);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        headerImage = (ImageView) rootView.findViewById(R.id.header);
        headerBackdrop = (ImageView) rootView.findViewById(R.id.img_header);

        ((BaseActivity) activity).setSupportActionBar(toolbar);
        toolbar.setTitle("");
        ((BaseActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);

        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.albumDetailRecyclerview);
        recyclerView.setHasFixedSize(true);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(context, R.dimen.item_offset);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(gridSpacingDecoration);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        overlay = (FrameLayout) rootView.findViewById(R.id.framlayout_album);

    }

    class AlbumNavigationListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((BaseActivity) activity).getSupportFragmentManager().popBackStack();
        }
    }

    class FadeAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // Hides the overlay as soon as the fade begins; onOffsetChanged makes it visible again
            // once the bar leaves the collapsed position.
            overlay.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    // Fades the overlay out when the app bar is fully collapsed and shows it again on expand
    class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        /**
         * True after a full collapse, so the show branch runs once per expand rather than on every
         * scroll step.
         */
        boolean collapsed = false;
        /**
         * -1 means not yet read; the range is read on the first callback and then kept.
         */
        int scrollRange = -1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

            if (scrollRange == -1) {
                scrollRange = appBarLayout.getTotalScrollRange();
            }

            // verticalOffset runs from 0 when expanded to minus the scroll range when collapsed;
            // with a range of 300, an offset of -300 sums to 0. Each callback at exactly that
            // offset starts the fade again.
            if (scrollRange + verticalOffset == 0) {
                overlay.startAnimation(fadeOut);
                collapsed = true;
            } else if (collapsed) {
                overlay.setVisibility(View.VISIBLE);
                collapsed = false;
            }
        }
    }

}
