/*
 * Turns the sleep-timer alarm into a "com.music.time_up" broadcast, but only when the stored
 * sleep-timer flag is the string "true", the intent action is the sleep-timer action, and
 * MusicService is running.
 */
package myphoto.music.player.copper.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import myphoto.music.player.copper.Services.MusicService;

import unnamed.AppData;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppData.preferences == null) AppData.init(context);
        // The flag is stored as a string, and the default "false" keeps the timer off when the key
        // is unset.
        if (AppData.preferences.getString(AppData.sleepTimerKey, "false").equals("true")) {
            Log.e("AlarmReceiver", "AlarmReceiver");

            if("android.intent.action.ACTION_SLEEP_TIMER".equals(intent.getAction())) {
                if (AppData.isServiceRunning(MusicService.class.getName(), context)) {
                    context.sendBroadcast(new Intent("com.music.time_up"));

                }
            }
        }

    }
}
