/*
 * Drives MainActivity's library tabs through its real views: each check selects a tab, lays its
 * RecyclerView out at 1080 by 5000 pixels so every row is attached, and reads titles and subtitles
 * back as "title/subtitle;" text compared with the sample library. Tests cover the five tabs'
 * contents, the grid and list switch with its stored preference, and opening artist, album and
 * genre details and leaving them through the toolbar's navigation button. Extra media rows are
 * inserted through the content resolver before startApp so the first load sees them.
 */
package myphoto.music.player.copper;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import myphoto.music.player.copper.Activities.MainActivity;
import unnamed.AlbumsFragment;
import unnamed.AppData;
import unnamed.ArtistDetailFragment;
import unnamed.MainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppTestSupport {
    /**
     * The five sample songs sorted by title, in the form rows builds.
     */
    private static final String ALL = "Blue Hour/Ben Carter;City Nights/Ben Carter;Morning Light/Anna Reed;River Song/Anna Reed;Slow Rain/Ben Carter;";

    // SONGS lists every song of the library, by title, with its artist.
    @Test
    public void songsTabListsEverySong() {
        startApp();
        assertEquals(ALL, rows(tab(0)));
    }

    // ARTISTS lists the artists; the menu switches grid and list, stores it and offers the other mode.
    @Test
    public void artistsTabSwitchesGridAndList() {
        startApp();
        // Artist rows leave the subtitle empty, hence the bare slash.
        assertSwitches(tab(1), "Anna Reed/;Ben Carter/;");
    }

    // ALBUM lists the albums with their song counts; the same switch. A load left by its tab still reads them.
    @Test
    public void albumTabSwitchesGridAndList() throws Exception {
        startApp();
        assertSwitches(tab(2), "First Light/2 songs;Night Drive/3 songs;");
        // A fresh AlbumsFragment has no view; execute().get() runs its task at once and it must
        // still return both albums.
        assertEquals(2, new AlbumsFragment().new AlbumLoadTask().execute().get().size());
    }

    // GENRES lists genres with songs and the first song's album art; an empty genre is left out.
    @Test
    public void genresTabListsGenresWithSongs() {
        // The genre gets no member songs, so it must not appear among the rows.
        insert("audio/genres", "_id", "3", "name", "Empty");
        startApp();
        // Expected order is Pop then Jazz, so the genre order is checked too.
        assertSwitches(tab(3), "Pop/;Jazz/;");
        // Each genre's art URI is built from the album id of its first song.
        assertEquals("content://media/external/audio/albumart/10", AppData.genres.get(0).getArtUri().toString());
        assertEquals("content://media/external/audio/albumart/20", AppData.genres.get(1).getArtUri().toString());
    }

    // RING TONE lists the songs that SONGS loaded.
    @Test
    public void ringtoneTabListsLoadedSongs() {
        startApp();
        // Tab 4 reads songsRecyclerview through tab's position % 4 rule.
        assertEquals(ALL, rows(tab(4)));
    }

    // A switch on one tab lays out ALBUM, then ARTISTS, in the new mode when paged to.
    @Test
    public void pagingAfterSwitchAppliesNewMode() {
        startApp();
        tab(1);
        menu(R.id.action_list);
        // ALBUM was not on screen during the switch, yet must come up as a list when paged to.
        assertFalse(tab(2).getLayoutManager() instanceof GridLayoutManager);
        menu(R.id.action_gris);
        assertTrue(tab(1).getLayoutManager() instanceof GridLayoutManager);
    }

    // An artist opens its songs, AMR recordings left out and one with no type kept, under its name,
    // also when remade after its process died; back returns.
    @Test
    public void artistOpensItsSongs() {
        // Both rows carry Anna Reed's name and artist id, so only mime_type decides which one is
        // left out.
        insert("audio/media", "_id", "6", "title", "Voice Memo", "artist", "Anna Reed", "artist_id", "1",
                "album_id", "10", "mime_type", "audio/amr");
        insert("audio/media", "_id", "7", "title", "Untitled", "artist", "Anna Reed", "artist_id", "1", "album_id", "10");
        startApp();
        open(tab(1), 0);
        String songs = "Morning Light/Anna Reed;River Song/Anna Reed;Untitled/Anna Reed;";
        assertDetail("Anna Reed", R.id.artistDetailRecyclerview, songs);
        // Clears the static a dead process would lose, so the recreated detail cannot take the
        // artist from it.
        ArtistDetailFragment.artistName = null;
        // recreate destroys the activity and builds a new one from its saved state; idle then lets
        // its loads finish.
        activity = controller.recreate().get();
        idle();
        assertDetail("Anna Reed", R.id.artistDetailRecyclerview, songs);
        navigate();
        assertNotNull(activity.findViewById(R.id.tablayout));
    }

    // An album opens its songs under its title; back returns.
    @Test
    public void albumOpensItsSongs() {
        startApp();
        // Row 1 is Night Drive, the second album by title.
        open(tab(2), 1);
        assertDetail("Night Drive", R.id.albumDetailRecyclerview, "Blue Hour/Ben Carter;City Nights/Ben Carter;Slow Rain/Ben Carter;");
        navigate();
        assertNotNull(activity.findViewById(R.id.tablayout));
    }

    // A genre opens its songs; its navigation button opens and closes the drawer.
    @Test
    public void genreOpensItsSongs() {
        startApp();
        open(tab(3), 0);
        // Genre details reuse the album detail list id.
        assertDetail("Pop", R.id.albumDetailRecyclerview, "Morning Light/Anna Reed;River Song/Anna Reed;");
        navigate();
        assertTrue(MainActivity.drawerLayout.isDrawerOpen(GravityCompat.START));
        navigate();
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    // A stored list mode is used when the tabs are made again from the loaded lists.
    @Test
    public void storedModeAppliesAtNextStart() {
        startApp();
        tab(1);
        menu(R.id.action_list);
        // The second activity starts with the AppData lists still filled and the list mode stored.
        startApp();
        // Tabs 1 to 3 are ARTISTS, ALBUM and GENRES.
        for (int i = 1; i < 4; i++) {
            assertFalse(tab(i).getLayoutManager() instanceof GridLayoutManager);
            assertNotNull(toolbar().getMenu().findItem(R.id.action_gris));
        }
    }

    private static void insert(String path, String... pairs) {
        ContentValues values = new ContentValues();
        // pairs alternates column name and value; an odd count throws at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://media/external/" + path), values);
    }

    private RecyclerView tab(int position) {
        ((TabLayout) activity.findViewById(R.id.tablayout)).getTabAt(position).select();
        // Lets the pager create and attach the selected page before its view is read.
        idle();
        // MainPagerAdapter's getItem returns the fragment instance it holds, whose view is the
        // page.
        View page = ((FragmentPagerAdapter) MainFragment.viewPager.getAdapter()).getItem(position).getView();
        // Positions 0 and 4 (SONGS and RING TONE) use songsRecyclerview, since 4 % 4 is 0;
        // positions 1 to 3 use artistRecyclerview.
        return page.findViewById(position % 4 == 0 ? R.id.songsRecyclerview : R.id.artistRecyclerview);
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    private void menu(int id) {
        // Runs the item's action as if it were tapped in the toolbar menu.
        toolbar().getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private void assertSwitches(RecyclerView list, String expected) {
        assertEquals(expected, rows(list));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        menu(R.id.action_list);
        assertEquals(expected, rows(list));
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("list", AppData.preferences.getString(AppData.viewModeKey, null));
        assertNotNull(toolbar().getMenu().findItem(R.id.action_gris));
        menu(R.id.action_gris);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertNotNull(toolbar().getMenu().findItem(R.id.action_list));
    }

    private static String rows(RecyclerView list) {
        // An exact 1080 by 5000 measure fits every row of these short lists, so the child count
        // equals the item count; without a layout pass the list has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.append(((TextView) row.findViewById(R.id.item_title)).getText()).append('/')
                    .append(((TextView) row.findViewById(R.id.item_subtitle)).getText()).append(';');
        }
        return out.toString();
    }

    private void open(RecyclerView list, int row) {
        rows(list);
        // Child index equals adapter position because every row fits from the top.
        list.getChildAt(row).performClick();
        idle();
    }

    private void assertDetail(String title, int listId, String songs) {
        assertEquals(title, ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertEquals(songs, rows(activity.findViewById(listId)));
    }

    private void navigate() {
        Toolbar bar = toolbar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The toolbar's navigation button is an ImageButton child, so every such button is
            // clicked.
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        // The drawer slides by a scroller: 20 steps of 50 ms give one second of animation time,
        // each computeScroll advancing the slide, so it ends fully open or closed.
        for (int i = 0; i < 20; i++) {
            MainActivity.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
