/*
 * Draws a floating Play/Pause button over other apps for as long as the service runs. A tap
 * broadcasts the same play/pause action that MusicService listens for. The static instance lets
 * other code reach removeWidget, and onDestroy removes the button and clears instance.
 */
package myphoto.music.player.copper.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import unnamed.AppData;

/**
 * Shows a small floating Play/Pause button, in the theme colour, over other apps while it runs.
 */
public class WidgetService extends Service {
    public static WidgetService instance;
    private WindowManager windowManager;
    private Button widget;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Guards against repeated starts, so the button is built and added once per service
        // instance.
        if (widget == null) {
            widget = new Button(this);
            widget.setText("Play/Pause");
            AppData.init(this);
            // "#" plus six hex digits parses as an opaque colour. The stored index, default 0,
            // picks the entry in themeColors.
            widget.setBackgroundColor(Color.parseColor("#" + AppData.themeColors[AppData.preferences.getInt("myphoto.music.player.copper.theme_color_body", 0)]));
            widget.setTextColor(Color.WHITE);
            widget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendBroadcast(new Intent("musicplayer.action.BROADCAST_PLAYPAUSE"));
                }
            });
            // From Android 8.0 an overlay needs TYPE_APPLICATION_OVERLAY, because TYPE_PHONE is no
            // longer allowed there. FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            windowManager.addView(widget, params);
        }
        // If the system kills the service it restarts it with a null intent, which is harmless
        // here because the intent is never read.
        return START_STICKY;
    }

    /** Takes the floating button off the screen. */
    public void removeWidget() {
        if (widget != null) {
            windowManager.removeView(widget);
            widget = null;
        }
    }

    @Override
    public void onDestroy() {
        removeWidget();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
