/*
 * Robolectric tests of the history, playlist and background screens. Each test reaches its screen
 * by starting the app and clicking a drawer item through open(), which returns the list or grid
 * that screen fills. Played songs go in through the FavouriteStore singleton on the application
 * context. Assertions read the rows the RecyclerView has laid out, their item decorations, and the
 * bitmap background of MainActivity's static main view. Gallery picks are simulated by handing the
 * activity's shadow a result for the intent it last started.
 */
package myphoto.music.player.copper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import media.MediaLibraryProvider;
import myphoto.music.player.copper.Activities.MainActivity;
import unnamed.FavouriteStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {
    // Played songs newest first, each with its time, under its day's header.
    @Test
    public void historyListsPlayedSongs() {
        // Song "3" is played before "1", so "1" is the newest and must be the first row.
        store().addToHistory("3");
        store().addToHistory("1");
        RecyclerView list = open(R.id.nav_history, R.id.historyRecyclerview);
        assertEquals("Morning Light;City Nights;", titles(list));
        // The detail line is a clock time such as "7:05 PM": one or two hour digits, two minute
        // digits, then AM or PM.
        assertTrue(text(list.getChildAt(0), R.id.item_detail).matches("\\d{1,2}:\\d\\d [AP]M"));
        // Day headers are item decorations, so they show up as a row's top decoration height. The
        // first row of a day gets one, and a second row on the same day gets zero.
        assertTrue(header(list, 0) > 0);
        assertEquals(0, header(list, 1));
    }

    // A new day starts a header; a song gone from the library is left out and dropped from the store.
    @Test
    public void historyHeadsEachDayAndDropsGoneSongs() {
        // Writing straight into the history table lets the test backdate the play by two days (2 ×
        // 86,400,000 ms). addToHistory cannot do this, because it stamps its own time.
        store().getWritableDatabase().execSQL("INSERT INTO history (song_id, played_at) VALUES ('2', ?)",
                new Object[]{System.currentTimeMillis() - 2 * 86_400_000L});
        // Id "99" matches no song in the library, so the screen leaves it out and removes it from
        // the store. That is why getHistory reports 2 rows, not 3.
        store().addToHistory("99");
        store().addToHistory("4");
        RecyclerView list = open(R.id.nav_history, R.id.historyRecyclerview);
        assertEquals("Slow Rain;River Song;", titles(list));
        // Row 1 was played two days before row 0, so it opens a new day and carries its own
        // header.
        assertTrue(header(list, 1) > 0);
        assertEquals(2, store().getHistory().size());
    }

    // The device's playlists in a two-column grid.
    @Test
    public void playlistsShowsDevicePlaylists() {
        RecyclerView grid = open(R.id.nav_playlists, R.id.recyclerview);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Favourites;", titles(grid));
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_found).getVisibility());
    }

    // With no playlists the "not found" text shows.
    @Test
    public void playlistsWithNoneShowsNotFound() {
        // Registering the provider here runs its onCreate, which creates empty tables. The
        // playlist query therefore finds no rows, and the screen sets no adapter.
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        RecyclerView grid = open(R.id.nav_playlists, R.id.recyclerview);
        assertNull(grid.getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_found).getVisibility());
    }

    // The gallery text and a gallery pick open the crop screen (a pick with no row, the placeholder);
    // a saved crop is chosen and restored.
    @Test
    public void backgroundPickedCroppedChosenAndRestored() throws Exception {
        open(R.id.nav_background, R.id.backgroundRecyclerview);
        // First path: the "select from gallery" text opens the crop screen, and crop_save returns
        // to the grid.
        click(R.id.txt_select_gallary);
        click(R.id.crop_save);
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.action_gallery);
        // The menu item starts a gallery intent. Answering it with image id 99, which has no row
        // in the images table, makes the crop screen show its placeholder.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99")));
        idle();
        click(R.id.crop_save);
        File file = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 200 × 100 PNG on disk gives the next pick a real image. Its path goes into the
            // _data column, and the provider returns that path for the id that insert appends to
            // the URI.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        Uri image = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        shadow.clickMenuItem(R.id.action_gallery);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
        idle();
        click(R.id.crop_save);
        RecyclerView grid = activity.findViewById(R.id.backgroundRecyclerview);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Clicking the grid item makes it MainActivity's background, which background() then reads
        // back as a bitmap.
        grid.getChildAt(0).performClick();
        assertEquals(68, background().getWidth());
        // A second start must load the chosen crop from storage, because the height checked next
        // comes from the new launch.
        startApp();
        assertEquals(100, background().getHeight());
    }

    private static FavouriteStore store() {
        return FavouriteStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Starts the app, clicks the drawer item, and looks the list up on the activity by id.
     */
    private RecyclerView open(int item, int list) {
        startApp();
        click(item);
        return activity.findViewById(list);
    }

    private void click(int id) {
        // Every click is followed by idle() before control returns, so callers read the views
        // after that idle.
        activity.findViewById(id).performClick();
        idle();
    }

    private static Bitmap background() {
        return ((BitmapDrawable) MainActivity.mainView.getBackground()).getBitmap();
    }

    /**
     * Returns the top inset the layout manager records for a row's decorations. In these tests, a
     * value above zero marks a row that has a day header above it.
     */
    private static int header(RecyclerView list, int row) {
        return list.getLayoutManager().getTopDecorationHeight(list.getChildAt(row));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Joins the titles of only the rows currently laid out, each followed by ';'. For example, two
     * rows give "A;B;" and an empty list gives "".
     */
    private static String titles(RecyclerView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(text(list.getChildAt(i), R.id.item_title)).append(';');
        }
        return titles.toString();
    }
}
