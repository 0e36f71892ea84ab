/*
 * Drives the general settings screen of Settings_App_Main the way a user would, under Robolectric.
 * The static helpers build on each other: openSettings must run first, general finds its fragment,
 * and tap and summary look up preferences by key through that fragment. The test reads the default
 * summaries, changes values through the list dialog, the checkbox and the ringtone picker, and
 * checks what is stored in the shared preferences. It then checks that APP_Main applies the new
 * values only when it next resumes or is created anew.
 */
package cc.solveza.hamclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * EXTRA_SHOW_FRAGMENT makes PreferenceActivity open straight on the general fragment, and
     * setup() runs create, start and resume before NotesTest.idle() is called.
     */
    static Settings_App_Main openSettings() {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Settings_App_Main.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, Settings_App_Main.GeneralPreferenceFragment.class.getName());
        final Settings_App_Main settings = Robolectric.buildActivity(Settings_App_Main.class, intent).setup().get();
        NotesTest.idle();
        return settings;
    }

    static PreferenceFragment general(Settings_App_Main settings) {
        // Index 0 holds only while the general fragment is the first fragment the manager holds.
        return (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
    }

    /** Taps the preference in the settings list, as a user does. */
    static void tap(Settings_App_Main settings, String key) {
        // Searches the adapter's items rather than the fragment, so that the click goes through
        // the list, as a user's would.
        final ListView list = (ListView) general(settings).getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                shadowOf(list).performItemClick(i);
                NotesTest.idle();
                return;
            }
        }
        // Reached only when no list item has the key, so a renamed or hidden preference fails with
        // its key named.
        throw new AssertionError("no preference " + key);
    }

    static CharSequence summary(Settings_App_Main settings, String key) {
        return general(settings).findPreference(key).getSummary();
    }

    /**
     * Both checks must pass: the theme's isLightTheme attribute must be non-zero, and the decor
     * root must have a plain white ColorDrawable background. Any other kind of background fails
     * the cast.
     */
    static boolean isLight(APP_Main activity) {
        final TypedValue light = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.isLightTheme, light, true);
        final ColorDrawable background = (ColorDrawable) activity.getWindow().getDecorView().getRootView().getBackground();
        return light.data != 0 && background.getColor() == Color.WHITE;
    }

    @Test
    public void generalPreferencesShowAndStoreTheirValuesAndApplyAtTheNextResume() {
        final ActivityController<APP_Main> main = AppMainTest.launch();
        final Settings_App_Main settings = openSettings();
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // These are the summaries before anything has been stored.
        assertEquals("5", summary(settings, "pref__display_timeout"));
        assertEquals("31.12.2026.", summary(settings, "pref__dateFormat"));
        assertEquals("Dark", summary(settings, "pref__appColorTheme"));
        assertEquals("Silent", summary(settings, "pref__reminder_sound"));

        tap(settings, "pref__appColorTheme");
        // Item 1 of the theme dialog is Light; both the summary and the stored string must change
        // to it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        NotesTest.idle();
        assertEquals("Light", summary(settings, "pref__appColorTheme"));
        assertEquals("Light", NotesTest.prefs().getString("pref__appColorTheme", null));
        tap(settings, "pref__show_frame_1");
        // Reading with a default of true means the test passes only if false was actually written
        // by the tap.
        assertFalse(NotesTest.prefs().getBoolean("pref__show_frame_1", true));

        tap(settings, "pref__reminder_sound");
        // The ringtone preference starts the picker for a result; the test takes that intent and
        // answers it with RESULT_OK and a playable URI.
        final Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        final Uri sound = ClockReminderTest.playableSound();
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        assertEquals(sound.toString(), NotesTest.prefs().getString("pref__reminder_sound", null));
        // The summary shows the ringtone's title, not the stored URI string.
        assertEquals(RingtoneManager.getRingtone(settings, sound).getTitle(settings), summary(settings, "pref__reminder_sound"));

        // Earlier started activities are cleared so that the next one read is the one started by
        // Up.
        shadowOf(settings).clearNextStartedActivities();
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals(Settings_App_Main.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The running APP_Main hides frame 1 and shows frame 2 after pause and resume, but it
        // keeps the dark look. Only a newly launched APP_Main comes up light, so the theme is
        // applied at creation.
        main.pause().resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.fr_app__main_1).getVisibility());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.fr_app__main_2).getVisibility());
        assertFalse(isLight(main.get()));
        assertTrue(isLight(AppMainTest.launch().get()));
    }
}
