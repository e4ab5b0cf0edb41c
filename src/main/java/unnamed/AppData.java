package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import myphoto.music.player.copper.Activities.MainActivity;
import myphoto.music.player.copper.R;

/**
 * The app's shared state: its preferences and their keys, the theme colours, and the media lists
 * that the screens load once and share.
 */
public class AppData {
    /** The preference file named by R.string.preference_file_key, which the screens read too. */
    public static SharedPreferences preferences;

    public static final String alphaKey = "myphoto.music.player.copper.alpha";
    public static final String transparencyLevelKey = "myphoto.music.player.copper.transparency_level";
    public static final String viewModeKey = "myphoto.music.player.copper.view_mode";
    public static final String widgetKey = "myphoto.music.player.copper.widget";
    public static final String snowfallKey = "myphoto.music.player.copper.snowfall";
    public static final String sleepTimerKey = "myphoto.music.player.copper.sleep_timer";
    public static final String sleepHourKey = "myphoto.music.player.copper.sleep_hour";
    public static final String sleepMinuteKey = "myphoto.music.player.copper.sleep_minute";
    public static final String playingKey = "myphoto.music.player.copper.playing";
    public static final String pausedKey = "myphoto.music.player.copper.paused";
    public static final String backgroundKey = "myphoto.music.player.copper.background";

    /** Six hex digits each; the same colours, in the same order, as R.array.demo_colors. */
    public static final String[] themeColors = {"FF5722", "E91E63", "9C27B0", "3F51B5", "2196F3",
            "009688", "4CAF50", "FFC107", "795548", "607D8B"};

    public static ArrayList<Song> songList = new ArrayList<>();
    public static ArrayList<Artist> artists = new ArrayList<>();
    public static ArrayList<Artist2> genres = new ArrayList<>();
    public static ArrayList<Album> albums = new ArrayList<>();
    /** File paths of the saved backgrounds. */
    public static ArrayList<String> backgrounds = new ArrayList<>();

    /** Set by a grid/list switch; MainFragment relays the new mode on the next page change. */
    public static boolean needsRefresh;
    public static boolean cacheCleared;

    /** Loads the preferences and the saved backgrounds, once. */
    public static void init(Context context) {
        if (preferences != null) {
            return;
        }
        preferences = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        backgrounds.clear();
        File[] files = backgroundsFolder(context).listFiles();
        if (files != null) {
            for (File file : files) {
                backgrounds.add(file.getAbsolutePath());
            }
        }
    }

    public static File backgroundsFolder(Context context) {
        return new File(context.getFilesDir(), "backgrounds");
    }

    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static Uri getAlbumArtUri(Context context, long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /** Shows the fragment in MainActivity's container, on the back stack. */
    public static void showFragment(Fragment fragment, String tag, Activity activity, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public static void changeFragment(Fragment fragment, String tag, Activity activity) {
        showFragment(fragment, tag, activity, null);
    }

    /** Closes the drawer before another screen is shown. */
    public static void prepareFragmentChange(Activity activity) {
        MainActivity.drawerLayout.closeDrawer(GravityCompat.START);
    }

    /** Gives the status bar the colour. */
    public static void applyTheme(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** Paints MainActivity's themed views with the stored theme colour and alpha. */
    public static void applyTheme(Context context) {
        init(context);
        int index = preferences.getInt("myphoto.music.player.copper.theme_color_body", 0);
        MainActivity.themeColor = Color.parseColor("#" + preferences.getString(alphaKey, "33") + themeColors[index]);
        for (View view : new View[]{MainActivity.themedView, MainActivity.themedPanel, MainActivity.themedBar}) {
            if (view != null) {
                view.setBackgroundColor(MainActivity.themeColor);
            }
        }
    }

    /** Shows the chosen background image, if any, behind the view's content. */
    public static void updateActivity(Activity activity, View view) {
        init(activity);
        String path = preferences.getString(backgroundKey, "");
        if (!path.isEmpty() && new File(path).exists()) {
            view.setBackground(Drawable.createFromPath(path));
        }
    }
}
