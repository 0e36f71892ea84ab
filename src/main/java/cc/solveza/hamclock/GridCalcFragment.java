/*
 * Shows the distance and bearings between two grid locators, A and B, which are held as the texts
 * of two buttons. It keeps the last chosen pair in shared preferences. onCreateView loads the
 * saved pair into the buttons and renders results. Tapping either button opens
 * GridCalcDialogFragment with this fragment as target, and its onGridsSelected callback
 * re-renders, updates the buttons and saves the pair. Two image buttons open a map search at A or
 * B. The host activity must implement OnGridCalcInteractionListener.
 */
package cc.solveza.hamclock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.about.SharedPrefsLists;
import geo.locator.CoordinatePair;
import geo.locator.MaidenheadLocator;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link GridCalcFragment.OnGridCalcInteractionListener} interface.
 * Use the {@link GridCalcFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GridCalcFragment extends Fragment implements GridCalcDialogFragment.OnGridsSelectedListener {

    private static final String ARG_PREFS_FILE_NAME = "arg_PREFS_FILE_NAME";
    private static final String ARG_notUsed2 = "notUsed2";
    private String prefsFileName;
    private String extraArg;
    private OnGridCalcInteractionListener listener;
    private Fragment targetFragment;
    private SharedPreferences prefs;




    public GridCalcFragment() { // Required empty public constructor

    }

    /**
     * Builds results through GridDistanceCalculator and joins them with newlines into one string.
     * The adapter then gets a one-item list and shows the whole block as a single row. The six
     * lines from buildResults become one string with five line breaks.
     */
    private void updateResults(View view, String textA, String textB) {

        MaidenheadLocator maidA = new MaidenheadLocator(textA);
        MaidenheadLocator maidB = new MaidenheadLocator(textB);

        GridDistanceCalculator calculator = new GridDistanceCalculator(maidA, maidB);
        List<String> rezultati = calculator.buildResults();

        StringBuilder content = new StringBuilder();
        for (int i = 0; i < rezultati.size(); i++) {
            content.append(rezultati.get(i));
            if (i < rezultati.size() - 1) {
                content.append("\n");
            }
        }

        List<String> savedItemsWrapper = new ArrayList<String>();
        savedItemsWrapper.add(content.toString());

        // A new layout manager and adapter are set on every call, so earlier results are replaced,
        // not appended.
        RecyclerView_XL recyclerView = (RecyclerView_XL) view.findViewById(R.id.rv_gridCalc_rezultati);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        GridCalcAdapter adapter = new GridCalcAdapter(getActivity(), savedItemsWrapper);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

    }

    public static GridCalcFragment newInstance(String prefsFileName, String notUsed2) {
        GridCalcFragment fragment = new GridCalcFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PREFS_FILE_NAME, prefsFileName);
        args.putString(ARG_notUsed2, notUsed2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The A/B pair is stored under this key as a list through SharedPrefsLists.
     */
    private String getSaveKey(){
        return getActivity().getString( R.string.pref__GridCalc_SaveAB__FREEZEkey);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View v = inflater.inflate(R.layout.grid_calc_lay, container, false);
        final Button btnFromGridAsText_A = (Button) v.findViewById(R.id.b_FromGrid_A);
        final Button btnToGridAsText_B = (Button) v.findViewById(R.id.b_ToGrid_B);
        final ImageButton ibShowA = (ImageButton) v.findViewById(R.id.ib_gridCalc_showA);
        final ImageButton ibShowB = (ImageButton) v.findViewById(R.id.ib_gridCalc_showB);

        try {
            // The saved list holds A at index 0 and B at index 1, the order onGridsSelected
            // writes. A JSONException is swallowed, leaving the buttons as inflated.
            List<String> favSaveABprefsList = SharedPrefsLists.loadList(prefs, getSaveKey());
            if (favSaveABprefsList!=null){
                for (int i=0; i<favSaveABprefsList.size(); i++){
                    btnFromGridAsText_A.setText(favSaveABprefsList.get(0));
                    btnToGridAsText_B.setText(favSaveABprefsList.get(1));
                }
            }


        } catch (JSONException e) {

        }

        // Results render at once from whatever text the buttons hold at this point.
        updateResults(v, btnFromGridAsText_A.getText().toString(), btnToGridAsText_B.getText().toString());

        View.OnClickListener onGridAsTextClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                GridCalcDialogFragment dialogFragment = GridCalcDialogFragment.newInstance(btnFromGridAsText_A.getText().toString(), btnToGridAsText_B.getText().toString());
                // targetFragment is this fragment, set in onCreate, so the dialog's onAttach finds
                // it as listener and OK calls onGridsSelected here.
                dialogFragment.setTargetFragment(targetFragment,0);
                dialogFragment.show(getFragmentManager(), "bla");
            }
        };
        btnFromGridAsText_A.setOnClickListener(onGridAsTextClickListener);
        btnToGridAsText_B.setOnClickListener(onGridAsTextClickListener);
        // Works like the dialog's show listener but reads the button texts; an invalid locator
        // shows a toast instead of opening a map.
        View.OnClickListener showMap = new View.OnClickListener() {
            public void onClick(View v) {

                String gridText = "";
                if(v.getId() == R.id.ib_gridCalc_showA) {
                    gridText = btnFromGridAsText_A.getText().toString();
                } else if(v.getId() == R.id.ib_gridCalc_showB) {
                    gridText = btnToGridAsText_B.getText().toString();
                }
                MaidenheadLocator locator = new MaidenheadLocator(gridText);
                if (locator.isValid()){
                    CoordinatePair coordinates = locator.getBounds();
                    final String latLong = String.valueOf(coordinates.getLatitude().getValue()) +", "+ String.valueOf(coordinates.getLongitude().getValue());
                    Uri gmmIntentUri = Uri.parse("https://www.google.com/maps/search/?api=1&query=" + latLong);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(mapIntent);
                } else {
                    Toast.makeText(getActivity(),"what??", Toast.LENGTH_SHORT).show();
                }


            }
        };
        ibShowA.setOnClickListener(showMap);
        ibShowB.setOnClickListener(showMap);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws while attaching if the host activity lacks the interface.
        if (context instanceof OnGridCalcInteractionListener) {
            listener = (OnGridCalcInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGridCalcInteraction_Listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            prefsFileName = getArguments().getString(ARG_PREFS_FILE_NAME);
            extraArg = getArguments().getString(ARG_notUsed2);
            // prefs and targetFragment are set only when arguments exist, and both onCreateView
            // and onGridsSelected depend on them.
            prefs = getActivity().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
            targetFragment = this;
        }
    }

    @Override
    public void onGridsSelected(String gridA, String gridB) { //implements GridCalcDialogFragment.onGridsSelected
        // Runs after OK in the dialog. It renders first, then copies the texts onto the buttons
        // and saves them, so choosing A and B stores the list [A, B] that onCreateView later reads
        // back.
        View v = getView();
        updateResults(v, gridA, gridB);
        Button btnFromGridAsText_A = (Button) v.findViewById(R.id.b_FromGrid_A);
        Button btnToGridAsText_B = (Button) v.findViewById(R.id.b_ToGrid_B);
        btnFromGridAsText_A.setText(gridA);
        btnToGridAsText_B.setText(gridB);
        List<String> favSaveABprefsList = new ArrayList<>();
        favSaveABprefsList.add(gridA); favSaveABprefsList.add(gridB);
        SharedPrefsLists.saveList(prefs, getSaveKey(),favSaveABprefsList);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener reference here matches its assignment in onAttach.
        listener = null;
    }


    public interface OnGridCalcInteractionListener {
    }
}
