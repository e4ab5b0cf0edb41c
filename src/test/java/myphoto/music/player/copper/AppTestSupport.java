/*
 * Before each test, resets every static the app keeps between runs, so one test's songs,
 * preferences, playback or database helper cannot reach the next. It then runs AsyncTask work
 * directly where executed and registers MediaLibraryProvider as the "media" content provider,
 * filled from the sample library file. startApp takes MainActivity through its full start
 * lifecycle and drains the main looper so loads posted at start have finished before any
 * assertion.
 */
package myphoto.music.player.copper;

import android.os.Looper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;

import media.MediaLibraryProvider;
import myphoto.music.player.copper.Activities.MainActivity;
import myphoto.music.player.copper.Services.MusicService;
import unnamed.AppData;
import unnamed.FavouriteStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every test starts from: the app's static state as at a fresh start, the media stand-in
 * holding the sample library, and AsyncTasks run in the order they are posted.
 */
public abstract class AppTestSupport {
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @Before
    public void resetApp() throws Exception {
        // Statics live for the whole test JVM, so each one is reset by hand here.
        AppData.preferences = null;
        AppData.songList.clear();
        AppData.artists.clear();
        AppData.genres.clear();
        AppData.albums.clear();
        AppData.backgrounds.clear();
        AppData.needsRefresh = false;
        MusicService.clearPlayback();
        MusicService.notificationManager = null;
        // Makes the queue the same object as AppData.songList again.
        MusicService.queue = AppData.songList;
        // Clears FavouriteStore's private singleton by reflection so getInstance builds a helper
        // on this test's application.
        Field store = FavouriteStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        // Each task's background work runs on the calling thread as it is executed; onPostExecute
        // is still posted to the main looper, which idle drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaLibraryProvider.load(Robolectric.setupContentProvider(MediaLibraryProvider.class, "media")
                .getContext().getContentResolver(), new File("stubs/sample_library.tsv"));
    }

    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs posted work such as the load tasks' onPostExecute, which paused looper mode only
        // queues.
        idle();
        activity = controller.get();
        return activity;
    }

    protected static void idle() {
        // Runs everything already due on the main looper; delayed messages stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
