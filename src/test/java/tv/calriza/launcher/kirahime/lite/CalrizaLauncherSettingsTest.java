/*
 * Runs the settings activity under Robolectric. The helpers click preferences by key and pick list
 * items from the dialogs those clicks open. The tests then check the saved preference strings, the
 * default-screen adjustment on pause, the info dialog text, and which items are enabled by
 * default-home state and locale. Several tests build a new activity part-way through, so that it
 * sees state changed after the previous one was created.
 */
package tv.calriza.launcher.kirahime.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.Preference;
import android.widget.TextView;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalrizaLauncherSettingsTest {

    private static ActivityController<CalrizaLauncherSettings> start() {
        // setup() runs the activity through create, start and resume and makes it visible, so
        // preference clicks and dialogs work.
        return Robolectric.buildActivity(CalrizaLauncherSettings.class).setup();
    }

    private static void click(CalrizaLauncherSettings a, String key) {
        a.findPreference(key).performClick(a.getPreferenceScreen());
    }

    private static void choose(CalrizaLauncherSettings a, String key, int index) {
        click(a, key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Dismissing the dialog and then idling the main looper lets posted callbacks run before
        // the test reads the preferences.
        shadowOf(dialog).clickOnItem(index);
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("launcher.preferences.almostnexus", Context.MODE_PRIVATE);
    }

    @Test
    public void desktopListsSaveTheirChoice() {
        CalrizaLauncherSettings a = start().get();
        choose(a, "desktopColumns", 1);
        choose(a, "desktopRows", 2);
        choose(a, "desktopScreens", 3);
        choose(a, "defaultScreen", 4);
        SharedPreferences p = prefs(a);
        // The saved strings are not the indices: columns index 1 saves "5", rows index 2 saves "6"
        // and screens index 3 saves "6", while defaultScreen index 4 saves "4".
        assertEquals("5", p.getString("desktopColumns", null));
        assertEquals("6", p.getString("desktopRows", null));
        assertEquals("6", p.getString("desktopScreens", null));
        assertEquals("4", p.getString("defaultScreen", null));
    }

    @Test
    public void onPauseKeepsDefaultScreenInsideDesktopOnlyAfterAChange() {
        ActivityController<CalrizaLauncherSettings> c = start();
        // Choosing screen 4 counts as a change, and with the default screen count pause keeps 4.
        choose(c.get(), "defaultScreen", 4);
        c.pause();
        assertEquals(4, AlmostNexusSettingsHelper.getDefaultScreen(c.get()));

        c = start();
        // A direct write bypasses the list listeners, so pause sees no change and leaves 6 as
        // written.
        prefs(c.get()).edit().putString("defaultScreen", "6").commit();
        c.pause();
        assertEquals("unchanged lists leave it", 6, AlmostNexusSettingsHelper.getDefaultScreen(c.get()));

        c = start();
        // Choosing index 0 saves 3 screens, and pause then rewrites the default screen to "2" so
        // that it fits.
        choose(c.get(), "desktopScreens", 0);
        c.pause();
        assertEquals(3, AlmostNexusSettingsHelper.getDesktopScreens(c.get()));
        assertEquals("2", prefs(c.get()).getString("defaultScreen", null));
    }

    @Test
    public void mainInfoOpensTheInfoDialog() {
        CalrizaLauncherSettings a = start().get();
        click(a, "kisekae_main_info");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message comes from CustomInfoDialogBuilder, and "1.0.0" is the app version reported
        // in this environment.
        assertTrue(message, message.contains("1.0.0") && message.contains(Kisekae.CONTACT_URL));
    }

    @Test
    public void clearDefaultIsEnabledOnlyWhileTheAppIsDefault() {
        CalrizaLauncherSettings a = start().get();
        assertFalse(a.findPreference("clear_default").isEnabled());

        PackageManager pm = a.getPackageManager();
        ComponentName home = new ComponentName(a, ThemeSelect.class);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        // Registering ThemeSelect as the preferred MAIN/HOME activity makes the app the default
        // home, and a new activity is built so the enabled check runs again.
        pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] {home}, home);

        a = start().get();
        Preference clear = a.findPreference("clear_default");
        assertTrue(clear.isEnabled());
        click(a, "clear_default");
        // The click clears the preference and disables the item at once, and isDefaultApp then
        // reports false.
        assertFalse(clear.isEnabled());
        assertFalse(Kisekae.isDefaultApp(a, a.getPackageName()));
    }

    @Test
    public void oldInfoOpensOnlyInJapan() {
        Locale old = Locale.getDefault();
        try {
            // With Locale.US the old-info item is disabled; with Locale.JAPAN, clicking it starts
            // OldInfoList and finishes the settings activity.
            Locale.setDefault(Locale.US);
            assertFalse(start().get().findPreference("kisekae_old_info").isEnabled());

            Locale.setDefault(Locale.JAPAN);
            CalrizaLauncherSettings a = start().get();
            click(a, "kisekae_old_info");
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(OldInfoList.class.getName(), next.getComponent().getClassName());
            assertTrue(a.isFinishing());
        } finally {
            // Restoring the locale keeps it from leaking into later tests in the same JVM.
            Locale.setDefault(old);
        }
    }
}
