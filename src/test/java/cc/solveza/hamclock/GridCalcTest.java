/*
 * Robolectric tests of the grid locator calculator page. The page shows two locators with their
 * distance, bearings and cell-centre coordinates, and opens a map search for either point. A
 * dialog edits the pair, and the new pair is saved for later launches. Helpers find the page's
 * fragment, read its single result row and button labels, and parse the map intent's query back
 * into numbers. Dialog buttons are pressed through NotesTest's helpers.
 */
package cc.solveza.hamclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GridCalcTest {

    /**
     * Expected text for the default pair KN04FS and JN58TD: distance in km and miles, both
     * bearings, then each point's cell centre in degrees, minutes and seconds.
     */
    static final String DEFAULT_RESULTS = "773.93 km\n480.90 miles\nA -> B = 302.2 deg\nB -> A = 115.8 deg\n"
            + "A: 44 46'15.0'' N, 20 27'30.0'' E\nB: 48 8'45.0'' N, 11 37'30.0'' E";

    static View gridPage(APP_Main activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GridCalcFragment) return f.getView();
        }
        throw new AssertionError("no grid calculator page");
    }

    static String results(View page) {
        final ViewGroup list = page.findViewById(R.id.rv_gridCalc_rezultati);
        // All result lines sit in one text view, the list's first row.
        return ((TextView) list.getChildAt(0)).getText().toString();
    }

    static String label(View page, int buttonId) {
        return ((Button) page.findViewById(buttonId)).getText().toString();
    }

    static void assertMapOf(APP_Main activity, double lat, double lon) {
        final Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        final String query = view.getData().toString();
        final String prefix = "https://www.google.com/maps/search/?api=1&query=";
        assertEquals(prefix, query.substring(0, prefix.length()));
        // The query after the prefix is "lat, lon"; the numbers are compared within 1e-9 rather
        // than as text, so rounding in their printing does not matter.
        final String[] latLon = query.substring(prefix.length()).split(", ");
        assertEquals(lat, Double.parseDouble(latLon[0]), 1e-9);
        assertEquals(lon, Double.parseDouble(latLon[1]), 1e-9);
    }

    static AlertDialog openDialog(View page) {
        // The B button opens the dialog that edits both locators; the idle lets it appear before
        // it is fetched.
        page.findViewById(R.id.b_ToGrid_B).performClick();
        NotesTest.idle();
        return NotesTest.dialog();
    }

    @Test
    public void pageShowsTheDefaultPairAndItsMapButtonsOpenTheCellCentres() {
        final APP_Main activity = AppMainTest.launch().get();
        final View page = gridPage(activity);
        assertEquals("KN04FS", label(page, R.id.b_FromGrid_A));
        assertEquals(DEFAULT_RESULTS, results(page));

        page.findViewById(R.id.ib_gridCalc_showA).performClick();
        // The decimal form of A's centre in the results: 46'15'' is 46.25 minutes, giving 44 +
        // 46.25/60 ≈ 44.7708, and 27'30'' is 27.5 minutes.
        assertMapOf(activity, 44 + 46.25 / 60, 20 + 27.5 / 60);
        page.findViewById(R.id.ib_gridCalc_showB).performClick();
        // B's centre: 8'45'' is 8.75 minutes and 37'30'' is 37.5 minutes.
        assertMapOf(activity, 48 + 8.75 / 60, 11 + 37.5 / 60);
    }

    @Test
    public void dialogOkShowsTheNewPairAndSavesItForTheNextStart() {
        final View page = gridPage(AppMainTest.launch().get());
        final AlertDialog dialog = openDialog(page);
        assertEquals("KN04FS", ((EditText) dialog.findViewById(R.id.et_gridCalc_A)).getText().toString());
        assertEquals("JN58TD", ((EditText) dialog.findViewById(R.id.et_gridCalc_B)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_gridCalc_A)).setText("JN58");
        ((EditText) dialog.findViewById(R.id.et_gridCalc_B)).setText("JN68");
        // OK applies both fields: labels and results update, and the pair is stored, so a fresh
        // launch shows the same labels and identical results.
        NotesTest.press(AlertDialog.BUTTON_POSITIVE);

        assertEquals("JN58", label(page, R.id.b_FromGrid_A));
        assertEquals("JN68", label(page, R.id.b_ToGrid_B));
        final String moved = results(page);
        assertEquals("147.52 km", moved.split("\n")[0]);
        // JN68 lies one square east of JN58 in the same row, so the bearing from A to B comes out
        // near 90 degrees.
        assertEquals("A -> B = 89.3 deg", moved.split("\n")[2]);

        final View reopened = gridPage(AppMainTest.launch().get());
        assertEquals("JN58", label(reopened, R.id.b_FromGrid_A));
        assertEquals("JN68", label(reopened, R.id.b_ToGrid_B));
        assertEquals(moved, results(reopened));
    }

    @Test
    public void anInvalidGridGivesZerosWhatAndNoMap() {
        final APP_Main activity = AppMainTest.launch().get();
        final View page = gridPage(activity);
        AlertDialog dialog = openDialog(page);
        // The dialog has its own map buttons; B still holds the default, so its map opens as
        // before.
        dialog.findViewById(R.id.ib_gridCalc_showB).performClick();
        assertMapOf(activity, 48 + 8.75 / 60, 11 + 37.5 / 60);
        ((EditText) dialog.findViewById(R.id.et_gridCalc_A)).setText("ZZ99");
        // An invalid locator in A gives a "what??" toast and starts no activity.
        dialog.findViewById(R.id.ib_gridCalc_showA).performClick();
        assertEquals("what??", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        NotesTest.press(AlertDialog.BUTTON_POSITIVE);

        // Saving an invalid pair does not fail: distance and bearings drop to zero, A's line reads
        // "what??", and B's line is unchanged.
        assertEquals("0.00 km\n0.00 miles\nA -> B = 0.0 deg\nB -> A = 0.0 deg\nA: what??\n"
                + "B: 48 8'45.0'' N, 11 37'30.0'' E", results(page));
        // The reset keeps the next check from passing on the earlier toast.
        ShadowToast.reset();
        page.findViewById(R.id.ib_gridCalc_showA).performClick();
        assertEquals("what??", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        dialog = openDialog(page);
        ((EditText) dialog.findViewById(R.id.et_gridCalc_B)).setText("");
        NotesTest.press(AlertDialog.BUTTON_POSITIVE);
        // An empty B also counts as invalid; index 5 is B's coordinate line.
        assertEquals("B: what??", results(page).split("\n")[5]);
    }
}
