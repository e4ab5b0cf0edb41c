/*
 * Plays songs by tapping rows of the SONGS list and drives MusicService the way the system would.
 * The start intent from the tap is fed to a ServiceController, media keys go out as
 * ACTION_MEDIA_BUTTON broadcasts, and the notification buttons, its delete intent and the sleep
 * alarm are sent as PendingIntents. Each check reads the player's data source and playing state,
 * the playing and paused preferences and the notification with id 1008. ShadowMediaPlayer is given
 * each song's length once so the player can load any of them.
 */
package myphoto.music.player.copper;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;

import myphoto.music.player.copper.Services.MusicService;
import unnamed.AppData;
import unnamed.FavouriteStore;
import unnamed.SettingsFragment;
import unnamed.Song;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends AppTestSupport {
    /**
     * Controller for the service built by the latest play; assertStopped destroys it.
     */
    private ServiceController<MusicService> service;

    // A tap in SONGS plays that song, flags it, notifies and records it.
    @Test
    public void tapPlaysSong() {
        // Row 2 is Morning Light, the third song by title.
        play(2);
        assertSong(2);
        assertTrue(MusicService.player.isPlaying());
        assertTrue(AppData.preferences.getBoolean(AppData.playingKey, false));
        Notification notification = notification();
        assertEquals("Morning Light", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        StringBuilder buttons = new StringBuilder();
        for (Notification.Action action : notification.actions) {
            buttons.append(action.title).append(' ');
        }
        // press indexes these actions in this order: 0 Previous, 1 Play, 2 Pause, 3 Next.
        assertEquals("Previous Play Pause Next ", buttons.toString());
        // History is newest first, so entry 0 is this play.
        assertEquals(AppData.songList.get(2).getId(), FavouriteStore.getInstance(getApplication()).getHistory().get(0).getSongId());
    }

    // Play/pause keys toggle, next and previous keys move through the queue.
    @Test
    public void mediaKeysControlPlayback() {
        play(2);
        // The headset hook toggles playback like the play/pause key.
        send(key(ACTION_DOWN, KEYCODE_HEADSETHOOK));
        assertFalse(MusicService.player.isPlaying());
        assertTrue(AppData.preferences.getBoolean(AppData.pausedKey, false));
        send(key(ACTION_DOWN, KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(MusicService.player.isPlaying());
        send(key(ACTION_DOWN, KEYCODE_MEDIA_NEXT));
        // Row 3 is River Song, the next title.
        assertSong(3);
        send(key(ACTION_DOWN, KEYCODE_MEDIA_PREVIOUS));
        assertSong(2);
    }

    // The notification's buttons pause, play, skip and go back.
    @Test
    public void notificationButtonsControlPlayback() throws Exception {
        play(2);
        press(2);
        assertFalse(MusicService.player.isPlaying());
        press(1);
        assertTrue(MusicService.player.isPlaying());
        press(3);
        assertSong(3);
        press(0);
        assertSong(2);
    }

    // Stop key, keyless media button and notification removal end playback.
    @Test
    public void stopKeyAndNotificationRemovalStopPlayback() throws Exception {
        // Each play starts the service afresh; assertStopped destroys the previous one first.
        play(0);
        send(key(ACTION_DOWN, KEYCODE_MEDIA_STOP));
        assertStopped();
        play(1);
        // A media button intent with no key event extra must stop playback too.
        send(new Intent(Intent.ACTION_MEDIA_BUTTON));
        assertStopped();
        play(1);
        // deleteIntent is what the system sends when the notification is dismissed.
        notification().deleteIntent.send();
        idle();
        assertNull(MusicService.player);
        assertNull(shadowOf(notifications()).getNotification(1008));
        assertStopped();
    }

    // The scheduled sleep alarm stops playback when the timer is on.
    @Test
    public void sleepAlarmStopsPlayback() throws Exception {
        play(0);
        // The timer flag is stored as the string "true", not a boolean.
        AppData.preferences.edit().putString(AppData.sleepTimerKey, "true").commit();
        fireSleepAlarm();
        assertNull(MusicService.player);
        assertFalse(AppData.preferences.getBoolean(AppData.playingKey, true));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    // The alarm is ignored unless the flag is "true" and the service runs, also in a fresh process.
    @Test
    public void sleepAlarmIgnoredWhenTimerOffOrServiceStopped() throws Exception {
        play(0);
        AppData.preferences.edit().putString(AppData.sleepTimerKey, "false").commit();
        fireSleepAlarm();
        // Emptied as in a fresh process; the next edit call needs the alarm's handling to have
        // loaded preferences again.
        AppData.preferences = null;
        fireSleepAlarm();
        AppData.preferences.edit().putString(AppData.sleepTimerKey, "true").commit();
        // ActivityManager now reports no running service although the player still plays.
        running(false);
        fireSleepAlarm();
        assertTrue(MusicService.player.isPlaying());
        assertTrue(AppData.preferences.getBoolean(AppData.playingKey, false));
    }

    // Key releases do nothing; previous and next wrap round the queue's ends.
    @Test
    public void keyUpIgnoredAndQueueWraps() {
        play(0);
        send(key(ACTION_UP, KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(MusicService.player.isPlaying());
        send(key(ACTION_DOWN, KEYCODE_MEDIA_PREVIOUS));
        // Previous from row 0 wraps to the last of the five songs, row 4; next from 4 wraps back
        // to 0.
        assertSong(4);
        send(key(ACTION_DOWN, KEYCODE_MEDIA_NEXT));
        assertSong(0);
    }

    private void play(int row) {
        // The first call starts the app; later calls reuse its activity.
        if (activity == null) {
            startApp();
            for (Song song : AppData.songList) {
                // ShadowMediaPlayer needs info for each data source it loads; each song gets
                // 200000 ms (200 s) and no preparation delay.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
            }
        }
        RecyclerView list = activity.findViewById(R.id.songsRecyclerview);
        list.getChildAt(row).performClick();
        // The tap only records the start request; the service is built here from that intent with
        // flags 0 and start id 1.
        Intent intent = shadowOf(getApplication()).getNextStartedService();
        service = Robolectric.buildService(MusicService.class, intent).create().startCommand(0, 1);
        // Reports the service as running through ActivityManager, which the sleep alarm handling
        // checks.
        running(true);
    }

    private void running(boolean on) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(getApplication(), MusicService.class);
        shadowOf((ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(on ? Collections.singletonList(info) : new ArrayList<ActivityManager.RunningServiceInfo>());
    }

    private void assertStopped() {
        assertFalse(AppData.preferences.getBoolean(AppData.playingKey, true));
        assertFalse(AppData.preferences.getBoolean(AppData.pausedKey, true));
        // getNextStoppedService consumes one recorded stop, so each stop is matched once.
        assertEquals(MusicService.class.getName(), shadowOf(getApplication()).getNextStoppedService().getComponent().getClassName());
        // Destroyed and reported as not running so the next play starts from scratch.
        service.destroy();
        running(false);
    }

    private void assertSong(int row) {
        // Both sides build the data source from the same path, so only the played file is
        // compared.
        assertEquals(DataSource.toDataSource(AppData.songList.get(row).getPath()), shadowOf(MusicService.player).getDataSource());
    }

    private static Intent key(int action, int code) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
    }

    private static void send(Intent intent) {
        getApplication().sendBroadcast(intent);
        // Broadcast receivers run only when the main looper is idled.
        idle();
    }

    private void press(int button) throws Exception {
        notification().actions[button].actionIntent.send();
        idle();
    }

    private void fireSleepAlarm() throws Exception {
        // Schedules the alarm, then sends its PendingIntent straight away instead of waiting for
        // the set time.
        SettingsFragment.scheduleSleepTimer(getApplication(), 23, 59);
        shadowOf((AlarmManager) getApplication().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        idle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification notification() {
        // Null when no notification with id 1008 is showing.
        return shadowOf(notifications()).getNotification(1008);
    }
}
