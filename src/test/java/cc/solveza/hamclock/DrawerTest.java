/*
 * Robolectric tests of the navigation drawer. tapDrawerItem opens the drawer through the toolbar
 * button, steps the slide to its end with settle, runs a menu item and checks that the drawer
 * closed again. Each item test then reads what the item produced: either the next started activity
 * intent or the title and message of the latest alert dialog. The back test checks that an open
 * drawer consumes the back press.
 */
package cc.solveza.hamclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Runs the frames of the drawer's slide, which the host does not draw. */
    static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps cover about one second of the slide; computeScroll after each step
        // moves the animation forward, since no drawing pass calls it here.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Opens the drawer and taps the item, as a user does. */
    static APP_Main tapDrawerItem(int itemId) {
        final APP_Main activity = AppMainTest.launch().get();
        final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        final ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, the navigation button being one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // The second settle lets the closing slide finish before checking that the drawer is shut.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        return activity;
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void settingsOpensTheGeneralPreferences() {
        // Settings starts the preference activity directly on its general fragment, named in the
        // show-fragment extra.
        final Intent started = shadowOf(tapDrawerItem(R.id.menu_nav__settings)).getNextStartedActivity();
        assertEquals(Settings_App_Main.class.getName(), started.getComponent().getClassName());
        assertEquals(Settings_App_Main.GeneralPreferenceFragment.class.getName(),
                started.getStringExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT));
    }

    @Test
    public void helpShowsTheHelpTextWithTechInfo() {
        tapDrawerItem(R.id.menu_nav__help);
        // Help keeps the default title of app name plus version; tech info is appended, and its br
        // becomes a newline once Html.fromHtml parses it.
        assertEquals("Ham Clock 1.0", title());
        assertTrue(message().contains("Grid calculator: tap a locator"));
        assertTrue(message().contains("Version 1.0\ncc.solveza.hamclock"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).isShown());
    }

    @Test
    public void whatsNewShowsItsTextWithoutTechInfo() {
        tapDrawerItem(R.id.menu_nav__whats_new);
        // What's new sets its own title and turns tech info off, so the package name must be
        // absent.
        assertEquals("New in version 1.0", title());
        assertTrue(message().startsWith("A new interface: each panel is a pager"));
        assertFalse(message().contains("cc.solveza.hamclock"));
    }

    @Test
    public void tellOthersOffersTheAppsNameAndWebLink() {
        // Tell others goes through the chooser helper: a chooser titled "Tell others with" that
        // wraps a plain-text send holding the app's name and store link.
        final Intent chooser = shadowOf(tapDrawerItem(R.id.menu_nav__tell_others)).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Tell others with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Try Ham Clock", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hey, try Ham Clock, a clock for radio amateurs: "
                + "https://play.google.com/store/apps/details?id=cc.solveza.hamclock", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        final APP_Main activity = AppMainTest.launch().get();
        final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened directly here, since only the back handling is under test.
        drawer.openDrawer(Gravity.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Back with the drawer open only closes it, and the activity keeps running.
        assertFalse(activity.isFinishing());
    }
}
