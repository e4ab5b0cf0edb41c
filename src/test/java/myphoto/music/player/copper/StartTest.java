/*
 * Starts the app and checks the five tab titles in order. It then clicks each of the four drawer
 * items in turn, asserting which fragment class sits in the container after each click. items and
 * screens are parallel arrays: the fragment expected for a drawer item has the same index.
 */
package myphoto.music.player.copper;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.BackgroundFragment;
import unnamed.HistoryFragment;
import unnamed.PlaylistFragment;
import unnamed.SettingsFragment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {
    @Test
    public void startShowsFiveTabsAndEachDrawerItemOpensItsScreen() {
        startApp();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        String titles = "";
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles += tabs.getTabAt(i).getText() + ",";
        }
        // Each title is followed by a comma, so the expected string ends with one.
        assertEquals("SONGS,ARTISTS,ALBUM,GENRES,RING TONE,", titles);
        int[] items = {R.id.nav_playlists, R.id.nav_history, R.id.nav_background, R.id.nav_settings};
        Class<?>[] screens = {PlaylistFragment.class, HistoryFragment.class, BackgroundFragment.class, SettingsFragment.class};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            idle();
            // Each click replaces the fragment in R.id.container, so the lookup finds the screen
            // opened by that click.
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(screens[i], shown.getClass());
        }
    }
}
