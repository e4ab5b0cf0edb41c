/*
 * Builds an artist detail screen: a collapsing app bar tinted from the saved theme, header art for
 * the album id passed in, and a list of that artist's songs read from MediaStore. onCreateView
 * reads the values back from the arguments, binds the views, colors the bars, starts the Picasso
 * header load, fills the song list synchronously and then attaches the listeners. When the bar
 * collapses fully, AppBarOffsetListener fades out the artist layout and AnimationEndListener hides
 * it; scrolling back shows it again. The toolbar's navigation button pops the fragment back stack.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
 * Shows one artist's header art and songs. newInstance puts the name and id in static fields and
 * in the fragment's arguments, from which onCreateView restores them for a recreated screen.
 */
public class ArtistDetailFragment extends BaseFragment {
    private SharedPreferences preferences;
    private Animation fadeOutAnimation;
    /**
     * Static, so they hold the values of the most recently created or recreated instance;
     * newInstance and onCreateView both overwrite them.
     */
    public static String artistName;
    public static long artistId;
    ImageView headerImageView, headerImage;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ArrayList<Song> songs;
    Activity activity;
    Context context;
    RecyclerView songRecyclerView;
    FrameLayout artistLayout;
    Toolbar toolbar;
    View rootView;
    /**
     * Index into AppData.themeColors, read from preferences with a default of 0.
     */
    int themeColorIndex;

    public ArtistDetailFragment() {

    }

    /**
     * id is unboxed into a long, so a null id throws NullPointerException.
     */
    public static ArtistDetailFragment newInstance(Long id, String name, long albumId) {
        Log.e("Artist..createview", "newInstance");
        ArtistDetailFragment artistDetailFragment = new ArtistDetailFragment();
        artistName = name;
        artistId = id;
        Bundle args = new Bundle();
        args.putString("artist_name", name);
        args.putLong("artist_id", id);
        // The album id goes only into the arguments; onCreateView reads it from there for the
        // header image.
        args.putLong("album_id", albumId);
        artistDetailFragment.setArguments(args);
        return artistDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("Artist..createview", "onCreate");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.e("Artist..createview", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.artist_detail, container, false);
        Log.e("Artist..createview", "onCreateView");
        // getArguments() is non-null only when the fragment came from newInstance or was recreated
        // with those arguments. The no-argument constructor alone leaves it null, and these calls
        // would throw.
        artistName = getArguments().getString("artist_name");
        artistId = getArguments().getLong("artist_id");
        // context and activity must be set before bindViews, which uses both for the fade
        // animation and the action bar.
        context = getContext();
        activity = getActivity();
        bindViews();

        preferences = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        themeColorIndex = preferences.getInt("myphoto.music.player.copper.theme_color_body", 0);
       // The preference string (default "33") and the theme color entry are joined after '#'.
       // themeColorIndex must be a valid index into AppData.themeColors, because this line is
       // outside the try blocks.
       String fgHexColor = "#" + preferences.getString(AppData.alphaKey, "33") + (AppData.themeColors[themeColorIndex]);

        try {
            // Color.parseColor throws IllegalArgumentException on a malformed string; the catch
            // prints it and leaves the app bar's background unchanged.
            appBarLayout.setBackgroundColor(Color.parseColor(fgHexColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // songs must exist before loadSongs, which appends to it and hands it to the adapter.
        songs = new ArrayList<>();
        // Picasso loads in the background and fills headerImage later; the placeholder shows while
        // loading and also when the load fails.
        Picasso.with(context)
                .load(AppData.getAlbumArtUri(context, getArguments().getLong("album_id")))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(headerImage);
        // The query runs here on the main thread, before the listeners below are attached.
        loadSongs(artistName, context);

        try {
            collapsingToolbar.setContentScrimColor(Color.parseColor(fgHexColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppData.updateActivity(getActivity(), MainActivity.mainView);
        // These listeners need appBarLayout, fadeOutAnimation and toolbar, all of which bindViews
        // assigned above.
        appBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener());
        fadeOutAnimation.setAnimationListener(new AnimationEndListener());
        toolbar.setNavigationOnClickListener(new NavigationClickListener());

        return rootView;
    }

    /**
     * Selects songs whose artist column equals artistName exactly, sorted by title. Every row
     * except AMR ones is appended to songs. The title and adapter are set only when the cursor is
     * non-null.
     */
    public void loadSongs(String artistName, Context context) {
        String[] projection = new String[]{"_data", "_id", "title", "artist_id", "_display_name", "album_id", "album", "duration", "mime_type", "_size"};
        String whereClause = "artist=?";
        String[] whereVal = {artistName};
        Cursor songCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, whereClause, whereVal, "title");
        try {
            if (songCursor != null) {
                if (songCursor.moveToFirst())
                    do {
                        Song song = new Song();
                        // Every name read here is in the projection, so getColumnIndex finds each
                        // one. The id and size are kept as strings.
                        String id = songCursor.getString(songCursor.getColumnIndex("_id"));
                        String name = songCursor.getString(songCursor.getColumnIndex("title"));
                        String albumName = songCursor.getString(songCursor.getColumnIndex("album"));
                        long duration = songCursor.getLong(songCursor.getColumnIndex("duration"));
                        String data = songCursor.getString(songCursor.getColumnIndex("_data"));
                        long albumId = songCursor.getLong(songCursor.getColumnIndex("album_id"));
                        String size = songCursor.getString(songCursor.getColumnIndex("_size"));
                        song.setId(id);
                        song.setTitle(name);
                        song.setAlbum(albumName);
                        // The artist comes from the parameter, not from the row.
                        song.setArtist(artistName);
                        song.setDuration(duration);
                        song.setPath(data);
                        song.setAlbumArt(AppData.getAlbumArtUri(context, albumId));
                        song.setAlbumId(albumId);
                        song.setSize(size);
                        // AMR recordings are left out of the list
                        if (!"audio/amr".equals(songCursor.getString(
                                songCursor
                                        .getColumnIndexOrThrow(
                                                MediaStore.Audio.Media.MIME_TYPE))))
                            songs.add(song);

                    } while (songCursor.moveToNext());
                // This also runs when no row matched, which gives an empty list under the artist's
                // name.
                setupCollapsingTitle(artistName);
                songRecyclerView.setAdapter(new SongsAdapter(songs, context, activity));
            }
        } catch (Throwable throwable) {
            if (songCursor != null) {
                songCursor.close();
            }
        }


        if (songCursor != null) {
            songCursor.close();
        }
    }

    /**
     * Each appearance setter replaces the previous call's style, so the Plus1 styles are the ones
     * in effect.
     */
    private void setupCollapsingTitle(String artistName) {
        collapsingToolbar.setTitle(artistName);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
    }


    /**
     * Needs rootView, context and activity set first. The host must be a BaseActivity, or the
     * casts throw ClassCastException. setSupportActionBar must come before getSupportActionBar so
     * the latter returns this toolbar's bar.
     */
    private void bindViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        headerImage = (ImageView) rootView.findViewById(R.id.header);
        headerImageView = (ImageView) rootView.findViewById(R.id.header_img);
        artistLayout = (FrameLayout) rootView.findViewById(R.id.framlayout_artist);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        ((BaseActivity) activity).setSupportActionBar(toolbar);
        toolbar.setTitle("");
        ((BaseActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        songRecyclerView = (RecyclerView) rootView.findViewById(R.id.artistDetailRecyclerview);
        songRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // A vertical linear list with the same spacing decoration the album and artist grids use.
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(context, R.dimen.item_offset);
        songRecyclerView.setLayoutManager(linearLayoutManager);
        songRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * The artist layout goes GONE as soon as the fade starts, not when it ends; the end and repeat
     * callbacks do nothing.
     */
    class AnimationEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            artistLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * i is the app bar's vertical offset: 0 when fully expanded and -totalScrollRange when fully
     * collapsed. For example, with a range of 300, i = -300 makes the sum 0 and starts the fade.
     * At any other offset after a fade, the layout is shown again.
     */
    class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
        boolean hidden = false;
        int totalScrollRange = -1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
            // The range is read once, on the first callback, and reused for every later offset.
            if (totalScrollRange == -1) totalScrollRange = appBarLayout.getTotalScrollRange();
            // fully collapsed: fade the artist header out
            if ((totalScrollRange + i) == 0) {
                artistLayout.startAnimation(fadeOutAnimation);
                hidden = true;
            } else {
                // hidden makes the layout visible only once after each collapse, rather than on
                // every scroll callback.
                if (hidden) {
                    artistLayout.setVisibility(View.VISIBLE);
                    hidden = false;
                }
            }


        }
    }

    @Override
    public void onResume() {
        Log.e("Artistdetail", "onresume");
        super.onResume();
    }

    class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ((BaseActivity) activity).getSupportFragmentManager().popBackStack();
        }
    }
}
