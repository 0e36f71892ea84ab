/*
 * Shows the current time and date in three text views, either in UTC or in local time. It formats
 * them with patterns read from shared preferences, falling back to built-in defaults. onCreate
 * reads the preferences file name and the UTC flag from the arguments, and onCreateView and
 * onResume reload the patterns and redraw. While resumed, a receiver for the system minute tick
 * redraws once a minute. The host activity must implement OnClockInteractionListener, or onResume
 * throws.
 */
package cc.solveza.hamclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ClockFragment extends Fragment {
    private static String TAG = "Casovnik_V2";
    private OnClockInteractionListener listener;
    private BroadcastReceiver timeTickReceiver;
    private String prefsFileName;
    /**
     * These patterns are used when the preference keys are missing; "HH:mm" renders a quarter past
     * two in the afternoon as "14:15".
     */
    private String defaultDateFormat = "dd.LL.yyyy.";
    private String defaultTimeFormat = "HH:mm";
    private String dateFormat;
    private String timeFormat;
    private View rootView;
    private boolean showAsUtc;

    public interface OnClockInteractionListener {
    }

    /**
     * The arguments carry only the preferences file name and the UTC flag, which onCreate reads
     * back.
     */
    public static ClockFragment newInstance(String prefsFileName, boolean showAsUtc, String defaultDateFormat, String defaultTimeFormat) {
        ClockFragment fragment = new ClockFragment();
        Bundle args = new Bundle();
        args.putString("arg_GLOB_PREFS_FAJL", prefsFileName);
        args.putBoolean("arg_SHOW_AS_UTC", showAsUtc);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * A new SimpleDateFormat formats the current instant on each call. With utc true the zone is
     * GMT, otherwise the device default zone applies. In a UTC+2 zone at 14:05 local time, "HH:mm"
     * gives "12:05" when utc is true.
     */
    private String formatTime(String myFormat, boolean utc) {
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        if (utc) sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date());
    }
    private String getDateFormatPrefKey(){
        return getResources().getString(R.string.pref__dateFormat__FREEZEkey);
    }
    private String getTimeFormatPrefKey(){
        return getResources().getString(R.string.pref__timeFormat__FREEZEkey);
    }
    /**
     * Runs before every redraw path, so pattern changes made in settings show after the next
     * resume.
     */
    private void loadFormats() { //loadFormatsFromPrefsOrDefaults
        SharedPreferences prefs = getActivity().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        dateFormat = prefs.getString(getDateFormatPrefKey(), defaultDateFormat);
        timeFormat = prefs.getString(getTimeFormatPrefKey(), defaultTimeFormat);
    }

    private void updateClockViews(View rootView) {
        TextView tvLevo = (TextView) rootView.findViewById(R.id.tv_supersat__Levo);
        TextView tvGore = (TextView) rootView.findViewById(R.id.tv_supersat__Gore);
        TextView tvDole = (TextView) rootView.findViewById(R.id.tv_supersat__Dole);

        // The left view shows the letters one per line, so the label reads top to bottom.
        tvLevo.setText(showAsUtc
                ? "U\nT\nC"  //ceo "UTC" verticalno ispise.
                : "L\nO\nC");

        tvGore.setText(formatTime(timeFormat, showAsUtc));
        tvDole.setText(formatTime(dateFormat, showAsUtc));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadFormats();
        rootView = inflater.inflate(R.layout.casovnik_v2_lay, container, false);
        updateClockViews(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            prefsFileName = arguments.getString("arg_GLOB_PREFS_FAJL");
            showAsUtc = arguments.getBoolean("arg_SHOW_AS_UTC");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFormats();
        updateClockViews(rootView);
        // The system sends ACTION_TIME_TICK once a minute, and only to receivers registered in
        // code. That is why a receiver is created and registered on each resume.
        timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // compareTo returning 0 means an exact match of the action string.
                if (action.compareTo(Intent.ACTION_TIME_TICK) == 0) {
                    updateClockViews(rootView);
                }
            }
        };
        FragmentActivity activity = getActivity();
        IntentFilter intentFtr = new IntentFilter(Intent.ACTION_TIME_TICK);
        getActivity().registerReceiver(timeTickReceiver, intentFtr);

        // This check runs after registration and throws if the host activity does not implement
        // the listener interface.
        if (activity instanceof OnClockInteractionListener) {
            listener = (OnClockInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " mora da implementira OnCasovnikV2_Interaction_Listener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registration in onResume, so ticks redraw the views only
        // while the fragment is resumed.
        listener = null;
        if (timeTickReceiver != null) {
            getActivity().unregisterReceiver(timeTickReceiver);
        }
    }
}
