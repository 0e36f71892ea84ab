/*
 * Robolectric tests of the notes page. Each note is a JSON array of its lines stored under
 * "pref_nota_" plus its index, and pref_nota_MRU holds the index of the note shown. The toolbar
 * menu creates, edits, copies, selects, deletes and shares notes, and the activity imports a file
 * it is opened with. Helpers give the app's preference file, drain the main looper, run menu
 * items, press buttons on the latest dialog and read what the page shows; other test classes reuse
 * them. storeNotes seeds notes before launch so the activity loads them at creation.
 */
package cc.solveza.hamclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    static SharedPreferences prefs() {
        // Same file name and private mode as the app, so seeded values are the settings the app
        // actually reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("GLOB_PREFS_cc.solveza.hamclock", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Menu menu(APP_Main activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    static void tap(APP_Main activity, int itemId) {
        // performIdentifierAction runs the item's handler as a tap would; the idle lets the dialog
        // or fragment change it posts appear.
        menu(activity).performIdentifierAction(itemId, 0);
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        // Clicks the button on the most recent dialog; the idle then lets the listener's effects
        // land before the checks.
        dialog().getButton(button).performClick();
        idle();
    }

    static String shownNote(APP_Main activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NotaFragment) {
                final RecyclerView list = f.getView().findViewById(R.id.rvXL_Note);
                // With no notes the list is hidden and the empty-state text stands in; otherwise
                // the note is read from the list's first row.
                if (list.getVisibility() != RecyclerView.VISIBLE) {
                    return ((TextView) f.getView().findViewById(R.id.tv_RecyclerView_EMPTY)).getText().toString();
                }
                return ((TextView) list.getChildAt(0)).getText().toString();
            }
        }
        throw new AssertionError("no notes page");
    }

    @Test
    public void newNoteIsSavedShownAndReopenedAndTheMenuFollowsTheCount() {
        APP_Main activity = AppMainTest.launch().get();
        assertEquals("No note yet: add one from the menu.", shownNote(activity));
        // With no note only New is offered, while Select and Edit stay hidden until one exists.
        assertTrue(menu(activity).findItem(R.id.menu_nota__new).isVisible());
        assertFalse(menu(activity).findItem(R.id.menu_nota__select).isVisible());
        assertFalse(menu(activity).findItem(R.id.menu_nota__edit).isVisible());

        tap(activity, R.id.menu_nota__new);
        // The editor's fields have ids 0 to 3, one per line, so a line's index is also its view
        // id.
        final EditText first = dialog().findViewById(0);
        assertEquals("", ((EditText) dialog().findViewById(3)).getText().toString());
        first.setText("CQ 14.074");
        ((EditText) dialog().findViewById(2)).setText("FT8");
        press(AlertDialog.BUTTON_POSITIVE);

        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        assertEquals("CQ 14.074\nFT8\n", shownNote(activity));
        // All four fields are stored, blank ones included, so the saved array keeps each line's
        // position.
        assertEquals("[\"CQ 14.074\",\"\",\"FT8\",\"\"]", prefs().getString("pref_nota_0", null));
        assertTrue(menu(activity).findItem(R.id.menu_nota__select).isVisible());
        assertTrue(menu(activity).findItem(R.id.menu_nota__share).isVisible());

        tap(activity, R.id.menu_nota__new);
        // Cancel only shows a toast, and no second key is written.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Changes discarded", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("pref_nota_1"));

        activity.finish();
        // A fresh launch reloads the note from preferences.
        activity = AppMainTest.launch().get();
        assertEquals("CQ 14.074\nFT8\n", shownNote(activity));
    }

    static void storeNotes(String... jsonNotes) {
        final SharedPreferences.Editor editor = prefs().edit();
        // Each argument is stored under its own index, starting at pref_nota_0; commit writes
        // synchronously before launch.
        for (int i = 0; i < jsonNotes.length; i++) editor.putString("pref_nota_" + i, jsonNotes[i]);
        editor.commit();
    }

    @Test
    public void editChangesTheShownNoteInPlaceAndCopyAddsANewOne() {
        storeNotes("[\"a\",\"b\"]", "[\"c\"]");
        // Index 0 makes the first stored note the one shown.
        prefs().edit().putInt("pref_nota_MRU", 0).commit();
        final APP_Main activity = AppMainTest.launch().get();
        assertEquals("a\nb", shownNote(activity));

        tap(activity, R.id.menu_nota__edit);
        // Edit opens on the shown note: field 1 holds its second line.
        assertEquals("b", ((EditText) dialog().findViewById(1)).getText().toString());
        ((EditText) dialog().findViewById(1)).setText("B2");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("a\nB2", shownNote(activity));
        assertEquals("[\"a\",\"B2\"]", prefs().getString("pref_nota_0", null));
        // Edit rewrites only the shown note's key, and the other note is left as it was.
        assertEquals("[\"c\"]", prefs().getString("pref_nota_1", null));

        // Copy prefills from the shown note but saves under the next free index, 2, leaves note 0
        // untouched and shows the copy.
        tap(activity, R.id.menu_nota__copy);
        ((EditText) dialog().findViewById(0)).setText("A3");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("A3\nB2", shownNote(activity));
        assertEquals("[\"A3\",\"B2\"]", prefs().getString("pref_nota_2", null));
        assertEquals("[\"a\",\"B2\"]", prefs().getString("pref_nota_0", null));
    }

    @Test
    public void selectShowsThePickedNoteAfterOk() {
        storeNotes("[\"first\"]", "[\"\",\"second\",\"line\"]");
        final ActivityController<APP_Main> controller = AppMainTest.launch();
        final APP_Main activity = controller.get();
        tap(activity, R.id.menu_nota__select);

        final android.widget.ListView list = dialog().getListView();
        // The list entries are previews, so the blank first line of the second note is skipped.
        assertEquals("second line ", list.getAdapter().getItem(1).toString());
        shadowOf(list).performItemClick(1);
        // Picking an entry alone changes nothing; OK shows it, and the choice survives a destroy
        // and a relaunch.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("second\nline", shownNote(activity));

        controller.pause().stop().destroy();
        assertEquals("second\nline", shownNote(AppMainTest.launch().get()));
    }

    @Test
    public void deleteRemovesTheShownNoteAndKeepsTheOthersInOrder() {
        storeNotes("[\"one\"]", "[\"two\"]", "[\"three\"]");
        // The middle of three notes is shown.
        prefs().edit().putInt("pref_nota_MRU", 1).commit();
        final APP_Main activity = AppMainTest.launch().get();
        assertEquals("two", shownNote(activity));

        tap(activity, R.id.menu_nota__delete);
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        // Deleting shifts the later notes down one key, so "three" moves to index 1 and becomes
        // the shown note, and the highest key is removed.
        assertEquals("three", shownNote(activity));
        assertEquals("[\"one\"]", prefs().getString("pref_nota_0", null));
        assertEquals("[\"three\"]", prefs().getString("pref_nota_1", null));
        assertFalse(prefs().contains("pref_nota_2"));

        // Deleting the last note moves the selection back to the one before it.
        tap(activity, R.id.menu_nota__delete);
        assertEquals("one", shownNote(activity));
        tap(activity, R.id.menu_nota__delete);
        assertEquals("No note yet: add one from the menu.", shownNote(activity));
        assertFalse(prefs().contains("pref_nota_0"));
        // Once no notes are left, Delete is hidden as well.
        assertFalse(menu(activity).findItem(R.id.menu_nota__delete).isVisible());
    }

    @Test
    public void shareOffersTheNoteFileThroughTheFileProvider() throws Exception {
        storeNotes("[\"CQ DX\",\"20m\"]");
        final APP_Main activity = AppMainTest.launch().get();
        // Share writes the note's JSON to a text file in the external cache and sends its content
        // URI from the app's file provider, with read permission granted to the receiver.
        tap(activity, R.id.menu_nota__share);

        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/octet-stream", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("cc.solveza.hamclock.provider", stream.getAuthority());
        assertEquals("CQ DX 20m.txt", stream.getLastPathSegment());
        final File written = new File(activity.getExternalCacheDir(), "CQ DX 20m.txt");
        assertEquals("[\"CQ DX\",\"20m\"]", new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));

        // When the cache file cannot be written, the note goes out as plain text.
        assertTrue(written.delete() && written.mkdir());
        // The directory now standing at the file's path blocks the write, so this share takes the
        // fallback.
        tap(activity, R.id.menu_nota__share);
        final Intent text = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[\"CQ DX\",\"20m\"]", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(null, text.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static ActivityController<APP_Main> openFile(String content) throws Exception {
        // Writes the content to a temp file and launches the activity with a view intent on its
        // file URI, as opening a text file from another app would; the idle lets the import dialog
        // appear.
        final File file = File.createTempFile("note", ".txt");
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        final Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")
                .setClass(RuntimeEnvironment.getApplication(), APP_Main.class);
        final ActivityController<APP_Main> controller = Robolectric.buildActivity(APP_Main.class, view).setup();
        idle();
        return controller;
    }

    @Test
    public void importOfAJsonFileOpensTheDialogPrefilledAndSavesANewNote() throws Exception {
        storeNotes("[\"old\"]");
        final ActivityController<APP_Main> controller = openFile("[\"QSO\",\"YU1AB\"]");
        // A valid JSON array fills one field per line, and saving appends the note after the
        // existing one, at index 1, and shows it.
        assertEquals("Import note", shadowOf(dialog()).getTitle().toString());
        assertEquals("YU1AB", ((EditText) dialog().findViewById(1)).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("QSO\nYU1AB", shownNote(controller.get()));
        assertEquals("[\"QSO\",\"YU1AB\"]", prefs().getString("pref_nota_1", null));

        // Coming back to the app does not offer the same file again.
        ShadowDialog.reset();
        // The intent already handled is not imported again on resume, so no dialog appears.
        controller.pause().resume();
        idle();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void importOfPlainTextTakesTheWholeTextAsOneLineAndCutsALongFile() throws Exception {
        openFile("73 de YU1AB\nsee you");
        // Text that is not a JSON array becomes one field holding the whole text, newlines
        // included, and no second field is made.
        assertTrue(ShadowToast.showedToast("Incorrect JSON: the file is taken as plain text"));
        assertEquals("73 de YU1AB\nsee you", ((EditText) dialog().findViewById(0)).getText().toString());
        assertEquals(null, dialog().findViewById(1));

        final StringBuilder longText = new StringBuilder();
        while (longText.length() < 52000) longText.append("0123456789");
        // The text is built to at least 52000 characters; the dialog keeps only the first 40000
        // and shows a warning.
        openFile(longText.toString());
        assertTrue(ShadowToast.showedToast("Text too long, truncated!"));
        assertEquals(longText.substring(0, 40000), ((EditText) dialog().findViewById(0)).getText().toString());
    }

    @Test
    public void atTheMaximumNoteCountImportOnlySaysSoAndNewAndCopyAreHidden() throws Exception {
        // Twenty-five seeded notes reach the maximum: import then only shows a toast and no
        // dialog, New and Copy are hidden, and Delete stays visible.
        final String[] notes = new String[25];
        java.util.Arrays.fill(notes, "[\"n\"]");
        storeNotes(notes);
        // The reset keeps an earlier dialog from failing the check that none opens.
        ShadowDialog.reset();
        final APP_Main activity = openFile("[\"one more\"]").get();
        assertEquals("Maximum number of notes reached", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(menu(activity).findItem(R.id.menu_nota__new).isVisible());
        assertFalse(menu(activity).findItem(R.id.menu_nota__copy).isVisible());
        assertTrue(menu(activity).findItem(R.id.menu_nota__delete).isVisible());
    }
}
