/*
 * Shows a single-choice list of note strings and reports the confirmed choice to the target
 * fragment through NoteSelectListener.onItemSelected. newInstance stores the title, the list and a
 * starting selection as arguments, onCreate copies them into fields, and onCreateDialog builds the
 * list with that row checked. Tapping a row only updates selectedPosition, and the value is passed
 * on only when the positive button is pressed. The current selection is saved with the instance
 * state, so a rebuilt dialog keeps the user's last tap instead of the starting argument.
 */
package cc.solveza.hamclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import java.util.ArrayList;

public class NoteSelectDialog extends DialogFragment {
    private  ArrayList<String>  noteList;
    private  int selectedPosition;
    private String title;
    private  String param;
    private NoteSelectListener listener;

    /* argument dat od nadredjenog elementa */
    public static NoteSelectDialog newInstance(String title,String param2,ArrayList<String> sve_note,int selectedPosition) {

        NoteSelectDialog fragment = new NoteSelectDialog();
        Bundle args = new Bundle();
        args.putString("arg_DIALOG_TITLE",title);
        args.putString("arg_PARAM2",param2);
        args.putStringArrayList("arg_LISTA_NOTA",sve_note);
        args.putInt("arg_SELECTED_POSITION",selectedPosition);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener comes from the target fragment, so the caller must set a target fragment
        // that implements NoteSelectListener or this cast throws ClassCastException.
        if (activity instanceof Activity)
            this.listener = (NoteSelectListener) getTargetFragment();
        else
            throw new RuntimeException(activity.toString() + " mora da implementira NotaSelect_dijalog_listener");
    }

    /* Zahtevati listener za povratak podatka ka pozivajucoj aktivnosti */
    public interface NoteSelectListener {
        void onItemSelected(int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are filled only from the arguments, so the dialog must come from newInstance,
        // because onCreateDialog needs noteList.
        if (getArguments() != null) {
            title = getArguments().getString("arg_DIALOG_TITLE");
            param = getArguments().getString("arg_PARAM2");
            noteList=getArguments().getStringArrayList("arg_LISTA_NOTA");
            selectedPosition=getArguments().getInt("arg_SELECTED_POSITION");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached the listener is null, so a selection can only be delivered while the
        // fragment is attached.
        this.listener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A saved selection wins over the argument: with a starting position of 2, a tap on row 0
        // and then a rotation, the rebuilt list shows row 0 checked.
        if(savedInstanceState!=null) selectedPosition=savedInstanceState.getInt("sel_key");
     // AlertDialog takes its items as a CharSequence array, so the strings are copied into an
     // array of the same length.
     CharSequence[]  noteArray=noteList.toArray(new CharSequence[noteList.size()]);

        // A selectedPosition of -1 leaves no row checked, and if the user confirms without
        // tapping, onItemSelected receives -1.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setSingleChoiceItems(noteArray, selectedPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        /* samo zapamtiti poziciju, predaje se tek po potvrdi */
                        selectedPosition = which;
                    }
                })
                .setPositiveButton(R.string.NotaSelect_dlg_POSITIVE_str,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Delivers the last row tapped, or the starting or restored value
                                // if no row was tapped.
                                listener.onItemSelected(selectedPosition);
                            }
                        })
                .setNegativeButton(R.string.NotaSelect_dlg_NEGATIVE_str,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                /* Ne raditi nista, samo ostaviti onako, kakav je bio  */
                            }
                        });
        // The ListView is reached through the built dialog, so the divider is set after create(),
        // drawing a 1 pixel line in colorPrimary between rows.
        final AlertDialog dialog = builder.create();
        final ListView listView = dialog.getListView();
        Drawable divider = new ColorDrawable(getResources().getColor(R.color.colorPrimary));
        listView.setDivider(divider);
        listView.setDividerHeight(1);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back under this same key in onCreateDialog(Bundle) when the dialog is rebuilt.
        bundle.putInt("sel_key",selectedPosition);
    }

}
