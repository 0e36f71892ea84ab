/*
 * Robolectric tests of the main activity's start-up and lifecycle. launch builds the activity from
 * a launcher intent and drains the main looper, so every test sees the finished layout. The tests
 * check the pagers, the migration of the old theme flag, frame visibility, the pager pages saved
 * between runs, the keep-screen-on window flag and the backup agent. Settings are seeded before
 * launch through NotesTest.prefs, and ClockReminderTest's helpers are reused for looper time and
 * private fields.
 */
package cc.solveza.hamclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppMainTest {

    /**
     * setup() takes the activity through create, start, resume and visible; the idle afterwards
     * runs messages posted during those steps, so fragments and pagers are in place before any
     * assertion.
     */
    static ActivityController<APP_Main> launch() {
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), APP_Main.class);
        final ActivityController<APP_Main> controller = Robolectric.buildActivity(APP_Main.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void startsWithToolbarThreePagersAndTheReminderButton() {
        final APP_Main activity = launch().get();

        assertNotNull(activity.getSupportActionBar());
        final int[] pagers = {R.id.vp_app__main0_lay0, R.id.vp_app__main1, R.id.vp_app__main2};
        // Expected page count and opened page per pager, by index: the first and second pagers
        // have three pages and open on 0 and 1, while the third has four and opens on its last
        // page, 3.
        final int[] pages = {3, 3, 4};
        final int[] opened = {0, 1, 3};
        for (int i = 0; i < 3; i++) {
            final ViewPager pager = activity.findViewById(pagers[i]);
            assertEquals(pages[i], pager.getAdapter().getCount());
            assertEquals(opened[i], pager.getCurrentItem());
        }
        // The reminder button is searched inside this frame only, proving it was placed there.
        final ViewGroup reminderPlace = activity.findViewById(R.id.fr_app__main0_lay1);
        assertTrue(reminderPlace.findViewById(R.id.imageBtn1) instanceof ImageButton);
    }

    @Test
    public void anOldBooleanThemeIsTurnedIntoTheThemeSettingOnce() {
        // commit writes synchronously before launch, so the activity finds the old boolean at
        // creation; true must become "Light", and the old key must be removed so the conversion
        // cannot run a second time.
        NotesTest.prefs().edit().putBoolean("AppTheme_Key", true).commit();
        assertTrue(SettingsTest.isLight(launch().get()));
        assertFalse(NotesTest.prefs().contains("AppTheme_Key"));
        assertEquals("Light", NotesTest.prefs().getString("pref__appColorTheme", null));
    }

    @Test
    public void hiddenFramesAreGoneAndWithAllHiddenTheNothingTextShows() {
        // Only frames 0 and 2 are hidden, so frame 1 stays and the empty-state text stays gone.
        NotesTest.prefs().edit().putBoolean("pref__show_frame_0", false).putBoolean("pref__show_frame_2", false).commit();
        final ActivityController<APP_Main> controller = launch();
        final APP_Main activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.fr_app__main_0).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fr_app__main_1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNemaNicega).getVisibility());

        NotesTest.prefs().edit().putBoolean("pref__show_frame_1", false).commit();
        // The new setting reaches the running activity only through pause and resume; with all
        // three frames hidden, the empty-state text must now be shown.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.fr_app__main_1).getVisibility());
        assertTrue(activity.findViewById(R.id.tvNemaNicega).isShown());
    }

    @Test
    public void eachPagersPageIsSavedOnPauseAndReopened() {
        final ActivityController<APP_Main> controller = launch();
        ((ViewPager) controller.get().findViewById(R.id.vp_app__main0_lay0)).setCurrentItem(2);
        ((ViewPager) controller.get().findViewById(R.id.vp_app__main2)).setCurrentItem(0);
        // Pages are set on two of the pagers before the activity is destroyed; the fresh launch
        // must restore 2 and 0, while the untouched middle pager keeps its default page 1.
        controller.pause().stop().destroy();

        final APP_Main reopened = launch().get();
        assertEquals(2, ((ViewPager) reopened.findViewById(R.id.vp_app__main0_lay0)).getCurrentItem());
        assertEquals(1, ((ViewPager) reopened.findViewById(R.id.vp_app__main1)).getCurrentItem());
        assertEquals(0, ((ViewPager) reopened.findViewById(R.id.vp_app__main2)).getCurrentItem());
    }

    static boolean screenKeptOn(APP_Main activity) {
        // Tests only the keep-screen-on bit, so other window flags set alongside it do not matter.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void theScreenIsKeptOnForTheTimeoutAndNotWhilePaused() {
        // A timeout of "1" behaves as one minute: the flag still holds after 59 seconds of looper
        // time and is gone after 61.
        NotesTest.prefs().edit().putString("pref__display_timeout", "1").commit();
        final ActivityController<APP_Main> controller = launch();
        assertTrue(screenKeptOn(controller.get()));
        ClockReminderTest.idleFor(59);
        assertTrue(screenKeptOn(controller.get()));
        ClockReminderTest.idleFor(2);
        assertFalse(screenKeptOn(controller.get()));

        // Resuming sets the flag again and restarts the count, while pausing clears it at once.
        controller.pause().resume();
        assertTrue(screenKeptOn(controller.get()));
        controller.pause();
        assertFalse(screenKeptOn(controller.get()));
    }

    @Test
    public void theBackupAgentNamedInTheManifestBacksUpThePreferencesFile() throws Exception {
        assertEquals(SharedprefBackupAgent.class.getName(),
                RuntimeEnvironment.getApplication().getApplicationInfo().backupAgentName);
        final SharedprefBackupAgent agent = Robolectric.buildBackupAgent(SharedprefBackupAgent.class).create().get();
        // The helper map and its group list are private fields of the framework's backup classes,
        // read by reflection; both the key and the group must match the preferences file the app
        // uses.
        final Object helper = ((Map<?, ?>) ClockReminderTest.field(agent.getDispatcher(), "mHelpers"))
                .get("GLOB_PREFS_cc.solveza.hamclock_KEY");
        assertArrayEquals(new String[]{"GLOB_PREFS_cc.solveza.hamclock"}, (String[]) ClockReminderTest.field(helper, "mPrefGroups"));
    }
}
