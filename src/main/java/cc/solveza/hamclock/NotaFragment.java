/*
 * Shows one stored text note at a time and lets the user create, edit, copy, delete, select and
 * share notes from the options menu, or import one from a VIEW intent. Notes live in the
 * SharedPreferences file named in the arguments, each as a JSON array of lines under a key made of
 * a resource prefix and a number. onCreate opens that file, onCreateView loads the notes and picks
 * the shown one from the stored MRU index, and onPause stores that index again. Editing runs
 * through NoteEditDialog, whose result returns in saveNotes tagged with the target request code,
 * and selecting runs through NoteSelectDialog, which returns in onItemSelected. After each change
 * the note view is rebound and the menu rebuilt.
 */
package cc.solveza.hamclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NotaFragment extends Fragment implements NoteEditDialog.NoteEditListener, NoteSelectDialog.NoteSelectListener {
    private final boolean enabled = false;
    private String logTag = "HCL Nota_Fragment";
    private Activity activity;

    private SharedPreferences prefs;
    private static final String ARG_NOTA_ID = "arg_NOTA_ID";
    private static final String ARG_PREFS_FILE_NAME = "arg_PREFS_FILE_NAME";
    private static final String ARG_MAX_NOTA = "arg_MAX_NOTA";
    private static final String ARG_MAX_REDOVA = "arg_MAX_REDOVA";

    private int noteId;
    private String prefsFileName;
    /**
     * Upper bound on notes: loadNotas reads keys 0 to maxNotas-1, and the menu and import stop
     * offering new notes once this count is reached.
     */
    private int maxNotas;
    /**
     * Number of empty lines a new note starts with.
     */
    private int maxRows;

    private OnNotaFragmentInteractionListener listener;
    private Context appContext;

    /**
     * Notes in display order; after saveNotas, the note at position i is stored under
     * getNoteKey(i).
     */
    private List<Nota> notas;
    /**
     * Position in notas of the shown note, or -1 when there are none; clampIndex keeps it in range
     * and onPause stores it as the MRU value.
     */
    private int selectedIndex;

    public NotaFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into a Bundle so they survive re-creation. The onCreate(Bundle) override below
     * reads them back and opens the prefs file named here.
     */
    public static NotaFragment newInstance(String prefsName, int noteId, int maxNotas, int maxRedova) {
        NotaFragment fragment = new NotaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_NOTA_ID, noteId);
        args.putString(ARG_PREFS_FILE_NAME, prefsName);
        args.putInt(ARG_MAX_NOTA, maxNotas);
        args.putInt(ARG_MAX_REDOVA, maxRedova);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads in chunks of up to 20000 bytes. The total is checked only after each read call, so
     * reading stops after the first chunk that takes the total past 20000. Example: a 50000-byte
     * stream with full reads keeps 40000 bytes, then shows the toast and logs the count. The bytes
     * are decoded together, so a character split between two chunks stays whole.
     */
    private StringBuilder readStream(InputStream inputStream) throws IOException {
        //read the content from uri
        int r;
        byte[] b = new byte[20000];
        StringBuilder gotText = new StringBuilder();
        ByteArrayOutputStream bajtovi = new ByteArrayOutputStream();
        int ukupnoBajtova = 0;
        while ((r = inputStream.read(b)) >= 0 && ukupnoBajtova <= 20000) {
            ukupnoBajtova += r;
            bajtovi.write(b, 0, r);
        }
        // ByteArrayOutputStream.toString() decodes the bytes with the platform default charset.
        gotText.append(bajtovi.toString());

        if (ukupnoBajtova > 20000) {
            Toast.makeText(getContext(), "Text too long, truncated!", Toast.LENGTH_LONG).show();
            Crashlytics.log("primiIntent bajtova " + String.valueOf(ukupnoBajtova));
        }

        return gotText;
    }

    /**
     * Shows the note at noteIndex as one row holding its non-blank lines joined by newlines; for
     * example "a", " ", "b" gives "a\nb". With -1 the list stays empty and the view's empty
     * placeholder is shown instead. A new adapter is built on each call, which is why every change
     * calls this again.
     */
    private void bindNotaView(View v, int noteIndex) {
        List<String> lines = new ArrayList<>();

        if (noteIndex >= 0) {
            Nota currNota = notas.get(noteIndex);
            List<String> noteLines = currNota.getLines();

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < noteLines.size(); i++) {
                if (!noteLines.get(i).trim().isEmpty()) {
                    sb.append(noteLines.get(i));
                    if (i < noteLines.size() - 1) {
                        sb.append("\n");
                    }
                }
            }

            lines.add(sb.toString());
        }

        RecyclerView_XL recyclerView = (RecyclerView_XL)
                v.findViewById(R.id.rvXL_Note);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        NotaItemAdapter adapter = new NotaItemAdapter(this.getActivity(), lines);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(v.findViewById(R.id.tv_RecyclerView_EMPTY));
    }

    /**
     * Uses the NEW request code, so a saved import reaches saveNotes and is appended as a new
     * note.
     */
    private void showImportDialog(ArrayList<String> prefill) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        NoteEditDialog dlg_import = NoteEditDialog.newInstance(getString(R.string.NotaEdit_dlg__IMPORT_title), null, prefill, selectedIndex);
        dlg_import.setTargetFragment(this, R.id.menu_nota__new);
        dlg_import.show(fm, "notaPrikaziDialogZaImport");
    }

    /**
     * Reads keys 0 to maxNotas-1 in order and skips missing ones, so after a gap later notes take
     * lower list positions while each Nota keeps its key number. A value that does not parse as a
     * JSON array is skipped after its stack trace is printed.
     */
    private List<Nota> loadNotas() {
        List<Nota> tmpNotas = new ArrayList<>();
        JSONArray noteJson;

        for (int i = 0; i < maxNotas; i++) {
            try {
                if(prefs.contains(getNoteKey(i))) {
                    String noteString = prefs.getString(getNoteKey(i), null);
                    noteJson = new JSONArray(noteString);
                    List<String> linije = new ArrayList<>();
                    for (int k = 0; k < noteJson.length(); k++) {
                        linije.add(noteJson.get(k).toString());
                    }
                    tmpNotas.add(new Nota(i, linije));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tmpNotas;
    }

    /**
     * Removes keys for the current list size, so it has to run before the list shrinks; that way
     * the last key, which saveNotas will not rewrite, is cleared too.
     */
    private void removeNotaPrefs() {
        SharedPreferences.Editor ed = prefs.edit();
        for (int i = 0; i < notas.size(); i++) {
            ed.remove(getNoteKey(i));
        }
        ed.apply();
    }

    private void saveNotas() {
        SharedPreferences.Editor ed = prefs.edit();
        for (int i = 0; i < notas.size(); i++) {
            List<String> lines = notas.get(i).getLines();
            JSONArray notaJSON = new JSONArray(lines);
            String notaJstr = notaJSON.toString();
            ed.putString(getNoteKey(i), notaJstr);
        }
        ed.apply();
    }

    private String getMruPrefKey() {
        return getResources().getString(R.string.pref_MRU_key);
    }

    /**
     * Only ACTION_VIEW with a data Uri is handled; anything else returns with no effect. The
     * content is first parsed as a JSON array of lines. If that fails, the Uri is reopened and the
     * whole text is offered as one line. In both cases the text only prefills the import dialog;
     * nothing is stored until that dialog saves. The Uri is taken out of the intent, so a later
     * resume does not offer the same import again.
     */
    private void importFromIntent() {
        // Crashlytics is started here so the log calls below have somewhere to go.
        Fabric.with(getActivity(), new Crashlytics());

        Crashlytics.log("usao u primiIntent()");
        InputStream inputStream;
        Intent intent = getActivity().getIntent();
        if (null != intent) { //Null Checking
            String action = intent.getAction();
            String type = intent.getType();
            if (action == null || action.isEmpty()) {
                return;
            }

            if (action.equals(Intent.ACTION_VIEW)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    intent.setData(null);
                    inputStream = null;
                    try {
                        inputStream = appContext.getContentResolver().openInputStream(uri);

                        StringBuilder gotText = readStream(inputStream);
                        // Anything that is not a JSON array throws JSONException here, which leads
                        // to the plain-text retry below.
                        JSONArray notaJSON = new JSONArray(gotText.toString());

                        ArrayList<String> prikazati = new ArrayList<>();
                        for (int i = 0; i < notaJSON.length(); i++) {
                            // toString() turns entries that are not strings, such as numbers, into
                            // text.
                            prikazati.add(notaJSON.get(i).toString());
                        }

                        showImportDialog(prikazati);

                    } catch (FileNotFoundException e) {
                        Crashlytics.logException(e);
                        Toast.makeText(appContext, R.string.NotaImport__toast_fnf, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } catch (IOException e) {
                        Crashlytics.logException(e);
                        Toast.makeText(appContext, R.string.NotaImport__toast_ioex, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        Toast.makeText(appContext, R.string.NotaImport__toast_incorrect_json, Toast.LENGTH_LONG).show();

                        //ako je incorrect json, probaj samo kao Plain Text
                        try {
                            Crashlytics.log("primiIntent plain text TRY");
                            // The first stream is closed before the variable is reassigned,
                            // because finally closes only the stream the variable holds last. It
                            // is non-null here because a JSONException can only come after the
                            // open succeeded.
                            inputStream.close();
                            inputStream = appContext.getContentResolver().openInputStream(uri);

                            StringBuilder gotText = readStream(inputStream);
                            ArrayList<String> prikazati = new ArrayList<>();
                            prikazati.add(gotText.toString());
                            showImportDialog(prikazati);

                            Crashlytics.log("primiIntent plain text OK");
                        } catch (IOException e1) {
                            Crashlytics.log("primiIntent plain text CATCH");
                            Crashlytics.logException(e1);
                            e1.printStackTrace();
                        }
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Example with three notes: 5 gives 2, -4 gives 0 and 1 stays 1; with no notes every input
     * gives -1.
     */
    private int clampIndex(int newIndex) {
        int velicina = notas.size();

        if (velicina <= 0) {
            return -1;
        }

        if (newIndex < 0) {
            newIndex = 0;
        }

        if (newIndex >= velicina) {
            return velicina - 1;
        }
        return newIndex;
    }

    private String getNoteKey(int noteIndex) {
        // Example: index 2 gives the resource prefix followed by "2". Loading, saving and removing
        // all use this key scheme.
        return getResources().getString(R.string.pref_NoteID_prefix_key) + String.valueOf(noteIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On re-creation the intent data is cleared. importFromIntent, run from onResume() below, then
        // finds no Uri and does not offer the same import again.
        if (savedInstanceState != null) {
            getActivity().getIntent().setData(null);
        }

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.nota_fragment_lay, container, false);

        // Needs prefs, which onCreate opens from the arguments; loading here means every rebuilt
        // view shows the stored notes.
        notas = loadNotas();
        // The stored MRU value can point past the end after a delete, so it is clamped; with no
        // notes the result is -1.
        selectedIndex = clampIndex(prefs.getInt(getMruPrefKey(), -1));
        bindNotaView(view, selectedIndex);

        return view;
    }

    public interface OnNotaFragmentInteractionListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement this interface, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnNotaFragmentInteractionListener) {
            this.listener = (OnNotaFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " mora da implementira OnNota_FragmentInteraction_Listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getActivity().getApplicationContext();
        activity = getActivity();

        setHasOptionsMenu(true); // fragment contributes its own options menu

        Bundle args = getArguments();
        if (args != null) {
            this.noteId = args.getInt(ARG_NOTA_ID);
            this.prefsFileName = args.getString(ARG_PREFS_FILE_NAME);
            this.maxNotas = args.getInt(ARG_MAX_NOTA);
            this.maxRows = args.getInt(ARG_MAX_REDOVA);

            // prefs is opened only when arguments are present, and the methods below use it
            // without a null check, so the arguments set by newInstance are a precondition.
            prefs = appContext.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        }

    }

    /**
     * With no notes, Select and Edit/Copy/Delete are hidden and New is shown. With any note, all
     * three groups are shown, but New and Copy only while fewer than maxNotas notes exist.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        int velicina = notas.size();
        if (velicina > maxNotas) {
            menu.setGroupVisible(R.id.menu_nota_group_New, false);
        }
        if (velicina == 0) {
            menu.setGroupVisible(R.id.menu_nota_group_Select, false);
            menu.setGroupVisible(R.id.menu_nota_group_New, true);
            menu.setGroupVisible(R.id.menu_nota_group_EditCopyDelete, false);
        } else {
            menu.setGroupVisible(R.id.menu_nota_group_Select, true);
            menu.setGroupVisible(R.id.menu_nota_group_New, velicina < maxNotas);
            menu.setGroupVisible(R.id.menu_nota_group_EditCopyDelete, true);
            menu.findItem(R.id.menu_nota__copy).setVisible(velicina < maxNotas);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.nota_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void saveNotes(List<String> lines, int id, int requestCode) {
        Nota incomming = new Nota(id, lines);
        SharedPreferences.Editor ed;

        switch (requestCode) {
            case R.id.menu_nota__new:
            case R.id.menu_nota__copy:
                notas.add(incomming);
                selectedIndex = notas.size() - 1;

                ed = prefs.edit();
                JSONArray notaJSON = new JSONArray(lines);
                String notaJstr = notaJSON.toString();
                ed.putString(getNoteKey(selectedIndex), notaJstr);
                ed.apply();
                break;
            case R.id.menu_nota__edit:
                // For Edit, id is the list position the dialog was opened with, which was
                // selectedIndex at that time.
                notas.set(id, incomming);

                ed = prefs.edit();
                JSONArray notaJSON_S = new JSONArray(lines);
                String notaJstr_S = notaJSON_S.toString();
                ed.putString(getNoteKey(id), notaJstr_S);
                ed.apply();
                break;
        }

        bindNotaView(getView(), selectedIndex);
        activity.invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        int id = mi.getItemId();

        FragmentManager fm = getActivity().getSupportFragmentManager();
        NoteEditDialog dlg;
        List<String> lines;

        switch (id) {
            case R.id.menu_nota__share:
                // Share sends the selected note as its JSON array text, either as a cache file or
                // inline.
                JSONArray notaJSON = new JSONArray(notas.get(selectedIndex).getLines());
                String notaJstr = notaJSON.toString();
                String title = notas.get(selectedIndex).getPreview();

                //mpreociscena title (samo slova brojevi i dozvoljeni znaci) za file ime
                title = title.replaceAll("[^\\p{L}\\p{N}-_ ]","");
                // Example: a cleaned preview of 30 characters keeps its first 20, trailing spaces
                // are trimmed, and if nothing is left the default file name is used.
                if (title.length() > 20) {
                    title = title.substring(0, 20);
                }
                title = title.trim();
                if (title.isEmpty()) {
                    title = activity.getString(R.string.nota_share_file__default_fileName);
                }
                //onda i +ekstenzija
                title += "." + activity.getString(R.string.nota_share_file__extension);

                Uri fileUri = CacheFileWriter.writeTextToCache(getActivity(), title, notaJstr);
                // The cache file is exposed through FileProvider under the authority packageName +
                // ".provider", and FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it.
                Uri contentUri = fileUri == null ? null : FileProvider
                        .getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(fileUri.getPath()));

                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_SUBJECT, title);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setType("application/octet-stream");

                if (fileUri != null && !fileUri.toString().isEmpty()
                                    && !fileUri.getLastPathSegment().equals("0")) {
                    i.putExtra(Intent.EXTRA_STREAM, contentUri);
                } else {
                    // Otherwise the JSON text itself goes in the intent.
                    i.putExtra(Intent.EXTRA_TEXT, notaJstr);
                }

                startActivity(Intent.createChooser(i, appContext.getResources()
                        .getString(R.string.menu_nota__share_via__chooser_title)));

                if (fileUri != null) new File(fileUri.getPath());

                break;
            case R.id.menu_nota__new:
                // The new note gets the number of the position it will take at the end of the
                // list. Its maxRows empty lines prefill the dialog, and saveNotes stores the
                // result.
                int noviIndex = notas.size();
                Nota nova = new Nota(noviIndex, maxRows);
                String fullTitle = getString(R.string.NotaEdit_dlg__NEW_title);
                dlg = NoteEditDialog.newInstance(fullTitle, "ne koristi se", nova.getLines(), noviIndex);
                dlg.setTargetFragment(this, R.id.menu_nota__new);
                String fm_tag = "nota_new";

                dlg.show(fm, fm_tag);
                break;
            case R.id.menu_nota__edit:
                lines = notas.get(selectedIndex).getLines();
                dlg = NoteEditDialog.newInstance(getString(R.string.NotaEdit_dlg__EDIT_title), null, lines, selectedIndex);
                dlg.setTargetFragment(this, R.id.menu_nota__edit);
                fm_tag = "nota_modify";
                dlg.show(fm, fm_tag);
                break;
            case R.id.menu_nota__copy:
                // Copy also targets the end position and is prefilled with the selected note's
                // lines. The dialog title appends those lines in list form, for example "[a, b]".
                int noviIndex2 = notas.size();
                List<String> origTekst = notas.get(selectedIndex).getLines();
                fullTitle = getString(R.string.NotaEdit_dlg__COPY_title) + " " + origTekst.toString();
                dlg = NoteEditDialog.newInstance(fullTitle, "b", origTekst, noviIndex2);
                dlg.setTargetFragment(this, R.id.menu_nota__copy);
                dlg.show(fm, "nota_copy");
                break;
            case R.id.menu_nota__delete:
                // Keys are cleared for the old count before the removal and rewritten for the new
                // count, which keeps the stored keys contiguous. Example: with three notes,
                // deleting position 1 clears keys 0 to 2, then writes the two remaining notes to
                // keys 0 and 1.
                removeNotaPrefs();
                notas.remove(selectedIndex);
                saveNotas();
                // Deleting the last position moves the selection back by one; deleting the only
                // note gives -1.
                selectedIndex = clampIndex(selectedIndex);

                Toast.makeText(activity, R.string.menu_nota__delete__toast_deleted, Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu_nota__select:
                ArrayList<String> previews = new ArrayList<>();

                // Previews are built in list order, so the index the select dialog returns is a
                // position in notas.
                for (int idx = 0; idx < notas.size(); idx++) {
                    String currPreview = notas.get(idx).getPreview();
                    previews.add(currPreview);
                }

                String tag = "nota_sel";
                NoteSelectDialog nsdlg = NoteSelectDialog.newInstance(
                        getString(R.string.NotaSelect_dlg_title), "param2 ne koristi se", previews, selectedIndex);
                nsdlg.setTargetFragment(this, R.id.menu_nota__select);
                nsdlg.show(fm, tag);

                break;
        }

        // Runs after every menu item, so the selection stays in range, the view shows it and the
        // menu groups follow the current count.
        selectedIndex = clampIndex(selectedIndex);
        bindNotaView(getView(), selectedIndex);
        activity.invalidateOptionsMenu();
        return super.onOptionsItemSelected(mi);
    }

    //callback sa NoteSelectDialoga
    @Override
    public void onItemSelected(int selectedIndex) {
        // The index from NoteSelectDialog is used as given and is stored in onPause.
        this.selectedIndex = selectedIndex;
        bindNotaView(getView(), this.selectedIndex);
        //izaberi novu notu iz grida
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Import is offered only while fewer than maxNotas notes exist; otherwise a toast tells
        // the user the limit is reached when there is something to import.
        if (notas.size() < maxNotas) {
            importFromIntent();
        } else if (getActivity().getIntent().getData() != null) {
            Toast.makeText(appContext, getString(R.string.NotaImport__toast_maximum_komada_dostignut), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Storing the shown position here lets onCreateView reopen the same note next time.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt(getMruPrefKey(), selectedIndex);
        ed.apply();
    }
}
