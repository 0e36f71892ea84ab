/*
 * Robolectric tests of the clock pages and the callsign reminder, plus helpers other test classes
 * reuse. field reads private fields by reflection, and idleFor moves the main looper's simulated
 * clock. period runs the reminder's timer task on a separate thread and then lets the main looper
 * handle what it posted. The clock tests compare the shown text with formats in a fixed time zone.
 * The reminder tests follow the button icon, the snackbar, the ringtone and whether the timer has
 * been cancelled.
 */
package cc.solveza.hamclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ClockReminderTest {

    static Object field(Object owner, String name) throws Exception {
        // Looks only in the object's own class, so a field declared in a superclass throws
        // NoSuchFieldException.
        final Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void idleFor(int seconds) {
        // Advances the main looper's clock by that many seconds, running every message that falls
        // due, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static View clockPage(APP_Main activity, boolean utc) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Both clock pages are ClockFragment instances; only the boolean argument tells the
            // UTC page from the local one.
            if (f instanceof ClockFragment && f.getArguments().getBoolean("arg_SHOW_AS_UTC") == utc) return f.getView();
        }
        throw new AssertionError("no clock page");
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The text is now, or a minute ago when the minute turned while reading. */
    static void assertNow(String format, TimeZone zone, String shown) {
        final SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(zone);
        final long now = System.currentTimeMillis();
        // Either the previous minute or the current one passes: text drawn at 12:00:59 and checked
        // at 12:01:00 equals the format of now minus 60 seconds; otherwise it must equal the
        // current minute.
        if (!shown.equals(sdf.format(new Date(now - 60000)))) assertEquals(sdf.format(new Date(now)), shown);
    }

    @Test
    public void clockPagesShowUtcAndLocalTimeInTheSetFormatsAndRedrawOnTheTick() {
        final TimeZone before = TimeZone.getDefault();
        // A fixed default zone lets the local page be checked against a known zone; finally
        // restores the host's zone so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            final ActivityController<APP_Main> controller = AppMainTest.launch();
            final APP_Main activity = controller.get();
            View utc = clockPage(activity, true), local = clockPage(activity, false);
            assertEquals("U\nT\nC", text(utc, R.id.tv_supersat__Levo));
            assertEquals("L\nO\nC", text(local, R.id.tv_supersat__Levo));
            assertNow("HH:mm", TimeZone.getTimeZone("GMT"), text(utc, R.id.tv_supersat__Gore));
            assertNow("dd.LL.yyyy.", TimeZone.getTimeZone("GMT"), text(utc, R.id.tv_supersat__Dole));
            assertNow("HH:mm", TimeZone.getTimeZone("Asia/Tokyo"), text(local, R.id.tv_supersat__Gore));

            NotesTest.prefs().edit().putString("pref__timeFormat", "hh:mm a").putString("pref__dateFormat", "yyyy-MM-dd").commit();
            // New formats are read only at resume; afterwards the UTC page shows the new time
            // format and the local page the new date format.
            controller.pause().resume();
            assertNow("hh:mm a", TimeZone.getTimeZone("GMT"), text(utc, R.id.tv_supersat__Gore));
            assertNow("yyyy-MM-dd", TimeZone.getTimeZone("Asia/Tokyo"), text(local, R.id.tv_supersat__Dole));

            ((TextView) utc.findViewById(R.id.tv_supersat__Gore)).setText("");
            // Blanking the text first proves that the tick broadcast redraws the page; idleFor(0)
            // runs the receiver's posted work without moving the clock.
            activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            idleFor(0);
            assertNow("hh:mm a", TimeZone.getTimeZone("GMT"), text(utc, R.id.tv_supersat__Gore));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    static CallsignReminderFragment reminder(APP_Main activity) {
        return (CallsignReminderFragment) activity.getSupportFragmentManager().findFragmentByTag("fragTag_cSR");
    }

    /** Runs the reminder's task as its timer does at the end of each period, on the timer's own thread. */
    static void period(APP_Main activity) throws Exception {
        // Calling the TimerTask's run on a new thread and joining it finishes one period's work
        // without waiting in real time; the one-second idle then delivers whatever it posted to
        // the main thread.
        final Thread timerThread = new Thread((TimerTask) field(reminder(activity), "reminderTask"));
        timerThread.start();
        timerThread.join();
        idleFor(1);
    }

    static int icon(APP_Main activity) {
        // The on and off icons can only be told apart by the resource id the button's drawable was
        // created from.
        return shadowOf(((ImageButton) activity.findViewById(R.id.imageBtn1)).getDrawable()).getCreatedFromResId();
    }

    /** The snackbar shown in APP_Main's coordinator layout, or null. */
    static View snackbar(APP_Main activity) {
        final ViewGroup coordinator = activity.findViewById(R.id.app_maincoordinatorLayout);
        for (int i = 0; i < coordinator.getChildCount(); i++) {
            final View child = coordinator.getChildAt(i);
            // A coordinator child counts as the snackbar only if it holds the snackbar text and is
            // shown, so one that is dismissed but still attached returns null.
            if (child.findViewById(R.id.snackbar_text) != null && child.isShown()) return child;
        }
        return null;
    }

    /** Icon off, no snackbar, no sound, and the timer cancelled. */
    static void assertStopped(APP_Main activity) throws Exception {
        // The idle first lets the stop's posted UI work, such as the snackbar dismissal, run.
        idleFor(1);
        assertEquals(R.mipmap.ic_notifications_off_1_png, icon(activity));
        assertNull(snackbar(activity));
        assertFalse(((Ringtone) field(reminder(activity), "ringtone")).isPlaying());
        // A cancelled java.util.Timer throws IllegalStateException on any new schedule, so a
        // schedule that succeeds means the timer is still live.
        try {
            ((Timer) field(reminder(activity), "timer")).schedule(new TimerTask() { public void run() { } }, 1);
            throw new AssertionError("the timer still runs");
        } catch (IllegalStateException cancelled) {
            // as expected
        }
    }

    /** A notification sound the host can play, with the ringer volume up. */
    static Uri playableSound() {
        final Uri sound = Uri.parse("content://settings/system/notification_sound");
        // Registers sixty seconds of media for this URI with the shadow player so the ringtone can
        // prepare and report playing, then sets the ring stream volume to 5.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        return sound;
    }

    static void chooseSound() {
        // The reminder reads the sound as the URI's string form from this preference.
        NotesTest.prefs().edit().putString("pref__reminder_sound", playableSound().toString()).commit();
    }

    @Test
    public void reminderButtonPlaysTheSoundAndShowsTheSnackbarEachPeriodUntilTurnedOff() throws Exception {
        chooseSound();
        final APP_Main activity = AppMainTest.launch().get();
        assertEquals(R.mipmap.ic_notifications_off_1_png, icon(activity));
        // A click switches the reminder on and swaps the icon at once, before any period has run.
        activity.findViewById(R.id.imageBtn1).performClick();
        assertEquals(R.mipmap.ic_notifications_on_png, icon(activity));

        period(activity);
        final Ringtone ringtone = (Ringtone) field(reminder(activity), "ringtone");
        assertTrue(ringtone.isPlaying());
        final View bar = snackbar(activity);
        assertEquals("Time to give your callsign!", text(bar, R.id.snackbar_text));
        assertEquals("OK", text(bar, R.id.snackbar_action));
        // The task also writes a fixed line to the log under that tag; the shadow log is searched
        // for it.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(l -> l.msg.equals("usao u timer.run()")));

        // The snackbar's action both dismisses the bar and stops the sound.
        bar.findViewById(R.id.snackbar_action).performClick();
        idleFor(1);
        assertNull(snackbar(activity));
        assertFalse(ringtone.isPlaying());

        period(activity);
        // A second click after another period turns the reminder off, which must reset the icon,
        // snackbar, sound and timer.
        activity.findViewById(R.id.imageBtn1).performClick();
        assertStopped(activity);
    }

    @Test
    public void pauseStopsTheReminderAndTheSettingStartsItAtResume() throws Exception {
        chooseSound();
        // With the saved setting on, the reminder runs from launch without a click, and pausing
        // must stop all of it.
        NotesTest.prefs().edit().putBoolean("pref__reminder_on", true).commit();
        final ActivityController<APP_Main> controller = AppMainTest.launch();
        final APP_Main activity = controller.get();
        assertEquals(R.mipmap.ic_notifications_on_png, icon(activity));

        period(activity);
        assertTrue(((Ringtone) field(reminder(activity), "ringtone")).isPlaying());
        controller.pause();
        assertStopped(activity);
    }

    @Test
    public void withoutASoundTheSnackbarStillShows() throws Exception {
        final APP_Main activity = AppMainTest.launch().get();
        activity.findViewById(R.id.imageBtn1).performClick();
        period(activity);
        assertEquals("Time to give your callsign!", text(snackbar(activity), R.id.snackbar_text));
        final Ringtone ringtone = (Ringtone) field(reminder(activity), "ringtone");
        // With no sound chosen, the ringtone field may be null or hold a ringtone that is not
        // playing; either passes.
        assertTrue(ringtone == null || !ringtone.isPlaying());
    }
}
