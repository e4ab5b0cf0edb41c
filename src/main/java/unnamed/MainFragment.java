/*
 * Hosts the main tabbed screen: onCreate keeps the activity and context, and onCreateView computes
 * the app bar colour from preferences. It then ties the toolbar to the activity's drawer and fills
 * a ViewPager with five tab fragments held by the child fragment manager. The pager and app bar
 * are public static fields, set anew each time the view is built. A page listener applies the view
 * mode on the artist or album tab when AppData.needsRefresh is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import myphoto.music.player.copper.Activities.MainActivity;
import myphoto.music.player.copper.R;

public class MainFragment extends BaseFragment {
    private Drawable background = null;
    Handler handler = new Handler();
    View rootView;
    TabLayout tabLayout;
    public static ViewPager viewPager;
    Context context;
    /**
     * Computed in onCreateView before initViews, which parses it; onResume reuses the same value,
     * so a preference change shows only after the view is rebuilt.
     */
    String themeColorHex;
    public static AppBarLayout appBarLayout;
    private SharedPreferences preferences;
    Activity activity;
    int themeColorIndex;
    String alpha;
    MainPagerAdapter pagerAdapter;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so initViews, called later from onCreateView, can cast activity.
        activity = getActivity();
        context = getContext();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_main, container, false);

        preferences = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        themeColorIndex = preferences.getInt("myphoto.music.player.copper.theme_color_body", 0);
        alpha = preferences.getString(AppData.alphaKey, "33");
        themeColorHex = "#" + alpha + AppData.themeColors[themeColorIndex];
        initViews();
        AppData.applyTheme(context);
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    private void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((BaseActivity) activity).setSupportActionBar(toolbar);
        // Relies on MainActivity.drawerLayout already being set; syncState matches the toggle icon
        // to the drawer's current open or closed state.
        DrawerToggle toggle = new DrawerToggle((BaseActivity) activity, MainActivity.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        MainActivity.drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        appBarLayout.setBackgroundColor(Color.parseColor(themeColorHex));
        // Keeps one page on each side of the current one alive; pages further away have their
        // views destroyed.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new MainFragment.PageChangeListener());

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("onresume..main", "onresumemain");
        appBarLayout.setBackgroundColor(Color.parseColor(themeColorHex));

    }

    private void setupViewPager(ViewPager viewPager) {
        // Child fragment manager, so the tab fragments belong to this fragment.
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        // Insertion order sets positions: SONGS 0, ARTISTS 1, ALBUM 2, GENRES 3, RING TONE 4; the
        // page listener depends on 1 and 2.
        pagerAdapter.addFragment(new SongsFragment(getResources().getColor(R.color.accent_material_light)), "SONGS");
        pagerAdapter.addFragment(new ArtistsFragment(getResources().getColor(R.color.ripple_material_light)), "ARTISTS");
        pagerAdapter.addFragment(new AlbumsFragment(getResources().getColor(R.color.button_material_dark)), "ALBUM");
        pagerAdapter.addFragment(new ArtistFragment(getResources().getColor(R.color.button_material_dark)), "GENRES");
        pagerAdapter.addFragment(new RingtoneFragment(getResources().getColor(R.color.button_material_dark)),"RING TONE");
        viewPager.setAdapter(pagerAdapter);

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Refresh the artist or album tab once after a pending change
            if (AppData.needsRefresh) {
                if (position == 1) {
                    ArtistsFragment.applyViewMode();
                } else if (position == 2) {
                    AlbumsFragment.applyViewMode();
                }


                // Cleared on any selection, so landing on tab 0, 3 or 4 drops a pending refresh
                // without applying it.
                AppData.needsRefresh = false;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
