/*
 * Routes media-button key presses and notification actions to the player, mostly by sending them
 * on as musicplayer.action broadcasts. Every call first starts MusicService if it isn't running.
 * The stop key, a media-button intent with no key event, and the delete action clear the playing
 * and paused flags in the shared preferences and stop the service. The stop paths also cancel
 * notification 1008 through the static MusicService.notificationManager, which they fill in first
 * if it is null.
 */
package myphoto.music.player.copper.Receiver;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;

import myphoto.music.player.copper.Services.MusicService;

import unnamed.AppData;
import unnamed.BaseReceiver;

@SuppressLint("WrongConstant")
public class NotificationBroadcast extends BaseReceiver {
    /**
     * Holds the intent used to start MusicService from this receiver; it is only ever written
     * here.
     */
    Intent serviceIntent;

    /**
     * Uses the runtime class, so a subclass reports its own name.
     */
    public String getClassName() {
        return getClass().getName();
    }

    private boolean active = false;

    @Override
    public void onReceive(final Context context, final Intent intent) {


        // MusicService is started before any action is handled; startService returns without
        // waiting for the service to come up.
        if (!AppData.isServiceRunning(MusicService.class.getName(), context)) {
            serviceIntent = new Intent(context, MusicService.class);
            context.startService(serviceIntent);
        }
        // Loads the prefs before any branch below edits AppData.preferences.
        if (AppData.preferences == null)
            AppData.init(context);

        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            final KeyEvent event;
            event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event != null) {

                // Only the press is acted on and the matching ACTION_UP is dropped, so one button
                // press sends one broadcast, not two.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return;

                switch (event.getKeyCode()) {
                    // The headset hook and the play/pause key both map to the same play-pause
                    // toggle.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        context.sendBroadcast(new Intent("musicplayer.action.BROADCAST_PLAYPAUSE"));
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        Log.d("TAG", "TAG: " + "KEYCODE_MEDIA_NEXT");

                        context.sendBroadcast(new Intent("musicplayer.action.BROADCAST_NEXT"));
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Log.d("TAG", "TAG: " + "KEYCODE_MEDIA_PREVIOUS");
                        context.sendBroadcast(new Intent("musicplayer.action.BROADCAST_PREV"));
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:

                        // Clears both flags so the stored state reads as neither playing nor
                        // paused. commit writes synchronously, so this finishes before the service
                        // is stopped. Any exception is only printed, and the notification and
                        // service are still handled.
                        try {
                            SharedPreferences.Editor editor = AppData.preferences.edit();

                            editor.putBoolean(AppData.playingKey, false);
                            editor.putBoolean(AppData.pausedKey, false);
                            editor.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The static manager is fetched when still null, and notification 1008 is
                        // cancelled.
                        if (MusicService.notificationManager == null) {
                            MusicService.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        }
                        MusicService.notificationManager.cancel(1008);
                        context.stopService(new Intent(context, MusicService.class));
                        break;
                    default:
                        break;
                }
            } else {
                // A media-button intent without a key event is handled the same way as the stop
                // key.
                try {
                    SharedPreferences.Editor editor = AppData.preferences.edit();

                    editor.putBoolean(AppData.playingKey, false);
                    editor.putBoolean(AppData.pausedKey, false);
                    editor.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (MusicService.notificationManager == null) {
                    MusicService.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                MusicService.notificationManager.cancel(1008);
                context.stopService(new Intent(context, MusicService.class));


            }
        } else if ((intent.getAction().equals("com.MUSIC.play"))) {
            // The notification's play action sends the play-pause toggle, not a plain play.
            context.sendBroadcast(new Intent("musicplayer.action.BROADCAST_PLAYPAUSE"));
        } else if ((intent.getAction().equals("com.MUSIC.pause"))) {
            context.sendBroadcast(new Intent("musicplayer.action.BROADCAST_PAUSE"));
        } else if ((intent.getAction().equals("com.MUSIC.next"))) {

            context.sendBroadcast(new Intent("musicplayer.action.BROADCAST_NEXT"));
        } else if ((intent.getAction().equals("com.MUSIC.delete"))) {

            Log.e("delete_notification", "delete");
            if (AppData.preferences == null) {
                AppData.init(context);

            }
            try {
                SharedPreferences.Editor editor = AppData.preferences.edit();

                editor.putBoolean(AppData.playingKey, false);
                editor.putBoolean(AppData.pausedKey, false);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike the stop paths, delete fills in the manager but cancels no notification; it
            // stops the service and then calls MusicService.clearPlayback.
            if (MusicService.notificationManager == null) {
                MusicService.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            }
            context.stopService(new Intent(context, MusicService.class));
            MusicService.clearPlayback();
        } else if ((intent.getAction().equals("com.MUSIC.audioplayer"))) {
            // The audio player action needs no handling here.
        } else if ((intent.getAction().equals("com.MUSIC.previous"))) {
            // Previous sends the same BROADCAST_PREV that the media previous key uses.
            context.sendBroadcast(new Intent("musicplayer.action.BROADCAST_PREV"));
        }

    }


}
