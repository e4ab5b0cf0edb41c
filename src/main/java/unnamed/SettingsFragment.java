/*
 * Builds and runs a music player's settings screen. It reads stored flags and theme values into
 * check boxes, labels and colours, then wires click handlers that change them. The sleep-timer,
 * widget and snowfall toggles write the strings "true" or "false" to AppData.preferences and keep
 * matching String fields, so the field and the stored value flip together. The equalizer and
 * clear-cache clicks first try to show one of two interstitial ads and record the action in
 * pendingAction, so that the ad listener runs it afterwards; with no ready ad they run it at once.
 * Theme colour and transparency both build an ARGB string from alphaHex and AppData.themeColors
 * and apply it to views that MainActivity holds statically.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import myphoto.music.player.copper.Activities.MainActivity;
import myphoto.music.player.copper.R;
import myphoto.music.player.copper.Services.WidgetService;

/**
 * Passed as its own time-set listener in showTimePicker, so a picked time arrives in onTimeSet.
 */
@SuppressLint("WrongConstant")
public class SettingsFragment extends BaseFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Driven through requestInterstitialAd. Its listener's c callback runs the pending action and
     * then calls requestInterstitialAd again.
     */
    private InterstitialAd interstitialAd;
    private Banner bannerAd;
    Context context;
    FavouriteStore historyManager;
    private SharedPreferences prefs;
    /**
     * Starts as an editor of prefs. The widget, snowfall and timer-off handlers reassign it to an
     * editor of AppData.preferences. The theme and transparency handlers commit through whichever
     * editor it holds at that moment.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Second interstitial. EqualizerClickListener checks it after interstitialAd and
     * ClearCacheClickListener checks it before. Its listener's e callback runs the pending action.
     */
    private com.facebook.ads.g facebookInterstitialAd;
    private int pendingFacebookAdTarget;
    LinearLayout clearCacheLayout, notificationLayout, clearHistoryLayout, checkCacheLayout, equalizerLayout,
            themeLayout, privacyLayout, transparentThemeLayout;
    RelativeLayout setTimerLayout, widgetLayout, snowfallLayout;
    Activity activity;
    CheckBox notificationCheckBox, timerCheckBox, widgetCheckBox, snowfallCheckBox;
    TextView versionText, notificationStatus, timerStatus, widgetStatus, snowfallStatus, generalHeader, advancedHeader, musicPlayerHeader;
    TimePickerDialog timePickerDialog;
    /**
     * overlayRequestCode links the overlay-permission request in the widget handler to the check
     * in onActivityResult. themeColorIndex indexes AppData.themeColors. transparencyIndex is the
     * seek-bar position from 0 to 10 and is stored next to alphaHex.
     */
    int overlayRequestCode = 1, pendingAdTarget, themeColorIndex, transparencyIndex;
    /**
     * The flags hold "true" or "false" exactly as stored, and the handlers compare them with
     * equals. pendingAction is "equalizer" or "clear_cache" and is set by the two click handlers
     * before an ad is shown. colorHex is "#" + alphaHex + a theme colour, so each
     * AppData.themeColors entry must be six hex digits for Color.parseColor to accept the
     * eight-digit result.
     */
    String colorHex, alphaHex, timerEnabled = "false", widgetEnabled, snowfallEnabled, sleepHour, sleepMinute, pendingAction;
    AppBarLayout appBar;

    /**
     * Called once during setup and again from the listener's c callback after the pending action
     * has run, so each use of the ad is followed by a new request.
     */
    private void requestInterstitialAd() {
        // Use an AdRequest.Builder to build an AdRequest.
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Set the test device.
        adRequestBuilder.b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        final AdRequest adRequest = adRequestBuilder.a();
        // Load the ad with the request.
        interstitialAd.a(adRequest);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, as a fragment's returned view must be.
        final View view = inflater.inflate(R.layout.settings, container, false);

        // Required for onCreateOptionsMenu to be called, which is where the inherited menu is
        // cleared.
        setHasOptionsMenu(true);

        // Both context and activity are cached here, and every later handler and dialog uses these
        // fields.
        context = view.getContext();
        activity = getActivity();

        if (AppConfig.adsEnabled) {
            bannerAd = (Banner) view.findViewById(R.id.startAppBanner);

            LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container);
            //initializing google admob
            BannerAdView adView = new BannerAdView(context);
            AdRequest adRequest;
            adView.setAdSize(AdSize.a);

            if (AppConfig.adsEnabled) {
                adView.setAdUnitId(AppConfig.bannerAdUnitId);
                adRequest = new AdRequest.Builder().a();
                adView.a(adRequest);
            }

            adContainer.addView(adView);
            bannerAd.hideBanner();//initially hide the startApp ad and show only googleAd

            // Switches between the two banners. Callback b hides the StartApp banner again, and
            // callback a(int) shows it in place of the view added above.
            adView.setAdListener(new AdListener() {
                @Override
                public void b() {
                    super.b();

                    bannerAd.hideBanner();

                }

                @Override
                public void a(int i) {
                    super.a(i);

                    bannerAd.showBanner();
                }
            });

        }
        // Created whether or not ads are enabled, so the click handlers can query it in both
        // cases. Only the calls in the next block depend on AppConfig.adsEnabled.
        facebookInterstitialAd = new com.facebook.ads.g(context, AppConfig.facebookPlacementId);
        /*
        *initializing facebook audience network start
         */
        if (AppConfig.adsEnabled) {
            facebookInterstitialAd.a();//loading the facebook ad
            try {
                // If attaching the listener throws, the exception is swallowed and the ad has no
                // listener to run the pending action.
                facebookInterstitialAd.a(new com.facebook.ads.i() {
                    @Override
                    public void d(com.facebook.ads.a ad) {

                    }

                    // Runs the action recorded in pendingAction by the equalizer or clear-cache
                    // click, then calls a() again. The strings must match the ones those clicks
                    // set exactly.
                    @Override
                    public void e(com.facebook.ads.a ad) {
                        if (pendingAction.equals("equalizer")) {
                            AppData.prepareFragmentChange(activity);
                            AppData.changeFragment(new EqualizerFragment(), "EqualizerFragment", activity);
                        } else if (pendingAction.equals("clear_cache")) {
                            AppData.cacheCleared = true;
                            clearCache(context);
                            Toast.makeText(context, "cache has been cleared", Toast.LENGTH_SHORT).show();
                        }
                        facebookInterstitialAd.a();
                    }

                    @Override
                    public void a(com.facebook.ads.a ad, com.facebook.ads.c adError) {

                    }

                    @Override
                    public void a(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void b(com.facebook.ads.a ad) {

                    }

                    @Override
                    public void c(com.facebook.ads.a ad) {

                    }

                });
            } catch (Exception e) {

            }


        }
        // Also created unconditionally, because both click handlers call its a() check even when
        // ads are disabled.
        interstitialAd = new InterstitialAd(context);
        if (AppConfig.adsEnabled) {
            try {
                interstitialAd.a(AppConfig.interstitialAdUnitId);
                // Uses the same dispatch as the other ad's e callback: "equalizer" opens
                // EqualizerFragment, and "clear_cache" clears the cache and shows a toast. A new
                // action must be added to both copies and to the click handler that sets it.
                interstitialAd.a(new AdListener() {
                    @Override
                    public void c() {

                        if (pendingAction.equals("equalizer")) {
                            AppData.prepareFragmentChange(activity);
                            AppData.changeFragment(new EqualizerFragment(), "EqualizerFragment", activity);
                        } else if (pendingAction.equals("clear_cache")) {
                            AppData.cacheCleared = true;
                            clearCache(context);
                            Toast.makeText(context, "cache has been cleared", Toast.LENGTH_SHORT).show();
                        }
                        requestInterstitialAd();
                    }

                    @Override
                    public void b() {

                    }
                });
                requestInterstitialAd();
            } catch (Exception e) {

            }

        }

        // Theme and transparency values live in this fragment's preference file, while the toggles
        // below read and write AppData.preferences.
        prefs = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The defaults are colour index 0, seek-bar position 3 and alpha "33". This key literal
        // must match the one the colour picker writes in showColorPicker.
        themeColorIndex = prefs.getInt("myphoto.music.player.copper.theme_color_body", 0);
        transparencyIndex = prefs.getInt(AppData.transparencyLevelKey, 3);
        alphaHex = prefs.getString(AppData.alphaKey, "33");

        // For example, alpha "33" with a theme colour "112233" gives "#33112233".
        colorHex = "#" + alphaHex + AppData.themeColors[themeColorIndex];

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((BaseActivity) activity).setSupportActionBar(toolbar);
        toolbar.setTitle("Settings");
        ((BaseActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) activity).getSupportActionBar().setDisplayShowHomeEnabled(true);

        clearCacheLayout = (LinearLayout) view.findViewById(R.id.ll_clear_cache);
        checkCacheLayout = (LinearLayout) view.findViewById(R.id.ll_check_cache);
        notificationLayout = (LinearLayout) view.findViewById(R.id.ll_notification);
        clearHistoryLayout = (LinearLayout) view.findViewById(R.id.ll_clear_history);
        equalizerLayout = (LinearLayout) view.findViewById(R.id.ll_equilizer);
        themeLayout = (LinearLayout) view.findViewById(R.id.ll_theme);
        privacyLayout = (LinearLayout) view.findViewById(R.id.ll_privacy);
        transparentThemeLayout = (LinearLayout) view.findViewById(R.id.ll_theme_transparent);

        notificationCheckBox = (CheckBox) view.findViewById(R.id.checkBox1);

        notificationStatus = (TextView) view.findViewById(R.id.txt_notification);
        versionText = (TextView) view.findViewById(R.id.txt_version);

        setTimerLayout = (RelativeLayout) view.findViewById(R.id.rel_set_timer);
        widgetLayout = (RelativeLayout) view.findViewById(R.id.rel_widget);
        snowfallLayout = (RelativeLayout) view.findViewById(R.id.rel_snowfall);

        timerStatus = (TextView) view.findViewById(R.id.txt_timer);
        widgetStatus = (TextView) view.findViewById(R.id.txt_widget);
        snowfallStatus = (TextView) view.findViewById(R.id.txt_snow);

        timerCheckBox = (CheckBox) view.findViewById(R.id.checkbox_time);
        widgetCheckBox = (CheckBox) view.findViewById(R.id.checkbox_widget);
        snowfallCheckBox = (CheckBox) view.findViewById(R.id.checkbox_snow);

        generalHeader = (TextView) view.findViewById(R.id.txt_general);
        advancedHeader = (TextView) view.findViewById(R.id.txt_advance);
        musicPlayerHeader = (TextView) view.findViewById(R.id.txt_musicplayer);

        appBar = (AppBarLayout) view.findViewById(R.id.appbar);

        try {

            // The app bar always uses alpha 55, whatever transparency is saved. An index outside
            // themeColors or a malformed entry throws here and is only logged.
            appBar.setBackgroundColor(Color.parseColor("#55" + AppData.themeColors[themeColorIndex]));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The defaults leave the timer and the widget off, turn snowfall on and set the time to
        // "00":"00".
        timerEnabled = AppData.preferences.getString(AppData.sleepTimerKey, "false");
        widgetEnabled = AppData.preferences.getString(AppData.widgetKey, "false");
        snowfallEnabled = AppData.preferences.getString(AppData.snowfallKey, "true");

        sleepHour = AppData.preferences.getString(AppData.sleepHourKey, "00");
        sleepMinute = AppData.preferences.getString(AppData.sleepMinuteKey, "00");

        // The stored hour and minute are plain integer strings written by onTimeSet. For example,
        // "21" and "5" parse back and display as "9:05 PM".
        if (timerEnabled.equals("true")) {
            timerCheckBox.setChecked(true);
            int hour = Integer.parseInt(sleepHour);
            int minute = Integer.parseInt(sleepMinute);

            timerStatus.setText(formatTime(hour, minute));
        } else {
            timerCheckBox.setChecked(false);

            timerStatus.setText("unset");
        }

        if (widgetEnabled.equals("true")) {
            widgetCheckBox.setChecked(true);

            widgetStatus.setText("Enable");
        } else {
            widgetCheckBox.setChecked(false);

            widgetStatus.setText("Disable");
        }


        if (snowfallEnabled.equals("true")) {
            snowfallCheckBox.setChecked(true);

            snowfallStatus.setText("Enable");
        } else {
            snowfallCheckBox.setChecked(false);

            snowfallStatus.setText("Disable");
        }

        // In this file it is used only by ClearHistoryClickListener.
        historyManager = FavouriteStore.getInstance(context);

        try {
            // If the package lookup fails, the version label keeps its text from the layout.
            versionText.setText(context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Each row gets an inner listener class defined below. The widget and snowfall rows use
        // inline listeners instead.
        clearCacheLayout.setOnClickListener(new ClearCacheClickListener());
        checkCacheLayout.setOnClickListener(new CacheUsageClickListener());
        themeLayout.setOnClickListener(new ThemeClickListener());
        equalizerLayout.setOnClickListener(new EqualizerClickListener());
        notificationLayout.setOnClickListener(new NotificationClickListener());
        clearHistoryLayout.setOnClickListener(new ClearHistoryClickListener());
        privacyLayout.setOnClickListener(new PrivacyClickListener());
        transparentThemeLayout.setOnClickListener(new TransparencyClickListener());

        setTimerLayout.setOnClickListener(new TimerClickListener());

        widgetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before Android M there is no runtime overlay check, so the toggle runs directly.
                // On M and later without the permission, the system settings screen opens and the
                // answer comes back in onActivityResult, which can only turn the widget on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                    //If the draw over permission is not available open the settings screen
                    //to grant the permission.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName()));
                    startActivityForResult(intent, overlayRequestCode);
                } else {

                    // Turning on stores "true", updates the field and the checkbox, and starts
                    // WidgetService. Turning off stores "false", calls removeWidget on the running
                    // instance if there is one, and then stops the service.
                    if (widgetEnabled.equals("false")) {
                        prefsEditor = AppData.preferences.edit();
                        prefsEditor.putString(AppData.widgetKey, "true");
                        prefsEditor.commit();
                        widgetCheckBox.setChecked(true);
                        widgetEnabled = "true";

                        Intent startIntent = new Intent(context, WidgetService.class);
                        context.startService(startIntent);

                        widgetStatus.setText("Enable");
                    } else {

                        prefsEditor = AppData.preferences.edit();
                        prefsEditor.putString(AppData.widgetKey, "false");
                        prefsEditor.commit();
                        widgetCheckBox.setChecked(false);
                        widgetEnabled = "false";

                        if (WidgetService.instance != null) {
                            WidgetService.instance.removeWidget();
                        }

                        new WidgetService().stopSelf();

                        widgetStatus.setText("Disable");
                    }
                }

            }
        });

        snowfallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag and the field together and shows or hides MainActivity's
                // static snowfall view directly, so that view must already exist when the row is
                // clicked.
                if (snowfallEnabled.equals("false")) {
                    SharedPreferences.Editor editor = AppData.preferences.edit();
                    editor.putString(AppData.snowfallKey, "true");
                    editor.commit();
                    snowfallCheckBox.setChecked(true);
                    snowfallEnabled = "true";

                    MainActivity.snowfallView.setVisibility(View.VISIBLE);

                    snowfallStatus.setText("Enable");
                } else {

                    prefsEditor = AppData.preferences.edit();
                    prefsEditor.putString(AppData.snowfallKey, "false");
                    prefsEditor.commit();
                    snowfallCheckBox.setChecked(false);
                    snowfallEnabled = "false";

                    MainActivity.snowfallView.setVisibility(View.GONE);

                    snowfallStatus.setText("Disable");
                }
            }
        });

        // The up arrow pops the top back-stack entry rather than finishing the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) activity).getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sums the internal and external cache directories with calculateSize and shows the total,
     * formatted by formatSize, in a dialog. A missing external cache directory adds 0, because
     * calculateSize catches the failure.
     */
    private void showCacheUsage() {
        long cacheSize = 0;

        cacheSize += calculateSize(context.getCacheDir());
        cacheSize += calculateSize(context.getExternalCacheDir());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("Cache usage");
        builder.setMessage(formatSize(cacheSize));

        final AlertDialog dialog = builder.create();

        // The button is attached to the created dialog so that its handler can dismiss that same
        // instance.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    // On an error the size counted so far is returned.
    public long calculateSize(File dir) {
        long size = 0;
        try {
            // A null dir, or a directory whose listing returns null, throws on this line or the
            // next and ends the count. Subdirectories are walked recursively, and only regular
            // files add their length.
            File[] filelist = dir.listFiles();
            for (int i = 0; i < filelist.length; i++) {
                if (filelist[i] != null && filelist[i].isDirectory()) {
                    size += calculateSize(filelist[i]);
                } else if (filelist[i] != null && filelist[i].isFile()) {
                    size += filelist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Picks a unit index by shifting the size down 1024 at a time while it exceeds one MiB. It
     * then adds one more step if the remainder still exceeds 1024, and prints the remainder
     * divided by 1024. For example, 1536 bytes skips the loop, gets index 1 and prints "1.5 kB".
     * 3145728 bytes shifts once to 3072, gets index 2 and prints "3.0 MB". Exactly 1048576 does
     * not enter the loop and prints "1024.0 kB". Up to 1024 bytes print as plain bytes, such as "512 B".
     */
    public static String formatSize(long size) {

        int i = 0;
        for (; size > 1024 * 1024; size >>= 10) {
            i++;
        }
        if (size > 1024)
            i++;

        // The unit letter is taken from " kMGTPE" at index i. Index 0 never reaches the letter,
        // because that case prints plain bytes.
        return i == 0 ? size + " B" : String.format("%.1f %cB", (float) size / 1024, " kMGTPE".charAt(i));
    }

    /**
     * Removes the internal cache directory tree through deleteRecursive. The external cache
     * directory that showCacheUsage also counts is not included. Exceptions are ignored.
     */
    public static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes children depth-first and then the directory itself. It stops at the first child that
     * fails, returning false and leaving the remaining entries. A null or nonexistent path returns
     * false. Called on the cache directory, it removes the directory as well as its contents.
     */
    public static boolean deleteRecursive(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteRecursive(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * The picker calls this after TimerClickListener has already stored the timer flag as "true".
     * The seconds argument is ignored, so the alarm fires at second 0. Hour and minute are stored
     * without padding, so 7 and 5 become "7" and "5".
     */
    @Override
    public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
        timerCheckBox.setChecked(true);
        timerEnabled = "true";
        scheduleSleepTimer(context, hourOfDay, minute);

        SharedPreferences.Editor editor = AppData.preferences.edit();

        editor.putString(AppData.sleepHourKey, hourOfDay + "");
        editor.putString(AppData.sleepMinuteKey, minute + "");
        editor.commit();

        timerStatus.setText(formatTime(hourOfDay, minute));
    }

    class CacheUsageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showCacheUsage();
        }
    }

    class ThemeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showColorPicker();
        }
    }

    /**
     * Tries interstitialAd first and then the second ad. If either is shown, the fragment change
     * waits for that ad's listener. Only when neither is ready does it switch fragments at once
     * and show a StartApp ad.
     */
    class EqualizerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            pendingAction = "equalizer";
            if (interstitialAd.a()) {
                pendingAdTarget = 1;
                interstitialAd.b();
            } else if (facebookInterstitialAd != null && facebookInterstitialAd.b()) {
                pendingFacebookAdTarget = 1;
                facebookInterstitialAd.c();
            } else {
                AppData.prepareFragmentChange(activity);
                AppData.changeFragment(new EqualizerFragment(), "EqualizerFragment", activity);
                if (AppConfig.startAppId != "") {
                    StartAppAd.showAd(context);
                }
            }
        }
    }

    /**
     * Checks the two ads in the opposite order to EqualizerClickListener. pendingAction is set
     * first, so whichever listener fires knows to clear the cache.
     */
    class ClearCacheClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            pendingAction = "clear_cache";
            if (facebookInterstitialAd != null && facebookInterstitialAd.b()) {
                pendingFacebookAdTarget = 0;
                facebookInterstitialAd.c();
            } else if (interstitialAd.a()) {
                pendingAdTarget = 0;
                interstitialAd.b();
            } else {
                AppData.cacheCleared = true;
                clearCache(context);
                Toast.makeText(context, "cache has been cleared", Toast.LENGTH_SHORT).show();
                if (AppConfig.startAppId != "") {
                    StartAppAd.showAd(context);
                }
            }
        }
    }

    /**
     * Clearing the menu before calling super removes any items already placed in it while this
     * screen is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //Do not add options menu items
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Opens the picker at the current time with the last argument false. The wdullaer picker reads
     * that argument as 24-hour mode, so the picker uses 12-hour mode.
     */
    private void showTimePicker() {
        Calendar now = Calendar.getInstance();

        timePickerDialog = TimePickerDialog.newInstance(SettingsFragment.this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                false
        );
        // Cancelling the picker leaves the timer unset.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AppData.preferences.edit().putString(AppData.sleepTimerKey, "false").commit();
            }
        });
        // The picker is shown with the activity's platform FragmentManager, not the support one.
        timePickerDialog.show(((BaseActivity) activity).getFragmentManager(), "TimePickerDialog");

    }

    /**
     * Builds the timer label shown in onCreateView and onTimeSet.
     */
    public String formatTime(int hours, int mins) {

        String timeSet = "";

        try {
            // The 24-hour time comes out upper-cased in 12-hour form. For example, 13 and 5 parse
            // as "13:5" and come out as "1:05 PM". If parsing fails, the empty string is returned.
            SimpleDateFormat spf = new SimpleDateFormat("HH:mm");
            Date newDate = spf.parse(hours + ":" + mins);
            spf = new SimpleDateFormat("h:mm a");
            timeSet = spf.format(newDate).toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeSet;

    }

    /**
     * Schedules a single broadcast with the action android.intent.action.ACTION_SLEEP_TIMER and
     * request code 1234. TimerClickListener cancels with the same code and action, so changing
     * either here stops the cancel from matching. Scheduling again with the same PendingIntent
     * replaces the earlier alarm.
     */
    public static void scheduleSleepTimer(Context context, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        PendingIntent pi = PendingIntent.getBroadcast(context, 1234,
                new Intent("android.intent.action.ACTION_SLEEP_TIMER"),
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The alarm is set for the given time today, or tomorrow when that time has already
        // passed. Milliseconds are left as they were when the Calendar was created.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        // For example, called at 23:10 with 7 and 30, today's 07:30:00 has already passed, so the
        // alarm moves to 07:30 tomorrow. Called at 06:00 with the same values, it stays today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        // RTC_WAKEUP uses wall-clock time and can wake the device.
        manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
    }


    /**
     * Only the listener's two-argument callback does anything. For a non-negative position, it
     * applies AppData.themeColors[position] with the current alphaHex to MainActivity's three
     * themed views, sets the app bar at alpha 55 and stores the index. The position indexes
     * AppData.themeColors directly, so R.array.demo_colors and that array must line up.
     */
    private void showColorPicker() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(activity);
        colorPickerDialog.a("Choose Theme Color");
        colorPickerDialog.a(R.array.demo_colors);
        colorPickerDialog.a(true);
        colorPickerDialog.a();
        colorPickerDialog.a(new ColorPickerDialog.ColorPickerListener() {
            @Override
            public void a() {

            }

            @Override
            public void a(int position, int color) {

                try {

                    if (position >= 0) {

                        widgetEnabled = AppData.preferences.getString(AppData.widgetKey, "false");

                        // A running widget is stopped and started again after a theme change.
                        // Nothing restarts when the widget flag is off or no instance exists.
                        if (widgetEnabled.equals("true") && WidgetService.instance != null) {
                            WidgetService.instance.removeWidget();

                            new WidgetService().stopSelf();

                            Intent startIntent = new Intent(context, WidgetService.class);
                            context.startService(startIntent);
                        }

                        colorHex = "#" + alphaHex + AppData.themeColors[position];
                        MainActivity.themedView.setBackgroundColor(Color.parseColor(colorHex));
                        MainActivity.themedPanel.setBackgroundColor(Color.parseColor(colorHex));
                        MainActivity.themedBar.setBackgroundColor(Color.parseColor(colorHex));

                        appBar.setBackgroundColor(Color.parseColor("#55" + AppData.themeColors[position]));
                        themeColorIndex = position;
                        // Written through prefsEditor, so the file it lands in depends on which
                        // editor that field currently holds.
                        prefsEditor.putInt("myphoto.music.player.copper.theme_color_body", position);
                        prefsEditor.commit();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Handles only the overlay request. resultCode is ignored and the permission is checked
     * directly, so coming back without granting it leaves the widget as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Check if the permission is granted or not.

        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {

                    SharedPreferences.Editor editor = AppData.preferences.edit();
                    editor.putString(AppData.widgetKey, "true");
                    editor.commit();
                    widgetCheckBox.setChecked(true);
                    widgetEnabled = "true";

                    Intent startIntent = new Intent(context, WidgetService.class);
                    context.startService(startIntent);

                    widgetStatus.setText("Enable");
                }
            }
        }
    }

    class PrivacyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {


        }
    }

    class TransparencyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            showTransparencyDialog();

        }
    }

    /**
     * Shows a seek bar from 0 to 10 that previews alpha values live on MainActivity's three themed
     * views. Only OK writes alphaHex and transparencyIndex to preferences. Closing the dialog any
     * other way keeps the preview on screen and the new values in the fields, but stores nothing.
     */
    public void showTransparencyDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        SeekBar seekBar = new SeekBar(context);
        seekBar.setProgress(transparencyIndex);
        seekBar.setMax(10);
        seekBar.setKeyProgressIncrement(1);

        builder.setTitle("Please Select Your Desired Transparancy\n ");
        builder.setView(seekBar);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
                Log.e("position...", position + "...");

                // Positions 0 to 8 step the alpha by 0x11, from 33 up to BB, then 9 jumps to DD
                // and 10 to FF. For example, position 4 with theme colour "112233" gives
                // "#77112233".
                if (position == 0) {
                    alphaHex = "33";
                } else if (position == 1) {
                    alphaHex = "44";
                } else if (position == 2) {
                    alphaHex = "55";
                } else if (position == 3) {
                    alphaHex = "66";
                } else if (position == 4) {
                    alphaHex = "77";
                } else if (position == 5) {
                    alphaHex = "88";
                } else if (position == 6) {
                    alphaHex = "99";
                } else if (position == 7) {
                    alphaHex = "AA";
                } else if (position == 8) {
                    alphaHex = "BB";
                } else if (position == 9) {
                    alphaHex = "DD";
                } else if (position == 10) {
                    alphaHex = "FF";
                }

                transparencyIndex = position;

                // Uses the current themeColorIndex, so a colour picked earlier in this session
                // keeps its hue while only the alpha changes.
                colorHex = "#" + alphaHex + AppData.themeColors[themeColorIndex];

                MainActivity.themedView.setBackgroundColor(Color.parseColor(colorHex));
                MainActivity.themedPanel.setBackgroundColor(Color.parseColor(colorHex));
                MainActivity.themedBar.setBackgroundColor(Color.parseColor(colorHex));

            }
        });

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                prefsEditor.putString(AppData.alphaKey, alphaHex);
                prefsEditor.putInt(AppData.transparencyLevelKey, transparencyIndex);
                prefsEditor.commit();
                dialogInterface.dismiss();
            }
        });

        builder.show();


    }

    /**
     * Clears history without asking for confirmation, and the toast appears once clearHistory
     * returns.
     */
    class ClearHistoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            historyManager.clearHistory();
            Toast.makeText(context, "History clear successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only flips the checkbox and its label. Nothing is stored, and the starting state comes from
     * the layout.
     */
    class NotificationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (notificationCheckBox.isChecked()) {
                notificationCheckBox.setChecked(false);
                notificationStatus.setText("Disable");
            } else {
                notificationCheckBox.setChecked(true);
                notificationStatus.setText("Enable");
            }

        }
    }

    /**
     * Decides from the field, not the stored flag. The field becomes "true" only in onTimeSet, so
     * cancelling the picker leaves it "false" and the next click opens the picker again.
     */
    class TimerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (timerEnabled.equals("false")) {
                SharedPreferences.Editor editor = AppData.preferences.edit();
                // The flag is stored as "true" before a time is picked, and as "false" again if the
                // picker is cancelled. onTimeSet then sets the checkbox, schedules the alarm and
                // stores the time.
                editor.putString(AppData.sleepTimerKey, "true");
                editor.commit();
                showTimePicker();
            } else {

                // Turning off clears the flag and resets hour and minute to the same "00" defaults
                // that onCreateView reads.
                prefsEditor = AppData.preferences.edit();
                prefsEditor.putString(AppData.sleepTimerKey, "false");
                prefsEditor.putString(AppData.sleepHourKey, "00");
                prefsEditor.putString(AppData.sleepMinuteKey, "00");
                prefsEditor.commit();
                timerCheckBox.setChecked(false);
                timerEnabled = "false";

                timerStatus.setText("unset");

                // The single sleep-timer alarm is cancelled, so the time chosen before never fires.
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 1234,
                        new Intent("android.intent.action.ACTION_SLEEP_TIMER"), PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }


}
