/*
 * Plays songs from a static queue with one shared MediaPlayer. Playback is driven by start intents
 * that carry a position and by control broadcasts, which are received only for the service's
 * lifetime. The queue starts as the very list object AppData.songList. play picks the song, reuses
 * or creates the player and starts it, then records the playing state in preferences, adds the
 * song to history and posts a notification. Finishing a song plays the next one. Because player
 * and position are static, play and the static clearPlayback act on the same state.
 */
package myphoto.music.player.copper.Services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import myphoto.music.player.copper.Receiver.NotificationBroadcast;
import unnamed.AppData;
import unnamed.FavouriteStore;
import unnamed.Song;

/**
 * Plays its queue with one MediaPlayer and takes the app's control broadcasts: play/pause, pause,
 * next, previous, and the sleep timer's time-up, which stops playback.
 */
public class MusicService extends Service {
    public static final String EXTRA_POSITION = "position";
    public static NotificationManager notificationManager;
    public static MediaPlayer player;
    /** The list a song was last tapped in. */
    public static ArrayList<Song> queue = AppData.songList;
    /**
     * Index of the current song in queue; it is 0 until the first play, so a first play/pause
     * starts the first song.
     */
    static int position;
    private final BroadcastReceiver controlReceiver = new ControlReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        AppData.init(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("musicplayer.action.BROADCAST_PLAYPAUSE");
        filter.addAction("musicplayer.action.BROADCAST_PAUSE");
        filter.addAction("musicplayer.action.BROADCAST_NEXT");
        filter.addAction("musicplayer.action.BROADCAST_PREV");
        // The receiver below handles just these five actions, and only while the service exists,
        // since it is registered here and unregistered in onDestroy.
        filter.addAction("com.music.time_up");
        registerReceiver(controlReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one with no position extra, changes nothing; START_NOT_STICKY keeps
        // the system from restarting the service after it is killed.
        if (intent != null && intent.hasExtra(EXTRA_POSITION)) {
            play(intent.getIntExtra(EXTRA_POSITION, 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(controlReceiver);
        clearPlayback();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Plays the song at index of the queue; past either end it wraps round. */
    void play(int index) {
        if (queue.isEmpty()) {
            return;
        }
        // Adding size first lets previous wrap round. With 5 songs, index -1 gives (-1+5)%5 = 4
        // and index 5 gives 0; callers pass only position plus or minus one, which this covers.
        position = (index + queue.size()) % queue.size();
        Song song = queue.get(position);
        if (player == null) {
            player = new MediaPlayer();
            // Set once, when the player is created. Each completion plays the next song and wraps
            // to the first after the last, so the queue loops.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    play(position + 1);
                }
            });
        } else {
            player.reset();
        }
        try {
            player.setDataSource(song.getPath());
            player.prepare();
        } catch (IOException e) {
            Log.e("MusicService", "Cannot play " + song.getPath(), e);
            return;
        }
        player.start();
        storeState(true, false);
        FavouriteStore.getInstance(this).addToHistory(song.getId());
        showNotification(song);
    }

    void playPause() {
        if (player == null) {
            // Either there is no player yet or clearPlayback released it, so the remembered
            // position plays from scratch.
            play(position);
        } else if (player.isPlaying()) {
            pause();
        } else {
            player.start();
            storeState(true, false);
        }
    }

    void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            storeState(false, true);
        }
    }

    private void storeState(boolean playing, boolean paused) {
        // commit writes synchronously before returning. The callers never pass true for both
        // flags.
        AppData.preferences.edit().putBoolean(AppData.playingKey, playing).putBoolean(AppData.pausedKey, paused).commit();
    }

    private void showNotification(Song song) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(song.getTitle())
                .setContentText(song.getArtist())
                .addAction(android.R.drawable.ic_media_previous, "Previous", controlIntent("com.MUSIC.previous"))
                .addAction(android.R.drawable.ic_media_play, "Play", controlIntent("com.MUSIC.play"))
                .addAction(android.R.drawable.ic_media_pause, "Pause", controlIntent("com.MUSIC.pause"))
                .addAction(android.R.drawable.ic_media_next, "Next", controlIntent("com.MUSIC.next"))
                .setDeleteIntent(controlIntent("com.MUSIC.delete"));
        // Id 1008 must match the cancel in clearPlayback; reusing it replaces the previous song's
        // notification rather than adding another.
        notificationManager.notify(1008, builder.build());
    }

    private PendingIntent controlIntent(String action) {
        Intent intent = new Intent(action).setClass(this, NotificationBroadcast.class);
        // All five actions share request code 0 but differ in action, so each gets its own
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes an existing one.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /** Releases the player and removes the notification. */
    public static void clearPlayback() {
        if (player != null) {
            player.release();
            // Nulling the field makes the next play or playPause build a fresh player.
            player = null;
        }
        if (notificationManager != null) {
            notificationManager.cancel(1008);
        }
    }

    class ControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "musicplayer.action.BROADCAST_PLAYPAUSE":
                    playPause();
                    break;
                case "musicplayer.action.BROADCAST_PAUSE":
                    pause();
                    break;
                case "musicplayer.action.BROADCAST_NEXT":
                    play(position + 1);
                    break;
                case "musicplayer.action.BROADCAST_PREV":
                    play(position - 1);
                    break;
                case "com.music.time_up":
                    // Time-up clears both flags and frees the player and notification. It then
                    // stops the service, which runs onDestroy as well.
                    storeState(false, false);
                    clearPlayback();
                    stopSelf();
                    break;
            }
        }
    }
}
