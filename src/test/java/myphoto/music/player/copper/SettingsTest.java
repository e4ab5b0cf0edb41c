/*
 * Robolectric tests of the Settings screen, each opened from the drawer by openSettings() and
 * driven by clicks on its rows. Results are checked in three places. The first is the string
 * values under AppData keys in the shared preferences file named by preference_file_key. The
 * second is MainActivity's static themed and snowfall views. The third is what Robolectric's
 * shadows record for alarms, dialogs, toasts, started services and window-manager views. Two tests
 * call SettingsFragment's static scheduleSleepTimer and formatSize directly, and the equalizer
 * test installs RangedEqualizerShadow.
 */
package myphoto.music.player.copper;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.Equalizer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;

import myphoto.music.player.copper.Activities.MainActivity;
import myphoto.music.player.copper.Services.WidgetService;
import unnamed.AppData;
import unnamed.FavouriteStore;
import unnamed.SettingsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {
    /**
     * One hour in milliseconds, used to bound how far ahead a scheduled alarm may fall.
     */
    private static final long HOUR = 3600_000L;

    // Version and the stored timer, widget and snowfall states.
    @Test
    public void showsVersionAndStoredStates() {
        // Every preference is stored as a string, numbers and flags alike. commit() writes
        // synchronously, so the screen opened next reads these values.
        prefs().edit().putString(AppData.sleepTimerKey, "true").putString(AppData.sleepHourKey, "7")
                .putString(AppData.sleepMinuteKey, "5").putString(AppData.widgetKey, "true")
                .putString(AppData.snowfallKey, "false").commit();
        openSettings();
        // A visible rect exists only if the theme row was laid out on screen, so this checks that
        // Settings is really showing.
        assertTrue(activity.findViewById(R.id.ll_theme).getGlobalVisibleRect(new Rect()));
        assertEquals("1.0", text(R.id.txt_version));
        // Hour "7" and minute "5" are shown as "7:05 AM": the minute is padded to two digits.
        assertEquals("7:05 AM", text(R.id.txt_timer));
        // Widget stored "true" shows "Enable", and snowfall stored "false" shows "Disable".
        assertEquals("Enable", text(R.id.txt_widget));
        assertEquals("Disable", text(R.id.txt_snow));
    }

    // A swatch recolours the themed views and app bar; the index reaches other screens.
    @Test
    public void themeColourPickRecoloursAndIsStored() {
        openSettings();
        click(R.id.ll_theme);
        // Clicks the third swatch (index 2) of the first GridLayout in the colour dialog. The same
        // index is later read back from theme_color_body.
        all(dialog().getWindow().getDecorView(), GridLayout.class).get(0).getChildAt(2).performClick();
        idle();
        // The themed views get the picked RGB at alpha 0x33. The app bar gets alpha 0x55 right
        // after the pick, but 0x33 once another screen is opened.
        int colour = Color.parseColor("#339C27B0");
        for (View view : new View[]{MainActivity.themedView, MainActivity.themedPanel, MainActivity.themedBar}) {
            assertEquals(colour, background(view));
        }
        assertEquals(Color.parseColor("#559C27B0"), background(activity.findViewById(R.id.appbar)));
        assertEquals(2, prefs().getInt("myphoto.music.player.copper.theme_color_body", 0));
        click(R.id.nav_playlists);
        assertEquals(colour, background(activity.findViewById(R.id.appbar)));
    }

    // The seek bar previews the alpha (level 0 is 33, 10 is FF); OK stores it for other screens.
    @Test
    public void transparencyPreviewsAndOkStores() {
        openSettings();
        click(R.id.ll_theme_transparent);
        AlertDialog dialog = dialog();
        SeekBar seekBar = all(dialog.getWindow().getDecorView(), SeekBar.class).get(0);
        // Moving the seek bar previews straight away, before OK. Level 0 gives alpha 0x33 and
        // level 10 gives 0xFF, while the RGB part 0xFF5722 stays the same.
        seekBar.setProgress(0);
        assertEquals(Color.parseColor("#33FF5722"), background(MainActivity.themedPanel));
        seekBar.setProgress(10);
        assertEquals(Color.parseColor("#FFFF5722"), background(MainActivity.themedView));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The alpha is stored as a two-digit hex string, so level 10 saves "FF".
        assertEquals("FF", prefs().getString(AppData.alphaKey, null));
        click(R.id.nav_playlists);
        assertEquals(Color.parseColor("#FFFF5722"), background(activity.findViewById(R.id.appbar)));
    }

    // The picked time (already past: the picker opens at now) is set for tomorrow; a second tap unsets and cancels it.
    @Test
    public void sleepTimerSchedulesPickedTimeAndUnsets() {
        openSettings();
        // The first tap sets the flag to "true" and opens the TimePickerDialog fragment.
        click(R.id.rel_set_timer);
        assertEquals("true", prefs().getString(AppData.sleepTimerKey, null));
        long now = System.currentTimeMillis();
        ((TimePickerDialog) activity.getFragmentManager().findFragmentByTag("TimePickerDialog")).notifyOnDateListener();
        idle();
        long at = nextAlarmAt();
        assertTrue(at - now > 20 * HOUR && at - now <= 25 * HOUR);
        // The label shows the alarm time as "h:mm a" upper-cased, so an alarm at 9:30 pm reads
        // "9:30 PM".
        assertEquals(new SimpleDateFormat("h:mm a").format(at).toUpperCase(), text(R.id.txt_timer));
        click(R.id.rel_set_timer);
        assertEquals("unset", text(R.id.txt_timer));
        assertEquals("false", prefs().getString(AppData.sleepTimerKey, null));
        // The second tap must also cancel the alarm, leaving AlarmManager's shadow with none
        // scheduled.
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    // Without the grant the overlay settings are asked for; a grant, then taps, show and remove the button.
    @Test
    public void widgetAsksForOverlayThenTogglesButton() {
        openSettings();
        // With overlays denied, the tap asks for the overlay settings with startActivityForResult
        // instead of starting the widget.
        ShadowSettings.setCanDrawOverlays(false);
        click(R.id.rel_widget);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The grant comes before the result is delivered, so the result handler sees permission
        // and enables the widget.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("true", prefs().getString(AppData.widgetKey, null));
        assertTrue(runWidgetAndShowsButton());
        click(R.id.rel_widget);
        assertEquals("false", prefs().getString(AppData.widgetKey, null));
        // Turning the widget off removes the Play/Pause button from the window manager.
        assertFalse(widgetShown());
        click(R.id.rel_widget);
        // The third tap runs with permission already granted, so it enables the widget directly
        // and shows "Enable".
        assertEquals("Enable", text(R.id.txt_widget));
        assertTrue(runWidgetAndShowsButton());
    }

    // Snowfall hides and shows MainActivity's snowfall view and stores the choice.
    @Test
    public void snowfallTogglesView() {
        openSettings();
        click(R.id.rel_snowfall);
        assertEquals(View.GONE, MainActivity.snowfallView.getVisibility());
        assertEquals("false", prefs().getString(AppData.snowfallKey, null));
        click(R.id.rel_snowfall);
        assertEquals(View.VISIBLE, MainActivity.snowfallView.getVisibility());
        assertEquals("true", prefs().getString(AppData.snowfallKey, null));
    }

    // Cache usage counts nested files; clear cache empties the folder and says so.
    @Test
    public void cacheUsageAndClearCache() throws Exception {
        openSettings();
        // The file sits in a subfolder of the cache directory, so the usage figure only includes
        // it if nested folders are counted.
        File folder = new File(activity.getCacheDir(), "images");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "a"))) {
            // 1536 bytes is 1536 / 1024 = 1.5 kB, the exact text the dialog must show.
            out.write(new byte[1536]);
        }
        click(R.id.ll_check_cache);
        assertEquals("1.5 kB", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(R.id.ll_clear_cache);
        assertFalse(folder.exists());
        assertEquals("cache has been cleared", ShadowToast.getTextOfLatestToast());
    }

    // Clear history empties the history and says so.
    @Test
    public void clearHistoryEmptiesIt() {
        openSettings();
        FavouriteStore.getInstance(activity).addToHistory("1");
        click(R.id.ll_clear_history);
        assertTrue(FavouriteStore.getInstance(activity).getHistory().isEmpty());
        assertEquals("History clear successfully", ShadowToast.getTextOfLatestToast());
    }

    // One seek bar per band; moving one sets that band's level.
    @Test
    @Config(shadows = RangedEqualizerShadow.class)
    public void equalizerSeekBarSetsBandLevel() throws Exception {
        openSettings();
        click(R.id.ll_equilizer);
        // The bars are collected from the fragment's own view, so their count can be matched
        // against the bands of its Equalizer.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("EqualizerFragment");
        List<SeekBar> bars = all(fragment.getView(), SeekBar.class);
        // The Equalizer lives in the fragment's private field "equalizer", which is read by
        // reflection.
        Field field = fragment.getClass().getDeclaredField("equalizer");
        field.setAccessible(true);
        Equalizer equalizer = (Equalizer) field.get(fragment);
        assertEquals(equalizer.getNumberOfBands(), bars.size());
        // Dragging bar 1 to its maximum must set band 1 to the top of the level range, which is
        // 1500 under RangedEqualizerShadow.
        bars.get(1).setProgress(bars.get(1).getMax());
        assertEquals(equalizer.getBandLevelRange()[1], equalizer.getBandLevel((short) 1));
    }

    // Notification flips its checkbox and label; the toolbar's back button leaves Settings.
    @Test
    public void notificationFlipsAndBackLeaves() {
        openSettings();
        click(R.id.ll_notification);
        assertFalse(((CheckBox) activity.findViewById(R.id.checkBox1)).isChecked());
        assertEquals("Disable", text(R.id.txt_notification));
        click(R.id.ll_notification);
        assertTrue(((CheckBox) activity.findViewById(R.id.checkBox1)).isChecked());
        assertEquals("Enable", text(R.id.txt_notification));
        // The first ImageButton in the toolbar is its navigation button. After it is clicked, the
        // notification row is no longer in the activity.
        all(activity.findViewById(R.id.toolbar), ImageButton.class).get(0).performClick();
        idle();
        assertNull(activity.findViewById(R.id.ll_notification));
    }

    // A later time today stays today: the alarm is not pushed a day on.
    @Test
    public void sleepTimerKeepsLaterTimeToday() {
        startApp();
        // Two minutes ahead is still later today, so scheduleSleepTimer must not add a day. The
        // alarm falls within three minutes of now.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 2);
        long now = System.currentTimeMillis();
        SettingsFragment.scheduleSleepTimer(activity, later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        long at = nextAlarmAt();
        assertTrue(at - now > 0 && at - now <= 3 * 60_000L);
    }

    // formatSize: sizes past a MiB shift down a unit at a time.
    @Test
    public void formatSizeUnits() {
        // 3 × 1024 × 1024 bytes shows as "3.0 MB", and 1536 MiB divides once more by 1024 to give
        // "1.5 GB".
        assertEquals("3.0 MB", SettingsFragment.formatSize(3 * 1024 * 1024));
        assertEquals("1.5 GB", SettingsFragment.formatSize(1536L * 1024 * 1024));
    }

    // Robolectric's Equalizer shadow has no level range and fails on an unset band level: it gets both.
    @Implements(Equalizer.class)
    public static class RangedEqualizerShadow extends ShadowEqualizer {
        /**
         * Answers default-parameter reads for the level range and the band level itself. Every
         * other key goes to ShadowEqualizer.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // duplicate() leaves the caller's buffer position untouched. The key is the leading
            // int, read in native byte order.
            int key = parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
            ByteBuffer value = ByteBuffer.allocate(key == Equalizer.PARAM_LEVEL_RANGE ? 4 : 2).order(ByteOrder.nativeOrder());
            if (key == Equalizer.PARAM_LEVEL_RANGE) {
                // The range is two native-order shorts, minimum then maximum, in millibels: -1500
                // to 1500, that is ±15 dB.
                value.putShort(0, (short) -1500).putShort(2, (short) 1500);
            }
            // A band-level read gets a zeroed 2-byte buffer, so an unset band reports level 0
            // instead of failing.
            return key == Equalizer.PARAM_LEVEL_RANGE || key == Equalizer.PARAM_BAND_LEVEL ? Optional.of(value) : super.getDefaultParameter(parameter);
        }
    }

    private void openSettings() {
        startApp();
        click(R.id.nav_settings);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private long nextAlarmAt() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The file the app writes its settings to, named by the preference_file_key string and opened
     * private to the app.
     */
    private static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /**
     * Every themed view checked here has a plain ColorDrawable background, so its colour can be
     * compared as an int.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Collects matching views depth-first in pre-order, including the root itself. get(0) is
     * therefore the first match in layout order.
     */
    private static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /**
     * Robolectric only records a started service. The test checks that the recorded service is
     * WidgetService, creates it, runs onStartCommand, and then looks for its button.
     */
    private boolean runWidgetAndShowsButton() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WidgetService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(WidgetService.class, intent).create().startCommand(0, 1);
        return widgetShown();
    }

    /**
     * The widget counts as shown when any view added to the window manager is a Button labelled
     * "Play/Pause".
     */
    private boolean widgetShown() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof Button && "Play/Pause".equals(((Button) view).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
