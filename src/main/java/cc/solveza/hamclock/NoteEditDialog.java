/*
 * Shows a dialog with one editable text row per note string passed in, so the user can change all
 * the notes at once and hand the edited list back to the caller. newInstance packs the title, the
 * notes and a position into arguments, onCreate copies them into fields, and onCreateDialog builds
 * the rows and buttons from those fields. onAttach takes the listener from the target fragment and
 * onDetach clears it. Confirming sends the new list, the stored position and the target request
 * code to NoteEditListener.saveNotes, while cancelling only shows a toast.
 */
package cc.solveza.hamclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class NoteEditDialog extends DialogFragment {
private String title;
private  String param;

/* argument dat od nadredjenog elementa */
public static NoteEditDialog newInstance(String title,String param1,List<String> sve_note,int position) {
        NoteEditDialog fragment = new NoteEditDialog();
        Bundle args = new Bundle();
        args.putString("arg_DIALOG_TITLE",title);
        args.putString("arg_PARAM1",param1);
        // A Bundle only stores an ArrayList, so the List passed in must really be an ArrayList or
        // this cast throws ClassCastException.
        args.putStringArrayList("arg_NOTE_STRINGS",(ArrayList<String>) sve_note);
        args.putInt("arg_POSITION_in_sve_note",position);
        fragment.setArguments(args);
        return fragment;
        }

        private NoteEditListener listener;
        private List<String>  noteStrings;
private  int position; /* pozicija u sve note */

        @Override
        public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is the target fragment, not the activity, so the caller must set a target
        // fragment that implements NoteEditListener or the cast throws ClassCastException.
        if(activity instanceof Activity)
        this.listener = (NoteEditListener) getTargetFragment();
        else
        throw new RuntimeException(activity.toString() + " mora da implementira NotaEditDijalog_listener");
        }

/* Zahtevati listener za povratak podatka ka pozivajucoj aktivnosti */
public interface NoteEditListener {
        void saveNotes(List<String> sve_note,int position,int editType);
}

@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fields are filled only from the arguments, so the dialog must be created through
        // newInstance for onCreateDialog to find its note list.
        if (getArguments() != null) {
        title = getArguments().getString("arg_DIALOG_TITLE");
        param = getArguments().getString("arg_PARAM1");
        noteStrings=getArguments().getStringArrayList("arg_NOTE_STRINGS");
        position=getArguments().getInt("arg_POSITION_in_sve_note");
        }
        }

@Override
public void onDetach() {
        super.onDetach();
        // Clearing the listener here means it is only set between onAttach and onDetach.
        this.listener = null;
        }

@Override
public Dialog onCreateDialog(Bundle savedInstanceState) {
    // count is fixed when the dialog is built and is reused by the positive button, so the number
    // of collected strings matches the number of rows.
    final int count=noteStrings.size();
    LayoutInflater inflater = getActivity().getLayoutInflater();
    ViewGroup rodView=(ViewGroup) getView();
    final View view = inflater.inflate(R.layout.nota_edit_dijalog,rodView,false);
    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_nota_edit_dijalog);

    for (int i = 0; i < count; i++) {
        EditText et = (EditText) inflater.inflate(R.layout.nota_row_edittext,rodView, false);
        // Each row gets its index as its view id, so row i can be found again with findViewById(i)
        // on save; with three notes the ids are 0, 1 and 2.
        et.setId(i);
        et.setText(noteStrings.get(i));
        linearLayout.addView(et);
    }


    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
            .setTitle(title).setMessage(R.string.LogEdit_dlg_MESSAGE).setView(view)
            .setPositiveButton(R.string.NotaEdit_dlg_POSITIVE_str,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Toast t= Toast.makeText(getActivity(),
                                    R.string.NotaEdit_dlg_POSITIVE__toast_saved, Toast.LENGTH_SHORT);
                            t.show();
                            List<String> stringArrayList=new ArrayList<String>();
                            // The rows are read back in id order, so the new list keeps the
                            // original note order; editing row 1 of three gives old0, new1, old2.
                            for (int i = 0; i < count; i++) {
                                @SuppressWarnings("ConstantConditions")
                                EditText nota = (EditText) view.findViewById(i);
                                stringArrayList.add(i,nota.getText().toString());
                            }
                            // The whole list is returned, not just the row at position; position
                            // and the target request code, as editType, go back unchanged.
                            int requestCode=getTargetRequestCode();
                            listener.saveNotes(stringArrayList,position,requestCode);
                        }
                    })
            .setNegativeButton(R.string.NotaEdit_dlg_NEGATIVE_str,
                    new DialogInterface.OnClickListener() {
                        // Cancelling only shows a toast and saveNotes is not called, so the edits
                        // in the rows are dropped.
                        public void onClick(DialogInterface dialog, int id) {
                            Toast t= Toast.makeText(getActivity(),
                                    R.string.NotaEdit_dlg_NEGATIVE__toast_discarded,Toast.LENGTH_SHORT);
                            t.show();
                        }
                    });

    // Create the AlertDialog object and return it
    return dialog.create();
}
}
