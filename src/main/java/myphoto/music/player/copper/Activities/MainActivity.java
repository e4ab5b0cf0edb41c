/*
 * Sets up the drawer screen. It loads the shared app data, publishes its views in static fields
 * and wires each drawer item to one listener. On a fresh start it also puts MainFragment in the
 * container. A drawer tap closes the drawer, then replaces the container with the chosen screen on
 * the back stack, tagged by its class name.
 */
package myphoto.music.player.copper.Activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import myphoto.music.player.copper.R;
import unnamed.AppData;
import unnamed.BackgroundFragment;
import unnamed.BaseActivity;
import unnamed.HistoryFragment;
import unnamed.MainFragment;
import unnamed.PlaylistFragment;
import unnamed.SettingsFragment;

/**
 * The start: MainFragment in the container, and a drawer whose items open the Playlists, History,
 * Background and Settings screens. Its views are static, so the fragments reach them.
 */
public class MainActivity extends BaseActivity {
    /**
     * Static so that fragments and AppData can reach these views; each onCreate overwrites them
     * with the new activity's views.
     */
    public static DrawerLayout drawerLayout;
    public static int themeColor;
    public static View mainView, themedView, themedPanel, themedBar, snowfallView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the preference read below, since it creates AppData.preferences on first
        // use.
        AppData.init(this);
        setContentView(R.layout.main_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mainView = findViewById(R.id.main_content);
        themedView = findViewById(R.id.drawer_header);
        themedPanel = findViewById(R.id.drawer_panel);
        themedBar = findViewById(R.id.themed_bar);
        snowfallView = findViewById(R.id.snowfall);
        // The flag is stored as a string: the snowfall shows for "true" or for no stored value,
        // and any other string hides it.
        snowfallView.setVisibility(AppData.preferences.getString(AppData.snowfallKey, "true").equals("true") ? View.VISIBLE : View.GONE);
        DrawerItemListener drawerItemListener = new DrawerItemListener();
        findViewById(R.id.nav_playlists).setOnClickListener(drawerItemListener);
        findViewById(R.id.nav_history).setOnClickListener(drawerItemListener);
        findViewById(R.id.nav_background).setOnClickListener(drawerItemListener);
        findViewById(R.id.nav_settings).setOnClickListener(drawerItemListener);
        // On recreation the fragment manager restores MainFragment itself, so adding it here again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainFragment(), "MainFragment").commit();
        }
        // Runs last, once mainView is found; it shows the stored background image if that file
        // exists.
        AppData.updateActivity(this, mainView);
    }

    class DrawerItemListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Fragment fragment;
            int id = view.getId();
            if (id == R.id.nav_playlists) {
                fragment = new PlaylistFragment();
            } else if (id == R.id.nav_history) {
                fragment = new HistoryFragment();
            } else if (id == R.id.nav_background) {
                fragment = new BackgroundFragment();
            } else {
                // Any id other than the first three, nav_settings included, opens Settings.
                fragment = new SettingsFragment();
            }
            AppData.prepareFragmentChange(MainActivity.this);
            AppData.changeFragment(fragment, fragment.getClass().getSimpleName(), MainActivity.this);
        }
    }
}
