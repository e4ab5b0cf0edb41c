/*
 * Shows the songs of one MediaStore genre beneath a collapsing app bar that carries album art and
 * is tinted with the saved theme color. newInstance records the genre id, album id and name, and
 * onCreateView reads them back from the arguments. onCreateView then runs initViews, colors the
 * bar, loads the header art with Picasso, fills the songs list with loadSongs and hands that list
 * to a SongsAdapter. Three inner listeners react to app bar scrolling, the fade-out animation and
 * the toolbar's navigation button, and they share albumFrame and fadeOutAnimation, which initViews
 * sets up.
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
 * Shows the songs of one genre (genreId) under a collapsing header that carries the album art of
 * albumId. Its inputs live in static fields and in its arguments, from which onCreateView
 * restores them, so each instance shows the values it was made with.
 */
public class AlbumDetailFragment extends BaseFragment {

    /**
     * Static, so every instance shares it. newInstance writes it, and each onCreateView overwrites
     * it again from that instance's arguments.
     */
    static public String albumName;
    static public long genreId, albumId;
    /**
     * loadSongs appends to this list, and onCreateView hands the same list object to the
     * SongsAdapter.
     */
    ArrayList<Song> songs;
    ArrayList<Song> extraSongs;
    Toolbar toolbar;
    ImageView headerImage;
    ImageView imgHeader;
    Context context;
    Activity activity;
    View rootView;
    private SharedPreferences preferences;
    /**
     * Index into AppData.themeColors, read from preferences with a default of 0.
     */
    int themeColorIndex;
    RecyclerView recyclerView;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    private Animation fadeOutAnimation;
    FrameLayout albumFrame;

    /**
     * Stores the arguments in static fields and in the fragment's arguments. genreId is unboxed
     * from id, so a null id throws here.
     */
    public static AlbumDetailFragment newInstance(Long id, String name, Long albId) {
        AlbumDetailFragment fragment = new AlbumDetailFragment();
        albumName = name;
        genreId = id;
        // albId is unboxed here. A null albId throws a NullPointerException, which is caught so
        // that the album id falls back to 0.
        try {
            albumId = albId;
        }catch (Exception e){
            albumId = 0;
            e.printStackTrace();
        }
        // The arguments stay with this instance when it is recreated, while the static fields hold
        // whatever values the last newInstance or onCreateView wrote.
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putLong("genre_id", genreId);
        args.putLong("album_id", albumId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before initViews, which looks up every view in rootView.
        rootView = inflater.inflate(R.layout.album_detail, container, false);
        albumName = getArguments().getString("name");
        genreId = getArguments().getLong("genre_id");
        albumId = getArguments().getLong("album_id");
        // context and activity must be set before initViews, which uses them for the action bar,
        // the layout manager and the spacing decoration.
        context = getContext();
        activity = getActivity();
        initViews();
        preferences = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        themeColorIndex = preferences.getInt("myphoto.music.player.copper.theme_color_body", 0);
        // The stored alpha, which defaults to "33", is prefixed to the theme entry.
        // Color.parseColor throws IllegalArgumentException unless the combined string is a form it
        // accepts, such as #AARRGGBB.
        String alphaPart = "#"+ preferences.getString(AppData.alphaKey, "33");
        String appBarColor = alphaPart + AppData.themeColors[themeColorIndex];
        appBarLayout.setBackgroundColor(Color.parseColor(appBarColor));
        // Must exist before loadSongs runs, because loadSongs adds to this field rather than to a
        // list it returns.
        songs = new ArrayList<>();
        extraSongs = new ArrayList<>();
        Picasso.with(context).load(AppData.getAlbumArtUri(context, albumId)).placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder).into(headerImage);
        // loadSongs also sets the toolbar title through applyTitles, so collapsingToolbar must
        // already be set by initViews.
        loadSongs(genreId);
        recyclerView.setAdapter(new SongsAdapter(songs, context, activity));
        collapsingToolbar.setContentScrimColor(Color.parseColor(appBarColor));
        AppData.applyTheme(activity, MainActivity.themeColor);
        appBarLayout.addOnOffsetChangedListener(new OffsetChangedListener());
        fadeOutAnimation.setAnimationListener(new HideAnimationListener());
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        return rootView;
    }

    /**
     * Toggles the navigation drawer of the host. The cast throws ClassCastException if the
     * activity is not a BaseActivity.
     */
    class NavigationClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            ((BaseActivity)activity).getDrawerHelper().toggle();
        }
    }

    /**
     * The album frame becomes GONE as soon as the fade-out starts. The repeat and end callbacks do
     * nothing.
     */
    class HideAnimationListener implements Animation.AnimationListener{
        @Override
        public void onAnimationStart(Animation animation) {
            albumFrame.setVisibility(View.GONE);
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

    /**
     * Hides the album frame when the app bar is fully collapsed and shows it again on the first
     * scroll back.
     */
    class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener{

        boolean collapsed = false;
        /**
         * -1 marks that the scroll range has not been read yet.
         */
        int scrollRange = -1;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The total scroll range is read on the first callback and reused afterwards.
            if (scrollRange == -1) {
                scrollRange = appBarLayout.getTotalScrollRange();
            }
            // verticalOffset runs from 0 down to minus the scroll range, so a range of 300 with an
            // offset of -300 sums to 0 and means fully collapsed.
            if (scrollRange + verticalOffset == 0) {
                albumFrame.startAnimation(fadeOutAnimation);
                collapsed = true;
            }
            else if(collapsed){
                albumFrame.setVisibility(View.VISIBLE);
                collapsed = false;
            }
        }
    }

    /**
     * Queries the members of genre genreId on the external volume and appends each row to the
     * songs field. Titles are applied only when the query returns a cursor.
     */
    public ArrayList<Song> loadSongs(long genreId) {
        ArrayList<Song> songsTemp = new ArrayList<>();
        // Reads the members of the genre with no selection and no sort order, so rows come in the
        // provider's default order.
        Cursor query = getActivity().getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), new String[]{"title", "_data", "duration", MediaStore.Audio.Media._ID, "album", "artist", "album_id", "_size"}, null, null, null);
        if (query != null) {
            if (query.moveToFirst()) {
                do {
                    Song song = new Song();
                    String songId = query.getString(query.getColumnIndex(MediaStore.Audio.Media._ID));
                    String title = query.getString(query.getColumnIndex("title"));
                    long duration = query.getLong(query.getColumnIndex("duration"));
                    String artist = query.getString(query.getColumnIndex("artist"));
                    String path = query.getString(query.getColumnIndex("_data"));
                    // This local albumId hides the static field. It is the row's own album and
                    // gives each song its own art.
                    long albumId = query.getLong(query.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    String songSize = query.getString(query.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    song.setId(songId);
                    song.setTitle(title);
                    // Every song gets the fragment's albumName, not a value from its row.
                    song.setAlbum(albumName);
                    song.setArtist(artist);
                    song.setDuration(duration);
                    song.setPath(path);
                    song.setAlbumArt(AppData.getAlbumArtUri(context ,albumId));
                    song.setAlbumId(albumId);
                    song.setSize(songSize);
                    songs.add(song);
                }
                while (query.moveToNext());
            }
            query.close();
            applyTitles(albumName);
        }
        return songsTemp;
    }

    /**
     * Puts albumName in the collapsing toolbar title and sets the text appearances for the
     * expanded and collapsed states.
     */
    private void applyTitles(String albumName) {
        collapsingToolbar.setTitle(albumName);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBarPlus1);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBarPlus1);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Depends on rootView, activity and context, so it must run after inflation and after those
     * fields are assigned. It makes the toolbar the support action bar, with up and home shown.
     */
    public void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        headerImage = (ImageView) rootView.findViewById(R.id.header);
        imgHeader = (ImageView) rootView.findViewById(R.id.img_header);
        ((BaseActivity) activity).setSupportActionBar(toolbar);
        toolbar.setTitle("");
        ((BaseActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);
        collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsing_toolbar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.albumDetailRecyclerview);
        recyclerView.setHasFixedSize(true);
        // Spacing between rows comes from the item_offset dimension.
        GridSpacingDecoration decoration = new GridSpacingDecoration(context, R.dimen.item_offset);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(decoration);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        // Loaded here so that onCreateView can attach HideAnimationListener before any scrolling
        // starts.
        fadeOutAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        albumFrame = (FrameLayout) rootView.findViewById(R.id.framlayout_album);
    }

}
