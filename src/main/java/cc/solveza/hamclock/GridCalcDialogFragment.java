/*
 * A dialog that edits two Maidenhead grid locators, A and B, prefilled from the values given to
 * newInstance. Each image button opens a map search at its field's locator, and OK hands both
 * field texts to listener.onGridsSelected. onAttach throws unless the attaching context implements
 * OnGridsSelectedListener; it then takes the listener from the target fragment. So the caller must
 * set a target fragment that implements that interface before showing the dialog.
 */
package cc.solveza.hamclock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import geo.locator.CoordinatePair;
import geo.locator.MaidenheadLocator;

public class GridCalcDialogFragment extends DialogFragment {

    private static final String ARG_GRID_FROM = "arg_GRID_FROM";
    private static final String ARG_GRID_TO = "arg_GRID_TO";
    private OnGridsSelectedListener listener;
    private String gridFrom;
    private  String gridTo;


    // Required empty public constructor
    public GridCalcDialogFragment() { }

    /**
     * Both fields are assigned in onCreateDialog; the click listeners and the OK callback read
     * them, so they are usable only once the dialog is built.
     */
    EditText inputA;
    EditText inputB;

    /**
     * One listener serves both show buttons and picks the field by the clicked view's id.
     */
    View.OnClickListener showGridClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            String gridText = "";
            if(v.getId() == R.id.ib_gridCalc_showA) {
                gridText = inputA.getText().toString();
            } else if(v.getId() == R.id.ib_gridCalc_showB) {
                gridText = inputB.getText().toString();
            }
            MaidenheadLocator locator = new MaidenheadLocator(gridText);
            // A locator that fails isValid gets a short toast instead of a map.
            if (locator.isValid()){
                CoordinatePair coordinates = locator.getBounds();
                // The latitude and longitude from getBounds are joined as "lat, lon" into the
                // query of a maps search URL. The URL is opened with ACTION_VIEW, so any app that
                // handles it may show it.
                final String latLong = String.valueOf(coordinates.getLatitude().getValue()) +", "+ String.valueOf(coordinates.getLongitude().getValue());
                Uri gmmIntentUri = Uri.parse("https://www.google.com/maps/search/?api=1&query=" + latLong);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);
            } else {
                Toast.makeText(getActivity(),"what??", Toast.LENGTH_SHORT).show();
            }
        }
    };


    public static GridCalcDialogFragment newInstance(String gridFrom, String gridTo) {
        GridCalcDialogFragment fragment = new GridCalcDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GRID_FROM, gridFrom);
        args.putString(ARG_GRID_TO, gridTo);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnGridsSelectedListener) {
            listener = (OnGridsSelectedListener) getTargetFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGridCalcInteraction_Listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gridFrom = getArguments().getString(ARG_GRID_FROM);
            gridTo = getArguments().getString(ARG_GRID_TO);
        }
    }



    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.grid_calc_dialog_lay, null);
        // Pass null as the parent view because its going in the dialog layout

        inputA = (EditText) view.findViewById(R.id.et_gridCalc_A);
        inputB = (EditText) view.findViewById(R.id.et_gridCalc_B);
        // The argument values fill the fields before the buttons are wired. They are null if no
        // arguments were set.
        inputA.setText(gridFrom);
        inputB.setText(gridTo);

        final ImageButton ibShowA = (ImageButton) view.findViewById(R.id.ib_gridCalc_showA);
        final ImageButton ibShowB = (ImageButton) view.findViewById(R.id.ib_gridCalc_showB);
        ibShowA.setOnClickListener(showGridClickListener);
        ibShowB.setOnClickListener(showGridClickListener);

        builder.setTitle("Advanced Grid Calculator");
        // Add action buttons
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

            // Passes the raw field texts without checking them; the receiving fragment decides how
            // to treat invalid locators. AlertDialog closes itself after this positive-button
            // callback returns.
            public void onClick(DialogInterface di, int id) {
                listener.onGridsSelected(inputA.getText().toString(), inputB.getText().toString());
            }
        });

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the dialog keeps no reference to the target fragment after it detaches.
        listener = null;
    }

    /**
     * Called with the A and B field texts when OK is pressed.
     */
    public interface OnGridsSelectedListener {
        void onGridsSelected(String gridA, String gridB);
    }
}
